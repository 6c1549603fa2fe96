// Stand-in for the Minecraft 1.20.1 API: one statistic.
package net.minecraft.stats;

public record Stat<T>(StatType<T> type, T value) {}
