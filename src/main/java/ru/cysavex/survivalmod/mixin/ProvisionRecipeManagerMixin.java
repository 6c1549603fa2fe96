/*
 * Filters the recipes RecipeManager loads and runs spoilage inspection before recipe lookups.
 * After apply returns, the loaded recipes are read back through m_44051_. Every recipe of type
 * f_44108_ or f_44109_ that Provisions.foodRecipe accepts is dropped, and the rest are written
 * back with m_44024_. Before either getRecipeFor overload matches anything on a level whose
 * f_46443_ flag is clear, every container slot goes through FoodSpoilage.inspect.
 */
package ru.cysavex.survivalmod.mixin;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.Container;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import ru.cysavex.survivalmod.FoodSpoilage;
import ru.cysavex.survivalmod.Provisions;

@Mixin(RecipeManager.class)
public abstract class ProvisionRecipeManagerMixin {

    @Shadow public abstract Collection<Recipe<?>> m_44051_();

    @Shadow public abstract void m_44024_(Iterable<Recipe<?>> recipes);

    /**
     * Injected at RETURN so the filter sees the finished recipe set that apply just built.
     */
    @Inject(method = "apply", at = @At("RETURN"))
    private void survivalmod$removeFurnaceFood(Map<ResourceLocation, JsonElement> data,
                                               ResourceManager resources, ProfilerFiller profiler, CallbackInfo ci) {
        ArrayList<Recipe<?>> allowed = new ArrayList<>();
        for (Recipe<?> recipe : m_44051_()) {
            // A recipe is dropped only when both the type test and Provisions.foodRecipe hold;
            // foodRecipe is given RegistryAccess.f_243945_, not a level's registry.
            if ((recipe.m_6671_() == RecipeType.f_44108_ || recipe.m_6671_() == RecipeType.f_44109_)
                    && Provisions.foodRecipe(recipe, RegistryAccess.f_243945_)) {
                continue;
            }
            allowed.add(recipe);
        }
        // Replaces the manager's recipes with the filtered list; recipes of every other type pass
        // through unchanged.
        m_44024_(allowed);
    }

    /**
     * Two descriptors cover both getRecipeFor overloads, and HEAD means inspection finishes before
     * any matching starts.
     */
    @Inject(method = {"getRecipeFor(Lnet/minecraft/world/item/crafting/RecipeType;Lnet/minecraft/world/Container;Lnet/minecraft/world/level/Level;)Ljava/util/Optional;",
                      "getRecipeFor(Lnet/minecraft/world/item/crafting/RecipeType;Lnet/minecraft/world/Container;Lnet/minecraft/world/level/Level;Lnet/minecraft/resources/ResourceLocation;)Ljava/util/Optional;"},
            at = @At("HEAD"))
    private void survivalmod$checkIngredients(RecipeType<?> type, Container container, Level level,
                                              CallbackInfoReturnable<?> ci) {
        // When level.f_46443_ is true nothing is inspected.
        if (level.f_46443_) {
            return;
        }

        // Visits slots 0 to m_6643_ minus one, so an empty container gets no calls.
        for (int slot = 0; slot < container.m_6643_(); slot++) {
            FoodSpoilage.inspect(container, slot);
        }
    }
}
