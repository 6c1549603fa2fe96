/*
 * Drinkable bucket-style item. Use starts the drink animation for 32 ticks, and finishing keeps
 * the stack when the player's m_150110_ flag f_35937_ is set; otherwise it returns a new stack of
 * Items.f_42446_.
 */
package ru.cysavex.survivalmod;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUtils;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

public final class WaterDrinkBucketItem extends Item {
    public WaterDrinkBucketItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // Delegates the start of use to ItemUtils.m_150959_, which sets up the timed drink.
        return ItemUtils.m_150959_(level, player, hand);
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.DRINK;
    }

    @Override
    public int m_8105_(ItemStack stack) {
        return 32;
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity user) {
        // Entities that are not players always get the new Items.f_42446_ stack in place of the
        // held one.
        return user instanceof Player player && player.m_150110_().f_35937_
                ? stack
                : new ItemStack(Items.f_42446_);
    }
}
