/*
 * Drives the client side through the stub ClientHost. A test sets the local player's survival
 * state, draws a frame, and reads back what the GUI or world buffers recorded. Other tests cover
 * tooltips and item colours, packets from the server player, and a client launched in a separate
 * JVM. client() puts the player at the same spot and facing before each test, because the ray and
 * distance checks count on animals placed at z 3 straight ahead. Tests that change the HUD switch,
 * options, game mode or effects restore them in finally blocks, because that state carries over to
 * later tests.
 */
package ru.cysavex.survivalmod;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.NamedGuiOverlay;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;

import ru.cysavex.stubs.ClientHost;
import ru.cysavex.survivalmod.client.ClientConfig;

/** The client joins the test host (its client subscribers, config and registration events), then draws frames. */
class ClientTest {
    private static final Minecraft MC = Minecraft.m_91087_();

    private static ClientHost client() {
        ClientHost client = TestHost.host().client();
        // Eye above (0.5, 64, 0.5) with yaw 0; spawns at z 3 and z 7 rely on this facing.
        MC.f_91074_.m_6034_(0.5, 64, 0.5);
        MC.f_91074_.m_146922_(0);
        return client;
    }

    private static void state(double food, double water, double exertion, double fatigue) {
        // Food, water, exertion and fatigue come from the caller; the fifth component is always 0
        // here.
        SurvivalData.set(MC.f_91074_, SurvivalMod.STATE, new SurvivalState(food, water, exertion, fatigue, 0));
    }

    /** What one GUI row drew, as texture:u:width tokens. */
    private static String row(ClientHost.Frame frame, int y) {
        // Keeps the draws on row y and strips the path up to the last slash and the .png suffix.
        // For example, a draw from ".../icons.png" at u 16 and width 9 becomes "icons:16:9".
        return frame.gui().drawn.stream().filter(drawn -> drawn.y() == y)
                .map(drawn -> drawn.what().replaceAll(".*/|\\.png", "") + ":" + (int) drawn.u() + ":" + drawn.width()).collect(Collectors.joining(" "));
    }

    /**
     * times(2, "a b") gives "a b a b " with a trailing space, which is why callers trim the last
     * group.
     */
    private static String times(int count, String tokens) { return (tokens + " ").repeat(count); }

