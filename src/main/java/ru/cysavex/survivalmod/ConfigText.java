/*
 * Holds the help text for the survival config and attaches it to a ForgeConfigSpec builder.
 * survivalSections records a heading comment for each section path through section, which returns
 * the builder to the level it started from after every call. text finds the help for an entry key
 * in two steps. It first looks the key up exactly in TEXT, then applies suffix rules shared by the
 * exhaustion level keys and the climate environment keys, and it throws for any key it cannot
 * match. The class keeps no mutable state, and TEXT is built once when the class initializes.
 */
package ru.cysavex.survivalmod;

import java.util.Map;

import net.minecraftforge.common.ForgeConfigSpec;

public final class ConfigText {
    /**
     * The private constructor means no instances are made; every member is static.
     */
    private ConfigText() {}

    /**
     * Records description as the comment of the section at path and adds no entries. push splits a
     * dotted path into levels, so pop must remove as many levels as there are segments. With a
     * fixed pop(1), a nested path would leave the builder one level deep, and the next section
     * would nest under it. The split pattern is escaped because String.split takes a regex: an
     * unescaped dot matches every character, and "climate.hot" would then yield 0 segments. The
     * path is relative to the builder's current level.
     */
    public static void section(ForgeConfigSpec.Builder b, String path, String description) {
        // For "climate.hot" the split gives 2 segments, so two levels are popped; for "schema" it
        // gives 1.
        b.comment(description).push(path).pop(path.split("\\.").length);
    }

    /**
     * Call with the builder at the level these paths are relative to. Each section call leaves it
     * there again, so earlier nesting never affects later calls. The climate heading is recorded
     * before its four dotted subsections.
     */
    public static void survivalSections(ForgeConfigSpec.Builder b) {
        // Only a heading is written for schema here; the \n joins keep each convention on its own
        // line of the comment.
        section(b, "schema", "INTERNAL DATA. Do not change the schema version.\n" +
                "Use a decimal point for fractions: 0.5. true = enabled; false = disabled.\n" +
                "Server settings apply to every player. Restart the world/server after editing.\n" +
                "Food and hydration default to 0-20; 2 points = one icon. Stamina and fatigue default to 0-100.\n" +
                "Health: 2 points = one heart. Time is measured in real seconds unless stated otherwise.");
        section(b, "scales", "METERS AND STARTING VALUES. Starting values are clamped to the meter limits.");
        section(b, "needs", "BASELINE DRAIN. Applies continuously, including while idle. Recovery costs are configured separately under recovery.");
        // With exertionPerEffort at 2, sprinting and jumping in the same second each add twice
        // their listed load, and the two results add together.
        section(b, "activity", "ACTIVITY LOAD. Actions increase fatigue only. Fatigue then drains stamina according to stamina.\n" +
                "Every load below is multiplied by exertionPerEffort. Loads can stack, for example sprinting and jumping.");
        // Traced with recovery.redFraction: 0.5 on a 20-point meter puts the boundary at 10. Food
        // at 10 or below stops stamina recovery, and hydration at 10 or below stops fatigue
        // recovery.
        section(b, "recovery", "RECOVERY COSTS. Standing still clears fatigue using water. Sleeping/sitting restores stamina using food, independently of remaining fatigue.\n" +
                "The red-zone boundary here controls recovery; food category limits are configured separately in the-cost-of-living-food.toml.");
        // Worked through the formula: fatigueKnee 0.8 on a 100-point meter gives a threshold of
        // 80. Fatigue 100 then drains 80 × lowDrainSlope + 20 × highDrainSlope per second, while
        // fatigue 50 uses only 50 × lowDrainSlope.
        section(b, "stamina", "STAMINA DRAIN FROM FATIGUE. Threshold = fatigueKnee * fatigueMaximum.\n" +
                "Drain per second = min(fatigue, threshold) * lowDrainSlope + max(0, fatigue - threshold) * highDrainSlope.\n" +
                "At default settings, fatigue 100 drains 0.1 stamina per second.");
        section(b, "rest", "REST. Restoring stamina costs food according to recovery.foodPerStaminaPoint and climate multipliers.");
        section(b, "energy", "ENERGY DRINK. A single-use glass drink. Consumes food and water immediately and temporarily reduces fatigue growth.");
        section(b, "items", "DRINKS AND MODDED FOOD. Vanilla food and apple medicine settings are in the-cost-of-living-food.toml.\n" +
                "Sip capacity does not change the strength of a sip. Drinking a water bucket equals a full iron bottle.");
        section(b, "effects", "VANILLA EFFECTS. Their resource changes use this mod's meters.");
        section(b, "health", "HEALTH. Automatic healing stops at the safe ceiling and requires nonzero food and water.\n" +
                "Starvation and dehydration damage are configured separately. If both meters are empty, both sources of damage apply.");
        section(b, "exhaustion", "EXHAUSTION I-IV. Thresholds are fractions of REMAINING stamina. Keep them descending: I > II > III > IV.\n" +
                "Speed multipliers: 1 = normal speed; 0.7 = 70% of normal speed. The strongest reached level applies.");
        section(b, "sleep", "SLEEP AND NIGHT SPEED. Changes the time of day, not the rate of resource drain, recovery or animal feeding.");
        section(b, "climate", "CLIMATE. Changes baseline resource drain and recovery COST, but not recovery speed.\n" +
                "Biomes use their base temperature. The Nether and End replace biome rules.");
        // Combined with recovery.waterPerFatiguePoint 0.02, clearing 100 fatigue costs 2
        // hydration; a hot multiplier of 4 makes that 8.
        section(b, "climate.hot", "HOT BIOMES: increased water consumption. A multiplier of 1 leaves the cost unchanged; 4 means four times the cost.");
        section(b, "climate.cold", "COLD BIOMES: increased food consumption.");
        // Replacement means that in the Nether a hot-biome factor is never multiplied on top of
        // the Nether factor.
        section(b, "climate.nether", "NETHER: Heat II. These multipliers replace hot-biome multipliers; they do not stack with them.");
        section(b, "climate.end", "END: Cold II. These multipliers replace cold-biome multipliers; they do not stack with them.");
    }

