/*
 * Immutable tuning record for survival needs. The two shorter constructors fill the trailing
 * components with fixed defaults. Two derived methods turn the stored fractions and slopes into a
 * red threshold and a fatigue-based stamina drain.
 */
package ru.cysavex.survivalmod;

/** Tuning values for needs, fatigue and stamina. */
public record Balance(
        double needMin,
        double needMax,
        double fatigueMax,
        double foodDrain,
        double waterDrain,
        double exertionGain,
        double exertionRecovery,
        double fatigueGain,
        double seatedRecovery,
        double sleepingRecovery,
        double hungerMultiplier,
        double thirstMultiplier,
        double fatigueMultiplier,
        double energyFactor,
        double energyFoodDrain,
        double energyFatigueGain,
        double energyWaterDrain,
        double redFraction,
        double waterRecoveryCost,
        double foodRecoveryCost,
        double fatigueKnee,
        double lowDrainSlope,
        double highDrainSlope) {

    /**
     * Passes 0.0 as energyWaterDrain and chains through the 17-argument constructor, so it also
     * receives the same six later defaults.
     */
    public Balance(double needMin, double needMax, double fatigueMax, double foodDrain, double waterDrain, double exertionGain,
            double exertionRecovery, double fatigueGain, double seatedRecovery, double sleepingRecovery,
            double hungerMultiplier, double thirstMultiplier, double fatigueMultiplier, double energyFactor,
            double energyFoodDrain, double energyFatigueGain) {
        this(needMin, needMax, fatigueMax, foodDrain, waterDrain, exertionGain, exertionRecovery, fatigueGain,
                seatedRecovery, sleepingRecovery, hungerMultiplier, thirstMultiplier, fatigueMultiplier, energyFactor,
                energyFoodDrain, energyFatigueGain, 0.0);
    }

    public Balance(double needMin, double needMax, double fatigueMax, double foodDrain, double waterDrain, double exertionGain,
            double exertionRecovery, double fatigueGain, double seatedRecovery, double sleepingRecovery,
            double hungerMultiplier, double thirstMultiplier, double fatigueMultiplier, double energyFactor,
            double energyFoodDrain, double energyFatigueGain, double energyWaterDrain) {
        // Fills the last six components with fixed values, which every Balance built without the
        // full canonical constructor shares.
        this(needMin, needMax, fatigueMax, foodDrain, waterDrain, exertionGain, exertionRecovery, fatigueGain,
                seatedRecovery, sleepingRecovery, hungerMultiplier, thirstMultiplier, fatigueMultiplier, energyFactor,
                energyFoodDrain, energyFatigueGain, energyWaterDrain, 0.50, 0.020, 0.050, 0.80, 0.0003, 0.0038);
    }

    public double redBoundary() {
        // Linear interpolation between needMin and needMax: with 0 and 20 and a redFraction of
        // 0.5, the boundary is 10.
        return needMin + (needMax - needMin) * redFraction;
    }

    /** Piecewise linear: a low slope up to the knee, a steeper slope above it. */
    public double staminaDrain(double fatigue) {
        double knee = fatigueMax * fatigueKnee;
        // With fatigueMax 100 and fatigueKnee 0.8, the knee is 80. Fatigue 90 then drains 80 ×
        // 0.0003 + 10 × 0.0038 = 0.062, while fatigue 50 drains only 50 × 0.0003 = 0.015.
        return Math.min(fatigue, knee) * lowDrainSlope + Math.max(0.0, fatigue - knee) * highDrainSlope;
    }
}
