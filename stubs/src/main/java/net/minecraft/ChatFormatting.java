// Stand-in for the Minecraft 1.20.1 API: text colours.
package net.minecraft;

public enum ChatFormatting { RED, YELLOW, GREEN }