    /**
     * Immutable lookup from a full dotted key to its help text. Map.ofEntries rejects duplicate
     * keys, so a repeated key makes class initialization fail instead of quietly replacing the
     * earlier text. Keys that repeat across exhaustion levels or climate environments are not
     * listed here; text derives their help from the key suffix.
     */
    private static final Map<String, String> TEXT = Map.ofEntries(
Map.entry("scales.minimum", "Empty food/hydration value. Fixed at 0; cannot be changed."),
Map.entry("scales.maximum", "Maximum food and hydration, in points. Normally 20. Changing it affects fractional boundaries and icon display."),
Map.entry("scales.fatigueMaximum", "Maximum fatigue and stamina, in points. Normally 100, so 1 point equals 1% of the meter."),
Map.entry("scales.initialFood", "Food for new players and after a death reset, in points."),
Map.entry("scales.initialWater", "Hydration for new players and after a death reset, in points."),
Map.entry("scales.initialStamina", "Remaining stamina for new players/after a reset. 100 is a full meter at default settings."),
Map.entry("scales.resetOnDeath", "true: reset meters to their starting values on death. false: retain the previous state."),
Map.entry("recovery.redFraction", "Red-zone fraction: 0.5 means 10 out of 20. At or below this boundary the corresponding recovery stops.\nFood blocks stamina recovery only; hydration blocks fatigue recovery only."),
Map.entry("needs.foodPerSecond", "Baseline food drain, points/second. 0.00025 means 0.3 points per game day (20 real minutes). 0 disables it."),
Map.entry("needs.waterPerSecond", "Baseline hydration drain, points/second. 0.0005 means 0.6 points per game day. Climate multiplies this cost. 0 disables it."),
Map.entry("activity.exertionPerEffort", "Global activity multiplier: 1 uses the loads below; 2 doubles fatigue gain; 0 disables action-based gain."),
Map.entry("activity.walkEffort", "Walking load per second of movement."),
Map.entry("activity.flightEffort", "Elytra flight load per second."),
Map.entry("activity.boatEffort", "Moving-vehicle load per second, including boats."),
Map.entry("activity.sprintEffort", "Sprinting load per second."),
Map.entry("activity.swimEffort", "Load per second of movement in water, including underwater swimming."),
Map.entry("activity.jumpEffort", "Load per jump, NOT per second."),
Map.entry("activity.miningEffort", "Load per second of actual mining, while the player continues breaking a block."),
Map.entry("activity.placementEffort", "Load per successfully placed block, NOT per second."),
Map.entry("activity.attackEffort", "Load per melee attack."),
Map.entry("activity.toolUseEffort", "Load per tool use/weapon release, such as firing a bow."),
Map.entry("recovery.fatiguePerSecond", "Fatigue cleared while idle, points/second. 2 clears 100 fatigue in 50 seconds if sufficient water is available."),
Map.entry("recovery.waterPerFatiguePoint", "Water per actual fatigue point cleared. 0.02 means clearing 100 costs 2 hydration before climate multipliers."),
Map.entry("recovery.foodPerStaminaPoint", "Food per actual stamina point restored. 0.05 means restoring 100 costs 5 food before climate multipliers."),
Map.entry("stamina.fatigueKnee", "Fatigue fraction above which stamina drain intensifies. 0.8 means 80 on a 100-point meter."),
Map.entry("stamina.lowDrainSlope", "Stamina lost per second per fatigue point up to the threshold. 0 disables this part of the drain."),
Map.entry("stamina.highDrainSlope", "Stamina lost per second per fatigue point ABOVE the threshold. This is the upper-part coefficient, not an addition to lowDrainSlope."),
Map.entry("rest.cushionPerSecond", "Stamina restored per second on a cushion, even with remaining fatigue. 0.5 restores 100 in 200 seconds at zero fatigue."),
Map.entry("rest.sleepPerSecond", "Stamina restored per second while sleeping, even with remaining fatigue. 2 restores 100 in 50 seconds at zero fatigue."),
Map.entry("rest.completedNightRecovery", "Stamina bonus for successfully skipping a night, in points. Requires food above the red zone; uses the normal food recovery cost and does not clear fatigue. 0 disables the bonus."),
Map.entry("energy.durationSeconds", "Vigor duration per sip, in real seconds."),
Map.entry("energy.growthFactor", "Remaining fatigue growth: 0.3 means a 70% reduction; 0 blocks growth completely; 1 leaves growth unchanged."),
Map.entry("energy.foodPerSip", "Food consumed immediately per energy drink, in points. 0 disables this cost."),
Map.entry("energy.waterPerSip", "Hydration consumed immediately per energy drink, in points. The drink does NOT restore hydration."),
Map.entry("items.foodPerNutrition", "Fallback for unknown modded food: native nutrition * this number. Does not affect the 41 vanilla food profiles in the-cost-of-living-food.toml."),
Map.entry("items.waterBottle", "Hydration restored per sip of ordinary water, in points. Also applies ordinaryWaterFatiguePerSip."),
Map.entry("items.ordinaryWaterFatiguePerSip", "STAMINA lost per sip of ordinary water, in points. The key name is historical: this does NOT increase fatigue. 0 disables the penalty."),
Map.entry("items.cleanWaterPerSip", "Hydration restored per sip of clean water, in points. No stamina penalty."),
Map.entry("items.glassBottleSips", "Sips in a full glass bottle of ordinary/clean water. Energy drinks always have one sip. Reducing this value does not trim sips already stored in existing bottles."),
Map.entry("items.ironBottleSips", "Sips in a full iron bottle. Drinking a water bucket gives ironBottleSips sips at once; an ordinary bucket applies the penalty for each sip."),
Map.entry("items.milkWater", "Hydration per full milk bucket, in points. Milk retains vanilla effect removal, including Vigor and medicinal regeneration."),
Map.entry("items.milkFood", "Food restored per full milk bucket, in points."),
Map.entry("items.drinkablePotion", "Hydration per consumed potion, in points. This does not enable blocked healing effects."),
Map.entry("effects.hungerPerSecond", "Food drain from Hunger, per second per effect level. Hunger II drains twice as much."),
Map.entry("effects.saturationPerApplication", "Food per Saturation application per effect level. Limited to the lower fraction in the-cost-of-living-food.toml."),
Map.entry("health.autoHealLimit", "Automatic healing ceiling, in health points. 6 means 3 hearts; 0 disables automatic healing."),
Map.entry("health.autoHealAmount", "Health restored per interval. 1 means half a heart."),
Map.entry("health.foodPerHealthPoint", "Food per actual health point restored. 0.5 means one heart costs 1 food point."),
Map.entry("health.autoHealIntervalSeconds", "Automatic healing interval, in real seconds."),
Map.entry("health.needDamage", "Damage at zero food per damageIntervalSeconds. 1 means half a heart; 0 disables it."),
Map.entry("health.dehydrationDamage", "Damage at zero hydration per dehydrationIntervalSeconds. 1 means half a heart; 0 disables it."),
Map.entry("health.damageIntervalSeconds", "Starvation damage interval, in real seconds."),
Map.entry("health.dehydrationIntervalSeconds", "Dehydration damage interval, in real seconds."),
Map.entry("sleep.allowDaytimeSleep", "Allow daytime bed rest. false also prevents daytime sleep during thunderstorms. Cushions remain available."),
Map.entry("sleep.nightAcceleration", "0: normal night. Between 0 and 1: extra speed = value * sleeping-player fraction.\n" +
"Example: 0.2 with 50% sleeping gives +10%, for a total speed of 1.1.\n" +
"1: skip the night when everyone sleeps; with 50% sleeping, speed is 1.5. Spectators are excluded; sleep warmup is 5 seconds.\n" +
"Respects doDaylightCycle and playersSleepingPercentage. Does not speed up daytime."),
Map.entry("climate.enabled", "Enable climate multipliers and Heat/Cold status icons. false disables both climate effects."),
Map.entry("climate.hotTemperature", "Base biome temperature at or above which Heat applies. This is Minecraft's internal temperature, NOT degrees Celsius."),
Map.entry("climate.coldTemperature", "Base biome temperature at or below which Cold applies. Cold takes priority if thresholds overlap.")
    );

