// Stand-in for the Minecraft 1.20.1 API: access to the registries; the stand-in has one global set.
package net.minecraft.core;

public interface RegistryAccess {
    RegistryAccess f_243945_ = new RegistryAccess() {};
}
