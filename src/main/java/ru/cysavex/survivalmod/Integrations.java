/*
 * Loads item and animal rules from a JSON file in the config directory when the server starts,
 * checks them against the registries and the loaded mod list, and writes a report of the foods it
 * can classify along with foreign items and entities that have no rule. audit() builds new maps on
 * the side and swaps them into the static rules and animals fields only when no error was
 * collected. Until a check succeeds, rule() and animal() therefore keep using the previous maps,
 * which start empty. rule() also derives a fallback for unconfigured foreign items that carry
 * potion effects.
 */
package ru.cysavex.survivalmod;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.loading.FMLPaths;

@Mod.EventBusSubscriber(modid = "survivalmod")
public final class Integrations {
    /**
     * Food and water are nullable so an item entry can leave either one unset; healing defaults to
     * 0 and energy to false when the JSON omits them.
     */
    public record Rule(Double food, Double water, double healing, boolean energy) {}
    public record AnimalRule(double days, double hay, Item rawMeat, Item cookedMeat) {}
    /**
     * Replaced as a whole by audit(), and only after a check with no errors; empty until then.
     */
    private static Map<ResourceLocation, Rule> rules = Map.of();
    private static Map<ResourceLocation, AnimalRule> animals = Map.of();
    /**
     * Looks up the entity's type id and returns null when no adapter is configured for it or when
     * audit() has not yet succeeded.
     */
    public static AnimalRule animal(Entity entity) {
        return animals.get(BuiltInRegistries.f_256780_.m_7981_(entity.m_6095_()));
    }
    private Integrations() {}

    /**
     * A configured rule wins over everything else. Otherwise, ids whose m_135827_() is minecraft
     * or survivalmod get no rule, and other items get a potion-derived rule only when they carry
     * effects.
     */
    public static Rule rule(ItemStack stack) {
        var id = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_());
        var configured = rules.get(id);
        if (configured != null) return configured;
        if (id.m_135827_().equals("minecraft") || id.m_135827_().equals("survivalmod")) return null;

