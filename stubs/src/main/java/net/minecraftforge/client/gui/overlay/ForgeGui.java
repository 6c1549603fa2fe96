// Stand-in for the Forge 47 API: the HUD; rightHeight is how high the right-hand stack of rows reaches.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.client.gui.Gui;

public class ForgeGui extends Gui {
    public int rightHeight;
}
