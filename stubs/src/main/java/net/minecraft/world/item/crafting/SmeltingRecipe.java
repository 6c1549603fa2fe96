// Stand-in for the Minecraft 1.20.1 API: a smelting recipe.
package net.minecraft.world.item.crafting;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class SmeltingRecipe extends AbstractCookingRecipe {
    public SmeltingRecipe(ResourceLocation id, String group, CookingBookCategory category, Ingredient ingredient, ItemStack result, float experience, int time) {
        super(RecipeType.f_44108_, id, group, category, ingredient, result, experience, time);
    }

    @Override public RecipeSerializer<?> m_7707_() { return RecipeSerializer.f_44091_; }
}
