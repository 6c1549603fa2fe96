// Stand-in for the Minecraft 1.20.1 API: a pig.
package net.minecraft.world.entity.animal;

import java.util.List;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class Pig extends Animal {
    public Pig(EntityType<? extends Pig> type, Level level) { super(type, level); }

    @Override public boolean m_6898_(ItemStack stack) { return stack.m_150930_(Items.f_42619_); }

    /**
     * Fixed count; Minecraft's pig loot table rolls one to three.
     */
    @Override protected List<ItemStack> deathLoot(DamageSource source) { return List.of(new ItemStack(Items.f_42485_, 2)); }
}
