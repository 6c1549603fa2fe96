/*
 * Before each aiStep of a chicken that Husbandry supports, writes 12000 into its field f_28231_,
 * so whatever vanilla does with that field during aiStep starts from 12000 on every tick;
 * unsupported chickens are left untouched.
 */
package ru.cysavex.survivalmod.mixin;

import net.minecraft.world.entity.animal.Chicken;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import ru.cysavex.survivalmod.Husbandry;

@Mixin(Chicken.class)
public abstract class ChickenFeedMixin {
    @Inject(method = "aiStep", at = @At("HEAD"))
    private void survivalmod$noFreeEggs(CallbackInfo ci) {
        Chicken chicken = (Chicken) (Object) this;
        if (Husbandry.supported(chicken)) {
            chicken.f_28231_ = 12000;
        }
    }
}
