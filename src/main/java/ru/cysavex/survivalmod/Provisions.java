/*
 * Registers a spoiled counterpart item for each of ten food ids and holds the lookups used to cap
 * stack sizes, recognise food recipes and replace cooking times. The static block fills SOURCES
 * and SPOILED in array order. register must be given the event bus for the deferred items to be
 * created.
 */
package ru.cysavex.survivalmod;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.AbstractCookingRecipe;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class Provisions {
    private static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "survivalmod");

    public static final Map<String, RegistryObject<Item>> SPOILED = new LinkedHashMap<>();
    /**
     * Keys are compared by reference, so source only matches the item objects looked up in the
     * static block.
     */
    private static final Map<Item, String> SOURCES = new IdentityHashMap<>();
    public static final Set<Item> EXCLUDED = Set.of(Items.f_42528_, Items.f_42529_,
            Items.f_42583_, Items.f_42591_, Items.f_42675_);

    static {
        for (String id : new String[]{"beef", "porkchop", "mutton", "chicken", "rabbit",
                "cod", "salmon", "potato", "carrot", "beetroot"}) {
            SOURCES.put(BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(id)), id);
            SPOILED.put(id, ITEMS.register("spoiled_" + id, () -> new SpoiledFoodItem(id)));
        }
    }

    public static void register(IEventBus bus) { ITEMS.register(bus); }

    public static String source(Item item) { return SOURCES.get(item); }

    public static int stackLimit(ItemStack stack, int original) {
        Item item = stack.m_41720_();
        if (EXCLUDED.contains(item)) return original;
        // A spoiled item uses its source id, so it shares the configured stack size of the food it
        // came from.
        String id = item instanceof SpoiledFoodItem spoiled ? spoiled.source
                : BuiltInRegistries.f_257033_.m_7981_(item).m_135815_();
        var minecraft = BuiltInRegistries.f_257033_.m_7981_(item).m_135827_().equals("minecraft");
        // Overrides are looked up only for minecraft items and spoiled items, so another mod's
        // item with a matching path is not affected.
        var override = minecraft || item instanceof SpoiledFoodItem ? ProvisionsConfig.STACKS.get(id) : null;
        if (override != null)
            return Math.min(original, ProvisionsConfig.multipleOfFour(override.get()));
        if (item.m_41472_() || item == Items.f_42502_)
            return Math.min(original, ProvisionsConfig.multipleOfFour(ProvisionsConfig.OTHER_STACK.get()));
        return original;
    }

    public static boolean foodRecipe(Recipe<?> recipe, RegistryAccess access) {
        var result = recipe.m_8043_(access);
        return result.m_41614_() || result.m_150930_(Drinks.CLEAN_BUCKET.get());
    }

    public static int cookingTime(AbstractCookingRecipe recipe, int original) {
        var type = recipe.m_6671_();
        // Only the two recipe types checked here are overridden, and only with exactly one
        // ingredient that matches exactly one minecraft item. Any other recipe keeps its original
        // time.
        if (type != RecipeType.f_44110_ && type != RecipeType.f_44111_) return original;
        var ingredients = recipe.m_7527_();
        if (ingredients.size() != 1) return original;
        var items = ingredients.get(0).m_43908_();
        if (items.length != 1) return original;
        var key = BuiltInRegistries.f_257033_.m_7981_(items[0].m_41720_());
        if (!key.m_135827_().equals("minecraft")) return original;
        var overrides = type == RecipeType.f_44110_ ? ProvisionsConfig.SMOKING : ProvisionsConfig.CAMPFIRE;
        var override = overrides.get(key.m_135815_());
        // The configured value is multiplied by 20; for example, 30 gives 600.
        return override == null ? original : override.get() * 20;
    }
}
