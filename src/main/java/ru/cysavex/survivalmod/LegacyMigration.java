/*
 * Rewrites older TOML configs in place before they are loaded. prepare() rescales a legacy signed
 * scale to 0–20, prepareDrinks() moves the old water bottle default to per-sip values, and
 * prepareV05() swaps untouched old defaults for new ones and seeds the husbandry feeding days.
 * Each step copies the file to its named backup only if that backup does not exist yet, so the
 * earliest original survives repeated runs. prepare() also stores the legacy bounds that
 * upgradeState(state) later uses to rescale saved player values, so it must run first for those
 * values to match the old config.
 */
package ru.cysavex.survivalmod;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.toml.TomlParser;
import com.electronwill.nightconfig.toml.TomlWriter;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;

public final class LegacyMigration {
    /**
     * Legacy scale bounds shared between prepare() and upgradeState(state); they stay -100 to 100
     * when neither the backup nor the config sets them.
     */
    private static double oldMin = -100D, oldMax = 100D;

    private LegacyMigration() {}

    /** Converts a legacy config with a negative scale minimum to 0–20 points, keeping a backup. */
    public static void prepare(java.nio.file.Path directory) {
        var config = directory.resolve("the-cost-of-living.toml");
        var backup = directory.resolve("the-cost-of-living.toml.v1.bak");
        try {
            // The backup is read first so that, after an earlier migration has already set the
            // live config's minimum to 0, the bounds still reflect the original scale.
            if (Files.exists(backup)) readBounds(read(backup));
            if (!Files.exists(config)) return;
            var data = read(config);
            // A minimum of 0 or above, or a missing minimum (which falls back to 0), means the
            // config is already on the new scale.
            if (number(data, "scales.minimum", 0D) >= 0D) return;
            readBounds(data);

            if (!Files.exists(backup)) Files.copy(config, backup);
            var upgraded = upgradeConfig(Files.readString(config));
            // The new text goes to a side file that is then moved over the config, so a failure
            // while writing leaves the current config untouched.
            var temporary = directory.resolve("the-cost-of-living.toml.migrating");
            Files.writeString(temporary, upgraded);
            Files.move(temporary, config, StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException exception) {
            throw new IllegalStateException("Cannot migrate The Cost of Living config; original backup is preserved", exception);
        }
    }

    private static CommentedConfig read(java.nio.file.Path file) throws IOException {
        try (BufferedReader reader = Files.newBufferedReader(file)) {
            return new TomlParser().parse(reader);
        }
    }

    /** Moves the old default water bottle value to the sip-based drink balance, keeping a backup. */
    public static void prepareDrinks(java.nio.file.Path directory) {
        var config = directory.resolve("the-cost-of-living.toml");
        try {
            if (!Files.exists(config)) return;
            var data = read(config);
            // This runs only once. A config that already has cleanWaterPerSip, or whose
            // waterBottle is anything but exactly 3.5 (a missing value reads as 1), is left alone.
            if (data.contains("items.cleanWaterPerSip")) return;
            if (number(data, "items.waterBottle", 1D) != 3.5D) return;
            var backup = directory.resolve("the-cost-of-living.toml.v2.bak");
            if (!Files.exists(backup)) Files.copy(config, backup);
            data.set("items.waterBottle", 1D);
            data.set("items.cleanWaterPerSip", 6D);
            var temporary = directory.resolve("the-cost-of-living.toml.drinks-migrating");
            Files.writeString(temporary, new TomlWriter().writeToString(data));
            Files.move(temporary, config, StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException exception) {
            throw new IllegalStateException("Cannot migrate water balance; original backup is preserved", exception);
        }
    }

    private static void readBounds(CommentedConfig data) {
        oldMin = number(data, "scales.minimum", -100D);
        oldMax = number(data, "scales.maximum", 100D);
        // The negated comparison also rejects NaN bounds, and an equal pair is rejected before
        // upgradeState divides by max − min.
        if (!(oldMax > oldMin)) throw new IllegalStateException("Invalid legacy survival scale limits");
    }

    /** Updates configs older than schema 3 to the 0.5 balance where values still equal the old defaults, keeping backups. */
    public static void prepareV05(java.nio.file.Path directory) {
        var config = directory.resolve("the-cost-of-living.toml");
        try {
            if (Files.exists(config)) {
                var data = read(config);
                // A missing schema version reads as 0, so unversioned configs are migrated too.
                if (number(data, "schema.version", 0D) < 3D) {
                    var backup = directory.resolve("the-cost-of-living.toml.v05.bak");
                    if (!Files.exists(backup)) Files.copy(config, backup);
                    var initial = data.get("scales.initialFatigue");
                    // Initial fatigue becomes initial stamina counted from the fatigue maximum:
                    // 100 − 30 gives 70, and results below 0 are raised to 0.
                    if (initial instanceof Number n) data.set("scales.initialStamina", Math.max(0D, number(data, "scales.fatigueMaximum", 100D) - n.doubleValue()));
                    var keys = new String[] { "needs.foodPerSecond", "needs.waterPerSecond", "activity.exertionPerEffort", "activity.walkEffort", "activity.sprintEffort", "activity.swimEffort", "activity.jumpEffort", "activity.miningEffort", "rest.cushionPerSecond", "rest.sleepPerSecond", "energy.durationSeconds", "items.cleanWaterPerSip", "health.damageIntervalSeconds" };
                    var old = new double[] { 0.0012D, 0.0025D, 2D, 0.25D, 1D, 0.7D, 0.5D, 0.8D, 0.12D, 0.5D, 90D, 6D, 5D };
                    var updated = new double[] { 0.00025D, 0.0005D, 1D, 0.04D, 0.2D, 0.16D, 0.4D, 0.4D, 0.5D, 2D, 30D, 2D, 10D };
                    // A key is replaced only while it still equals its old default within 1e-10,
                    // so user-tuned values survive; a missing key falls back to the old default
                    // and therefore receives the new one. Keys ending in Seconds are written as
                    // integers, so energy.durationSeconds 90 becomes 30, while
                    // rest.cushionPerSecond stays a double.
                    for (int i = 0; i < keys.length; i++) if (Math.abs(number(data, keys[i], old[i]) - old[i]) < 1.0E-10D) data.set(keys[i], keys[i].endsWith("Seconds") ? (Object) Integer.valueOf((int) updated[i]) : Double.valueOf(updated[i]));
                    data.remove("links");
                    data.remove("penalties");
                    data.remove("energy.level1");
                    for (int i = 2; i <= 8; i++) data.remove("energy.level" + i);
                    // Raising the version stops this block from running again on the next start.
                    data.set("schema.version", 3);
                    java.nio.file.Files.writeString(config, new com.electronwill.nightconfig.toml.TomlWriter().writeToString(data));
                }
            }

            var husbandry = directory.resolve("the-cost-of-living-husbandry.toml");
            if (Files.exists(husbandry)) {
                var data = read(husbandry);
                // The presence of cowDays marks the husbandry file as already migrated.
                if (!data.contains("feeding.cowDays")) {
                    var backup = directory.resolve("the-cost-of-living-husbandry.toml.v05.bak");
                    if (!Files.exists(backup)) Files.copy(husbandry, backup);
                    var oldDays = number(data, "feeding.fullFeedingDays", 6D);
                    // The old default of 6 becomes 1, and any other value is divided by 6, so 12
                    // becomes 2.
                    data.set("feeding.fullFeedingDays", oldDays == 6D ? 1D : oldDays / 6D);
                    data.set("feeding.cowDays", 3D);
                    data.set("feeding.pigDays", 2D);
                    data.set("feeding.sheepDays", 2D);
                    data.set("feeding.chickenDays", 1D);
                    java.nio.file.Files.writeString(husbandry, new com.electronwill.nightconfig.toml.TomlWriter().writeToString(data));
                }
            }
        } catch (IOException exception) {
            throw new IllegalStateException("Cannot migrate 0.5 balance; original backups retained", exception);
        }
    }

    private static double number(CommentedConfig data, String path, double fallback) {
        var value = data.get(path);
        // Non-numeric values such as strings fall back as if the key were absent.
        return value instanceof Number n ? n.doubleValue() : fallback;
    }

    /**
     * A pure string transform used by prepare(); it returns the input text unchanged when the
     * minimum is already non-negative.
     */
    public static String upgradeConfig(String toml) {
        var data = new TomlParser().parse(toml);
        var min = number(data, "scales.minimum", -100D);
        var max = number(data, "scales.maximum", 100D);
        if (min >= 0D) return toml;
        // Rates and amounts scale by the ratio of the ranges. For -100 to 100 the factor is 0.1,
        // so 2.5 per second becomes 0.25.
        var factor = 20D / (max - min);
        for (var key : List.of("needs.foodPerSecond", "needs.waterPerSecond", "energy.immediateFoodCost", "energy.foodPerSecond", "items.foodPerNutrition", "items.waterBottle", "items.drinkablePotion", "effects.hungerPerSecond", "effects.saturationPerApplication")) {
            var value = data.get(key);
            if (value instanceof Number n) data.set(key, n.doubleValue() * factor);
        }
        for (var key : List.of("scales.initialFood", "scales.initialWater")) {
            var value = data.get(key);
            // Starting levels are shifted as well as scaled: 50 on -100 to 100 becomes (50 + 100)
            // × 0.1 = 15, then clamped to 0–20.
            if (value instanceof Number n) data.set(key, SurvivalState.clamp((n.doubleValue() - min) * factor, 0D, 20D));
        }
        data.set("scales.minimum", 0D);
        data.set("scales.maximum", 20D);
        return new com.electronwill.nightconfig.toml.TomlWriter().writeToString(data);
    }

    /** Rescales food and water from the legacy bounds to 0–20 points. */
    public static SurvivalState upgradeState(SurvivalState state) { return upgradeState(state, oldMin, oldMax); }

    public static SurvivalState upgradeState(SurvivalState state, double min, double max) {
        // Uses the same mapping as the starting levels in upgradeConfig, so food -100 becomes 0
        // and food 0 becomes 10. Exertion, fatigue and the energy fields pass through unchanged.
        return new SurvivalState(SurvivalState.clamp((state.food() - min) * 20D / (max - min), 0D, 20D), SurvivalState.clamp((state.water() - min) * 20D / (max - min), 0D, 20D), state.exertion(), state.fatigue(), state.energySeconds(), state.energyLevel());
    }
}
