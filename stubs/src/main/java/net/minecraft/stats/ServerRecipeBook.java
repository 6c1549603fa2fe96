// Stand-in for the Minecraft 1.20.1 API: the recipes a player knows.
package net.minecraft.stats;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.Recipe;

public class ServerRecipeBook {
    private final Set<ResourceLocation> known = new LinkedHashSet<>();

    public boolean add(Recipe<?> recipe) { return known.add(recipe.m_6423_()); }
    public boolean m_12709_(Recipe<?> recipe) { return known.contains(recipe.m_6423_()); }
}
