// Stand-in for the Minecraft 1.20.1 API: the in-game HUD.
package net.minecraft.client.gui;

public class Gui {}
