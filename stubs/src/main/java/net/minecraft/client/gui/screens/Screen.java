// Stand-in for the Minecraft 1.20.1 API: a screen with its size and font.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    public int f_96543_, f_96544_;
    protected Font f_96547_;

    protected Screen(Component title) {}

    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partial) {}

    /** The host, when the screen is opened: its size and font. */
    public void init(Font font, int width, int height) {
        f_96547_ = font;
        f_96543_ = width;
        f_96544_ = height;
    }
}
