// Stand-in for the Minecraft 1.20.1 API: resource lookup; the stand-in reads the class path.
package net.minecraft.server.packs.resources;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

public interface ResourceManager {
    Optional<Resource> m_213713_(ResourceLocation id);

    /** Resources under assets/ or data/ of the class path, as the pack type says. */
    static ResourceManager classPath(String root) {
        return id -> {
            String path = root + "/" + id.m_135827_() + "/" + id.m_135815_();
            return Optional.ofNullable(ResourceManager.class.getClassLoader().getResource(path)).map(Resource::new);
        };
    }
}
