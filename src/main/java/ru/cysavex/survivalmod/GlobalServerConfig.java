/*
 * Registers a SERVER-type mod config whose file lives in the shared config directory instead of a
 * per-world folder. register first looks for an older copy through legacySource: the level named
 * in server.properties, then the most recently played world under saves, then defaultconfigs.
 * prepare copies that file only when the destination is absent, runs the LegacyMigration steps on
 * the config directory, then loads the file, corrects it against the spec and saves it. This all
 * happens before the container receives the config. GLOBAL_HANDLER overrides reader and unload so
 * the world path Forge passes is ignored in favour of the config directory.
 */
package ru.cysavex.survivalmod;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Properties;
import java.util.function.Function;
import java.util.stream.Stream;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModContainer;
import net.minecraftforge.fml.config.ConfigFileTypeHandler;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.loading.FMLPaths;

import org.slf4j.Logger;

public final class GlobalServerConfig extends ModConfig {
    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * One handler is shared by every instance; replacing the path argument makes reading and
     * unloading use the config directory whichever world is open.
     */
    private static final ConfigFileTypeHandler GLOBAL_HANDLER = new ConfigFileTypeHandler() {
        @Override public Function<ModConfig, CommentedFileConfig> reader(Path ignoredWorldDirectory) {
            return super.reader(FMLPaths.CONFIGDIR.get());
        }
        @Override public void unload(Path ignoredWorldDirectory, ModConfig config) {
            super.unload(FMLPaths.CONFIGDIR.get(), config);
        }
    };

    private GlobalServerConfig(ForgeConfigSpec spec, ModContainer container, String filename) {
        super(Type.SERVER, spec, container, filename);
    }

    @Override public ConfigFileTypeHandler getHandler() {
        return GLOBAL_HANDLER;
    }

    /**
     * prepare must finish before addConfig so that the file already exists and matches the spec
     * when Forge first reads it; failures in either step surface as IllegalStateException.
     */
    public static void register(ModContainer container, ForgeConfigSpec spec, String filename) {
        Path destination = FMLPaths.CONFIGDIR.get().resolve(filename);
        Path source = legacySource(FMLPaths.GAMEDIR.get(), filename);
        prepare(destination, source, spec);
        container.addConfig(new GlobalServerConfig(spec, container, filename));
    }

    public static void prepare(Path destination, Path source, ForgeConfigSpec spec) {
        try {
            Files.createDirectories(destination.getParent());
            // An existing destination is never overwritten, so a world copy is migrated at most
            // once; a null source (nothing found) skips the copy.
            if (!Files.exists(destination) && source != null && Files.isRegularFile(source)) {
                Files.copy(source, destination);
                LOGGER.info("Migrated The Cost of Living settings from {} to {}", source, destination);
            }
            // These steps run on every call, after any copy and before the file is loaded and
            // corrected below.
            LegacyMigration.prepare(destination.getParent());
            LegacyMigration.prepareDrinks(destination.getParent());
            LegacyMigration.prepareV05(destination.getParent());
            try (CommentedFileConfig config = CommentedFileConfig.builder(destination).sync().preserveInsertionOrder().build()) {
                // With no file yet, loading is skipped and correct fills the empty config with the
                // spec's defaults, so save writes a complete file.
                if (Files.exists(destination)) {
                    config.load();
                }
                spec.correct(config);
                config.save();
            }
        } catch (IOException exception) {
            throw new IllegalStateException("Cannot prepare global The Cost of Living config: " + destination, exception);
        }
    }

    /**
     * Returns the first match in priority order, or null when nothing is found; read errors on
     * server.properties or the saves folder throw instead of falling through.
     */
    public static Path legacySource(Path gameDirectory, String filename) {
        ArrayList<Path> candidates = new ArrayList<>();
        Properties properties = new Properties();
        Path serverProperties = gameDirectory.resolve("server.properties");
        if (Files.isRegularFile(serverProperties)) {
            try (InputStream stream = Files.newInputStream(serverProperties)) {
                properties.load(stream);
                // A missing level-name falls back to "world", giving
                // <game>/world/serverconfig/<filename>; a file there wins immediately over
                // anything in saves.
                Path dedicated = gameDirectory.resolve(properties.getProperty("level-name", "world"))
                        .resolve("serverconfig").resolve(filename);
                if (Files.isRegularFile(dedicated)) {
                    return dedicated;
                }
            } catch (IOException exception) {
                throw new IllegalStateException("Cannot read server.properties for configuration migration", exception);
            }
        }
        Path saves = gameDirectory.resolve("saves");
        if (Files.isDirectory(saves)) {
            try (Stream<Path> worlds = Files.list(saves)) {
                worlds.filter(Files::isDirectory).map(world -> world.resolve("serverconfig").resolve(filename))
                        .filter(Files::isRegularFile).forEach(candidates::add);
            } catch (IOException exception) {
                throw new IllegalStateException("Cannot inspect old world configurations", exception);
            }
        }
        // Among several saves the newest by worldModified wins, and ties break on the path string
        // so the pick is stable; for example, saves A (1000 ms) and B (2000 ms) give B.
        if (!candidates.isEmpty()) {
            candidates.sort(Comparator.comparingLong(GlobalServerConfig::worldModified).reversed()
                    .thenComparing(Path::toString));
            return candidates.get(0);
        }
        Path defaults = gameDirectory.resolve("defaultconfigs").resolve(filename);
        return Files.isRegularFile(defaults) ? defaults : null;
    }

    private static long worldModified(Path config) {
        Path level = config.getParent().getParent().resolve("level.dat");
        try {
            return Files.getLastModifiedTime(Files.isRegularFile(level) ? level : config).toMillis();
        } catch (IOException exception) {
            throw new IllegalStateException("Cannot determine previous world configuration: " + config, exception);
        }
    }
}
