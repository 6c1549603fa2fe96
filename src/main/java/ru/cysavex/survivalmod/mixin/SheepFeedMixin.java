/*
 * Ties sheep shearing to Husbandry's product accounting for sheep that Husbandry.supported
 * accepts. readyForShearing is forced to false when such a sheep has no product. The vanilla shear
 * path and the Forge onSheared path are both blocked unless the sheep passes m_6220_ and
 * Husbandry.spend succeeds. Unsupported sheep keep vanilla results.
 */
package ru.cysavex.survivalmod.mixin;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.animal.Sheep;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import ru.cysavex.survivalmod.Husbandry;

@Mixin(Sheep.class)
public abstract class SheepFeedMixin {

    /**
     * Only ever lowers the result to false; a vanilla false is never turned into true.
     */
    @Inject(method = "readyForShearing", at = @At("RETURN"), cancellable = true)
    private void survivalmod$ready(CallbackInfoReturnable<Boolean> cir) {
        Sheep sheep = (Sheep) (Object) this;
        if (Husbandry.supported(sheep) && !Husbandry.hasProduct(sheep)) {
            cir.setReturnValue(false);
        }
    }

    @Inject(method = "shear", at = @At("HEAD"), cancellable = true)
    private void survivalmod$shear(SoundSource source, CallbackInfo ci) {
        Sheep sheep = (Sheep) (Object) this;
        // Short-circuit order matters: spend runs only once m_6220_ is true, so a failed m_6220_
        // check spends nothing, while a failed spend still cancels the shear.
        if (Husbandry.supported(sheep) && (!sheep.m_6220_() || !Husbandry.spend(sheep))) {
            ci.cancel();
        }
    }

    @Inject(method = "onSheared", at = @At("HEAD"), cancellable = true, remap = false)
    private void survivalmod$forgeShear(Player player, ItemStack item, Level level, BlockPos pos,
                                        int fortune, CallbackInfoReturnable<List<ItemStack>> ci) {
        Sheep sheep = (Sheep) (Object) this;
        if (Husbandry.supported(sheep) && (!sheep.m_6220_() || !Husbandry.spend(sheep))) {
            ci.setReturnValue(List.of());
        }
    }
}
