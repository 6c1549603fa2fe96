/*
 * Checks start-up in two ways. The first test boots the shared host and looks up each of the mod's
 * entries by id in the game's registries and in Forge's loot modifier serializer registry. The
 * second test starts a separate JVM on the launcher, feeds it commands on standard input, and
 * checks its exit status, its output and the config file it writes.
 */
package ru.cysavex.survivalmod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

class StartTest {
    /**
     * Every id is looked up under the mod's namespace, SurvivalMod.ID.
     */
    private static ResourceLocation id(String path) { return new ResourceLocation(SurvivalMod.ID, path); }

    @Test
    void j1TheStartFillsEveryRegistry() {
        TestHost.host();
        for (String item : List.of("clean_water_bucket", "iron_bottle", "glass_drink", "recovery_drink", "cushion"))
            assertTrue(BuiltInRegistries.f_257033_.m_7804_(id(item)), item);
        // Each entry of Provisions.SPOILED must be registered as "spoiled_" plus its key and
        // resolve to the same object, and the map must hold exactly 10 entries.
        Provisions.SPOILED.forEach((source, item) -> assertSame(BuiltInRegistries.f_257033_.m_7745_(id("spoiled_" + source)), item.get()));
        assertEquals(10, Provisions.SPOILED.size());
        assertSame(Drinks.RECOVERY.get(), BuiltInRegistries.f_256974_.m_7745_(id("recovery")));
        for (String effect : List.of("vigor", "exhaustion", "heat", "cold")) assertTrue(BuiltInRegistries.f_256974_.m_7804_(id(effect)), effect);
        assertSame(Drinks.VISIBLE_RECIPE.get(), BuiltInRegistries.f_256769_.m_7745_(id("visible_drink")));
        assertSame(Drinks.DRINK_RECIPE.get(), BuiltInRegistries.f_256769_.m_7745_(id("drink_crafting")));
        assertSame(Cushions.ENTITY.get(), BuiltInRegistries.f_256780_.m_7745_(id("cushion")));
        assertSame(Husbandry.HAY_ENTITY.get(), BuiltInRegistries.f_257049_.m_7745_(id("hay_feed")));
        assertTrue(ForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS.m_7804_(id("apple_leaves")));
    }

    @Test
    void j1TheStartCommandAnswersAndStopsWithStatusZero(@TempDir Path dir) throws Exception {
        // The path separator comes from the platform; the trailing "*" is expanded to every jar in
        // target/lib by the java launcher, not by a shell.
        String classPath = "target/classes" + File.pathSeparator + "target/lib/*";
        // The child JVM runs the launcher with the stubs jar as its Java agent and the temporary
        // directory as its game folder. Its error output is merged into its standard output, so
        // log lines appear in the failure messages.
        Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-javaagent:stubs/target/survivalmod-stubs.jar", "-Dmixin.debug.countInjections=true", "-cp", classPath, "ru.cysavex.stubs.Launcher", "--dir", dir.toString()).redirectErrorStream(true).start();
        // The status command runs first, and "stop" should end the process; both are flushed so
        // the child sees them without waiting for more input.
        process.getOutputStream().write("survival status\nstop\n".getBytes(StandardCharsets.UTF_8));
        process.getOutputStream().flush();
        // waitFor returns false if the process is still running after 60 seconds, which fails the
        // test before the exit value is read.
        assertTrue(process.waitFor(60, TimeUnit.SECONDS));
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, process.exitValue(), output);
        // This line holds the values a new player starts with.
        assertTrue(output.contains("Food 20.0 | Water 20.0 | Fatigue 0.0 | Stamina 100.0 | Energy 0 s"), output);
        assertTrue(Files.exists(dir.resolve("config/the-cost-of-living.toml")));
    }
}
