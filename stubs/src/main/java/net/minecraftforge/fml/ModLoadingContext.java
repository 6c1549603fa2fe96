// Stand-in for the Forge 47 API: the mod being constructed right now.
package net.minecraftforge.fml;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
    /**
     * One instance serves all threads, where Forge keeps a separate context per thread.
     */
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    private ModContainer container;

    public static ModLoadingContext get() { return INSTANCE; }

    public ModContainer getContainer() { return container; }
    public void setActiveContainer(ModContainer container) { this.container = container; }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec, String fileName) {
        container.addConfig(new ModConfig(type, spec, container, fileName));
    }
}
