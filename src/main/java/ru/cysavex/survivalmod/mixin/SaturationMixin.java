/*
 * Replaces the per-tick behaviour of two mob effects for players on whom SurvivalEvents.active
 * holds. For MobEffects.f_19605_ it heals by 1.0 through SurvivalEvents.heal when
 * Medicine.canRegenerate allows, then cancels the vanilla tick. For MobEffects.f_19618_ it feeds
 * the player's STATE through FoodBalance.eat as a built meal, stores the result and cancels
 * likewise. Non-players and inactive players keep vanilla behaviour.
 */
package ru.cysavex.survivalmod.mixin;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import ru.cysavex.survivalmod.FoodBalance;
import ru.cysavex.survivalmod.FoodConfig;
import ru.cysavex.survivalmod.Medicine;
import ru.cysavex.survivalmod.SurvivalConfig;
import ru.cysavex.survivalmod.SurvivalData;
import ru.cysavex.survivalmod.SurvivalEvents;
import ru.cysavex.survivalmod.SurvivalMod;

@Mixin(MobEffect.class)
public abstract class SaturationMixin {

    @Inject(method = "applyEffectTick", at = @At("HEAD"), cancellable = true)
    private void survivalmod$saturation(LivingEntity entity, int amplifier, CallbackInfo ci) {
        if ((Object) this == MobEffects.f_19605_ && entity instanceof Player player
                && SurvivalEvents.active(player)) {
            if (Medicine.canRegenerate(player)) {
                SurvivalEvents.heal(player, 1.0);
            }
            // Cancels even when canRegenerate refused, so the vanilla tick of this effect never
            // runs for an active player.
            ci.cancel();
            return;
        }
        if ((Object) this == MobEffects.f_19618_ && entity instanceof Player player
                && SurvivalEvents.active(player)) {
            // The meal's first value scales with amplifier plus one: amplifier 0 gives
            // SATURATION_EFFECT once, amplifier 2 three times. FoodConfig.LOWER appears both
            // inside the meal and as eat's last argument.
            SurvivalData.set(player, SurvivalMod.STATE, FoodBalance.eat(
                            SurvivalData.get(player, SurvivalMod.STATE), SurvivalConfig.balance(),
                            new FoodBalance.Meal(
                                    SurvivalConfig.SATURATION_EFFECT.get() * (amplifier + 1),
                                    0.0,
                                    FoodConfig.LOWER.get(),
                                    1.0, 0.0, 0.0
                            ),
                            FoodConfig.LOWER.get()));
            // Cancelling keeps this effect's vanilla tick from also running after the state
            // update.
            ci.cancel();
        }
    }
}
