// Stand-in for the Forge 47 API: the tracked mod configs, loaded, reloaded and unloaded by type.
package net.minecraftforge.fml.config;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import java.nio.file.Path;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraftforge.fml.event.config.ModConfigEvent;

public class ConfigTracker {
    public static final ConfigTracker INSTANCE = new ConfigTracker();

    private final ConcurrentHashMap<String, ModConfig> fileMap = new ConcurrentHashMap<>();
    private final Map<ModConfig.Type, List<ModConfig>> configSets = new EnumMap<>(ModConfig.Type.class);

    private ConfigTracker() {
        for (ModConfig.Type type : ModConfig.Type.values()) configSets.put(type, new CopyOnWriteArrayList<>());
    }

    /** Two configs may not share a file name. */
    public void trackConfig(ModConfig config) {
        ModConfig previous = fileMap.putIfAbsent(config.getFileName(), config);
        if (previous == config) return;
        if (previous != null) throw new IllegalStateException("Config file " + config.getFileName() + " is already tracked");
        configSets.get(config.getType()).add(config);
    }

    /** Tracked configs by file name. */
    public ConcurrentHashMap<String, ModConfig> fileMap() { return fileMap; }

    /** Tracked configs of one type, in the order they were tracked. */
    public List<ModConfig> configs(ModConfig.Type type) { return List.copyOf(configSets.get(type)); }

    public void loadConfigs(ModConfig.Type type, Path configBasePath) {
        for (ModConfig config : configSets.get(type)) {
            config.setConfigData(config.getHandler().reader(configBasePath).apply(config));
            config.getContainer().getEventBus().post(new ModConfigEvent.Loading(config));
        }
    }

    /** Reads the file of a loaded config again, corrects it and posts Reloading. */
    public void reloadConfig(ModConfig config) {
        if (!(config.getConfigData() instanceof CommentedFileConfig data)) {
            throw new IllegalStateException("Config " + config.getFileName() + " is not loaded from a file");
        }
        data.load();
        ConfigFileTypeHandler.correct(config, data);
        config.setConfigData(data);
        config.getContainer().getEventBus().post(new ModConfigEvent.Reloading(config));
    }

    public void unloadConfigs(ModConfig.Type type, Path configBasePath) {
        for (ModConfig config : configSets.get(type)) {
            if (config.getConfigData() == null) continue;
            config.getContainer().getEventBus().post(new ModConfigEvent.Unloading(config));
            config.getHandler().unload(configBasePath, config);
            config.setConfigData(null);
        }
    }
}
