/*
 * Holds 9x9 icon masks and colour palettes, but draw() does not paint them pixel by pixel. It uses
 * the identity of the array passed in to choose one of four sprite textures, then blits part of
 * it. The masks and palettes therefore act as keys, and callers must pass these exact static
 * arrays.
 */
package ru.cysavex.survivalmod.client;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

/** 9x9 HUD icon masks and palettes; drawing uses the matching sprite textures. */
public final class PixelIcons {
    private PixelIcons() {}

    public static final String[] FOOD_EMPTY = {
            "..AA.....", ".ABBA....", "ABBBBA...", "ABBBBBA..",
            ".ABBBBA..", "..ABBBA..", "...AAABAA", "......ABA", "......AA."
    };
    public static final String[] BOTTLE_EMPTY = {
            "...AAA...", "...ABA...", "..ABBBA..", ".ABBBBBA.",
            ".ABBBBBA.", ".ABBBBBA.", ".ABBBBBA.", ".ABBBBBA.", "..AAAAA.."
    };
    public static final String[] BOTTLE_FULL = {
            "...AAA...", "...BCB...", "..ADEDA..", ".ADEEEDA.",
            ".ADEEEDA.", ".AFGGGFA.", ".AFHGGFA.", ".AFFHFFA.", "..AAAAA.."
    };
    public static final int[] EMPTY = {0xFF000000, 0xFF282828};
    public static final int[] RED = {0xFF211416, 0xFF9F4543};
    public static final int[] WATER = {0xFF171B20, 0xFF875F39, 0xFFBA8C55, 0xFF446374, 0xFFB7D7D9, 0xFF23538E, 0xFF3C94CF, 0xFF88D9EC};

    /** Draws the sprite matching the mask and palette, skipping the columns left of {@code columns}. */
    public static void draw(GuiGraphics graphics, int x, int y, String[] rows, int[] palette, int columns) {
        // Arrays are compared with ==, not by content. FOOD_EMPTY selects food_empty_red and
        // BOTTLE_FULL selects water_full. Any other mask selects water_empty_red when the palette
        // is RED, and water_empty otherwise.
        ResourceLocation texture = rows == FOOD_EMPTY ? FOOD_RED : rows == BOTTLE_FULL ? WATER_FULL : palette == RED ? WATER_RED : WATER_EMPTY;
        // Crops the left side of the icon. For example, columns 3 draws the 6-pixel-wide part
        // starting at u = 3, placed at x + 3, from a 9x9 texture.
        graphics.m_280163_(texture, x + columns, y, columns, 0F, 9 - columns, 9, 9, 9);
    }

    private static ResourceLocation icon(String name) {
        return new ResourceLocation("survivalmod", "textures/gui/sprites/hud/" + name + ".png");
    }

    /**
     * These are initialised when the class loads, before draw() can run, even though they appear
     * after it.
     */
    private static final ResourceLocation FOOD_RED = icon("food_empty_red");
    private static final ResourceLocation WATER_EMPTY = icon("water_empty");
    private static final ResourceLocation WATER_RED = icon("water_empty_red");
    private static final ResourceLocation WATER_FULL = icon("water_full");
}
