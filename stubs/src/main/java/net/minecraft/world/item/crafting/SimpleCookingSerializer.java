// Stand-in for the Minecraft 1.20.1 API: reads and writes cooking recipes.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.item.ItemStack;

public class SimpleCookingSerializer<T extends AbstractCookingRecipe> implements RecipeSerializer<T> {
    private final CookieBaker<T> factory;
    private final int defaultTime;

    public SimpleCookingSerializer(CookieBaker<T> factory, int defaultTime) {
        this.factory = factory;
        this.defaultTime = defaultTime;
    }

    @Override public T m_6729_(ResourceLocation id, JsonObject json) {
        Ingredient ingredient = Ingredient.m_43917_(json.get("ingredient"));
        // A missing result fails with a NullPointerException here, where the game throws a JSON
        // syntax error.
        ItemStack result = json.get("result").isJsonObject() ? ShapelessRecipe.Serializer.stack(json.getAsJsonObject("result"))
                : new ItemStack(BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(GsonHelper.m_13906_(json, "result"))));
        // An unknown category name throws here; the game falls back to misc.
        return factory.create(id, GsonHelper.m_13851_(json, "group", ""),
                CookingBookCategory.valueOf(GsonHelper.m_13851_(json, "category", "misc").toUpperCase()), ingredient, result,
                GsonHelper.m_13820_(json, "experience", 0.0F), GsonHelper.m_13824_(json, "cookingtime", defaultTime));
    }

    @Override public T m_8005_(ResourceLocation id, FriendlyByteBuf buffer) {
        String group = buffer.m_130277_();
        CookingBookCategory category = buffer.m_130066_(CookingBookCategory.class);
        Ingredient ingredient = Ingredient.m_43940_(buffer);
        return factory.create(id, group, category, ingredient, buffer.m_130267_(), buffer.readFloat(), buffer.m_130242_());
    }

    @Override public void m_6178_(FriendlyByteBuf buffer, T recipe) {
        buffer.m_130070_(recipe.m_6076_());
        buffer.m_130068_(recipe.m_245534_());
        recipe.f_43731_.m_43923_(buffer);
        buffer.m_130055_(recipe.f_43732_);
        buffer.writeFloat(recipe.m_43750_());
        buffer.m_130130_(recipe.f_43734_);
    }

    public interface CookieBaker<T extends AbstractCookingRecipe> {
        T create(ResourceLocation id, String group, CookingBookCategory category, Ingredient ingredient, ItemStack result, float experience, int time);
    }
}
