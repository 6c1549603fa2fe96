// Stand-in for the Minecraft 1.20.1 API: the client; it holds the client level when the client runs.
package net.minecraft.client;

import java.io.File;

import com.mojang.blaze3d.pipeline.RenderTarget;

import net.minecraft.client.color.item.ItemColors;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Overlay;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraftforge.client.gui.overlay.ForgeGui;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    /** The scaled window size the GUI is laid out in. */
    public final int guiWidth = 427, guiHeight = 240;
    public ClientLevel f_91073_;
    public LocalPlayer f_91074_;
    public final Options f_91066_ = new Options();
    public final Gui f_91065_ = new ForgeGui();
    public final GameRenderer f_91063_ = new GameRenderer();
    public Screen f_91080_;
    public File f_91069_ = new File(".");
    public final ItemColors itemColors = new ItemColors();
    private final Font font = new Font();
    private final ResourceManager resources = ResourceManager.classPath("assets");
    private final ModelManager models = new ModelManager(resources);
    private final ItemRenderer itemRenderer = new ItemRenderer(models);
    private final EntityRenderDispatcher entityRenderers = new EntityRenderDispatcher(f_91063_.m_109153_());
    private final BlockEntityRenderDispatcher blockEntityRenderers = new BlockEntityRenderDispatcher();
    private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher();
    private final RenderTarget mainTarget = new RenderTarget();
    private boolean running = true;

    public static Minecraft m_91087_() { return INSTANCE; }

    public ResourceManager m_91098_() { return resources; }
    public ModelManager m_91304_() { return models; }
    public ItemRenderer m_91291_() { return itemRenderer; }
    public EntityRenderDispatcher m_91290_() { return entityRenderers; }
    public BlockEntityRenderDispatcher m_167982_() { return blockEntityRenderers; }
    public BlockRenderDispatcher m_91289_() { return blockRenderer; }
    public RenderTarget m_91385_() { return mainTarget; }
    /**
     * Always null here; the real client returns its current loading overlay, if one is showing.
     */
    public Overlay m_91265_() { return null; }

    /**
     * The real client also closes the old screen and, given null with no level loaded, opens the
     * title screen instead; this stub only inits and stores the given screen.
     */
    public void m_91152_(Screen screen) {
        if (screen != null) screen.init(font, guiWidth, guiHeight);
        f_91080_ = screen;
    }

    public void m_91395_() { running = false; }
    public boolean isRunning() { return running; }
}
