// Stand-in for the Forge 47 API: the game directory and the config directory inside it.
package net.minecraftforge.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    GAMEDIR, CONFIGDIR;

    private volatile Path path;

    static {
        loadAbsolutePaths(Path.of(""));
    }

    public Path get() { return path; }

    public static void loadAbsolutePaths(Path gameDirectory) {
        Path game = gameDirectory.toAbsolutePath().normalize();
        GAMEDIR.path = game;
        CONFIGDIR.path = game.resolve("config");
    }
}
