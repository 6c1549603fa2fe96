/*
 * Keeps brewing from producing items that ItemRules.forbidden flags. hasMix reports no recipe when
 * the result of PotionBrewing.m_43529_ for the same stacks is forbidden. mix replaces any
 * forbidden result with a stack passed through ItemRules.neutralize. A per-thread flag is set only
 * while hasMix computes its check, and it turns both hooks off during that check so the check sees
 * the unaltered result.
 */
package ru.cysavex.survivalmod.mixin;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.alchemy.PotionBrewing;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import ru.cysavex.survivalmod.ItemRules;

@Mixin(PotionBrewing.class)
public abstract class BrewingRecipeMixin {
    /**
     * This is a ThreadLocal so brewing checks running on different threads never see each other's
     * flag. The initial FALSE means both hooks are active.
     */
    @Unique
    private static final ThreadLocal<Boolean> survivalmod$inspect =
        ThreadLocal.withInitial(() -> Boolean.FALSE);

    @Inject(method = "mix", at = @At("RETURN"), cancellable = true)
    private static void survivalmod$medical(ItemStack ingredient, ItemStack potion,
                                            CallbackInfoReturnable<ItemStack> ci) {
        ItemStack result = ci.getReturnValue();
        if (!survivalmod$inspect.get() && ItemRules.forbidden(result)) {
            // ItemRules.neutralize works on the stack returned by m_41777_, not on result itself.
            // That stack then becomes the return value.
            ItemStack safe = result.m_41777_();
            ItemRules.neutralize(safe);
            ci.setReturnValue(safe);
        }
    }

    @Inject(method = "hasMix", at = @At("RETURN"), cancellable = true)
    private static void survivalmod$removeMedicalRecipe(ItemStack potion, ItemStack ingredient,
                                                        CallbackInfoReturnable<Boolean> ci) {
        // There is nothing to do when vanilla already found no recipe. The flag test also stops
        // this hook from re-entering while its own check is running.
        if (!ci.getReturnValue() || survivalmod$inspect.get()) return;
        survivalmod$inspect.set(true);
        try {
            if (ItemRules.forbidden(PotionBrewing.m_43529_(ingredient, potion))) {
                ci.setReturnValue(false);
            }
        } finally {
            // Calling remove() in finally restores the initial FALSE even if the check throws, so
            // this thread's hooks are never left switched off.
            survivalmod$inspect.remove();
        }
    }
}
