/*
 * Routes animal interaction and breeding through Husbandry so that an animal's feeding state
 * controls whether it can breed. The mobInteract hook runs first, and Husbandry.interact can take
 * over the interaction. The canFallInLove, canMate and spawnChildFromBreeding hooks each check
 * Husbandry.supported and Husbandry.full, so a supported animal only breeds when it is full, and
 * for mating its partner must be full too. Animals that Husbandry does not support keep the
 * vanilla results.
 */
package ru.cysavex.survivalmod.mixin;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import ru.cysavex.survivalmod.Husbandry;

@Mixin(Animal.class)
public abstract class AnimalFeedMixin {
    @Inject(method = "mobInteract", at = @At("HEAD"), cancellable = true)
    private void survivalmod$interact(Player player, InteractionHand hand, CallbackInfoReturnable<InteractionResult> cir) {
        // A null result means Husbandry declines, and vanilla mobInteract runs unchanged. Any
        // non-null result becomes the return value and the vanilla body is skipped.
        var result = Husbandry.interact((Animal) (Object) this, player, hand);
        if (result != null) {
            cir.setReturnValue(result);
        }
    }

    /**
     * This runs at RETURN, so it can only turn vanilla's true into false. It never makes an animal
     * eligible that vanilla rejected.
     */
    @Inject(method = "canFallInLove", at = @At("RETURN"), cancellable = true)
    private void survivalmod$love(CallbackInfoReturnable<Boolean> cir) {
        Animal animal = (Animal) (Object) this;
        if (Husbandry.supported(animal) && !Husbandry.full(animal)) {
            cir.setReturnValue(false);
        }
    }

    @Inject(method = "canMate", at = @At("RETURN"), cancellable = true)
    private void survivalmod$mate(Animal partner, CallbackInfoReturnable<Boolean> cir) {
        Animal animal = (Animal) (Object) this;
        // Only this animal is tested with supported. The partner is tested with full alone.
        if (Husbandry.supported(animal) && (!Husbandry.full(animal) || !Husbandry.full(partner))) {
            cir.setReturnValue(false);
        }
    }

    @Inject(method = "spawnChildFromBreeding", at = @At("HEAD"), cancellable = true)
    private void survivalmod$breed(ServerLevel level, Animal partner, CallbackInfo ci) {
        Animal animal = (Animal) (Object) this;
        // Cancelling at HEAD drops the whole spawn step, so no child appears. The condition
        // repeats the canMate test as a second gate.
        if (Husbandry.supported(animal) && (!Husbandry.full(animal) || !Husbandry.full(partner))) {
            ci.cancel();
        }
    }
}
