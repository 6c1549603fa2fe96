/*
 * Checks the config files as they sit on disk. A first start writes only defaults, each with
 * bilingual comments that end in a range line. GlobalServerConfig.prepare clamps or resets bad
 * values and migrates older layouts, keeping .bak copies. Legacy files are searched for in a fixed
 * order, and only a reload of the main file rebuilds the cached Balance. Fixtures go through write
 * and are read back with TomlParser, so assertions see what was saved, comments included; changed
 * spec values are restored in finally because the specs are static and shared by every test.
 */
package ru.cysavex.survivalmod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.toml.TomlParser;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ConfigTracker;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.loading.FMLPaths;
import ru.cysavex.stubs.Host;

class ConfigTest {
    private static CommentedConfig read(Path file) throws Exception {
        return new TomlParser().parse(Files.readString(file));
    }

    private static Path write(Path file, String text) throws Exception {
        // Fixtures sit in nested folders such as saves/old/serverconfig, so parents are created
        // first; the path is returned for the caller to keep.
        Files.createDirectories(file.getParent());
        return Files.writeString(file, text);
    }

    /** Every number of a config section ends its comment with the Range line (bilingual, but in the provisions file, whose builder is Forge's own). */
    private static void assertRanges(CommentedConfig config, String suffix) {
        // The suffix both picks the expected range prefix and labels failures; a number with no
        // comment fails, sections recurse, and other values are skipped.
        for (CommentedConfig.Entry entry : config.entrySet()) {
            if (entry.getValue() instanceof CommentedConfig section) assertRanges(section, suffix);
            else if (entry.getValue() instanceof Number)
                assertTrue(entry.getComment() != null && entry.getComment().matches("(?s)(.*\n)?" + (suffix.equals("-provisions") ? "" : "Диапазон / ") + "Range: [^\n]+"),
                        suffix + " " + entry.getKey() + ": " + entry.getComment());
        }
    }

    @Test
    void j2TheFirstStartWritesEveryDefaultWithBilingualComments() throws Exception {
        // The five files read below must exist under FMLPaths.CONFIGDIR once the host's client()
        // call has returned.
        TestHost.host().client();
        Path dir = FMLPaths.CONFIGDIR.get();
        for (String name : List.of("", "-food", "-husbandry", "-provisions", "-client"))
            assertRanges(read(dir.resolve("the-cost-of-living" + name + ".toml")), name);
        // Array and map fields are flattened so each spec value they hold is still compared with
        // its own default; instance fields are skipped because field.get(null) only reads statics.
        for (Class<?> type : List.of(SurvivalConfig.class, FoodConfig.class, HusbandryConfig.class, ProvisionsConfig.class))
            for (Field field : type.getFields()) {
                if (!Modifier.isStatic(field.getModifiers())) continue;
                Object value = field.get(null);
                for (Object item : value instanceof Object[] array ? List.of(array) : value instanceof Map<?, ?> map ? List.copyOf(map.values()) : List.of(value))
                    if (item instanceof ForgeConfigSpec.ConfigValue<?> config) assertEquals(config.getDefault(), config.get(), field.getName());
            }
        CommentedConfig survival = read(dir.resolve("the-cost-of-living.toml"));
        // The English half after the blank line must begin with the first line of ConfigText.text
        // for the same key.
        assertEquals(20.0, survival.<Number>get("scales.maximum").doubleValue());
        String comment = survival.getComment("scales.maximum");
        assertTrue(comment.startsWith("RU: ") && comment.contains("\n\nEN: " + ConfigText.text("scales.maximum").split("\n")[0]), comment);
        // The schema version is pinned: its range is exactly 3 to 3.
        assertTrue(survival.getComment("schema.version").endsWith("\nДиапазон / Range: 3 ~ 3"));
    }

