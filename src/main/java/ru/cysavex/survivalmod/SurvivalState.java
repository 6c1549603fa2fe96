/*
 * Immutable record of food, water, exertion and fatigue plus an energy timer and its level.
 * bounded is the shared clamp that the engine applies to every result, and stamina turns fatigue
 * into a remaining amount.
 */
package ru.cysavex.survivalmod;

/** Четыре независимые нужды и один единый таймер энергетических эффектов своей силы. */
public record SurvivalState(double food, double water, double exertion, double fatigue, int energySeconds,
                            int energyLevel) {
    public SurvivalState(double food, double water, double exertion, double fatigue, int energySeconds) {
        // The level is derived from the timer: 1 when seconds are positive and 0 otherwise.
        this(food, water, exertion, fatigue, energySeconds, energySeconds > 0 ? 1 : 0);
    }

    public double stamina(double max) {
        // With max 20, fatigue 5 gives 15, and fatigue 25 gives 0.
        return clamp(max - fatigue, 0, max);
    }

    /**
     * Needs stay in needMin to needMax, while exertion and fatigue stay in 0 to fatigueMax. A
     * running timer keeps its level in 1 to 8 (level 12 becomes 8), and an expired timer forces
     * level 0.
     */
    public SurvivalState bounded(Balance balance) {
        return new SurvivalState(clamp(food, balance.needMin(), balance.needMax()),
                clamp(water, balance.needMin(), balance.needMax()),
                clamp(exertion, 0, balance.fatigueMax()), clamp(fatigue, 0, balance.fatigueMax()),
                Math.max(0, energySeconds), energySeconds > 0
                ? Math.max(1, Math.min(8, energyLevel)) : 0);
    }

    /** Нечисловые значения (NaN, бесконечность) сводятся к минимуму. */
    public static double clamp(double value, double minimum, double maximum) {
        if (!Double.isFinite(value)) return minimum;
        return Math.max(minimum, Math.min(maximum, value));
    }
}