    /**
     * Returns the help string for a full config key. An exact TEXT entry wins over the suffix
     * rules, so climate.enabled and the two temperature keys are served from the map even though
     * they start with "climate.". A null key throws before any text is returned.
     */
    public static String text(String key) {
        String exact = TEXT.get(key);
        if (exact != null) {
            return exact;
        }
        // Exhaustion keys differ between levels only in the part after "exhaustion.level", so all
        // levels share one text per suffix. For example, any such key ending in movementFactor
        // gets the movement text, whatever level sits in between.
        if (key.startsWith("exhaustion.level")) {
            if (key.endsWith("belowStaminaFraction")) {
                return "Remaining stamina below this fraction activates this level. 0.8 means below 80 out of 100. The exact boundary does not activate it.";
            }
            if (key.endsWith("movementFactor")) {
                return "Remaining movement speed: 0.9 means 90% speed, a 10% slowdown.";
            }
            if (key.endsWith("miningFactor")) {
                return "Remaining mining speed: 0.85 means 85% speed, a 15% slowdown.";
            }
            if (key.endsWith("attackFactor")) {
                return "Remaining attack recharge speed: 0.95 means 95% of normal speed.";
            }
        }
        // Climate suffixes match under any climate subsection, so hot, cold, nether and end share
        // each factor's text. A "climate." key that ends in none of the four suffixes falls
        // through to the exception.
        if (key.startsWith("climate.")) {
            if (key.endsWith("waterDrainFactor")) {
                return "Baseline hydration drain multiplier (needs.waterPerSecond). 1 means normal drain; 0 removes baseline drain in this environment.";
            }
            if (key.endsWith("waterRecoveryFactor")) {
                // Worked example: 1.25 applied to the 2 hydration that clearing 100 fatigue costs
                // at 0.02 per point makes it 2.5.
                return "Water cost multiplier for clearing fatigue. 1.25 means 25% more expensive; recovery speed is unchanged.";
            }
            if (key.endsWith("foodDrainFactor")) {
                return "Baseline food drain multiplier (needs.foodPerSecond). 1 means normal drain; 0 removes baseline drain in this environment.";
            }
            if (key.endsWith("foodRecoveryFactor")) {
                // Worked example: 1.5 applied to the 5 food that restoring 100 stamina costs at
                // 0.05 per point makes it 7.5.
                return "Food cost multiplier for restoring stamina, including the sleep bonus. 1.5 means 50% more expensive; recovery speed is unchanged.";
            }
        }
        // Any key without a map entry or suffix match fails here, with the key in the message. A
        // new config key therefore needs help text before it is looked up.
        throw new IllegalArgumentException("Missing config help: " + key);
    }
}