        var potion = PotionUtils.m_43547_(stack);
        if (potion.isEmpty()) return null;
        var healing = 0D;
        for (var effect : potion) {
            // Each f_19601_ effect adds 4 × 2^level, with the level capped at 10. For example,
            // m_19564_() of 1 gives 8, and two such effects give 16.
            if (effect.m_19544_().equals(MobEffects.f_19601_)) healing += 4D * Math.pow(2D, Math.min(10, effect.m_19564_()));
        }
        // Food stays null and energy stays false; water comes from POTION_VALUE regardless of
        // which effects are present.
        return new Rule(null, SurvivalConfig.POTION_VALUE.get(), healing, false);
    }

    @SubscribeEvent
    public static void starting(ServerStartingEvent event) {
        // The IllegalStateException that audit() throws on bad rules propagates out of this
        // handler.
        audit();
    }

    /** Loads integration JSON, writes a diagnostic report, and rejects unknown ids or missing/incompatible mods. */
    public static void audit() {
        var directory = FMLPaths.CONFIGDIR.get();
        var config = directory.resolve("the-cost-of-living-integrations.json");
        var report = directory.resolve("the-cost-of-living-integration-report.json");
        var gson = new GsonBuilder().setPrettyPrinting().create();
        try {
            Files.createDirectories(directory);
            // A missing file is created with empty sections, so a first start passes with no rules
            // and no errors.
            if (!Files.exists(config)) Files.writeString(config, "{\"items\":{},\"animals\":{},\"requiredMods\":[],\"incompatibleMods\":[]}");
            var data = JsonParser.parseString(Files.readString(config)).getAsJsonObject();
            var found = new JsonArray();
            var errors = new JsonArray();
            var unresolved = new JsonArray();
            var loaded = new HashMap<ResourceLocation, Rule>();
            var loadedAnimals = new HashMap<ResourceLocation, AnimalRule>();

            // Unknown item ids are recorded and skipped rather than thrown, so every bad id
            // appears in the report together.
            if (data.has("items")) for (var entry : data.getAsJsonObject("items").entrySet()) {
                var id = new ResourceLocation(entry.getKey());
                if (!BuiltInRegistries.f_257033_.m_7804_(id)) {
                    errors.add("Unknown configured item: " + id);
                    continue;
                }
                var object = entry.getValue().getAsJsonObject();
                // An absent food or water value stays null via number(). A value that is present
                // but negative or non-finite throws from nonNegative() and ends the audit through
                // the outer catch.
                loaded.put(id, new Rule(number(object, "food"), number(object, "water"), object.has("healing") ? nonNegative(object, "healing") : 0D, object.has("energy") && object.get("energy").getAsBoolean()));
            }
            if (data.has("animals")) for (var entry : data.getAsJsonObject("animals").entrySet()) {
                var id = new ResourceLocation(entry.getKey());
                var object = entry.getValue().getAsJsonObject();
                // rawMeat and cookedMeat are read before the validity check, so they must be
                // present strings even for an entry that is about to be rejected.
                var raw = new ResourceLocation(object.get("rawMeat").getAsString());
                var cooked = new ResourceLocation(object.get("cookedMeat").getAsString());
                // nonNegative() accepts zero, so zero days or hay is rejected by the check below and
                // recorded as an error.
                var days = nonNegative(object, "days");
                var hay = nonNegative(object, "hay");
                // The entity id in f_256780_, both meat ids in f_257033_ and both amounts are
                // checked together, so any single failure reports the whole entry as invalid.
                if (!BuiltInRegistries.f_256780_.m_7804_(id) || !BuiltInRegistries.f_257033_.m_7804_(raw) || !BuiltInRegistries.f_257033_.m_7804_(cooked) || days <= 0D || hay <= 0D) {
                    errors.add("Invalid animal adapter: " + id);
                    continue;
                }
                loadedAnimals.put(id, new AnimalRule(days, hay, BuiltInRegistries.f_257033_.m_7745_(raw), BuiltInRegistries.f_257033_.m_7745_(cooked)));
            }
            // A required mod that is absent and an incompatible mod that is present are both
            // errors, each reported as the key plus the mod id.
            for (var key : new String[] { "requiredMods", "incompatibleMods" }) if (data.has(key)) for (var value : data.getAsJsonArray(key)) {
                var mod = value.getAsString();
                var installed = ModList.get().isLoaded(mod);
                if ((key.equals("requiredMods") && !installed) || (key.equals("incompatibleMods") && installed)) errors.add(key + ": " + mod);
            }

            // This report pass covers all registered items and reads only the loaded map built
            // above, not the published rules.
            for (var item : BuiltInRegistries.f_257033_) {
                var stack = new ItemStack(item);
                var id = BuiltInRegistries.f_257033_.m_7981_(item);
                var food = stack.getFoodProperties(null);
                var profile = FoodRules.entry(stack);
                // Items with neither native food properties nor a FoodRules profile are skipped.
                // Foreign ones without a configured rule are listed as unresolved.
                if (food == null && profile == null) {
                    if (!id.m_135827_().equals("minecraft") && !id.m_135827_().equals("survivalmod") && !loaded.containsKey(id)) {
                        unresolved.add(id.toString());
                    }
                    continue;
                }
                var row = new JsonObject();
                row.addProperty("item", id.toString());
                row.addProperty("nativeNutrition", food == null ? 0 : food.m_38744_());
                // When a FoodRules profile exists, the report uses its meal values instead of
                // native nutrition.
                if (profile != null) {
                    var meal = FoodConfig.meal(profile);
                    row.addProperty("food", meal.food());
                    row.addProperty("water", meal.water());
                    row.addProperty("category", profile.kind().name());
                    row.addProperty("foodCapFraction", meal.foodCap());
                    row.addProperty("waterCapFraction", meal.waterCap());
                    row.addProperty("staminaPerFood", meal.staminaPerFood());
                    row.addProperty("staminaPerLowerFood", meal.staminaPerLowerFood());
                } else {
                    // food is non-null here because the case where both are null was skipped
                    // above. For example, native nutrition 6 with FOOD_VALUE 0.5 reports 3, unless
                    // a configured food value overrides it.
                    row.addProperty("food", loaded.containsKey(id) && loaded.get(id).food() != null
                            ? loaded.get(id).food()
                            : food.m_38744_() * SurvivalConfig.FOOD_VALUE.get());
                }
                found.add(row);
            }
            var foreignEntities = new JsonArray();
            for (var type : BuiltInRegistries.f_256780_) {
                var id = BuiltInRegistries.f_256780_.m_7981_(type);
                // Foreign entity types without an adapter are listed for information only and add
                // no error.
                if (!id.m_135827_().equals("minecraft") && !id.m_135827_().equals("survivalmod") && !loadedAnimals.containsKey(id)) {
                    foreignEntities.add(id.toString());
                }
            }

            var output = new JsonObject();
            output.addProperty("version", "0.7.4");
            output.add("automaticFood", found);
            output.add("configuredAdapters", gson.toJsonTree(loaded));
            output.add("configuredAnimals", gson.toJsonTree(loadedAnimals.keySet().stream().map(ResourceLocation::toString).toList()));
            output.add("unclassifiedForeignItems", unresolved);
            output.add("unclassifiedForeignEntities", foreignEntities);
            output.add("errors", errors);
            // The report is written before the error check, so it already exists when the
            // exception below points to it.
            Files.writeString(report, gson.toJson(output));
            if (!errors.isEmpty()) throw new IllegalStateException("Invalid The Cost of Living integration rules; see " + report);
            // The maps are published only on success; Map.copyOf makes them unmodifiable.
            rules = Map.copyOf(loaded);
            animals = Map.copyOf(loadedAnimals);
        } catch (IOException | IllegalArgumentException exception) {
            throw new IllegalStateException("Cannot check The Cost of Living integrations", exception);
        }
    }

    /**
     * Returns null for an absent key, so a Rule can tell an unset value apart from zero.
     */
    private static Double number(JsonObject object, String key) {
        return object.has(key) ? nonNegative(object, key) : null;
    }
    private static double nonNegative(JsonObject object, String key) {
        // NaN, infinities and negative values are rejected, while zero passes.
        var value = object.get(key).getAsDouble();
        if (!Double.isFinite(value) || value < 0D) throw new IllegalArgumentException("Invalid integration value: " + key);
        return value;
    }
}
