// Stand-in for the Minecraft 1.20.1 API: a loot roll's parameters, random source and table id.
package net.minecraft.world.level.storage.loot;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;

/**
 * Bundles a roll's parameters, random source and table id; parameter reads defer to LootParams.
 */
public class LootContext {
    private final LootParams params;
    private final RandomSource random;
    private final ResourceLocation tableId;

    public LootContext(LootParams params, RandomSource random, ResourceLocation tableId) {
        this.params = params;
        this.random = random;
        this.tableId = tableId;
    }

    public <T> T m_78953_(LootContextParam<T> param) { return params.m_287159_(param); }
    public RandomSource m_230907_() { return random; }
    public ResourceLocation getQueriedLootTableId() { return tableId; }
}
