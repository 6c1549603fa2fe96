/*
 * Works out how much sleeping players speed up the night and applies it as extra game time.
 * effective scales the configured acceleration by the share of counted players who are asleep, and
 * canSkip needs that product to reach 1. Pace turns the fractional rate into whole extra ticks,
 * carrying the leftover fraction between calls, and never moves the level time past the next dawn.
 */
package ru.cysavex.survivalmod;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameRules;

public final class NightSleep {
    private NightSleep() {}

    public static double effective(double acceleration, int sleeping, int alive) {
        if (alive <= 0) return 0;
        double a = Math.max(0, Math.min(1, acceleration));
        // Both inputs are clamped, so the result stays in 0..1. For example, acceleration 0.5 with
        // 3 of 4 asleep gives 0.5 * 3 / 4 = 0.375.
        return a * Math.max(0, Math.min(sleeping, alive)) / alive;
    }

    public static double effective(List<ServerPlayer> players) {
        int alive = 0, sleeping = 0;
        for (var p : players)
            if (!p.m_5833_()) {
                alive++;
                if (p.m_36317_()) sleeping++;
            }
        return effective(SurvivalConfig.NIGHT_ACCELERATION.get(), sleeping, alive);
    }

    public static boolean night(long time) { return Math.floorMod(time, 24_000) >= 12_000; }

    public static boolean canSkip(ServerLevel level, List<ServerPlayer> players) {
        return night(level.m_46468_()) && level.m_46469_().m_46207_(GameRules.f_46140_) && effective(players) >= 1;
    }

    public static boolean allowAt(long time) { return night(time) || SurvivalConfig.ALLOW_DAY_SLEEP.get(); }

    public static final class Pace {
        // Fractional extra ticks carried over between calls
        private double remainder;

        public int extra(double acceleration) {
            if (acceleration <= 0) {
                remainder = 0;
                return 0;
            }
            remainder += acceleration;
            // The small epsilon lets sums that land just under a whole number still count, such as
            // 0.1 added ten times. At rate 0.4, three calls yield 0, 0 and 1, leaving 0.2.
            int whole = (int) Math.floor(remainder + 1.0e-9);
            remainder -= whole;
            return whole;
        }

        public void tick(ServerLevel level, List<ServerPlayer> players) {
            if (!night(level.m_46468_()) || !level.m_46469_().m_46207_(GameRules.f_46140_)) {
                extra(0);
                return;
            }
            int extra = extra(effective(players));
            if (extra > 0) {
                long time = level.m_46468_();
                // The next multiple of 24000. For example, time 47999 with 3 extra is set to 48000
                // rather than 48002.
                long dawn = time + (24000 - Math.floorMod(time, 24000));
                level.m_8615_(Math.min(dawn, time + extra));
            }
        }
    }
}
