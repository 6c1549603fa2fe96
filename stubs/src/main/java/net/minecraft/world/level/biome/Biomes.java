// Stand-in for the Minecraft 1.20.1 API: the biome keys the mod's checks name, with their base temperatures.
package net.minecraft.world.level.biome;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Biomes are built here with only a temperature; the game's Biomes holds just keys, and the biomes
 * themselves come from data.
 */
public class Biomes {
    private static final Map<ResourceKey<Biome>, Holder.Reference<Biome>> HOLDERS = new HashMap<>();
    public static final ResourceKey<Biome> f_48202_ = register("plains", 0.8F);
    public static final ResourceKey<Biome> f_48203_ = register("desert", 2.0F);
    public static final ResourceKey<Biome> f_186761_ = register("snowy_slopes", -0.3F);
    public static final ResourceKey<Biome> f_48209_ = register("nether_wastes", 2.0F);
    public static final ResourceKey<Biome> f_48210_ = register("the_end", 0.5F);

    private static ResourceKey<Biome> register(String id, float temperature) {
        ResourceKey<Biome> key = ResourceKey.m_135785_(Registries.f_256952_, new ResourceLocation(id));
        Biome biome = BuiltInRegistries.BIOMES.register(key.m_135782_(), new Biome(temperature));
        HOLDERS.put(key, new Holder.Reference<>(biome));
        return key;
    }

    /** Host lookup: the holder of a biome key. */
    public static Holder.Reference<Biome> holder(ResourceKey<Biome> key) { return HOLDERS.get(key); }
}
