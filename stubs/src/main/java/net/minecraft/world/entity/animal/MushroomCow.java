// Stand-in for the Minecraft 1.20.1 API: a mooshroom: stew from a bowl, shears turn it into a cow.
package net.minecraft.world.entity.animal;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingConversionEvent;

public class MushroomCow extends Cow {
    public MushroomCow(EntityType<? extends MushroomCow> type, Level level) { super(type, level); }

    @Override
    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        ItemStack held = player.m_21120_(hand);
        if (held.m_150930_(Items.f_42399_) && !m_6162_()) {
            player.m_21008_(hand, fill(player, held, new ItemStack(Items.f_42400_)));
            return InteractionResult.m_19078_(m_9236_().f_46443_);
        }
        if (held.m_150930_(Items.f_42574_) && m_6220_()) {
            m_5851_(SoundSource.PLAYERS);
            if (!m_9236_().f_46443_) held.m_41622_(1, player, p -> p.m_21190_(hand));
            return InteractionResult.m_19078_(m_9236_().f_46443_);
        }
        return super.m_6071_(player, hand);
    }

    public boolean m_6220_() { return m_6084_() && !m_6162_(); }

    public void m_5851_(SoundSource source) {
        for (ItemStack stack : shearInternal(source)) m_19983_(stack);
    }

    public List<ItemStack> onSheared(Player player, ItemStack item, Level level, BlockPos pos, int fortune) {
        return shearInternal(player == null ? SoundSource.BLOCKS : SoundSource.PLAYERS);
    }

    /** Replaces this mooshroom by a cow in the same spot and gives the mushrooms. */
    private List<ItemStack> shearInternal(SoundSource source) {
        Cow cow = EntityType.f_20557_.m_20615_(m_9236_());
        if (cow == null) return List.of();
        // Only position and health carry over here; Minecraft also copies rotation, custom name,
        // persistence and invulnerability, and picks the mushroom by variant.
        cow.m_6034_(m_20185_(), m_20186_(), m_20189_());
        cow.m_21153_(m_21223_());
        MinecraftForge.EVENT_BUS.post(new LivingConversionEvent.Post(this, cow));
        m_146870_();
        m_9236_().m_7967_(cow);
        return List.of(new ItemStack(Items.f_41953_, 5));
    }
}
