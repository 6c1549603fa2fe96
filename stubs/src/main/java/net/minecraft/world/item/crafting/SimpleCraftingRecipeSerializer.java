// Stand-in for the Minecraft 1.20.1 API: the serializer of a special recipe that has only an id and a category.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;

public class SimpleCraftingRecipeSerializer<T extends CraftingRecipe> implements RecipeSerializer<T> {
    private final Factory<T> factory;

    public SimpleCraftingRecipeSerializer(Factory<T> factory) { this.factory = factory; }

    @Override public T m_6729_(ResourceLocation id, JsonObject json) {
        // An unknown category name throws here, where the game uses misc.
        return factory.m_247522_(id, CraftingBookCategory.valueOf(GsonHelper.m_13851_(json, "category", "misc").toUpperCase()));
    }

    @Override public T m_8005_(ResourceLocation id, FriendlyByteBuf buffer) { return factory.m_247522_(id, buffer.m_130066_(CraftingBookCategory.class)); }
    @Override public void m_6178_(FriendlyByteBuf buffer, T recipe) { buffer.m_130068_(recipe.m_245232_()); }

    @FunctionalInterface
    public interface Factory<T extends CraftingRecipe> {
        T m_247522_(ResourceLocation id, CraftingBookCategory category);
    }
}
