// Stand-in for the Forge 47 API: the registry view Forge code uses.
package net.minecraftforge.registries;

import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<T> extends Iterable<T> {
    ResourceKey<? extends Registry<T>> getRegistryKey();
    ResourceLocation getKey(T value);
    T getValue(ResourceLocation id);
    boolean containsKey(ResourceLocation id);
    Set<ResourceLocation> getKeys();
}
