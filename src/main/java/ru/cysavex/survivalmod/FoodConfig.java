/*
 * Builds the Forge config spec for the vanilla food rebalance and turns its values into meal
 * parameters. Two static blocks run in source order: the first registers section help texts with
 * the shared builder, the second defines the global zone, stamina and medicine values, then one
 * food/water pair per item through add, and finally builds SPEC. Each item's pair is kept in
 * ENTRIES under its id without namespace, in insertion order. At runtime callers look an item up
 * with entry and pass it to meal, which reads the current config values each time it is called.
 */
package ru.cysavex.survivalmod;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.common.ForgeConfigSpec.DoubleValue;
import net.minecraftforge.common.ForgeConfigSpec.IntValue;

public final class FoodConfig {
    /**
     * Every define below goes through this one builder, so the order of calls fixes the key layout
     * of the built SPEC.
     */
    private static final ForgeConfigSpec.Builder B = new BilingualConfigBuilder();
    /**
     * A LinkedHashMap keeps items in the order add registered them, so entries() iterates in
     * config-file order; ids are item paths such as "cooked_beef", with no namespace.
     */
    private static final Map<String, Entry> ENTRIES = new LinkedHashMap<>();
    public static final DoubleValue LOWER, WORK_LOWER_COST, RAW_COST, RAW_LOWER_COST, APPLE_HEALTH, GOLDEN_HEALTH, ENCHANTED_HEALTH;
    public static final IntValue GOLDEN_REGEN_SECONDS, ENCHANTED_REGEN_SECONDS, REGEN_LEVEL;
    public static final ForgeConfigSpec SPEC;
    /**
     * The kind is fixed in code; only the two numeric handles come from the config file.
     */
    public record Entry(FoodBalance.Kind kind, DoubleValue food, DoubleValue water) {}
    private FoodConfig() {}

    static {
        // Section texts are registered in a separate static block that runs before the value
        // block, so they are in place before any value is defined.
        ConfigText.section(B, "zones", """
                VANILLA FOOD BALANCE. All amounts are meter points, not icon counts. On a 20-point meter, one icon = 2 points.
                Use decimal points: 0.5. Restart the world/server after editing. Settings apply to every player.
                The food boundary here does not change the recovery boundary in the-cost-of-living.toml -> recovery.redFraction.""");
        ConfigText.section(B, "penalties", """
                MEAT STAMINA COST. Charged for actual food restored, never for overflow.
                Crossing the boundary is calculated in parts: cooked meat restoring food from 8 to 13 only pays for the 2 lower points.""");
        ConfigText.section(B, "medicine", """
                APPLES ARE MEDICINE. 2 health points = one heart. Apples do not restore food or hydration.
                Golden apples retain vanilla Absorption and other protective effects. Regeneration from other sources remains blocked.""");
        ConfigText.section(B, "foods", """
                FOOD PROFILES. Each section shows the food name and category.
                food = food points restored; water = hydration points restored. Negative water values represent a cost.
                Meter limits: the-cost-of-living.toml -> scales. Categories are fixed; only numeric values are configurable.
                Dry food water costs scale with actual food restored. Soups restore food and hydration independently.
                Medicine ignores food/water settings: configure healing under medicine.""");
    }

