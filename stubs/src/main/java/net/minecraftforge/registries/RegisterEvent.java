// Stand-in for the Forge 47 API: the moment one registry takes its entries.
package net.minecraftforge.registries;

import java.util.function.Supplier;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;

public class RegisterEvent extends Event {
    private final MappedRegistry<?> registry;

    public RegisterEvent(MappedRegistry<?> registry) { this.registry = registry; }

    public ResourceKey<? extends Registry<?>> getRegistryKey() { return registry.m_123023_(); }

    /**
     * This returns the created value, or null for another key, while Forge's returns void.
     */
    @SuppressWarnings("unchecked")
    public <T> T register(ResourceKey<? extends Registry<?>> key, ResourceLocation id, Supplier<T> value) {
        if (key != getRegistryKey()) return null;
        T created = value.get();
        ((MappedRegistry<Object>) registry).register(id, created);
        return created;
    }
}
