/*
 * Shapeless crafting recipe tagged with a drink_mode string. Outside recovery mode, matching
 * assembles the drink through a DrinkRecipe delegate and accepts only when the result's kind names
 * the same mode. Recovery mode needs a 3x3 grid and a glass drink with clean, non-empty contents.
 * The displayed result is built from the mode alone, and the serializer carries the mode alongside
 * the base recipe data.
 */
package ru.cysavex.survivalmod;

import com.google.gson.JsonObject;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.Container;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.ShapelessRecipe;
import net.minecraft.world.level.Level;

public final class VisibleDrinkRecipe extends ShapelessRecipe {
    /**
     * Mode is compared as a plain string against "recovery", "energy", "iron_clean", "iron_water",
     * "glass_clean" and "glass_water".
     */
    private final String mode;
    private final DrinkRecipe delegate;

    public VisibleDrinkRecipe(ShapelessRecipe base, String mode) {
        super(base.m_6423_(), base.m_6076_(), base.m_245232_(),
                base.m_8043_(RegistryAccess.f_243945_), base.m_7527_());
        this.mode = mode;
        this.delegate = new DrinkRecipe(base.m_6423_(), base.m_245232_());
    }

    @Override
    public boolean m_8004_(int width, int height) {
        // Recovery mode requires a 3x3 grid, so it cannot match in a smaller one.
        return mode.equals("recovery") ? width >= 3 && height >= 3 : super.m_8004_(width, height);
    }

    @Override
    public boolean m_5818_(CraftingContainer input, Level level) {
        // The base shapeless match runs first, so the mode-specific checks only refine a recipe
        // that already fits.
        if (!m_8004_(input.m_39347_(), input.m_39346_()) || !super.m_5818_(input, level)) {
            return false;
        }
        if (mode.equals("recovery")) {
            // Only the first glass drink found decides. A second glass drink in a later slot is
            // never checked.
            for (int slot = 0; slot < input.m_6643_(); slot++) {
                if (input.m_8020_(slot).m_150930_(Drinks.GLASS_DRINK.get())) {
                    DrinkContents contents = Drinks.contents(input.m_8020_(slot));
                    return contents.type() == DrinkContents.CLEAN && !contents.empty();
                }
            }
            return false;
        }
        // A delegate that produces an empty stack rejects the match before the mode is compared.
        ItemStack output = delegate.assemble(input);
        if (output.m_41619_()) {
            return false;
        }
        return mode.equals(resultMode(output));
    }

    /**
     * Energy contents give "energy" whatever the bottle. Otherwise an iron bottle of clean
     * contents gives "iron_clean", and any other contents in glass give "glass_water".
     */
    private static String resultMode(ItemStack output) {
        DrinkContents contents = Drinks.contents(output);
        if (contents.type() == DrinkContents.ENERGY) {
            return "energy";
        }
        return (output.m_150930_(Drinks.IRON_BOTTLE.get()) ? "iron_" : "glass_")
                + (contents.type() == DrinkContents.CLEAN ? "clean" : "water");
    }

    @Override
    public ItemStack m_5874_(CraftingContainer input, RegistryAccess access) {
        // Recovery mode ignores the input contents and always returns a single new recovery drink.
        return mode.equals("recovery")
                ? new ItemStack(Drinks.RECOVERY_DRINK.get())
                : delegate.assemble(input);
    }

    @Override
    public ItemStack m_8043_(RegistryAccess access) {
        // This display result comes only from the mode, not from any actual inputs.
        if (mode.equals("recovery")) {
            return new ItemStack(Drinks.RECOVERY_DRINK.get());
        }
        if (mode.equals("energy")) {
            return Drinks.bottle(false, DrinkContents.ENERGY, 1, 1);
        }
        boolean iron = mode.startsWith("iron_");
        // Clean or plain water, shown filled to the bottle's capacity.
        return Drinks.bottle(iron, mode.endsWith("clean") ? DrinkContents.CLEAN : DrinkContents.WATER, 0,
                Drinks.capacity(iron));
    }

    public NonNullList<ItemStack> getRemainingItems(CraftingContainer input) {
        return delegate.getRemainingItems(input);
    }

    @Override
    public RecipeSerializer<?> m_7707_() {
        return Drinks.VISIBLE_RECIPE.get();
    }

    @SuppressWarnings({"deprecation", "unchecked"})
    @Override
    public NonNullList m_7457_(Container container) {
        return getRemainingItems((CraftingContainer) container);
    }

    public static final class Serializer implements RecipeSerializer<VisibleDrinkRecipe> {
        private final ShapelessRecipe.Serializer base = new ShapelessRecipe.Serializer();

        @Override
        public VisibleDrinkRecipe m_6729_(ResourceLocation id, JsonObject json) {
            // The mode comes from the "drink_mode" member of the same JSON object the base
            // serializer parses.
            return new VisibleDrinkRecipe(base.m_6729_(id, json), GsonHelper.m_13906_(json, "drink_mode"));
        }

        @Override
        public VisibleDrinkRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buffer) {
            // The mode is read before the base recipe, matching the write order in m_6178_.
            String mode = buffer.m_130277_();
            return new VisibleDrinkRecipe(base.m_8005_(id, buffer), mode);
        }

        @Override
        public void m_6178_(FriendlyByteBuf buffer, VisibleDrinkRecipe recipe) {
            buffer.m_130070_(recipe.mode);
            base.m_6178_(buffer, recipe);
        }
    }
}