    @Test
    void outOfRangeNumbersMoveToTheNearestBoundWrongTypesAndMissingValuesToTheDefault(@TempDir Path dir) throws Exception {
        // Each key tests one rule: 1.5 clamps to 0.99, -3.0 to 0.0 and 100000 to 86400; 0.001 is
        // in range and stays; the string "high" falls back to 20.0; and the absent initialFood is
        // added as 20.0.
        Path file = write(dir.resolve("the-cost-of-living.toml"), "[schema]\nversion = 3\n[recovery]\nredFraction = 1.5\n[needs]\nfoodPerSecond = -3.0\n"
                + "waterPerSecond = 0.001\n[energy]\ndurationSeconds = 100000\n[scales]\nmaximum = \"high\"\n");
        // A null legacy source means there is nothing to migrate, so the file is rewritten in
        // place.
        GlobalServerConfig.prepare(file, null, SurvivalConfig.SPEC);
        CommentedConfig corrected = read(file);
        assertEquals(0.99, corrected.<Number>get("recovery.redFraction").doubleValue());
        assertEquals(0.0, corrected.<Number>get("needs.foodPerSecond").doubleValue());
        assertEquals(0.001, corrected.<Number>get("needs.waterPerSecond").doubleValue());
        assertEquals(86400, corrected.<Number>get("energy.durationSeconds").intValue());
        assertEquals(20.0, corrected.<Number>get("scales.maximum").doubleValue());
        assertEquals(20.0, corrected.<Number>get("scales.initialFood").doubleValue());
    }

    @Test
    void theLegacySourceIsTheDedicatedWorldThenTheNewestSaveThenDefaults(@TempDir Path game) throws Exception {
        String name = "the-cost-of-living.toml";
        // An empty directory gives null. Each later step adds a more preferred source:
        // defaultconfigs, then a save, then the world named by server.properties. The files stay
        // empty because only their location matters.
        assertNull(GlobalServerConfig.legacySource(game, name));
        Path defaults = write(game.resolve("defaultconfigs").resolve(name), "");
        assertEquals(defaults, GlobalServerConfig.legacySource(game, name));
        Path old = write(game.resolve("saves/old/serverconfig").resolve(name), "");
        Path recent = write(game.resolve("saves/recent/serverconfig").resolve(name), "");
        // Saves are ranked by their level.dat time, not the config file's: recent wins at 2000 ms
        // over 1000, and moving old to 3000 makes old win.
        Files.setLastModifiedTime(write(game.resolve("saves/old/level.dat"), ""), FileTime.fromMillis(1_000));
        Files.setLastModifiedTime(write(game.resolve("saves/recent/level.dat"), ""), FileTime.fromMillis(2_000));
        assertEquals(recent, GlobalServerConfig.legacySource(game, name));
        Files.setLastModifiedTime(game.resolve("saves/old/level.dat"), FileTime.fromMillis(3_000));
        assertEquals(old, GlobalServerConfig.legacySource(game, name));
        // level-name=served picks the dedicated world, which outranks every save even though it
        // has no level.dat.
        write(game.resolve("server.properties"), "level-name=served\n");
        Path dedicated = write(game.resolve("served/serverconfig").resolve(name), "");
        assertEquals(dedicated, GlobalServerConfig.legacySource(game, name));
    }

