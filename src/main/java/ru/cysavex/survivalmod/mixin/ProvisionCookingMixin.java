/*
 * Adjusts cooking recipes. Every cooking time is replaced by Provisions.cookingTime, given the
 * recipe and vanilla's time. matches refuses recipes of type f_44108_ or f_44109_ that
 * Provisions.foodRecipe flags for the level's m_9598_. It also refuses any recipe whose container
 * slot 0 holds a SpoiledFoodItem. In all other cases vanilla matching decides.
 */
package ru.cysavex.survivalmod.mixin;

import net.minecraft.world.Container;
import net.minecraft.world.item.crafting.AbstractCookingRecipe;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import ru.cysavex.survivalmod.Provisions;
import ru.cysavex.survivalmod.SpoiledFoodItem;

@Mixin(AbstractCookingRecipe.class)
public abstract class ProvisionCookingMixin {
    @Inject(method = "getCookingTime", at = @At("RETURN"), cancellable = true)
    private void survivalmod$time(CallbackInfoReturnable<Integer> ci) {
        // Vanilla's computed value is passed as the second argument, so Provisions.cookingTime
        // decides from both the recipe and that value.
        ci.setReturnValue(Provisions.cookingTime(
            (AbstractCookingRecipe) (Object) this, ci.getReturnValue()
        ));
    }

    @Inject(method = "matches", at = @At("HEAD"), cancellable = true)
    private void survivalmod$matches(Container container, Level level,
                                     CallbackInfoReturnable<Boolean> ci) {
        AbstractCookingRecipe recipe = (AbstractCookingRecipe) (Object) this;
        // The recipe-type test comes first, so foodRecipe is only consulted for those two types.
        if ((recipe.m_6671_() == RecipeType.f_44108_ || recipe.m_6671_() == RecipeType.f_44109_)
            && Provisions.foodRecipe(recipe,
                                     level.m_9598_())) {
            ci.setReturnValue(false);
            // Returning here skips the slot check, since the answer is already false.
            return;
        }
        // Only slot 0 is inspected. When no value is set, vanilla matches runs as usual.
        if (container.m_8020_(0).m_41720_() instanceof SpoiledFoodItem) ci.setReturnValue(false);
    }
}
