package ru.cysavex.survivalmod;

/** Maps a survival value to 20 display points, two points per icon. */
public final class NeedIcons {
    private NeedIcons() {}

    /** Rounds up so one defined point is always represented, while zero remains empty. */
    public static int points(double value, double minimum, double maximum) {
        var scaled = SurvivalState.clamp((value - minimum) * 20D / (maximum - minimum), 0D, 20D);
        // The small epsilon stops floating error such as 4.0000001 from rounding up to 5. A value
        // of 0.3 still gives 1.
        return (int) Math.ceil(scaled - 1.0E-8D);
    }

    /** @return 0 empty, 1 half, 2 full. */
    public static int fill(int points, int slot) {
        // Slot 9 covers points 1–2 and slot 0 covers points 19–20. For example, 5 points in slot 7
        // gives 5 − 4 = 1, a half icon.
        return Math.max(0, Math.min(2, points - (9 - slot) * 2));
    }

    public static boolean danger(int slot) {
        return slot >= 5;
    }
}
