// Stand-in for the Forge 47 host: the start. Boots the host, ticks the server (and with --client the client) 20 times a second and runs console commands as the player.
package ru.cysavex.stubs;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import net.minecraft.client.Minecraft;

public final class Launcher {
    private static final String EOF = "\u0000eof";

    public static void main(String[] args) throws Exception {
        Path dir = Path.of("run");
        boolean client = false;
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--dir")) dir = Path.of(args[++i]);
            else if (args[i].equals("--client")) client = true;
            else throw new IllegalArgumentException("Unknown argument " + args[i]);
        }
        Host host = Host.boot(dir, client);
        System.out.println("Server started; type a command, or stop");
        LinkedBlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) lines.add(line.trim());
            } catch (java.io.IOException ignored) {
                // The console is gone; treat it as its end.
            }
            lines.add(EOF);
        }, "Console reader");
        reader.setDaemon(true);
        reader.start();
        long next = System.nanoTime();
        while (true) {
            String line = lines.poll(Math.max(0, next - System.nanoTime()), TimeUnit.NANOSECONDS);
            if (line != null) {
                if (line.equals("stop") || line.equals(EOF) && !client) break;
                if (!line.isEmpty() && !line.equals(EOF)) host.run(line, System.out::println);
                continue;
            }
            host.tick();
            if (client) {
                // The client ticks and draws a frame with the server; it ends when it is stopped, not with the console.
                host.client().tick();
                host.client().frame(1.0F);
                if (!Minecraft.m_91087_().isRunning()) break;
            }
            next += 50_000_000L;
        }
        System.out.println("Stopping the server");
        System.exit(0);
    }
}