    @Test
    void legacyConfigsAreMigratedWithBackups(@TempDir Path dir) throws Exception {
        // The target does not exist yet, so the world file is the source. The results match
        // mapping the old -100..100 span onto 0..20: 0.0 is mid-span and becomes 10.0, and 0.5 ×
        // 20/200 = 0.05. The .v1.bak keeps the legacy text unchanged.
        Path v1 = dir.resolve("v1/the-cost-of-living.toml");
        Path legacy = write(dir.resolve("world/serverconfig/the-cost-of-living.toml"),
                "[scales]\nminimum = -100.0\nmaximum = 100.0\ninitialFood = 0.0\n[needs]\nfoodPerSecond = 0.5\n");
        GlobalServerConfig.prepare(v1, legacy, SurvivalConfig.SPEC);
        CommentedConfig scaled = read(v1);
        assertEquals(0.0, scaled.<Number>get("scales.minimum").doubleValue());
        assertEquals(10.0, scaled.<Number>get("scales.initialFood").doubleValue(), 1e-9);
        assertEquals(0.05, scaled.<Number>get("needs.foodPerSecond").doubleValue(), 1e-9);
        assertEquals(Files.readString(legacy), Files.readString(dir.resolve("v1/the-cost-of-living.toml.v1.bak")));

        // A waterBottle of 3.5 is reset to 1.0, and a .v2.bak is kept.
        Path v2 = write(dir.resolve("v2/the-cost-of-living.toml"), "[items]\nwaterBottle = 3.5\n");
        GlobalServerConfig.prepare(v2, null, SurvivalConfig.SPEC);
        assertEquals(1.0, read(v2).<Number>get("items.waterBottle").doubleValue());
        assertTrue(Files.exists(dir.resolve("v2/the-cost-of-living.toml.v2.bak")));

        // For schema 2, initialFatigue 30 becomes initialStamina 70 and the version rises to 3.
        // The husbandry file beside it needs its own prepare call with HusbandryConfig.SPEC:
        // fullFeedingDays 12 becomes 2.0, cowDays appears as 3.0, and each file gets a .v05.bak.
        Path v05 = write(dir.resolve("v05/the-cost-of-living.toml"), "[schema]\nversion = 2\n[scales]\ninitialFatigue = 30.0\n");
        Path husbandry = write(dir.resolve("v05/the-cost-of-living-husbandry.toml"), "[feeding]\nfullFeedingDays = 12.0\n");
        GlobalServerConfig.prepare(v05, null, SurvivalConfig.SPEC);
        CommentedConfig balance = read(v05);
        assertEquals(70.0, balance.<Number>get("scales.initialStamina").doubleValue());
        assertEquals(3, balance.<Number>get("schema.version").intValue());
        assertTrue(Files.exists(dir.resolve("v05/the-cost-of-living.toml.v05.bak")));
        GlobalServerConfig.prepare(husbandry, null, HusbandryConfig.SPEC);
        assertEquals(2.0, read(husbandry).<Number>get("feeding.fullFeedingDays").doubleValue());
        assertEquals(3.0, read(husbandry).<Number>get("feeding.cowDays").doubleValue());
        assertTrue(Files.exists(dir.resolve("v05/the-cost-of-living-husbandry.toml.v05.bak")));
    }

    @Test
    void onlyTheSurvivalSpecReloadDropsTheCachedBalance() {
        Host host = TestHost.host();
        var bus = host.container().getEventBus();
        // Changing FOOD_DRAIN or reloading the food file keeps the cached Balance; only a
        // Reloading event for the main file replaces it, and the new Balance carries the doubled
        // drain. The finally block restores the value and invalidates the cache so later tests
        // start from the original setting.
        Balance cached = SurvivalConfig.balance();
        double drain = SurvivalConfig.FOOD_DRAIN.get();
        try {
            SurvivalConfig.FOOD_DRAIN.set(drain * 2);
            assertSame(cached, SurvivalConfig.balance());
            bus.post(new ModConfigEvent.Reloading(ConfigTracker.INSTANCE.fileMap().get("the-cost-of-living-food.toml")));
            assertSame(cached, SurvivalConfig.balance());
            bus.post(new ModConfigEvent.Reloading(ConfigTracker.INSTANCE.fileMap().get("the-cost-of-living.toml")));
            assertNotSame(cached, SurvivalConfig.balance());
            assertEquals(drain * 2, SurvivalConfig.balance().foodDrain());
        } finally {
            SurvivalConfig.FOOD_DRAIN.set(drain);
            SurvivalConfig.invalidateBalance();
        }
    }
}
