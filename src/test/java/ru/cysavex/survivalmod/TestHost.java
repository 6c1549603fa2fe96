package ru.cysavex.survivalmod;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import ru.cysavex.stubs.Host;

/** Boots the stand-in host once per test JVM through the start's entry point, in a fresh game folder. */
final class TestHost {
    private static boolean cleaned;

    private TestHost() {}

    static synchronized Host host() {
        if (!cleaned) {
            delete(Path.of(System.getProperty("survivalmod.gameDir", "run")));
            cleaned = true;
        }
        return Host.get();
    }

    static void delete(Path path) {
        if (!Files.exists(path)) return;
        try (Stream<Path> files = Files.walk(path)) {
            for (Path file : files.sorted(Comparator.reverseOrder()).toList()) Files.delete(file);
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }
}