    @Test
    void j17HudDrawsTwoRowsOfNeedsInPlaceOfTheFoodBar() {
        ClientHost client = client();
        state(5, 13, 0, 0);
        // The food row sits at 240 - 39 - 7 - 10 = 184 and the water row 10 below it, at 194.
        ClientHost.Frame frame = client.frame(1F);
        // Food 5 of 20 is 5 points: slots 9 and 8 full, 7 half; 7, 6 and 5 are danger slots and not full, so red.
        assertEquals(times(5, "icons:16:9") + times(2, "food_empty_red:0:9") + "food_empty_red:0:9 icons:61:9 " + times(2, "icons:16:9 icons:52:9").trim(),
                row(frame, 240 - 39 - 7 - 10));
        // Water 13 is 13 points: slot 3 half (the bottle's right five columns), slots 4 to 9 full.
        assertEquals(times(3, "water_empty:0:9") + "water_empty:0:9 water_full:4:5 " + times(6, "water_empty:0:9 water_full:0:9").trim(), row(frame, 240 - 39 - 7));
        // The two added rows raise the right-side stack height by 20 over the base 39.
        assertEquals(39 + 20, ((ForgeGui) MC.f_91065_).rightHeight);
        GuiGraphics graphics = new GuiGraphics(427, 240);
        // Every other overlay's Pre event must shift the pose by -7 in y, and its Post event must
        // undo the shift. The food overlay and the mod's own overlays are skipped.
        for (NamedGuiOverlay overlay : client.overlays()) {
            if (overlay.id().equals(VanillaGuiOverlay.FOOD_LEVEL.id()) || overlay.id().m_135827_().equals(SurvivalMod.ID)) continue;
            MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Pre(graphics, overlay));
            assertEquals(-7, graphics.m_280168_().m_85850_().m_252922_().m31(), overlay.id().toString());
            MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(graphics, overlay));
            assertEquals(0, graphics.m_280168_().m_85850_().m_252922_().m31(), overlay.id().toString());
        }
    }

    @Test
    void j17MetersDrawTheStaminaAndFatigueBarsByFill() {
        ClientHost client = client();
        state(20, 20, 65, 0);
        // Full stamina: 89 columns and the end cap over the vanilla strip; exertion 65 of 100 fills 59 of 91 columns.
        String stamina = "icons:0:89 icons:181:1 fatigue_progress:0:89 fatigue_progress:181:1 ";
        // 65 × 91 / 100 = 59.15, drawn as 59 columns.
        assertEquals(stamina + "icons:0:90 icons:181:1 exertion_progress:0:59", row(client.frame(1F), 240 - 29));
        state(20, 20, 100, 35);
        MC.f_91074_.m_7292_(new MobEffectInstance(Drinks.VIGOR.get(), 200));
        try {
            // Fatigue 35 leaves 65% of 89, which is 57.85, drawn as 58. With the effect active,
            // the second bar shows energy_progress at full width plus the cap, in place of
            // exertion.
            assertEquals("icons:0:89 icons:181:1 fatigue_progress:0:58 icons:0:90 icons:181:1 energy_progress:0:90 energy_progress:181:1", row(client.frame(1F), 240 - 29));
        } finally {
            // Removed even on failure, so later frames do not keep the energy bar.
            MC.f_91074_.m_21195_(Drinks.VIGOR.get());
        }
    }

    @Test
    void j17NothingIsDrawnWithTheHudOffOrHiddenOrOutsideSurvival() {
        ClientHost client = client();
        state(5, 5, 50, 50);
        // Four ways to hide the HUD: config off, the options flag set, creative mode, spectator
        // mode. Each must draw nothing and leave the height at 39.
        List<Runnable> hides = List.of(() -> ClientConfig.SHOW.set(false), () -> MC.f_91066_.f_92062_ = true,
                () -> MC.f_91074_.setGameMode(GameType.CREATIVE), () -> MC.f_91074_.setGameMode(GameType.SPECTATOR));
        for (Runnable hide : hides) {
            hide.run();
            try {
                assertEquals(List.of(), client.frame(1F).gui().drawn);
                assertEquals(39, ((ForgeGui) MC.f_91065_).rightHeight);
            } finally {
                // All three are reset after each case, so each run tests only its own hide.
                ClientConfig.SHOW.set(true);
                MC.f_91066_.f_92062_ = false;
                MC.f_91074_.setGameMode(GameType.SURVIVAL);
            }
        }
    }

    @Test
    void j17TooltipsAndItemColours() {
        client();
        List<Component> lines = new ArrayList<>();
        // All four stacks post into one shared list, so each adds one line and the keys come back
        // in post order.
        for (ItemStack stack : List.of(new ItemStack(Items.f_42447_), new ItemStack(Items.f_42410_), new ItemStack(Items.f_42589_), new ItemStack(Items.f_42579_)))
            MinecraftForge.EVENT_BUS.post(new ItemTooltipEvent(stack, MC.f_91074_, lines));
        assertEquals(List.of("survivalmod.drink.bucket_hint", "survivalmod.tooltip.apple", "survivalmod.tooltip.water", "tooltip.survivalmod.freshness_days"),
                lines.stream().map(Component::key).toList());
        // The apple line's first argument is half the configured apple health.
        assertEquals(FoodConfig.APPLE_HEALTH.get() / 2, lines.get(1).args().get(0));
        assertEquals(ChatFormatting.GREEN, lines.get(3).style());
        assertEquals(0xE9BA47, MC.itemColors.getColor(new ItemStack(Drinks.RECOVERY_DRINK.get()), 0));
        // Layer 1 returns -1, so only layer 0 is tinted.
        assertEquals(-1, MC.itemColors.getColor(new ItemStack(Drinks.RECOVERY_DRINK.get()), 1));
        assertEquals(0xE4C778, MC.itemColors.getColor(Drinks.bottle(false, DrinkContents.ENERGY, 1, 1), 0));
        assertEquals(0xB1DEEF, MC.itemColors.getColor(Drinks.bottle(false, DrinkContents.CLEAN, 0, 1), 0));
    }

    /** The feed bar's brightness and texture end, or null when no bar is drawn. */
    private static float[] bar(ClientHost.Frame frame) {
        // Picks the buffer whose texture ends in animal_four_progress.png, takes its third vertex,
        // and returns components 3 and 7; callers read these as brightness and texture end.
        return frame.world().buffers.entrySet().stream().filter(entry -> entry.getKey().texture() != null && entry.getKey().texture().m_135815_().endsWith("animal_four_progress.png"))
                .map(entry -> entry.getValue().vertices.get(2)).map(vertex -> new float[] { vertex[3], vertex[7] }).findFirst().orElse(null);
    }

    private static <T extends Entity> T spawn(T entity, double x, double y, double z) {
        entity.m_6034_(x, y, z);
        // The position is set before the entity is added to the client level.
        MC.f_91073_.m_7967_(entity);
        return entity;
    }

    @Test
    void j17FeedBarOverTheTargetedAnimalInAHayZone() {
        ClientHost client = client();
        ClientLevel level = MC.f_91073_;
        Cow cow = spawn(EntityType.f_20557_.m_20615_(level), 0.5, 64.5, 3);
        LocalPlayer stranger = new LocalPlayer(level);
        try {
            SurvivalData.set(cow, SurvivalMod.ANIMAL_FEED, 3.0);
            // Feed is set, but the cow is in no zone yet, so no bar is drawn.
            assertNull(bar(client.frame(1F)));
            HayFeeding.acceptZone(cow, 1);
            // Feed 3 of 4 fills floor(67.5) = 67 of the 90 units.
            float[] shown = bar(client.frame(1F));
            assertEquals(1F, shown[0]);
            assertEquals(67 / 90F, shown[1], 1e-6);
            HayFeeding.acceptZone(cow, 2);
            // Zone 2 draws the same bar dimmed to 105/255.
            assertEquals(105 / 255F, bar(client.frame(1F))[0], 1e-6);
            // Turning to yaw 180 faces away from the cow.
            MC.f_91074_.m_146922_(180);
            assertNull(bar(client.frame(1F)), "off the ray");
            MC.f_91074_.m_146922_(0);
            // Moving the cow from z 3 to z 7 puts it 4 blocks further ahead on the same ray.
            cow.m_6034_(0.5, 64.5, 7);
            assertNull(bar(client.frame(1F)), "beyond the distance");
            cow.m_6034_(0.5, 64.5, 3);
            ClientConfig.SHOW.set(false);
            assertNull(bar(client.frame(1F)), "HUD off");
            ClientConfig.SHOW.set(true);
            cow.m_146870_();
            // A LocalPlayer given a zone still draws no bar, so only supported animal types get
            // one.
            HayFeeding.acceptZone(spawn(stranger, 0.5, 64.5, 3), 1);
            assertNull(bar(client.frame(1F)), "unsupported entity");
        } finally {
            ClientConfig.SHOW.set(true);
            cow.m_146870_();
            stranger.m_146870_();
        }
    }

    @Test
    void j17FeedRayMeetsAMovingAnimalWhereItIsDrawn() {
        ClientHost client = client();
        Cow cow = spawn(EntityType.f_20557_.m_20615_(MC.f_91073_), 2, 64.5, 3);
        try {
            // It moved from x -1 to 2 this tick: halfway through, it is drawn on the ray at x 0.5.
            cow.f_19790_ = -1;
            // At partial tick 0.5 the drawn x is -1 + 0.5 × 3 = 0.5, on the ray.
            HayFeeding.acceptZone(cow, 1);
            SurvivalData.set(cow, SurvivalMod.ANIMAL_FEED, 4.0);
            assertNotNull(bar(client.frame(0.5F)));
            // At partial tick 1 the cow is drawn at x 2, 1.5 blocks off the ray.
            assertNull(bar(client.frame(1F)));
        } finally {
            cow.m_146870_();
        }
    }

    @Test
    void j17CushionAndHayShimmerRenderersAreRegisteredAndDraw() {
        ClientHost client = client();
        ClientLevel level = MC.f_91073_;
        CushionEntity cushion = spawn(new CushionEntity(Cushions.ENTITY.get(), level), 0.5, 64, 3);
        BlockPos pos = new BlockPos(0, 64, 6);
        level.m_46597_(pos, Blocks.f_50335_.m_49966_());
        try {
            ClientHost.Frame frame = client.frame(1F);
            var renderer = MC.m_91290_().getRenderer(cushion);
            // Reads the vertices of the buffer for the render type built from the renderer's
            // texture.
            List<float[]> corners = frame.world().buffers.get(RenderType.m_110452_(renderer.m_5478_(cushion))).vertices;
            // Vertices are relative to the camera eye, so the cushion's base at y 64 shows up as
            // 64 - eye.
            double eye = MC.f_91074_.m_20299_(1F).f_82480_;
            float minY = (float) corners.stream().mapToDouble(v -> v[1]).min().orElseThrow(), maxY = (float) corners.stream().mapToDouble(v -> v[1]).max().orElseThrow();
            float minX = (float) corners.stream().mapToDouble(v -> v[0]).min().orElseThrow(), maxX = (float) corners.stream().mapToDouble(v -> v[0]).max().orElseThrow();
            // A 16x4x16 pixel cushion standing on its position: one block wide, a quarter block high.
            assertEquals(64 - eye, minY, 1e-3);
            assertEquals(0.25, maxY - minY, 1e-3);
            assertEquals(1, maxX - minX, 1e-3);
            // Phase (time + position offset) mod 100 + partial: 13 lies in the 24-unit sweep window.
            level.setGameTime(Math.floorMod(12 - Math.floorMod(pos.m_121878_(), 100L), 100L));
            // With this render type absent at phase 13, a full bale draws no shimmer.
            assertNull(client.frame(1F).world().buffers.get(RenderType.m_269166_()), "a full bale has not started");
            ((HayFeedBlockEntity) level.m_7702_(pos)).setRemaining(0.5);
            assertTrue(client.frame(1F).world().buffers.get(RenderType.m_269166_()).vertices.size() > 0);
            // Adding 30 moves the phase to 43.
            level.setGameTime(level.m_46467_() + 30);
            assertNull(client.frame(1F).world().buffers.get(RenderType.m_269166_()), "phase 43 is past the sweep");
        } finally {
            cushion.m_146870_();
            level.m_7471_(pos, false);
        }
    }

    @Test
    void j17PacketsSetStateFeedAndZoneOnTheClientLevel() {
        client();
        var host = TestHost.host();
        state(1, 1, 1, 1);
        // Sending the server player's state must make the client copy equal to it.
        SurvivalData.sync(host.player(), SurvivalMod.STATE);
        assertEquals(SurvivalData.get(host.player(), SurvivalMod.STATE), SurvivalData.get(MC.f_91074_, SurvivalMod.STATE));
        Cow server = EntityType.f_20557_.m_20615_(host.level()), unknown = EntityType.f_20557_.m_20615_(host.level());
        Cow copy = EntityType.f_20557_.m_20615_(MC.f_91073_);
        // The client cow takes the server cow's id, so packets for that id reach it. The unknown
        // cow's id has no client entity, and its packets must be dropped without throwing.
        copy.m_20234_(server.m_19879_());
        spawn(copy, 0, 64, 0);
        try {
            Husbandry.setFeed(server, 3);
            assertEquals(3.0, SurvivalData.get(copy, SurvivalMod.ANIMAL_FEED));
            SurvivalData.syncZone(server, 2);
            assertEquals(2, HayFeeding.zone(copy));
            assertDoesNotThrow(() -> {
                Husbandry.setFeed(unknown, 2);
                SurvivalData.syncZone(unknown, 1);
            });
        } finally {
            // Resetting the zone to 0 keeps the zone from carrying into later tests.
            HayFeeding.acceptZone(copy, 0);
            copy.m_146870_();
        }
    }

    @Test
    void j18ClientCheckPassesAndStopsTheClient(@TempDir Path dir) throws Exception {
        String classPath = "target/classes" + File.pathSeparator + "target/lib/*";
        // Starts a separate JVM with the stubs agent, mixin injection counting and the client
        // smoke properties, and runs the Launcher in client mode in a temporary directory.
        Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-javaagent:stubs/target/survivalmod-stubs.jar",
                "-Dmixin.debug.countInjections=true", "-Dsurvivalmod.client=true", "-Dsurvivalmod.clientSmoke=true", "-cp", classPath,
                "ru.cysavex.stubs.Launcher", "--client", "--dir", dir.toString()).redirectErrorStream(true).start();
        // Closing standard input means the child never waits for console input.
        process.getOutputStream().close();
        // Fails if the child has not exited within 60 seconds.
        assertTrue(process.waitFor(60, TimeUnit.SECONDS));
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // Uses the child's combined output as the failure message.
        assertEquals(0, process.exitValue(), output);
        assertTrue(output.contains("SURVIVALMOD CLIENT SMOKE PASSED: textures, model variants and cushion layer loaded"), output);
    }
}
