/*
 * Exercises the integration rules file and its audit report end to end. The first test posts the
 * server start event on the shared test host and checks that the report lists every food item. It
 * then writes custom rules, posts the start again, and checks that eating and pig drops follow
 * them. The second test launches a separate JVM to show that bad rules stop the start with a
 * non-zero exit, then calls Integrations.audit directly on several bad files. Both tests write to
 * the shared config files, so each finally block restores EMPTY and re-audits, leaving later tests
 * with no custom rules.
 */
package ru.cysavex.survivalmod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.fml.loading.FMLPaths;
import ru.cysavex.stubs.Host;

/** J15 integrations audit. */
class IntegrationsTest {
    /**
     * Rules with every section present and empty; the tests expect the rules file to hold exactly
     * this after a plain start, and write it back when they finish.
     */
    private static final String EMPTY = "{\"items\":{},\"animals\":{},\"requiredMods\":[],\"incompatibleMods\":[]}";
    /**
     * Names an item id the audit cannot resolve, so the audit reports it as unknown.
     */
    private static final String UNKNOWN_ITEM = "{\"items\":{\"minecraft:nothing\":{\"food\":1}}}";

    private static Path rules() { return FMLPaths.CONFIGDIR.get().resolve("the-cost-of-living-integrations.json"); }
    private static Path report() { return FMLPaths.CONFIGDIR.get().resolve("the-cost-of-living-integration-report.json"); }

    private static JsonObject read(Path file) throws Exception {
        return JsonParser.parseString(Files.readString(file)).getAsJsonObject();
    }

