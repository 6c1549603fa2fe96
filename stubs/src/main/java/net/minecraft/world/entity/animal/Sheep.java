// Stand-in for the Minecraft 1.20.1 API: a sheep that can be shorn for wool.
package net.minecraft.world.entity.animal;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class Sheep extends Animal {
    private boolean sheared;

    public Sheep(EntityType<? extends Sheep> type, Level level) { super(type, level); }

    @Override public boolean m_6898_(ItemStack stack) { return stack.m_150930_(Items.f_42405_); }
    public boolean m_29875_() { return sheared; }
    public void m_29878_(boolean sheared) { this.sheared = sheared; }

    @Override
    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        ItemStack held = player.m_21120_(hand);
        if (held.m_150930_(Items.f_42574_) && m_6220_()) {
            m_5851_(SoundSource.PLAYERS);
            if (!m_9236_().f_46443_) held.m_41622_(1, player, p -> p.m_21190_(hand));
            return InteractionResult.m_19078_(m_9236_().f_46443_);
        }
        return super.m_6071_(player, hand);
    }

    public boolean m_6220_() { return m_6084_() && !sheared && !m_6162_(); }

    public void m_5851_(SoundSource source) {
        sheared = true;
        // Wool here has no colour; Minecraft drops one to three wool of the sheep's colour, a
        // state this stub lacks.
        m_19983_(new ItemStack(Items.f_41870_, 1 + f_19796_.m_188503_(3)));
    }

    public List<ItemStack> onSheared(Player player, ItemStack item, Level level, BlockPos pos, int fortune) {
        sheared = true;
        return new ArrayList<>(List.of(new ItemStack(Items.f_41870_, 1 + f_19796_.m_188503_(3))));
    }

    @Override protected List<ItemStack> deathLoot(DamageSource source) {
        // Fixed stacks here; Minecraft's loot table rolls the meat count.
        return sheared ? List.of(new ItemStack(Items.f_42658_)) : List.of(new ItemStack(Items.f_42658_), new ItemStack(Items.f_41870_));
    }

    @Override protected void m_7380_(CompoundTag tag) { super.m_7380_(tag); tag.m_128379_("Sheared", sheared); }
    @Override protected void m_7378_(CompoundTag tag) { super.m_7378_(tag); sheared = tag.m_128471_("Sheared"); }
}
