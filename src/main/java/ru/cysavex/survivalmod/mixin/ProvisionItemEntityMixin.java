/*
 * Applies food spoilage to dropped items. Every stack given to an item entity through setItem is
 * replaced by thaw's result. Every 20 ticks of the entity's own counter, and only while f_46443_
 * is false, the stack goes through touch. A perishable first stack merges only when the combined
 * count fits its m_41741_ and FoodSpoilage.compatible agrees. FoodSpoilage.merge sees both stacks
 * before any merge.
 */
package ru.cysavex.survivalmod.mixin;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import ru.cysavex.survivalmod.FoodSpoilage;

@Mixin(ItemEntity.class)
public abstract class ProvisionItemEntityMixin {
    @ModifyVariable(method = "setItem", at = @At("HEAD"), argsOnly = true)
    private ItemStack survivalmod$warmDrop(ItemStack stack) {
        // Unlike the container hook, here the return value of thaw replaces the argument.
        return FoodSpoilage.thaw(stack, FoodSpoilage.now());
    }

    @Inject(method = "tick", at = @At("HEAD"))
    private void survivalmod$expire(CallbackInfo ci) {
        ItemEntity entity = (ItemEntity) (Object) this;
        // f_19797_ is counted per entity, so drops check on different ticks. For example, an
        // entity at f_19797_ 40 checks and one at 41 does not.
        if (!entity.m_9236_().f_46443_ && entity.f_19797_ % 20 == 0) {
            ItemStack old = entity.m_32055_();
            ItemStack current = FoodSpoilage.touch(old, FoodSpoilage.now());
            // m_32045_ is called only when touch returned a different object.
            if (old != current) entity.m_32045_(current);
        }
    }

    @Inject(method = "areMergable", at = @At("HEAD"), cancellable = true)
    private static void survivalmod$canMerge(ItemStack first, ItemStack second,
                                             CallbackInfoReturnable<Boolean> ci) {
        // Only first is tested for perishable. For example, counts 10 and 50 with m_41741_ 64 give
        // 60, which passes on to compatible, while 10 and 60 give 70 and are refused.
        if (FoodSpoilage.perishable(first)) {
            ci.setReturnValue(first.m_41613_() + second.m_41613_() <= first.m_41741_()
                && FoodSpoilage.compatible(first, second));
        }
    }

    @Inject(method = "merge(Lnet/minecraft/world/item/ItemStack;Lnet/minecraft/world/item/ItemStack;I)Lnet/minecraft/world/item/ItemStack;",
            at = @At("HEAD"))
    private static void survivalmod$merge(ItemStack first, ItemStack second, int maximum,
                                          CallbackInfoReturnable<ItemStack> ci) {
        // This runs at HEAD, so merge sees both stacks before vanilla moves any count between
        // them.
        FoodSpoilage.merge(first, second);
    }
}
