package ru.cysavex.survivalmod;

/**
 * Pure bookkeeping for continuous animal feed bars. Values within a small
 * floating-point tolerance of a boundary are treated as reaching it.
 */
public final class FeedEconomy {
    private static final double EPSILON = 1.0e-9;

    private FeedEconomy() {}

    /** Clamps a bar to [0, unit]; non-finite values become zero. */
    public static double bounded(double value, double unit) {
        if (!Double.isFinite(value)) return 0.0;
        // Values within EPSILON below the unit snap to it, so 3.9999999999 with a unit of 4
        // becomes 4.
        if (value >= unit - EPSILON) return unit;
        return Math.max(0.0, value);
    }

    /** Returns the number of whole divisions filled in a four-division bar. */
    public static int divisions(double value) {
        // EPSILON keeps floor from landing a division short, so 2.9999999999 counts as 3.
        return (int) Math.floor(bounded(value, 4.0) + EPSILON);
    }

    /** Always reserves one initial division before allocating meat drops. */
    public static int meat(double value) {
        // A full bar of 4 yields 3 meat, and a bar with a single division yields none.
        return Math.max(0, divisions(value) - 1);
    }

    public record Meal(double gained, double remainingHay) {}

    /** Feeds from the available hay, limited by the request and the room left in the bar. */
    public static Meal eat(
            double current,
            double requested,
            double hay,
            double fullAnimalCost
    ) {
        double available = bounded(hay, 1.0);
        // Gain is the least of the request, the room left and what the hay pays for. With hay 0.5
        // and cost 2 that is 1.0 division, leaving 0 hay.
        double gain = Math.max(0.0, Math.min(Math.min(requested, 4.0 - bounded(current, 4.0)),
                available * 4.0 / fullAnimalCost));
        return new Meal(gain, bounded(available - gain * fullAnimalCost / 4.0, 1.0));
    }
}
