// Stand-in for the Minecraft 1.20.1 API: counts sleeping players against the sleep percentage rule.
package net.minecraft.server.players;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;

public class SleepStatus {
    private int active;
    private int sleeping;

    public boolean m_144002_(int percentage) { return sleeping >= m_144010_(percentage); }

    public boolean m_144004_(int percentage, List<ServerPlayer> players) {
        int deep = (int) players.stream().filter(ServerPlayer::m_36317_).count();
        return deep >= m_144010_(percentage);
    }

    public int m_144010_(int percentage) { return Math.max(1, (int) Math.ceil(active * percentage / 100.0)); }

    public boolean m_144007_(List<ServerPlayer> players) {
        int oldActive = active, oldSleeping = sleeping;
        active = 0;
        sleeping = 0;
        for (ServerPlayer player : players) {
            if (player.m_5833_()) continue;
            active++;
            if (player.m_5803_()) sleeping++;
        }
        // Returns true on any change in either count, unlike the game, which also needs someone
        // asleep before or after.
        return oldActive != active || oldSleeping != sleeping;
    }
}
