// Stand-in for the Minecraft 1.20.1 API: a cow, milked with a bucket.
package net.minecraft.world.entity.animal;

import java.util.List;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class Cow extends Animal {
    public Cow(EntityType<? extends Cow> type, Level level) { super(type, level); }

    @Override public boolean m_6898_(ItemStack stack) { return stack.m_150930_(Items.f_42405_); }

    @Override
    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        ItemStack held = player.m_21120_(hand);
        if (held.m_150930_(Items.f_42446_) && !m_6162_()) {
            player.m_21008_(hand, fill(player, held, new ItemStack(Items.f_42455_)));
            return InteractionResult.m_19078_(m_9236_().f_46443_);
        }
        return super.m_6071_(player, hand);
    }

    /** Swaps one of the held stack for the result: the hand or the inventory gets it. */
    protected static ItemStack fill(Player player, ItemStack held, ItemStack result) {
        // Unlike Minecraft's ItemUtils.createFilledResult, creative adds the result even if the
        // inventory holds one, and a full inventory loses it instead of dropping it.
        if (player.m_150110_().f_35937_) {
            player.m_150109_().m_36054_(result);
            return held;
        }
        held.m_41774_(1);
        if (held.m_41619_()) return result;
        player.m_150109_().m_36054_(result);
        return held;
    }

    @Override protected List<ItemStack> deathLoot(DamageSource source) {
        return List.of(new ItemStack(Items.f_42454_), new ItemStack(Items.f_42579_, 2));
    }
}
