// Stand-in for the Minecraft 1.20.1 API: a shapeless crafting recipe; each ingredient takes one item.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ShapelessRecipe implements CraftingRecipe {
    private final ResourceLocation id;
    private final String group;
    private final CraftingBookCategory category;
    private final ItemStack result;
    private final NonNullList<Ingredient> ingredients;

    public ShapelessRecipe(ResourceLocation id, String group, CraftingBookCategory category, ItemStack result, NonNullList<Ingredient> ingredients) {
        this.id = id;
        this.group = group;
        this.category = category;
        this.result = result;
        this.ingredients = ingredients;
    }

    @Override public ResourceLocation m_6423_() { return id; }
    @Override public String m_6076_() { return group; }
    @Override public CraftingBookCategory m_245232_() { return category; }
    @Override public ItemStack m_8043_(RegistryAccess access) { return result; }
    @Override public NonNullList<Ingredient> m_7527_() { return ingredients; }
    @Override public RecipeSerializer<?> m_7707_() { return RecipeSerializer.f_44077_; }
    @Override public boolean m_8004_(int width, int height) { return width * height >= ingredients.size(); }
    @Override public ItemStack m_5874_(CraftingContainer input, RegistryAccess access) { return result.m_41777_(); }

    /** Every non-empty slot must be claimed by a different ingredient, and every ingredient used. */
    @Override public boolean m_5818_(CraftingContainer input, Level level) {
        List<ItemStack> stacks = new ArrayList<>();
        for (int i = 0; i < input.m_6643_(); i++) if (!input.m_8020_(i).m_41619_()) stacks.add(input.m_8020_(i));
        return stacks.size() == ingredients.size() && assign(stacks, new boolean[ingredients.size()], 0);
    }

    private boolean assign(List<ItemStack> stacks, boolean[] used, int index) {
        if (index == stacks.size()) return true;
        for (int i = 0; i < ingredients.size(); i++) {
            if (used[i] || !ingredients.get(i).test(stacks.get(index))) continue;
            used[i] = true;
            if (assign(stacks, used, index + 1)) return true;
            used[i] = false;
        }
        return false;
    }

    public static class Serializer implements RecipeSerializer<ShapelessRecipe> {
        @Override public ShapelessRecipe m_6729_(ResourceLocation id, JsonObject json) {
            NonNullList<Ingredient> ingredients = NonNullList.m_122779_();
            for (JsonElement element : GsonHelper.m_13933_(json, "ingredients")) ingredients.add(Ingredient.m_43917_(element));
            // No upper bound is checked here, while the game throws when a shapeless recipe has
            // more ingredients than its largest crafting grid holds.
            if (ingredients.isEmpty()) throw new com.google.gson.JsonParseException("No ingredients for shapeless recipe");
            // An unknown category name throws here, where the game falls back to misc.
            return new ShapelessRecipe(id, GsonHelper.m_13851_(json, "group", ""),
                    CraftingBookCategory.valueOf(GsonHelper.m_13851_(json, "category", "misc").toUpperCase()),
                    stack(GsonHelper.m_13930_(json, "result")), ingredients);
        }

        static ItemStack stack(JsonObject json) {
            // The game throws on an unknown item id or on air; this stub only looks the id up.
            var item = BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(GsonHelper.m_13906_(json, "item")));
            return new ItemStack(item, GsonHelper.m_13824_(json, "count", 1));
        }

        @Override public ShapelessRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buffer) {
            String group = buffer.m_130277_();
            CraftingBookCategory category = buffer.m_130066_(CraftingBookCategory.class);
            NonNullList<Ingredient> ingredients = NonNullList.m_122779_();
            for (int i = buffer.m_130242_(); i > 0; i--) ingredients.add(Ingredient.m_43940_(buffer));
            return new ShapelessRecipe(id, group, category, buffer.m_130267_(), ingredients);
        }

        @Override public void m_6178_(FriendlyByteBuf buffer, ShapelessRecipe recipe) {
            buffer.m_130070_(recipe.group);
            buffer.m_130068_(recipe.category);
            buffer.m_130130_(recipe.ingredients.size());
            for (Ingredient ingredient : recipe.ingredients) ingredient.m_43923_(buffer);
            buffer.m_130055_(recipe.result);
        }
    }
}
