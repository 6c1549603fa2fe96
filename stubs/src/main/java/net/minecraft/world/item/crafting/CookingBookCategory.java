// Stand-in for the Minecraft 1.20.1 API: cooking recipe book categories.
package net.minecraft.world.item.crafting;

public enum CookingBookCategory { FOOD, BLOCKS, MISC }
