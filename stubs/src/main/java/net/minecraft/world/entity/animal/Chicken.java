// Stand-in for the Minecraft 1.20.1 API: a chicken that lays an egg when its timer runs out.
package net.minecraft.world.entity.animal;

import java.util.List;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class Chicken extends Animal {
    public int f_28231_;

    public Chicken(EntityType<? extends Chicken> type, Level level) {
        super(type, level);
        f_28231_ = 6000 + f_19796_.m_188503_(6000);
    }

    @Override public boolean m_6898_(ItemStack stack) { return stack.m_150930_(Items.f_42404_); }

    @Override public void m_8107_() {
        super.m_8107_();
        if (!m_9236_().f_46443_ && m_6084_() && !m_6162_() && --f_28231_ <= 0) {
            m_19998_(Items.f_42521_);
            f_28231_ = 6000 + f_19796_.m_188503_(6000);
        }
    }

    /**
     * Fixed stacks here; Minecraft's chicken loot table rolls random counts, affected by looting.
     */
    @Override protected List<ItemStack> deathLoot(DamageSource source) {
        return List.of(new ItemStack(Items.f_42402_), new ItemStack(Items.f_42581_));
    }
}
