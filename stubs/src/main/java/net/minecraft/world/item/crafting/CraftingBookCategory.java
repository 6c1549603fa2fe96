// Stand-in for the Minecraft 1.20.1 API: crafting recipe book categories.
package net.minecraft.world.item.crafting;

public enum CraftingBookCategory { BUILDING, REDSTONE, EQUIPMENT, MISC }
