// Stand-in for the Minecraft 1.20.1 API: a menu type.
package net.minecraft.world.inventory;

public class MenuType<T extends AbstractContainerMenu> {}
