// Stand-in for the Minecraft 1.20.1 API: access to the registries; the stand-in has one global set.
package net.minecraft.core;

public interface RegistryAccess {
    RegistryAccess f_243945_ = new RegistryAccess() {};

    default <T> Registry<T> m_175515_(net.minecraft.resources.ResourceKey<? extends Registry<T>> key) {
        Registry<T> registry = net.minecraft.core.registries.BuiltInRegistries.byKey(key);
        if (registry == null) throw new IllegalStateException("Missing registry: " + key);
        return registry;
    }
}
