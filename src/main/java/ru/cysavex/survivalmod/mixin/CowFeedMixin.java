/*
 * Gates one cow interaction on Husbandry.spend. For a supported cow whose m_6162_ is false and
 * whose interacting player holds an item matching Items.f_42446_, Husbandry.spend is asked. If
 * spend returns false, the interaction returns FAIL and vanilla mobInteract never runs.
 */
package ru.cysavex.survivalmod.mixin;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import ru.cysavex.survivalmod.Husbandry;

@Mixin(Cow.class)
public abstract class CowFeedMixin {
    @Inject(method = "mobInteract", at = @At("HEAD"), cancellable = true)
    private void survivalmod$milk(Player player, InteractionHand hand,
                                  CallbackInfoReturnable<InteractionResult> cir) {
        Cow cow = (Cow) (Object) this;
        // Each early return lets vanilla mobInteract run. spend comes last in the chain, so it is
        // called only in the gated case and never for other cows, babies or items.
        if (!Husbandry.supported(cow) || cow.m_6162_()
            || !player.m_21120_(hand).m_150930_(Items.f_42446_) || Husbandry.spend(cow)) return;
        cir.setReturnValue(InteractionResult.FAIL);
    }
}
