/*
 * Ties mooshroom products to Husbandry. Using an item matching Items.f_42399_ on a supported
 * mooshroom whose m_6162_ is false fails unless Husbandry.spend returns true. readyForShearing
 * reports false without Husbandry.hasProduct. Both shearing paths, vanilla shear and Forge's
 * onSheared, do nothing while m_6220_ is false. When shearInternal creates a new entity through
 * EntityType, that entity, if supported, receives the mooshroom's feed minus 1.0.
 */
package ru.cysavex.survivalmod.mixin;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.MushroomCow;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import ru.cysavex.survivalmod.Husbandry;

@Mixin(MushroomCow.class)
public abstract class MooshroomFeedMixin {
    @Inject(method = "mobInteract", at = @At("HEAD"), cancellable = true)
    private void survivalmod$stew(Player player, InteractionHand hand, CallbackInfoReturnable<InteractionResult> cir) {
        MushroomCow cow = (MushroomCow) (Object) this;
        // The short-circuit order keeps spend last, so it is called only for a supported mooshroom
        // with m_6162_ false holding the matching item. A true result lets vanilla proceed.
        if (Husbandry.supported(cow) && !cow.m_6162_()
            && player.m_21120_(hand).m_150930_(Items.f_42399_) && !Husbandry.spend(cow)) {
            cir.setReturnValue(InteractionResult.FAIL);
        }
    }

    @Inject(method = "readyForShearing", at = @At("RETURN"), cancellable = true)
    private void survivalmod$ready(CallbackInfoReturnable<Boolean> cir) {
        MushroomCow cow = (MushroomCow) (Object) this;
        // This is checked at RETURN, so it only narrows vanilla's answer.
        if (Husbandry.supported(cow) && !Husbandry.hasProduct(cow)) cir.setReturnValue(false);
    }

    @Inject(method = "shear", at = @At("HEAD"), cancellable = true)
    private void survivalmod$shear(SoundSource source, CallbackInfo ci) {
        MushroomCow cow = (MushroomCow) (Object) this;
        // Cancelling at HEAD skips all of shear's work.
        if (Husbandry.supported(cow) && !cow.m_6220_()) ci.cancel();
    }

    /**
     * remap is false because onSheared comes from Forge's shearing interface rather than mapped
     * game code. Returning an empty list gives this path no drops.
     */
    @Inject(method = "onSheared", at = @At("HEAD"), cancellable = true, remap = false)
    private void survivalmod$forgeShear(Player player, ItemStack item, Level level, BlockPos pos,
                                        int fortune, CallbackInfoReturnable<List<ItemStack>> ci) {
        MushroomCow cow = (MushroomCow) (Object) this;
        if (Husbandry.supported(cow) && !cow.m_6220_()) ci.setReturnValue(List.of());
    }

    /**
     * The outer remap is false because shearInternal is a Forge-named method. The target stays
     * remapped because EntityType.create is game code.
     */
    @Redirect(method = "shearInternal", remap = false, at = @At(
        value = "INVOKE",
        target = "Lnet/minecraft/world/entity/EntityType;create(Lnet/minecraft/world/level/Level;)Lnet/minecraft/world/entity/Entity;",
        remap = true
    ))
    private Entity survivalmod$convertedFeed(EntityType<?> type, Level level) {
        Entity entity = type.m_20615_(level);
        if (entity != null && Husbandry.supported(entity)) {
            // For example, a mooshroom with feed 5.0 produces an entity with feed 4.0. The value
            // is not clamped here, so feed 0.0 gives -1.0.
            Husbandry.setFeed(entity, Husbandry.feed((MushroomCow) (Object) this) - 1.0);
        }
        return entity;
    }
}
