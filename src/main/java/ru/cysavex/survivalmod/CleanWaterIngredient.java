/*
 * Crafting ingredient that accepts only glass drink stacks whose contents are clean and not empty.
 * Its stateless serializer is registered under survivalmod:clean_water during common setup. The
 * JSON it emits names that same type, so the two strings must stay equal for recipes to
 * round-trip.
 */
package ru.cysavex.survivalmod;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.crafting.AbstractIngredient;
import net.minecraftforge.common.crafting.CraftingHelper;
import net.minecraftforge.common.crafting.IIngredientSerializer;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

/** Ingredient matching a non-empty glass drink of clean water. */
public final class CleanWaterIngredient extends AbstractIngredient {
    private static final Serializer SERIALIZER = new Serializer();

    public static void setup(FMLCommonSetupEvent event) {
        // The registration is queued through enqueueWork, so it runs as deferred setup work rather
        // than inside the parallel event dispatch.
        event.enqueueWork(() -> CraftingHelper.register(
                new ResourceLocation("survivalmod", "clean_water"), SERIALIZER));
    }

    @Override public boolean isSimple() { return false; }
    @Override public boolean m_43947_() { return false; }

    @Override
    public boolean test(ItemStack stack) {
        // A null stack or any item other than the glass drink fails before the contents are read.
        if (stack == null || !stack.m_150930_(Drinks.GLASS_DRINK.get())) return false;
        DrinkContents contents = Drinks.contents(stack);
        // Drink type 2 is clean water.
        return contents.type() == DrinkContents.CLEAN && !contents.empty();
    }

    @Override
    public ItemStack[] m_43908_() {
        return new ItemStack[] {Drinks.bottle(false, DrinkContents.CLEAN, 0, Drinks.capacity(false))};
    }

    @Override
    public IIngredientSerializer<CleanWaterIngredient> getSerializer() { return SERIALIZER; }

    @Override
    public JsonElement m_43942_() {
        JsonObject json = new JsonObject();
        json.addProperty("type", "survivalmod:clean_water");
        return json;
    }

    /**
     * The ingredient has no fields, so both parse methods ignore their input and write sends
     * nothing. Every decoded instance therefore matches the same stacks.
     */
    private static final class Serializer implements IIngredientSerializer<CleanWaterIngredient> {
        @Override public CleanWaterIngredient parse(FriendlyByteBuf buffer) { return new CleanWaterIngredient(); }
        @Override public CleanWaterIngredient parse(JsonObject json) { return new CleanWaterIngredient(); }
        @Override public void write(FriendlyByteBuf buffer, CleanWaterIngredient ingredient) {}
    }
}
