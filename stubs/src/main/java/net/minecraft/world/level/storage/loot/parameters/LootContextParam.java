// Stand-in for the Minecraft 1.20.1 API: a typed loot parameter.
package net.minecraft.world.level.storage.loot.parameters;

public record LootContextParam<T>(String name) {}