    @Test
    void j15TheStartWritesTheAuditAndItsRulesChangeEatingAndAnimals() throws Exception {
        Host host = TestHost.host();
        ServerPlayer player = TestHost.join(host.level(), "Taster", 2.5, -6.5);
        try {
            MinecraftForge.EVENT_BUS.post(new ServerStartingEvent(host.server()));
            // Compared as parsed JSON, so spacing and key order in the written file do not matter.
            assertEquals(read(rules()), JsonParser.parseString(EMPTY));
            Map<String, JsonObject> rows = new HashMap<>();
            // Indexes the report's automaticFood rows by their item id, so items can be looked up
            // by registry key below.
            for (JsonElement row : read(report()).getAsJsonArray("automaticFood")) rows.put(row.getAsJsonObject().get("item").getAsString(), row.getAsJsonObject());
            // Every registry item whose stack has food properties must have a row; the item's own
            // text is the failure message.
            for (Item item : BuiltInRegistries.f_257033_)
                if (new ItemStack(item).getFoodProperties(null) != null) assertTrue(rows.containsKey(BuiltInRegistries.f_257033_.m_7981_(item).toString()), item.toString());
            FoodConfig.Entry bread = FoodRules.entry(new ItemStack(Items.f_42406_));
            // The report's category and food value for bread must match what FoodRules and
            // FoodConfig compute at run time.
            assertEquals(bread.kind().name(), rows.get("minecraft:bread").get("category").getAsString());
            assertEquals(FoodConfig.meal(bread).food(), rows.get("minecraft:bread").get("food").getAsDouble());

            // Milk gets food 3, water 0.5, healing 2 and the energy flag, and pigs get a 5-day,
            // 3-hay adapter with beef meats.
            Files.writeString(rules(), "{\"items\":{\"minecraft:milk_bucket\":{\"food\":3,\"water\":0.5,\"healing\":2,\"energy\":true}},"
                    + "\"animals\":{\"minecraft:pig\":{\"days\":5,\"hay\":3,\"rawMeat\":\"minecraft:beef\",\"cookedMeat\":\"minecraft:cooked_beef\"}}}");
            // Posting the start again is what makes the newly written rules take effect for the
            // checks below.
            MinecraftForge.EVENT_BUS.post(new ServerStartingEvent(host.server()));
            SurvivalData.set(player, SurvivalMod.STATE, new SurvivalState(10, 10, 0, 0, 0));
            player.m_21153_(10);
            ItemStack milk = new ItemStack(Items.f_42455_);
            MinecraftForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Finish(player, milk.m_41777_(), 0, milk.m_41671_(host.level(), player)));
            SurvivalState state = SurvivalData.get(player, SurvivalMod.STATE);
            // With energy set, the energy food cost is taken off the rule's food; for example, a
            // cost of 1 gives 10 + 3 - 1 = 12.
            assertEquals(10 + 3 - SurvivalConfig.ENERGY_FOOD_COST.get(), state.food(), 1e-9);
            assertEquals(10 + 0.5 - SurvivalConfig.ENERGY_WATER_COST.get(), state.water(), 1e-9);
            // Expects the 10 set above plus the rule's healing of 2.
            assertEquals(12, player.m_21223_(), 1e-6);
            // The energy flag must also leave the vigor effect on the player.
            assertTrue(player.m_21023_(Drinks.VIGOR.get()));

            Pig pig = EntityType.f_20510_.m_20615_(host.level());
            // Both values come straight from the pig rule written above.
            assertEquals(5, Husbandry.fullDays(pig));
            assertEquals(3, Husbandry.fullCost(pig));
            // A feed of 4 is above the full cost of 3.
            Husbandry.setFeed(pig, 4);
            List<ItemEntity> drops = new ArrayList<>(List.of(new ItemEntity(host.level(), 0, 64, 0, new ItemStack(Items.f_42485_, 2))));
            MinecraftForge.EVENT_BUS.post(new LivingDropsEvent(pig, host.level().m_269111_().m_269425_(), drops, 0, true));
            // The two-item drop must be replaced by exactly one item entity of the asserted item.
            assertEquals(1, drops.size());
            assertEquals(Items.f_42579_, drops.get(0).m_32055_().m_41720_());
        } finally {
            Files.writeString(rules(), EMPTY);
            Integrations.audit();
            player.m_146870_();
        }
    }

    @Test
    void badRulesAreReportedAndStopTheStart(@TempDir Path dir) throws Exception {
        Path config = Files.createDirectories(dir.resolve("config"));
        Files.writeString(config.resolve("the-cost-of-living-integrations.json"), UNKNOWN_ITEM);
        // Runs the stub launcher in a fresh JVM against the temp directory, so its config folder
        // holds the unknown-item rules; stderr is merged into the output that is checked.
        Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-javaagent:stubs/target/survivalmod-stubs.jar",
                "-cp", "target/classes" + File.pathSeparator + "target/lib/*", "ru.cysavex.stubs.Launcher", "--dir", dir.toString()).redirectErrorStream(true).start();
        // Closing stdin means the child never waits on input from the test.
        process.getOutputStream().close();
        // Fails if the child has not exited within 60 seconds.
        assertTrue(process.waitFor(60, TimeUnit.SECONDS));
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // A non-zero exit is the sign that the bad rules stopped the start; the output is shown on
        // failure.
        assertNotEquals(0, process.exitValue(), output);
        Path report = config.resolve("the-cost-of-living-integration-report.json");
        assertTrue(output.contains("see " + report), output);
        assertEquals("Unknown configured item: minecraft:nothing", read(report).getAsJsonArray("errors").get(0).getAsString());

        // Called only to make sure the shared host is up before auditing in-process.
        TestHost.host();
        try {
            // Each pair is a bad rules file and the first error the report must list: an animal
            // with no valid adapter, a required mod that is absent, and the mod itself listed as
            // incompatible.
            for (String[] bad : new String[][] {
                    { "{\"animals\":{\"minecraft:goat\":{\"days\":1,\"hay\":1,\"rawMeat\":\"minecraft:beef\",\"cookedMeat\":\"minecraft:cooked_beef\"}}}", "Invalid animal adapter: minecraft:goat" },
                    { "{\"requiredMods\":[\"absentmod\"]}", "requiredMods: absentmod" },
                    { "{\"incompatibleMods\":[\"survivalmod\"]}", "incompatibleMods: survivalmod" } }) {
                Files.writeString(rules(), bad[0]);
                // The audit throws rather than returning, and its message points at the report
                // path.
                IllegalStateException error = assertThrows(IllegalStateException.class, Integrations::audit);
                assertTrue(error.getMessage().endsWith("see " + report()), error.getMessage());
                assertEquals(bad[1], read(report()).getAsJsonArray("errors").get(0).getAsString());
            }
            Files.writeString(rules(), "{\"items\":{\"minecraft:bread\":{\"water\":-1}}}");
            // A negative water value fails as the cause of the audit's exception, not in its
            // top-level message.
            assertEquals("Invalid integration value: water", assertThrows(IllegalStateException.class, Integrations::audit).getCause().getMessage());
        } finally {
            Files.writeString(rules(), EMPTY);
            Integrations.audit();
        }
        // Runs the branded config filename game test once the rules are restored; it must succeed.
        GameTestHelper helper = new GameTestHelper(TestHost.host().level(), net.minecraft.core.BlockPos.f_121853_);
        PortGameTests.brandedConfigFilenames(helper);
        assertTrue(helper.succeeded());
    }
}
