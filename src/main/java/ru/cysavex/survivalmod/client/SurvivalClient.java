/*
 * Draws the survival HUD on the client: two fatigue bars above the hotbar, and food and water icon
 * rows in place of the vanilla hunger row, plus tooltips, item tint colours and renderer
 * registration. Forge calls before and after around each vanilla overlay. before cancels the
 * vanilla food row and draws renderNeeds instead, and it lifts a fixed set of other overlays with
 * a pose push that after pops, so the two handlers must stay paired. The nested Registration class
 * adds render as an overlay above the experience bar, and visible gates all HUD drawing. The smoke
 * tick handler, switched on by a system property, resets configs, checks resources and helpers,
 * shows a preview screen and then quits, using three static fields to track its progress.
 */
package ru.cysavex.survivalmod.client;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.math.Axis;

import java.io.IOException;
import java.util.Arrays;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Screenshot;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterColorHandlersEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import ru.cysavex.survivalmod.Cushions;
import ru.cysavex.survivalmod.DrinkContents;
import ru.cysavex.survivalmod.Drinks;
import ru.cysavex.survivalmod.FoodConfig;
import ru.cysavex.survivalmod.HayFeedBlockEntity;
import ru.cysavex.survivalmod.Husbandry;
import ru.cysavex.survivalmod.NeedIcons;
import ru.cysavex.survivalmod.Provisions;
import ru.cysavex.survivalmod.ProvisionsConfig;
import ru.cysavex.survivalmod.SurvivalConfig;
import ru.cysavex.survivalmod.SurvivalData;
import ru.cysavex.survivalmod.SurvivalEvents;
import ru.cysavex.survivalmod.SurvivalMod;
import ru.cysavex.survivalmod.SurvivalState;

@Mod.EventBusSubscriber(modid = "survivalmod", value = Dist.CLIENT)
public final class SurvivalClient {
    /**
     * Vertical lift, in GUI pixels, applied to every overlay that shifted accepts. It makes room
     * for the bars drawn by render, and the preview screen uses it to place its bars the same way.
     */
    private static final int HUD_SHIFT = 7;
    private static final ResourceLocation ICONS = new ResourceLocation("minecraft", "textures/gui/icons.png");
    private static final ResourceLocation STAMINA_PROGRESS = hudTexture("fatigue");
    private static final ResourceLocation EXERTION_PROGRESS = hudTexture("exertion");
    private static final ResourceLocation ENERGY_PROGRESS = hudTexture("energy");
    /**
     * Smoke-test progress. smokeStarted makes the setup run once, smokeFrames counts ticks after
     * setup, and smokeFinished is set by the screenshot callback so the next tick stops the
     * client.
     */
    private static boolean smokeStarted, smokeFinished;
    private static int smokeFrames;

    /**
     * Builds a survivalmod texture path under textures/gui/sprites/hud with a _progress.png
     * suffix, e.g. "energy" gives textures/gui/sprites/hud/energy_progress.png.
     */
    private static ResourceLocation hudTexture(String name) {
        return new ResourceLocation("survivalmod", "textures/gui/sprites/hud/" + name + "_progress.png");
    }

