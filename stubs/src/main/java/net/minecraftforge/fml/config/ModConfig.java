// Stand-in for the Forge 47 API: one config file of a mod, its spec and its loaded data.
package net.minecraftforge.fml.config;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.FileConfig;

import java.nio.file.Path;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModContainer;

public class ModConfig {
    public enum Type { COMMON, CLIENT, SERVER }

    private final Type type;
    private final ForgeConfigSpec spec;
    private final ModContainer container;
    private final String fileName;
    private volatile CommentedConfig configData;

    public ModConfig(Type type, ForgeConfigSpec spec, ModContainer container, String fileName) {
        this.type = type;
        this.spec = spec;
        this.container = container;
        this.fileName = fileName;
    }

    public Type getType() { return type; }
    public String getFileName() { return fileName; }
    public ForgeConfigSpec getSpec() { return spec; }
    public String getModId() { return container.getModId(); }
    public ModContainer getContainer() { return container; }
    public ConfigFileTypeHandler getHandler() { return ConfigFileTypeHandler.TOML; }
    public CommentedConfig getConfigData() { return configData; }

    /** The loaded file, or null while no file config is loaded. */
    public Path getFullPath() {
        return configData instanceof FileConfig file ? file.getNioPath() : null;
    }

    public void save() {
        if (configData instanceof FileConfig file) file.save();
    }

    /** Makes the data the backing config of this config and of its spec (null unloads both). */
    void setConfigData(CommentedConfig data) {
        configData = data;
        spec.acceptConfig(data);
    }
}
