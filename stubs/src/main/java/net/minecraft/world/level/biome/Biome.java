// Stand-in for the Minecraft 1.20.1 API: a biome with its base temperature.
package net.minecraft.world.level.biome;

public class Biome {
    private final float temperature;

    public Biome(float temperature) { this.temperature = temperature; }

    public float m_47554_() { return temperature; }
}
