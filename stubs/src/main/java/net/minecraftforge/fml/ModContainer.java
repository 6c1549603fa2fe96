// Stand-in for the Forge 47 API: one loaded mod, its event bus and its configs.
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.config.ConfigTracker;
import net.minecraftforge.fml.config.ModConfig;

public class ModContainer {
    private final String modId;
    private final String version;
    private final IEventBus eventBus = new EventBus();
    private final List<ModConfig> configs = new ArrayList<>();

    public ModContainer(String modId, String version) {
        this.modId = modId;
        this.version = version;
    }

    public String getModId() { return modId; }
    public String getNamespace() { return modId; }
    public String getVersion() { return version; }
    /**
     * Forge returns the mod's info object here, but this stub returns the container itself.
     */
    public ModContainer getModInfo() { return this; }
    public IEventBus getEventBus() { return eventBus; }
    public List<ModConfig> getConfigs() { return configs; }

    public void addConfig(ModConfig config) {
        configs.add(config);
        ConfigTracker.INSTANCE.trackConfig(config);
    }
}
