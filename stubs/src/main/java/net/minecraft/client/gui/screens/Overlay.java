// Stand-in for the Minecraft 1.20.1 API: a loading overlay over the screen.
package net.minecraft.client.gui.screens;

public class Overlay {}
