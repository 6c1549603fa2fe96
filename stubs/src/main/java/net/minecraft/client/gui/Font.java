// Stand-in for the Minecraft 1.20.1 API: the GUI font.
package net.minecraft.client.gui;

public class Font {}
