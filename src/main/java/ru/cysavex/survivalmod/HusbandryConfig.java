/*
 * Declares the husbandry settings as one Forge config spec, built in a static initializer. Section
 * texts, each defined value and SPEC are created in that order, and SPEC is built last so it
 * contains every definition. Keys fall under feeding., display. and products.; days and cost add
 * one value for each species through the same builder.
 */
package ru.cysavex.survivalmod;

import net.minecraftforge.common.ForgeConfigSpec;

public final class HusbandryConfig {
    /**
     * Declared before the static block, so it is already set when the block and the helpers use
     * it.
     */
    private static final ForgeConfigSpec.Builder B =
        new BilingualConfigBuilder();
    public static final ForgeConfigSpec.IntValue RADIUS;
    public static final ForgeConfigSpec.BooleanValue OPEN_SKY;
    public static final ForgeConfigSpec.DoubleValue DISPLAY_RANGE;
    public static final ForgeConfigSpec.DoubleValue DAYS_MULTIPLIER, COW_DAYS, PIG_DAYS, SHEEP_DAYS, CHICKEN_DAYS, INITIAL;
    public static final ForgeConfigSpec.DoubleValue COW, PIG, SHEEP, CHICKEN;
    public static final ForgeConfigSpec.IntValue EGG_COUNT, FEATHER_COUNT;
    /**
     * One entry for each complete division count, 0 through 4, matching the index used for meat
     * drops.
     */
    public static final ForgeConfigSpec.IntValue[] MEAT = new ForgeConfigSpec.IntValue[5];
    public static final ForgeConfigSpec SPEC;

    private HusbandryConfig() {
    }

    static {
        ConfigText.section(B, "feeding", """
ANIMAL FEEDING. Cows (including mooshrooms), pigs, sheep and chickens; meter range 0-4.
Use decimal points. true = enabled; false = disabled. Restart the world/server after editing.
Feeding only progresses in loaded chunks. Fattening does not decay over time.
Total duration = species days * fullFeedingDays. One day = 24000 actual ticks (20 minutes at 20 TPS); sleep does not skip feeding.
Partially consumed hay drops nothing when broken, even with Silk Touch.""");
        ConfigText.section(B, "display",
            "DISPLAY. Four orange divisions above the animal under the crosshair. Walls hide the meter.");
        ConfigText.section(B, "products", """
PRODUCTS. Milk, wool, eggs or feathers cost one full division per interaction. Breeding requires 4/4 from both parents and empties both meters.
Meat yield uses COMPLETE divisions: 1.9 counts as 1. Other drops, such as leather, remain vanilla.""");
        // The lower limit of 1 keeps the value apart from the -1 sentinel in feedOffsets.
        RADIUS = B.comment(
                "Hay search radius around an animal, in blocks. 4 means within four blocks. Searching does not load neighboring chunks.")
            .defineInRange("feeding.radius", 4, 1, 16);
        OPEN_SKY = B.comment("""
Require open sky above the animal. true: roofs, glass and leaves stop feeding.
Night and rain do not stop it. false: animals can also feed under a roof.""")
            .define("feeding.requireOpenSky", true);
        DISPLAY_RANGE = B.comment("""
Maximum distance to display the targeted animal feeding meter, in blocks. 6 means six blocks; 0 hides it.""")
            .defineInRange("display.maximumDistance", 6.0D, 0.0D, 32.0D);
        // The minimum of 0.001 keeps fullDays positive, so the per-call share in feedFrom never
        // divides by zero.
        DAYS_MULTIPLIER = B.comment(
                """
GLOBAL feeding duration MULTIPLIER, despite the historical key name.
1 uses species durations below; 0.5 is twice as fast; 2 takes twice as long. Example: cow 3 days * 2 = 6 days.""")
            .defineInRange("feeding.fullFeedingDays", 1.0D, 0.001D, 1000.0D);
        COW_DAYS = days("cowDays", 3.0D);
        PIG_DAYS = days("pigDays", 2.0D);
        SHEEP_DAYS = days("sheepDays", 2.0D);
        CHICKEN_DAYS = days("chickenDays", 1.0D);
        INITIAL = B.comment("""
Starting divisions for wild and previously untracked existing animals, from 0 to 4.
Newborns always start at 0. This does not overwrite already saved feeding values.""")
            .defineInRange("feeding.initialWildDivisions", 0.0D, 0.0D, 4.0D);
        COW = cost("cowHayForFullAnimal", 1.0D);
        PIG = cost("pigHayForFullAnimal", 0.5D);
        SHEEP = cost("sheepHayForFullAnimal", 0.5D);
        CHICKEN = cost("chickenHayForFullAnimal", 0.25D);
        EGG_COUNT = B.comment(
                "Eggs per right-click on a chicken. The whole configured amount costs one feeding division.")
            .defineInRange("products.eggsPerUse", 1, 1, 64);
        FEATHER_COUNT = B.comment(
                "Feathers per use of shears on a chicken. Costs one feeding division.")
            .defineInRange("products.feathersPerShearing", 1, 1, 64);
        // Defaults by index: 0, 0, 1, 2, 3.
        for (int i = 0; i <= 4; i++) {
            // Default yield is one less than the complete divisions, never below zero.
            MEAT[i] = B.comment("Meat dropped when an animal dies with " + i
                    + " complete divisions. 0 means no meat. Looting does not increase this yield.")
                .defineInRange("products.meatAt" + i + "Divisions", Math.max(0, i - 1), 0, 64);
        }
        SPEC = B.build();
    }

    /**
     * Produces keys such as "feeding.cowDays", with the same range as the multiplier.
     */
    private static ForgeConfigSpec.DoubleValue days(String key, double fallback) {
        return B.comment(species(key) + """
: days to feed from 0 to 4 with continuous access to hay and the sky condition satisfied.
Multiplied by fullFeedingDays. One day = 20 real minutes at 20 TPS. Unloaded animals do not feed.""")
            .defineInRange("feeding." + key, fallback, 0.001D, 1000.0D);
    }

    /**
     * Same key scheme and range as days, with a comment about hay cost instead of time.
     */
    private static ForgeConfigSpec.DoubleValue cost(String key, double fallback) {
        return B.comment(species(key) + """
: hay bales consumed to feed from 0 to 4.
1 = one bale; 0.5 = half; 0.25 = a quarter. This controls feed consumption, NOT feeding speed.""")
            .defineInRange("feeding." + key, fallback, 0.001D, 1000.0D);
    }

    /**
     * Any key that does not start with "cow", "pig" or "sheep" is labelled Chicken.
     */
    private static String species(String key) {
        return key.startsWith("cow") ? "Cow and Mooshroom" : key.startsWith("pig") ? "Pig"
            : key.startsWith("sheep") ? "Sheep" : "Chicken";
    }
}
