/*
 * Adjusts ItemStack size limits and stamps new stacks with a spoilage time. getMaxStackSize's own
 * result is handed to Provisions.stackLimit, whose answer becomes the final limit. Every stack
 * built through the item, count and tag constructor is passed to FoodSpoilage.stamp once
 * construction finishes.
 */
package ru.cysavex.survivalmod.mixin;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import ru.cysavex.survivalmod.FoodSpoilage;
import ru.cysavex.survivalmod.Provisions;

@Mixin(ItemStack.class)
public abstract class ProvisionStackMixin {

    /**
     * cancellable lets setReturnValue replace the computed limit; stackLimit gets the original
     * value as its input.
     */
    @Inject(method = "getMaxStackSize", at = @At("RETURN"), cancellable = true)
    private void survivalmod$limit(CallbackInfoReturnable<Integer> ci) {
        ci.setReturnValue(Provisions.stackLimit((ItemStack) (Object) this, ci.getReturnValue()));
    }

    @Inject(method = "<init>(Lnet/minecraft/world/level/ItemLike;ILnet/minecraft/nbt/CompoundTag;)V",
            at = @At("RETURN"))
    private void survivalmod$born(ItemLike item, int count, CompoundTag caps, CallbackInfo ci) {
        long now = FoodSpoilage.now();
        // Stacks built while now() is negative get no stamp; zero and above are stamped.
        if (now >= 0L) {
            FoodSpoilage.stamp((ItemStack) (Object) this, now);
        }
    }
}