    static {
        // Used twice: meal caps LOW foods with it, and callers also pass it separately to
        // FoodBalance.eat as the meter boundary for stamina costs.
        LOWER = B.comment("Lower-meter fraction for plant foods and meals. 0.5 caps restoration at 10 on a 20-point meter.\n0 prevents these foods from restoring either resource; 1 allows filling the whole meter. Meat above this boundary avoids the extra lower-zone penalty.")
                .defineInRange("zones.lowerFraction", 0.5, 0.0, 1.0);
        // Each call must use a key that rate knows, otherwise class initialisation fails with
        // IllegalArgumentException.
        WORK_LOWER_COST = rate("penalties.cookedLowerStaminaPerFood", 2); RAW_COST = rate("penalties.rawStaminaPerFood", 4);
        RAW_LOWER_COST = rate("penalties.rawLowerExtraStaminaPerFood", 2); APPLE_HEALTH = rate("medicine.appleHealth", 2);
        GOLDEN_HEALTH = rate("medicine.goldenAppleHealth", 6); ENCHANTED_HEALTH = rate("medicine.enchantedGoldenAppleHealth", 0);
        // The upper bound of 86,400 seconds is one day.
        GOLDEN_REGEN_SECONDS = B.comment("Golden apple regeneration duration, in real seconds. 0 disables regeneration only; instant healing remains.")
                .defineInRange("medicine.goldenRegenerationSeconds", 5, 0, 86_400);
        ENCHANTED_REGEN_SECONDS = B.comment("Enchanted golden apple regeneration duration, in real seconds. 0 disables regeneration but preserves protective effects.")
                .defineInRange("medicine.enchantedRegenerationSeconds", 20, 0, 86_400);
        REGEN_LEVEL = B.comment("Medicinal regeneration level for both golden apples: 1 = I, 2 = II. Uses vanilla healing intervals.")
                .defineInRange("medicine.regenerationLevel", 2, 1, 10);
        // Default table. Harmful vanilla foods restore nothing; raw meat restores little, so with
        // the default raw cost of 4 per point, raw beef (2 food) costs 8 stamina plus 2 more per
        // point restored below the boundary.
        for (String id : new String[]{"spider_eye","rotten_flesh","poisonous_potato","pufferfish","tropical_fish"}) add(id, FoodBalance.Kind.NONE, 0, 0);
        add("beef", FoodBalance.Kind.RAW, 2, 0); for (String id : new String[]{"porkchop","mutton","chicken","rabbit","cod","salmon"}) add(id, FoodBalance.Kind.RAW, 1, 0);
        add("cooked_beef", FoodBalance.Kind.WORK, 8, 0); add("cooked_porkchop", FoodBalance.Kind.WORK, 5, 0);
        add("cooked_mutton", FoodBalance.Kind.WORK, 5, 0);
        for (String id : new String[]{"cooked_chicken","cooked_rabbit","cooked_salmon"}) add(id, FoodBalance.Kind.WORK, 3, 0);
        add("cooked_cod", FoodBalance.Kind.WORK, 2, 0); for (String id : new String[]{"apple","golden_apple","enchanted_golden_apple"}) add(id, FoodBalance.Kind.MEDICINE, 0, 0);
        add("golden_carrot", FoodBalance.Kind.LOW, 4, 0); add("baked_potato", FoodBalance.Kind.LOW, 3, 0); add("carrot", FoodBalance.Kind.LOW, 2, 0);
        for (String id : new String[]{"beetroot","potato","dried_kelp"}) add(id, FoodBalance.Kind.LOW, 1, 0);
        // Water-only foods: zero food and positive water, so they refill hydration but not food.
        add("chorus_fruit", FoodBalance.Kind.LOW, 0, 3); add("melon_slice", FoodBalance.Kind.LOW, 0, 2);
        add("glow_berries", FoodBalance.Kind.LOW, 0, 2); add("sweet_berries", FoodBalance.Kind.LOW, 0, 1); add("rabbit_stew", FoodBalance.Kind.LOW, 5, 4);
        add("mushroom_stew", FoodBalance.Kind.LOW, 3, 3); add("suspicious_stew", FoodBalance.Kind.LOW, 3, 3); add("beetroot_soup", FoodBalance.Kind.LOW, 2, 3);
        // Negative water is a hydration cost; per the help text it scales with the food actually
        // restored, so bread at -1 costs nothing if it restores no food.
        add("pumpkin_pie", FoodBalance.Kind.LOW, 5, -2); add("bread", FoodBalance.Kind.LOW, 4, -1);
        add("honey_bottle", FoodBalance.Kind.LOW, 4, -1); add("cookie", FoodBalance.Kind.LOW, 1, -0.25); add("cake", FoodBalance.Kind.LOW, 2, -0.5);
        // Built last so that every value defined above is part of the spec.
        SPEC = B.build();
    }

    /**
     * Defines a non-negative double in [0, 10000] whose help text is picked by key; a key without
     * a case throws, so a new rate needs both a call and a help case.
     */
    private static DoubleValue rate(String key, double value) {
        String help = switch (key) {
            case "penalties.cookedLowerStaminaPerFood" -> "Stamina per food point restored by cooked meat BELOW the boundary. No penalty above it. 2 means two stamina points per food point.";
            case "penalties.rawStaminaPerFood" -> "Stamina per food point restored by raw meat in EITHER part of the meter. 4 means four stamina points per food point.";
            case "penalties.rawLowerExtraStaminaPerFood" -> "ADDITIONAL raw meat cost below the boundary. With a base cost of 4 and an extra cost of 2, a lower-zone point costs 6 stamina.";
            case "medicine.appleHealth" -> "Instant healing from an apple, in health points. 2 means one heart. 0 disables healing.";
            case "medicine.goldenAppleHealth" -> "Instant healing from a golden apple BEFORE regeneration, in health points. 6 means three hearts.";
            case "medicine.enchantedGoldenAppleHealth" -> "Additional instant healing from an enchanted golden apple. 0 preserves vanilla behavior: healing through regeneration only.";
            default -> throw new IllegalArgumentException("Missing food help: " + key);
        };
        return B.comment(help).defineInRange(key, value, 0.0, 10_000);
    }