    /**
     * Compares each of the four HUD icon files pixel by pixel against the shapes and palettes in
     * PixelIcons. The three arrays are parallel, so index 1 pairs water_empty_red with
     * BOTTLE_EMPTY and RED. A missing file fails at orElseThrow, and a wrong size or any differing
     * pixel throws IllegalStateException.
     */
    private static void verifyHudIcons(Minecraft client) {
        String[] names = {"water_empty", "water_empty_red", "water_full", "food_empty_red"};
        String[][] shapes = {PixelIcons.BOTTLE_EMPTY, PixelIcons.BOTTLE_EMPTY, PixelIcons.BOTTLE_FULL,
                PixelIcons.FOOD_EMPTY};
        int[][] palettes = {PixelIcons.EMPTY, PixelIcons.RED, PixelIcons.WATER, PixelIcons.RED};
        for (int texture = 0; texture < names.length; texture++) {
            Resource resource = client.m_91098_()
                    .m_213713_(new ResourceLocation("survivalmod",
                            "textures/gui/sprites/hud/" + names[texture] + ".png"))
                    .orElseThrow();
            try (var stream = resource.m_215507_();
                    NativeImage image = NativeImage.m_85058_(stream)) {
                // Every shape is read as exactly 9 rows of 9 characters, so the images must be 9
                // by 9 before the loops index into them.
                if (image.m_84982_() != 9 || image.m_85084_() != 9) {
                    throw new IllegalStateException("HUD icon size changed");
                }
                for (int y = 0; y < 9; y++) {
                    for (int x = 0; x < 9; x++) {
                        char cell = shapes[texture][y].charAt(x);
                        // A '.' cell is fully transparent. Any other letter indexes the palette
                        // from 'A', so 'A' is entry 0 and 'C' is entry 2.
                        int argb = cell == '.' ? 0 : palettes[texture][cell - 'A'];
                        // NativeImage stores pixels as ABGR, so red and blue are swapped
                        int abgr = (argb & 0xFF00FF00) | (argb >>> 16 & 0xFF) | (argb & 0xFF) << 16;
                        if (image.m_84985_(x, y) != abgr) {
                            throw new IllegalStateException("HUD pixel changed: " + names[texture]);
                        }
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException("Cannot verify HUD icons", e);
            }
        }
    }

    /**
     * The HUD shows only when a player exists, the options flag read here is false, SurvivalEvents
     * reports the player active, and the ClientConfig SHOW switch is on. All three handlers call
     * this check, so it runs each time they run.
     */
    private static boolean visible() {
        Minecraft client = Minecraft.m_91087_();
        return client.f_91074_ != null && !client.f_91066_.f_92062_
                && SurvivalEvents.active(client.f_91074_) && ClientConfig.SHOW.get();
    }

    @SubscribeEvent
    public static void before(RenderGuiOverlayEvent.Pre event) {
        if (!visible()) {
            return;
        }
        var id = event.getOverlay().id();
        // The vanilla food row is cancelled and replaced by both need rows. renderNeeds also
        // reserves its own height on the right column.
        if (id.equals(VanillaGuiOverlay.FOOD_LEVEL.id())) {
            event.setCanceled(true);
            renderNeeds(event.getGuiGraphics());
        } else if (shifted(id)) {
            // Pushes the pose and moves the overlay up by HUD_SHIFT. The matching pop happens in
            // after, once that overlay has drawn.
            event.getGuiGraphics().m_280168_().m_85836_();
            event.getGuiGraphics().m_280168_().m_252880_(0.0F, -HUD_SHIFT, 0.0F);
        }
    }

    @SubscribeEvent
    public static void after(RenderGuiOverlayEvent.Post event) {
        // Pops only for ids that before pushed for, using the same visible and shifted tests, so
        // the pose stack returns to its earlier depth.
        if (visible() && shifted(event.getOverlay().id())) {
            event.getGuiGraphics().m_280168_().m_85849_();
        }
    }

    /**
     * Lists the overlays that are lifted out of the way of the fatigue bars: health, armor, air,
     * mount health, experience, jump bar and item name.
     */
    private static boolean shifted(ResourceLocation id) {
        return id.equals(VanillaGuiOverlay.PLAYER_HEALTH.id())
                || id.equals(VanillaGuiOverlay.ARMOR_LEVEL.id())
                || id.equals(VanillaGuiOverlay.AIR_LEVEL.id())
                || id.equals(VanillaGuiOverlay.MOUNT_HEALTH.id())
                || id.equals(VanillaGuiOverlay.EXPERIENCE_BAR.id())
                || id.equals(VanillaGuiOverlay.JUMP_BAR.id())
                || id.equals(VanillaGuiOverlay.ITEM_NAME.id());
    }

    /**
     * Draws the two bars across a 182-pixel strip centred on the screen, 29 pixels above the
     * bottom. The left bar is 90 wide and the right bar is 91 wide, starting at x + 91, so
     * together they span x to x + 181.
     */
    public static void render(GuiGraphics g) {
        if (!visible()) {
            return;
        }
        Minecraft client = Minecraft.m_91087_();
        SurvivalState s = SurvivalData.get(client.f_91074_, SurvivalMod.STATE);
        int x = (g.m_280182_() - 182) / 2;
        int y = g.m_280206_() - 29;
        fatigueBar(g, x, y, s.stamina(SurvivalConfig.FATIGUE_MAX.get()), "fatigue", 90);
        // The right bar shows exertion, and it switches to the energy sprite while the player has
        // the VIGOR effect.
        fatigueBar(g, x + 91, y, s.exertion(),
                client.f_91074_.m_21023_(Drinks.VIGOR.get()) ? "energy" : "exertion", 91);
    }

    /**
     * Draws the full track from the vanilla icon sheet, then overlays a fill proportional to value
     * divided by FATIGUE_MAX, clamped to 0..1. Both bars, exertion included, are scaled by
     * FATIGUE_MAX. For example, with a maximum of 100, a value of 50 on the 90-wide bar gives fill
     * 45, and values at or below 0 draw no fill.
     */
    private static void fatigueBar(GuiGraphics g, int x, int y, double value, String sprite, int width) {
        barSprite(g, ICONS, x, y, width, width, true);
        int fill = (int) (width * SurvivalState.clamp(value / SurvivalConfig.FATIGUE_MAX.get(), 0.0D, 1.0D));
        if (fill > 0) {
            var location = switch (sprite) {
                case "fatigue" -> STAMINA_PROGRESS;
                case "energy" -> ENERGY_PROGRESS;
                default -> EXERTION_PROGRESS;
            };
            barSprite(g, location, x, y, fill, width, false);
        }
    }

    /**
     * Draws fill columns of a 5-pixel-high, 182-wide strip. At most width - 1 columns come from
     * the left of the strip. When the bar is completely full, the last column is taken from u=181
     * so the strip's right edge closes the bar. For example, width 91 and fill 91 draws columns
     * 0..89, then column 181 at x + 90. The vanilla flag chooses between the icon sheet (row v=64)
     * and a standalone 182x5 texture.
     */
    private static void barSprite(GuiGraphics g, ResourceLocation texture, int x, int y,
            int fill, int width, boolean vanilla) {
        int body = Math.min(fill, width - 1);
        if (vanilla) {
            g.m_280218_(texture, x, y, 0, 64, body, 5);
            if (fill == width) {
                g.m_280218_(texture, x + width - 1, y, 181, 64, 1, 5);
            }
        } else {
            g.m_280163_(texture, x, y, 0.0F, 0.0F, body, 5, 182, 5);
            if (fill == width) {
                g.m_280163_(texture, x + width - 1, y, 181.0F, 0.0F, 1, 5, 182, 5);
            }
        }
    }

    private static void renderNeeds(GuiGraphics g) {
        Minecraft client = Minecraft.m_91087_();
        ForgeGui gui = (ForgeGui) client.f_91065_;
        SurvivalState s = SurvivalData.get(client.f_91074_, SurvivalMod.STATE);
        // Anchors the rows 10 pixels right of centre, above whatever Forge has already stacked on
        // the right side. The food row sits 10 pixels above the water row, and adding 20 to
        // rightHeight pushes later right-column overlays above both rows.
        int x = g.m_280182_() / 2 + 10;
        int y = g.m_280206_() - gui.rightHeight - 7;
        needRow(g, x, y - 10, s.food(), false);
        needRow(g, x, y, s.water(), true);
        gui.rightHeight += 20;
    }

    /**
     * Converts value into points using the NEED_MIN..NEED_MAX range, then draws ten icons 8 pixels
     * apart. NeedIcons.fill gives each slot a level: 0, 1 or 2, with 2 drawn as full and 1 as
     * half. A slot that NeedIcons.danger marks turns red unless it is full.
     */
    private static void needRow(GuiGraphics g, int x, int y, double value, boolean water) {
        int points = NeedIcons.points(value, SurvivalConfig.NEED_MIN.get(), SurvivalConfig.NEED_MAX.get());
        for (int slot = 0; slot < 10; slot++) {
            int ix = x + slot * 8;
            int fill = NeedIcons.fill(points, slot);
            boolean red = NeedIcons.danger(slot) && fill < 2;
            if (water) {
                // Water draws an empty bottle, red or plain, and then, when the slot has any fill,
                // the full bottle on top. A half slot passes 4 as the final draw argument, and a
                // full slot passes 0.
                PixelIcons.draw(g, ix, y, PixelIcons.BOTTLE_EMPTY, red ? PixelIcons.RED : PixelIcons.EMPTY, 0);
                if (fill > 0) {
                    PixelIcons.draw(g, ix, y, PixelIcons.BOTTLE_FULL, PixelIcons.WATER, fill == 1 ? 4 : 0);
                }
            } else {
                if (red) {
                    PixelIcons.draw(g, ix, y, PixelIcons.FOOD_EMPTY, PixelIcons.RED, 0);
                } else {
                    // Food uses the vanilla icon sheet: the background at u=16, then u=52 for a
                    // full slot or u=61 for a half slot, all in the 9x9 row at v=27.
                    g.m_280218_(ICONS, ix, y, 16, 27, 9, 9);
                }
                if (fill > 0) {
                    g.m_280218_(ICONS, ix, y, fill == 2 ? 52 : 61, 27, 9, 9);
                }
            }
        }
    }

    @SubscribeEvent
    public static void tooltip(ItemTooltipEvent event) {
        // The first check adds the sneak-and-use hint independently. The second and third checks
        // are exclusive with each other.
        var item = event.getItemStack();
        if (item.m_150930_(Items.f_42447_)) {
            event.getToolTip().add(Component.m_237110_("survivalmod.drink.bucket_hint",
                    Component.m_237117_("key.sneak"), Component.m_237117_("key.use")));
        }
        if (item.m_150930_(Items.f_42410_)) {
            // The configured apple value is halved for display, so APPLE_HEALTH of 5 shows 2.5.
            event.getToolTip().add(Component.m_237110_("survivalmod.tooltip.apple",
                    FoodConfig.APPLE_HEALTH.get() / 2.0D));
        } else if (item.m_150930_(Items.f_42589_)) {
            event.getToolTip().add(Component.m_237115_("survivalmod.tooltip.water"));
        }
    }

    /**
     * Listens on the mod bus, where the registration events fire once during loading, unlike the
     * game-bus handlers above.
     */
    @Mod.EventBusSubscriber(modid = "survivalmod", value = Dist.CLIENT,
            bus = Mod.EventBusSubscriber.Bus.MOD)
    public static final class Registration {
        @SubscribeEvent
        public static void overlays(RegisterGuiOverlaysEvent event) {
            // Registers render as an overlay above the experience bar under the name meters. The
            // other lambda arguments are ignored because render reads the screen size from the
            // graphics.
            event.registerAbove(VanillaGuiOverlay.EXPERIENCE_BAR.id(), "meters",
                    (gui, g, partial, w, h) -> render(g));
        }

        @SubscribeEvent
        public static void colors(RegisterColorHandlersEvent.Item event) {
            // Only tint index 0 is coloured, and -1 leaves other layers untinted. The glass drink
            // picks one of two colours depending on whether its contents are ENERGY.
            event.register((stack, tint) -> tint == 0 ? 0xE9BA47 : -1,
                    Drinks.RECOVERY_DRINK.get());
            event.register((stack, tint) -> tint == 0
                    ? Drinks.contents(stack).type() == DrinkContents.ENERGY ? 0xE4C778 : 0xB1DEEF
                    : -1, Drinks.GLASS_DRINK.get());
        }

        @SubscribeEvent
        public static void renderers(EntityRenderersEvent.RegisterRenderers event) {
            event.registerEntityRenderer(
                    Cushions.ENTITY.get(), CushionRenderer::new);
            event.registerBlockEntityRenderer(
                    Husbandry.HAY_ENTITY.get(), HayShimmerRenderer::new);
        }

        @SubscribeEvent
        public static void layers(EntityRenderersEvent.RegisterLayerDefinitions event) {
            // Gives CushionRenderer.LAYER its model definition, so the cushion renderer registered
            // above can build that layer.
            event.registerLayerDefinition(CushionRenderer.LAYER, CushionRenderer::layer);
        }
    }

    // Automated client check enabled by the survivalmod.clientSmoke system property: validates
    // resources and renderers, shows a preview screen, saves a screenshot and then quits.
    @SubscribeEvent
    public static void smoke(TickEvent.ClientTickEvent event) {
        // Works only in the END phase and only when the JVM is started with
        // -Dsurvivalmod.clientSmoke=true, so ordinary sessions skip it entirely.
        if (event.phase != TickEvent.Phase.END
                || !Boolean.getBoolean("survivalmod.clientSmoke")) {
            return;
        }
        Minecraft client = Minecraft.m_91087_();
        if (smokeFinished) {
            client.m_91395_();
            return;
        }
        // Setup waits until the current client state is null and a screen is open, and
        // smokeStarted keeps it to one run.
        if (!smokeStarted && client.m_91265_() == null && client.f_91080_ != null) {
            // Each spec corrects an empty in-memory config, which fills every key with its
            // default. That config is then installed, so the checks run against default values
            // rather than the user's files. The survival config also clears its cached balance
            // after the swap.
            var commonDefaults = CommentedConfig.inMemory();
            SurvivalConfig.SPEC.correct(commonDefaults);
            SurvivalConfig.SPEC.setConfig(commonDefaults);
            SurvivalConfig.invalidateBalance();
            var foodDefaults = CommentedConfig.inMemory();
            FoodConfig.SPEC.correct(foodDefaults);
            FoodConfig.SPEC.setConfig(foodDefaults);

            var provisionsDefaults = CommentedConfig.inMemory();
            ProvisionsConfig.SPEC.correct(provisionsDefaults);
            ProvisionsConfig.SPEC.setConfig(provisionsDefaults);

            var preview = new HayFeedBlockEntity(BlockPos.f_121853_,
                    Blocks.f_50335_.m_49966_());
            if (client.m_167982_().m_112265_(preview) == null) {
                throw new IllegalStateException("Hay shimmer renderer is not registered");
            }

            // The box spans x 1.5..2.5, and the ray runs along z at x = 1.0, so the first check
            // requires the ray to miss. The test then expects interpolatedBounds at partial 0.5
            // between x 0 and 2 to move the box onto x 0.5..1.5, where the ray hits it.
            var movingBox = new AABB(1.5, 0, 2.5, 2.5, 2, 3.5);
            var movingPosition = new Vec3(2.0, 0, 3.0);
            var oldPosition = new Vec3(0.0, 0, 3.0);
            var rayStart = new Vec3(1.0, 1.0, 0.0);
            var rayEnd = new Vec3(1.0, 1.0, 6.0);
            if (movingBox.m_82371_(rayStart, rayEnd).isPresent()) {
                throw new IllegalStateException("Invalid moving target test setup");
            }
            if (AnimalFeedOverlay.interpolatedBounds(
                    movingBox, movingPosition, oldPosition, 0.5F)
                    .m_82371_(rayStart, rayEnd).isEmpty()) {
                throw new IllegalStateException(
                        "Moving animal targeting does not match rendered position");
            }

            // The anonymous subclass exposes the Camera rotation setter so the test can aim it at
            // chosen yaw and pitch pairs.
            var aimCamera = new Camera() {
                void aim(float yaw, float pitch) {
                    m_90572_(yaw, pitch);
                }
            };
            for (float[] look : new float[][] {
                    {0, 0}, {90, 0}, {180, 0}, {270, 0}, {45, 30}, {135, -30}
            }) {
                aimCamera.aim(look[0], look[1]);
                var expected = Vec3.m_82498_(look[1], look[0]);
                var actual = AnimalFeedOverlay.lookDirection(aimCamera);
                // The direction from lookDirection must match the direction built from the same
                // pitch and yaw to within a dot product of 0.9999 after normalising.
                if (actual.m_82541_().m_82526_(expected.m_82541_()) < 0.9999) {
                    throw new IllegalStateException("Animal feed ray points away from crosshair");
                }
                // A 1-unit cube centred 3 blocks along the expected direction must be hit by a
                // 6-block ray along the computed direction and missed by the reversed ray. This
                // catches a sign error in either axis.
                var forwardBox = new AABB(
                        expected.m_82490_(3.0), expected.m_82490_(3.0)).m_82400_(0.5);
                if (forwardBox.m_82371_(Vec3.f_82478_,
                        actual.m_82490_(6.0)).isEmpty()) {
                    throw new IllegalStateException("Animal feed ray misses target in front of camera");
                }
                if (forwardBox.m_82371_(Vec3.f_82478_,
                        actual.m_82490_(-6.0)).isPresent()) {
                    throw new IllegalStateException("Animal feed ray hits target behind camera");
                }
            }

            for (String path : new String[] {
                    "textures/entity/cushion/white.png",
                    "textures/item/cushion.png",
                    "textures/gui/sprites/hud/fatigue_progress.png",
                    "textures/gui/sprites/hud/exertion_progress.png",
                    "textures/gui/sprites/hud/animal_four_background.png",
                    "textures/gui/sprites/hud/animal_four_progress.png",
                    "textures/gui/sprites/hud/water_empty.png",
                    "textures/gui/sprites/hud/water_empty_red.png",
                    "textures/gui/sprites/hud/water_full.png",
                    "textures/gui/sprites/hud/food_empty_red.png",
                    "textures/mob_effect/exhaustion.png",
                    "textures/mob_effect/vigor.png",
                    "textures/mob_effect/heat.png",
                    "textures/mob_effect/cold.png"
            }) {
                if (client.m_91098_().m_213713_(new ResourceLocation("survivalmod", path)).isEmpty()) {
                    throw new IllegalStateException("Missing client resource: " + path);
                }
            }
            verifyHudIcons(client);
            // Each spoiled item needs a 16x16 texture named spoiled_<key>.png and an item model
            // different from the missing model.
            for (var entry : Provisions.SPOILED.entrySet()) {
                var location = new ResourceLocation("survivalmod",
                        "textures/item/spoiled_" + entry.getKey() + ".png");
                try (var stream = client.m_91098_().m_213713_(location).orElseThrow().m_215507_();
                        var texture = NativeImage.m_85058_(stream)) {
                    if (texture.m_84982_() != 16 || texture.m_85084_() != 16) {
                        throw new IllegalStateException("Spoiled texture must be 16x16: " + entry.getKey());
                    }
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
                var model = client.m_91291_().m_174264_(
                        new ItemStack(entry.getValue().get()), null, null, 0);
                if (model == client.m_91304_().m_119409_()) {
                    throw new IllegalStateException("Missing spoiled food model: " + entry.getKey());
                }
            }
            // Within one frame, bands must return the same list instance for the same phase and a
            // different one for a different phase. After beginFrame, a new instance is expected
            // whose first five bands still hold element-equal arrays.
            HayShimmerRenderer.beginFrame();
            var first = HayShimmerRenderer.bands(6.5);
            if (first != HayShimmerRenderer.bands(6.5)) {
                throw new IllegalStateException("Same-frame shimmer cache missed");
            }
            if (first == HayShimmerRenderer.bands(7.5)) {
                throw new IllegalStateException("Different shimmer phases share geometry");
            }
            HayShimmerRenderer.beginFrame();
            var second = HayShimmerRenderer.bands(6.5);
            if (first == second) {
                throw new IllegalStateException("Shimmer cache retained across frames");
            }
            for (int i = 0; i < 5; i++) {
                if (first.get(i).size() != second.get(i).size()) {
                    throw new IllegalStateException("Shimmer geometry changed");
                }
                for (int j = 0; j < first.get(i).size(); j++) {
                    if (!Arrays.equals(first.get(i).get(j), second.get(i).get(j))) {
                        throw new IllegalStateException("Shimmer geometry changed");
                    }
                }
            }

            // The water bottle must resolve to a different model than the empty iron bottle, which
            // the test treats as proof that the water override applies.
            var emptyModel = client.m_91291_().m_174264_(
                    new ItemStack(Drinks.IRON_BOTTLE.get()), null, null, 0);
            var waterModel = client.m_91291_().m_174264_(
                    Drinks.bottle(true, DrinkContents.WATER, 0, 8), null, null, 0);
            if (emptyModel == waterModel) {
                throw new IllegalStateException("Iron water model override missing");
            }

            // The preview screen draws the HUD pieces with fixed values, some items, the heat and
            // cold icons and two scaled hay blocks, so the screenshot shows them all at once.
            client.m_91152_(new Screen(Component.m_237113_("The Cost of Living preview")) {
                public void m_88315_(GuiGraphics g, int mx, int my, float partial) {
                    g.m_280509_(0, 0, f_96543_, f_96544_, 0xFF243039);
                    int x = (f_96543_ - 182) / 2;
                    int y = f_96544_ / 2;
                    g.m_280137_(f_96547_, "The Cost of Living - Forge 1.20.1",
                            f_96543_ / 2, 20, 0xFFFFFF);
                    g.m_280218_(ICONS, x, y, 0, 64, 182, 5);
                    g.m_280218_(ICONS, x, y, 0, 69, 70, 5);
                    // Draws the bars HUD_SHIFT below the strip drawn above them, which mirrors the
                    // in-game lift. The need rows receive fixed values 8 and 13.
                    fatigueBar(g, x, y + HUD_SHIFT, 65, "fatigue", 90);
                    fatigueBar(g, x + 91, y + HUD_SHIFT, 40, "exertion", 91);
                    needRow(g, x + 100, y - 22, 8, false);
                    needRow(g, x + 100, y - 12, 13, true);

                    g.m_280480_(new ItemStack(Cushions.ITEM.get()), x + 16, y + 30);
                    g.m_280480_(new ItemStack(Drinks.CLEAN_BUCKET.get()),
                            x + 46, y + 30);
                    g.m_280480_(Drinks.bottle(true, DrinkContents.WATER, 0, 8),
                            x + 76, y + 30);
                    g.m_280480_(Drinks.bottle(false, DrinkContents.CLEAN, 0, 1),
                            x + 106, y + 30);
                    g.m_280480_(Drinks.bottle(false, DrinkContents.ENERGY, 1, 1),
                            x + 136, y + 30);
                    g.m_280163_(new ResourceLocation("survivalmod", "textures/mob_effect/heat.png"),
                            x + 64, y + 62, 0.0F, 0.0F, 18, 18, 18, 18);
                    g.m_280163_(new ResourceLocation("survivalmod", "textures/mob_effect/cold.png"),
                            x + 100, y + 62, 0.0F, 0.0F, 18, 18, 18, 18);

                    for (int demo = 0; demo < 2; demo++) {
                        var pose = g.m_280168_();
                        pose.m_85836_();
                        // Each block is placed 48 pixels apart and scaled by 28 with y negated, so
                        // it is not drawn upside down in GUI space. It is then rotated and centred
                        // on its own middle.
                        pose.m_252880_(x + 193 + demo * 48, y + 42, 100.0F);
                        pose.m_85841_(28.0F, -28.0F, 28.0F);
                        pose.m_252781_(Axis.f_252529_.m_252977_(25.0F));
                        pose.m_252781_(Axis.f_252436_.m_252977_(-35.0F));
                        pose.m_85837_(-0.5D, -0.5D, -0.5D);
                        client.m_91289_().m_110912_(Blocks.f_50335_.m_49966_(),
                                pose, g.m_280091_(),
                                15728880,
                                OverlayTexture.f_118083_);
                        g.m_280262_();
                        // Only the second block gets the shimmer sweep, with every face accepted,
                        // so the screenshot shows a block both with and without it.
                        if (demo == 1) {
                            HayShimmerRenderer.drawSweep(12.0, pose, g.m_280091_(),
                                    15728880,
                                    face -> true);
                        }
                        g.m_280262_();
                        pose.m_85849_();
                    }
                }
            });
            smokeStarted = true;
        }
        // The screenshot is taken on the fifteenth tick after setup. Its callback prints the pass
        // line and sets smokeFinished, and the next tick then stops the client.
        if (smokeStarted && ++smokeFrames == 15) {
            Screenshot.m_92295_(client.f_91069_,
                    "survivalmod-forge-preview.png", client.m_91385_(), image -> {
                System.out.println("SURVIVALMOD CLIENT SMOKE PASSED: textures, model variants and cushion layer loaded");
                smokeFinished = true;
            });
        }
    }
}
