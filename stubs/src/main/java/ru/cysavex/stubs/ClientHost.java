// Stand-in for the Forge 47 host: the client side: client registration, the client level, client ticks and frames.
package ru.cysavex.stubs;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterColorHandlersEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.NamedGuiOverlay;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModContainer;

/**
 * Runs the client side of the stub game in-process with no window. Construction posts the client
 * registration events and bakes the renderers, and join builds the client level. The caller drives
 * tick and frame, and each frame returns its GUI and world buffers.
 */
public final class ClientHost {
    /** Full brightness, as packed light. */
    public static final int LIGHT = 15728880;

    /** What one frame drew: the HUD and screen, and the world's vertex buffers. */
    public record Frame(GuiGraphics gui, MultiBufferSource.BufferSource world) {}

    private final List<NamedGuiOverlay> overlays = new ArrayList<>();

    /** The client registration events on the mod bus, then the renderers built; the client shows its title screen. */
    ClientHost(ModContainer container) {
        Minecraft minecraft = Minecraft.m_91087_();
        // Each vanilla overlay is registered with an empty renderer, so the vanilla HUD draws
        // nothing here, unlike Forge, where these overlays draw the hotbar, health and other HUD
        // parts; only mod overlays and the overlay events add to a frame.
        for (VanillaGuiOverlay overlay : VanillaGuiOverlay.values()) overlays.add(new NamedGuiOverlay(overlay.id(), (gui, graphics, partial, width, height) -> {}));
        IEventBus bus = container.getEventBus();
        bus.post(new RegisterGuiOverlaysEvent(overlays));
        bus.post(new RegisterColorHandlersEvent.Item(minecraft.itemColors));
        bus.post(new EntityRenderersEvent.RegisterLayerDefinitions(minecraft.m_91290_()));
        bus.post(new EntityRenderersEvent.RegisterRenderers(minecraft.m_91290_(), minecraft.m_167982_()));
        minecraft.m_91290_().bake();
        minecraft.m_167982_().bake();
        minecraft.m_91152_(new Screen(Component.m_237113_("Title")) {});
    }

    /** The client level with the local player, who carries the server player's entity id and position. */
    void join(ServerPlayer player, java.nio.file.Path gameDir) {
        Minecraft minecraft = Minecraft.m_91087_();
        minecraft.f_91069_ = gameDir.toFile();
        ClientLevel level = new ClientLevel();
        LocalPlayer local = new LocalPlayer(level);
        local.m_20234_(player.m_19879_());
        local.m_6034_(player.m_20185_(), player.m_20186_(), player.m_20189_());
        level.m_7967_(local);
        minecraft.f_91073_ = level;
        minecraft.f_91074_ = local;
    }

    public List<NamedGuiOverlay> overlays() { return overlays; }

    /** One client tick: the client tick events around the client level's clock. */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        if (level != null) level.setGameTime(level.m_46467_() + 1);
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** One frame: the level's entities and block entities from the player's eyes, the HUD overlays and the open screen. */
    public Frame frame(float partial) {
        Minecraft minecraft = Minecraft.m_91087_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.RenderTickEvent(TickEvent.Phase.START, partial));
        MultiBufferSource.BufferSource world = new MultiBufferSource.BufferSource();
        if (minecraft.f_91074_ != null) {
            Camera camera = minecraft.f_91063_.m_109153_();
            camera.setup(minecraft.f_91074_, partial);
            for (Entity entity : minecraft.f_91073_.entities()) {
                if (entity == minecraft.f_91074_) continue;
                PoseStack pose = at(new Vec3(entity.f_19790_, entity.f_19791_, entity.f_19792_).m_165921_(entity.m_20182_(), partial), camera);
                EntityRenderer<Entity> renderer = minecraft.m_91290_().getRenderer(entity);
                if (renderer != null) renderer.m_7392_(entity, entity.m_146908_(), partial, pose, world, LIGHT);
                // Only RenderLivingEvent.Post is posted, and only after the renderer has run;
                // Forge also posts a cancellable Pre event before each living entity renders,
                // which this stub never sends.
                if (entity instanceof LivingEntity living) MinecraftForge.EVENT_BUS.post(new RenderLivingEvent.Post<>(living, partial, pose, world, LIGHT));
            }
            for (BlockPos pos : List.copyOf(minecraft.f_91073_.blocks().keySet())) {
                BlockEntity entity = minecraft.f_91073_.m_7702_(pos);
                BlockEntityRenderer<BlockEntity> renderer = entity == null ? null : minecraft.m_167982_().m_112265_(entity);
                if (renderer != null) renderer.m_6922_(entity, partial, at(Vec3.m_82528_(pos), camera), world, LIGHT, OverlayTexture.f_118083_);
            }
        }
        GuiGraphics gui = new GuiGraphics(minecraft.guiWidth, minecraft.guiHeight);
        ForgeGui forgeGui = (ForgeGui) minecraft.f_91065_;
        forgeGui.rightHeight = 39;
        for (NamedGuiOverlay overlay : overlays) {
            if (MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Pre(gui, overlay))) continue;
            overlay.overlay().render(forgeGui, gui, partial, minecraft.guiWidth, minecraft.guiHeight);
            MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(gui, overlay));
        }
        if (minecraft.f_91080_ != null) minecraft.f_91080_.m_88315_(gui, 0, 0, partial);
        MinecraftForge.EVENT_BUS.post(new TickEvent.RenderTickEvent(TickEvent.Phase.END, partial));
        return new Frame(gui, world);
    }

    private static PoseStack at(Vec3 position, Camera camera) {
        Vec3 relative = position.m_82546_(camera.m_90583_());
        PoseStack pose = new PoseStack();
        pose.m_85837_(relative.f_82479_, relative.f_82480_, relative.f_82481_);
        return pose;
    }
}
