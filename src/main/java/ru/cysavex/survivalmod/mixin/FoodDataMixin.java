/*
 * Switches off the vanilla hunger model. tick is cancelled after pinning the three shadowed fields
 * at 20, 0 and 0. addExhaustion and both eat overloads are cancelled outright, so vanilla ticking,
 * exhaustion and eating never change those fields.
 */
package ru.cysavex.survivalmod.mixin;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodData;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(FoodData.class)
public abstract class FoodDataMixin {
    @Shadow private int f_38696_;
    @Shadow private float f_38697_;
    @Shadow private float f_38698_;

    @Inject(method = "tick", at = @At("HEAD"), cancellable = true)
    private void survivalmod$replaceFood(Player player, CallbackInfo ci) {
        // Writing these values on every tick holds them fixed, even if other code alters the
        // fields between ticks.
        this.f_38696_ = 20;
        this.f_38697_ = 0.0F;
        this.f_38698_ = 0.0F;
        ci.cancel();
    }

    @Inject(method = "addExhaustion", at = @At("HEAD"), cancellable = true)
    private void survivalmod$ignoreVanillaExhaustion(float amount, CallbackInfo ci) {
        ci.cancel();
    }

    /**
     * One handler covers both eat descriptors. It takes only the CallbackInfo because neither
     * argument list is read.
     */
    @Inject(method = {
        "eat(IF)V",
        "eat(Lnet/minecraft/world/item/Item;Lnet/minecraft/world/item/ItemStack;)V"
    }, at = @At("HEAD"), cancellable = true)
    private void survivalmod$ignoreHiddenSaturation(CallbackInfo ci) {
        ci.cancel();
    }
}
