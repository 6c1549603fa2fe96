/*
 * Lets players drink from a bucket of Items.f_42447_. Using such a bucket while player.m_6144_()
 * is true starts the use with m_6672_ and returns InteractionResultHolder.m_19096_ of the same
 * stack, so the rest of BucketItem.use is skipped. The overridden item hooks then give that item
 * the DRINK animation, a value of 32 from m_8105_, and on finishing either the same stack or a new
 * Items.f_42446_ stack. Other buckets fall through to inherited behaviour.
 */
package ru.cysavex.survivalmod.mixin;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(BucketItem.class)
public abstract class WaterBucketMixin extends Item {

    /**
     * Exists only so the class can extend Item; a mixin class itself is never constructed.
     */
    protected WaterBucketMixin(Properties properties) {
        super(properties);
    }

    @Inject(method = "use", at = @At("HEAD"), cancellable = true)
    private void survivalmod$drink(Level level, Player player, InteractionHand hand,
                                   CallbackInfoReturnable<InteractionResultHolder<ItemStack>> ci) {
        ItemStack stack = player.m_21120_(hand);
        // Both conditions are needed; without m_6144_ the vanilla use runs as usual.
        if (stack.m_150930_(Items.f_42447_) && player.m_6144_()) {
            player.m_6672_(hand);
            ci.setReturnValue(InteractionResultHolder.m_19096_(stack));
        }
    }

    /**
     * Overrides declared here are merged into BucketItem and so reach every bucket; the item check
     * keeps other buckets on inherited behaviour.
     */
    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return stack.m_150930_(Items.f_42447_) ? UseAnim.DRINK
                : super.m_6164_(stack);
    }

    @Override
    public int m_8105_(ItemStack stack) {
        return stack.m_150930_(Items.f_42447_) ? 32 : super.m_8105_(stack);
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity user) {
        if (stack.m_150930_(Items.f_42447_)) {
            // The same stack comes back only for a player whose m_150110_().f_35937_ is set; any
            // other user, including non-players, gets a new Items.f_42446_ stack.
            return user instanceof Player player && player.m_150110_().f_35937_
                    ? stack : new ItemStack(Items.f_42446_);
        }
        return super.m_5922_(stack, level, user);
    }
}
