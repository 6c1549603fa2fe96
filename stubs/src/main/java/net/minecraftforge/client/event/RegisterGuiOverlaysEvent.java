// Stand-in for the Forge 47 API: adds mod HUD overlays to the ordered overlay list.
package net.minecraftforge.client.event;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.client.gui.overlay.NamedGuiOverlay;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.ModLoadingContext;

/**
 * Inserts each overlay right after the named one, under the active mod's namespace; an unknown
 * name throws.
 */
public class RegisterGuiOverlaysEvent extends Event {
    private final List<NamedGuiOverlay> overlays;

    public RegisterGuiOverlaysEvent(List<NamedGuiOverlay> overlays) { this.overlays = overlays; }

    public void registerAbove(ResourceLocation other, String id, IGuiOverlay overlay) {
        int below = overlays.stream().map(NamedGuiOverlay::id).toList().indexOf(other);
        if (below < 0) throw new IllegalArgumentException("No overlay " + other);
        overlays.add(below + 1, new NamedGuiOverlay(new ResourceLocation(ModLoadingContext.get().getContainer().getModId(), id), overlay));
    }
}
