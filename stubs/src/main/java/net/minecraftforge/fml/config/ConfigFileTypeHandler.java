// Stand-in for the Forge 47 API: opens, corrects and closes TOML config files.
package net.minecraftforge.fml.config;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Function;

public class ConfigFileTypeHandler {
    public static final ConfigFileTypeHandler TOML = new ConfigFileTypeHandler();

    public ConfigFileTypeHandler() {}

    /** Opens basePath/fileName, loads it when present and writes it back corrected when needed. */
    public Function<ModConfig, CommentedFileConfig> reader(Path configBasePath) {
        return config -> {
            Path file = configBasePath.resolve(config.getFileName());
            try {
                Files.createDirectories(file.toAbsolutePath().getParent());
            } catch (IOException exception) {
                throw new IllegalStateException("Cannot create config directory for " + file, exception);
            }
            // Unlike Forge, no file watcher is added, so disk edits are not reloaded
            // automatically.
            CommentedFileConfig data = CommentedFileConfig.builder(file).sync().preserveInsertionOrder().build();
            if (Files.exists(file)) data.load();
            correct(config, data);
            return data;
        };
    }

    /**
     * configBasePath is ignored here, while Forge uses it to drop the file watch.
     */
    public void unload(Path configBasePath, ModConfig config) {
        if (config.getConfigData() instanceof CommentedFileConfig file) file.close();
    }

    static void correct(ModConfig config, CommentedFileConfig data) {
        if (!config.getSpec().isCorrect(data)) {
            config.getSpec().correct(data);
            data.save();
        }
    }
}