    /**
     * Registers one item: a section header with its display name and category text, then the food
     * value (0 to 10000) and the water value (-10000 to 10000, allowing costs). Calling it twice
     * with one id leaves the later Entry in ENTRIES.
     */
    private static void add(String id, FoodBalance.Kind kind, double food, double water) {
        String section = switch (kind) {
            case NONE -> "No nutritional value by default. Vanilla harmful effects remain. If nonzero restoration is configured, the limit is the full meter.";
            case RAW -> "Raw meat/fish. Can fill the entire food meter; costs stamina in both halves, with a higher cost in the lower half.";
            case WORK -> "Cooked meat/fish. Can fill the entire food meter; costs stamina only when restoring the lower half.";
            case LOW -> "Plant food/meal. Food and hydration restoration are capped by zones.lowerFraction (normally 10 out of 20).";
            case MEDICINE -> "Medicine. food and water are ignored even when changed: configure the medicine section.";
        };
        // foodName throws for an unknown id, so every id passed here needs a case there.
        ConfigText.section(B, "foods." + id, foodName(id) + ". " + section);
        ENTRIES.put(id, new Entry(kind,
                B.comment(kind == FoodBalance.Kind.MEDICINE ? "Unused for medicine. Leave at 0; healing is configured under medicine."
                        : "Food restored per item, in points. 0 means no restoration. For cake, this applies to one of its seven slices.")
                        .defineInRange("foods." + id + ".food", food, 0.0, 10_000),
                B.comment(kind == FoodBalance.Kind.MEDICINE ? "Unused for medicine. Leave at 0."
                        : "Hydration per item, in points. Positive values restore it; 0 leaves it unchanged; negative values consume it.\nNegative costs scale with actual food restored; if no food is restored, no water is consumed.")
                        .defineInRange("foods." + id + ".water", water, -10_000.0, 10_000)));
    }

    /**
     * Display names for section headers only; the config keys use the raw id.
     */
    private static String foodName(String id) {
        return switch (id) {
            case "beef" -> "Raw Beef"; case "porkchop" -> "Raw Porkchop"; case "mutton" -> "Raw Mutton";
            case "chicken" -> "Raw Chicken"; case "rabbit" -> "Raw Rabbit"; case "cod" -> "Raw Cod";
            case "salmon" -> "Raw Salmon"; case "cooked_beef" -> "Steak"; case "cooked_porkchop" -> "Cooked Porkchop";
            case "cooked_mutton" -> "Cooked Mutton"; case "cooked_chicken" -> "Cooked Chicken";
            case "cooked_rabbit" -> "Cooked Rabbit"; case "cooked_cod" -> "Cooked Cod"; case "cooked_salmon" -> "Cooked Salmon";
            case "apple" -> "Apple"; case "golden_apple" -> "Golden Apple";
            case "enchanted_golden_apple" -> "Enchanted Golden Apple"; case "golden_carrot" -> "Golden Carrot";
            case "baked_potato" -> "Baked Potato"; case "carrot" -> "Carrot"; case "beetroot" -> "Beetroot";
            case "potato" -> "Potato"; case "dried_kelp" -> "Dried Kelp"; case "chorus_fruit" -> "Chorus Fruit";
            case "melon_slice" -> "Melon Slice"; case "glow_berries" -> "Glow Berries";
            case "sweet_berries" -> "Sweet Berries"; case "rabbit_stew" -> "Rabbit Stew";
            case "mushroom_stew" -> "Mushroom Stew"; case "suspicious_stew" -> "Suspicious Stew";
            case "beetroot_soup" -> "Beetroot Soup"; case "pumpkin_pie" -> "Pumpkin Pie"; case "bread" -> "Bread";
            case "honey_bottle" -> "Honey Bottle"; case "cookie" -> "Cookie"; case "cake" -> "Cake: one slice";
            case "spider_eye" -> "Spider Eye"; case "rotten_flesh" -> "Rotten Flesh";
            case "poisonous_potato" -> "Poisonous Potato"; case "pufferfish" -> "Pufferfish";
            case "tropical_fish" -> "Tropical Fish"; default -> throw new IllegalArgumentException("Missing food name: " + id);
        };
    }
    /**
     * Returns null for ids never passed to add, including every non-vanilla item path.
     */
    public static Entry entry(String id) { return ENTRIES.get(id); }
    /**
     * A read-only view over the live map, not a copy.
     */
    public static Map<String, Entry> entries() { return Collections.unmodifiableMap(ENTRIES); }
    /**
     * Converts an entry into FoodBalance.Meal from current config values. With defaults: LOW gets
     * zone 0.5 and no stamina costs; RAW gets zone 1.0, base 4 and extra 2; WORK (cooked) gets
     * zone 1.0, base 0 and extra 2; NONE gets zone 1.0 and no costs.
     */
    public static FoodBalance.Meal meal(Entry entry) {
        double zone = entry.kind() == FoodBalance.Kind.LOW ? LOWER.get() : 1.0;
        double base = entry.kind() == FoodBalance.Kind.RAW ? RAW_COST.get() : 0.0;
        // Only RAW has a base cost; both RAW and WORK have a lower-zone extra, each from its own
        // setting.
        double extra = entry.kind() == FoodBalance.Kind.RAW ? RAW_LOWER_COST.get() : entry.kind() == FoodBalance.Kind.WORK ? WORK_LOWER_COST.get() : 0.0;
        // MEDICINE always yields zero food and water whatever is configured. The same zone
        // fraction is passed twice, matching the help text that caps both food and hydration for
        // plant foods.
        return new FoodBalance.Meal(entry.kind() == FoodBalance.Kind.MEDICINE ? 0 : entry.food().get(),
                entry.kind() == FoodBalance.Kind.MEDICINE ? 0 : entry.water().get(), zone, zone, base, extra);
    }
}
