// Stand-in for the Minecraft 1.20.1 API: the client's copy of a level.
package net.minecraft.client.multiplayer;

import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;

public class ClientLevel extends Level {
    private final RecipeManager recipes = new RecipeManager();

    public ClientLevel() { super(Level.f_46428_, DimensionType.OVERWORLD, true); }

    @Override public RecipeManager m_7465_() { return recipes; }
}
