// Stand-in for the Minecraft 1.20.1 API: a kind of statistic.
package net.minecraft.stats;

public class StatType<T> {
    public Stat<T> m_12902_(T value) { return new Stat<>(this, value); }
}
