package ru.cysavex.survivalmod;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.UUID;
import java.util.stream.Stream;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.Connection;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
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

    /** A new connected survival player standing on the floor at 0.5, 64, 0.5 of the overworld. */
    static ServerPlayer player() { return join(host().level(), "Tester", 0.5, 0.5); }

    /** Ticks the host until the player's next 20-tick survival pass has run. */
    static void pass(ServerPlayer player) {
        do host().tick(); while (player.f_19797_ % 20 != 0);
    }

    static void delete(Path path) {
        if (!Files.exists(path)) return;
        try (Stream<Path> files = Files.walk(path)) {
            for (Path file : files.sorted(Comparator.reverseOrder()).toList()) Files.delete(file);
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    /** A second player with a connection, standing at x, 64, z of the level (which ticks it); discard it with m_146870_. */
    static ServerPlayer join(ServerLevel level, String name, double x, double z) {
        ServerPlayer player = new ServerPlayer(level.m_7654_(), level, new GameProfile(UUID.nameUUIDFromBytes(name.getBytes()), name));
        player.m_6034_(x, 64, z);
        new ServerGamePacketListenerImpl(new Connection(), player);
        level.m_7967_(player);
        return player;
    }
}
