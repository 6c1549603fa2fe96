// Stand-in for the Minecraft 1.20.1 API: a chest menu: the container's slots, then the player's 36.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;

public class ChestMenu extends AbstractContainerMenu {
    private ChestMenu(int id, Inventory inventory, Container container) {
        super(null, id);
        for (int i = 0; i < container.m_6643_(); i++) m_38897_(new Slot(container, i, 0, 0));
        for (int i = 0; i < 36; i++) m_38897_(new Slot(inventory, i, 0, 0));
    }

    public static ChestMenu m_39237_(int id, Inventory inventory, Container container) { return new ChestMenu(id, inventory, container); }
}
