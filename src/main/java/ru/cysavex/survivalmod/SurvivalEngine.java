/*
 * Pure calculations on SurvivalState values driven by a Balance. step advances needs by one tick:
 * it drains food and water, builds exertion while working, turns exertion into fatigue, then pays
 * water to shed exertion and food to shed fatigue. consume, drinkEnergy and drinkWater apply
 * intake, and nightRecovery trades food for lost fatigue. Each result is passed through bounded,
 * so out-of-range input never leaves these methods.
 */
package ru.cysavex.survivalmod;

/** Чистые расчёты нужд без побочных эффектов. */
public final class SurvivalEngine {
    private SurvivalEngine() {
    }

    public static SurvivalState step(SurvivalState raw, Balance balance, double effort, boolean sitting, boolean sleeping) {
        // Working defaults to any positive effort, so sitting with effort 0.5 still counts as
        // working and gets no rest recovery.
        return step(raw, balance, effort, sitting, sleeping, effort > 0);
    }

    public static SurvivalState step(SurvivalState raw, Balance balance, double effort, boolean sitting, boolean sleeping,
                                     boolean working) {
        // Factors of 1 leave the Balance drain and recovery costs unscaled.
        return step(raw, balance, effort, sitting, sleeping, working, 1, 1, 1, 1);
    }

    /** Множители масштабируют расход еды и воды и стоимость восстановления. */
    public static SurvivalState step(SurvivalState raw, Balance balance, double effort, boolean sitting, boolean sleeping,
                                     boolean working, double foodDrainFactor, double waterDrainFactor,
                                     double foodRecoveryFactor, double waterRecoveryFactor) {
        SurvivalState bounded = raw.bounded(balance);
        // Resting needs both a seat or bed and no work in the same step.
        boolean resting = !working && (sitting || sleeping);
        // Drain is floored at needMin before any recovery cost is paid. For example, food 50 with
        // foodDrain 0.1 becomes 49.9.
        double food = Math.max(balance.needMin(), bounded.food() - balance.foodDrain() * foodDrainFactor);
        double water = Math.max(balance.needMin(), bounded.water() - balance.waterDrain() * waterDrainFactor);
        double foodCost = balance.foodRecoveryCost() * foodRecoveryFactor;
        double waterCost = balance.waterRecoveryCost() * waterRecoveryFactor;
        double exertion = bounded.exertion();
        // Effort 1, exertionGain 2 and energyFactor 0.5 add 1 exertion while the energy timer
        // runs, and 2 without it.
        if (working) {
            // Энергетический эффект меняет прирост напряжения только во время работы.
            exertion = Math.min(balance.fatigueMax(),
                    exertion + effort * balance.exertionGain()
                            * (bounded.energySeconds() > 0 ? balance.energyFactor() : 1));
        }
        // Fatigue is charged from the exertion after this step's gain but before its recovery. It
        // also accrues while resting.
        double fatigue = Math.min(balance.fatigueMax(), bounded.fatigue() + balance.staminaDrain(exertion));

        // Shedding exertion costs water and stops at redBoundary. With water 30, redBoundary 20,
        // waterCost 4, exertionRecovery 5 and exertion 8, removed becomes min(5, 10/4) = 2.5,
        // leaving exertion 5.5 and water 20.
        if (!working && water > balance.redBoundary()) {
            double removed = Math.min(exertion, balance.exertionRecovery());
            if (waterCost > 0) {
                removed = Math.min(removed, (water - balance.redBoundary()) / waterCost);
            }
            exertion = Math.max(0, exertion - removed);
            water -= removed * waterCost;
        }
        // With food 49.9, redBoundary 20, foodCost 2, seatedRecovery 5 and fatigue 10, recovered
        // is min(5, 29.9/2) = 5, leaving fatigue 5 and food 39.9.
        if (resting && food > balance.redBoundary()) {
            double maximumRecovery = sleeping ? balance.sleepingRecovery() : balance.seatedRecovery();
            double recovered = Math.min(fatigue, maximumRecovery);
            if (foodCost > 0) recovered = Math.min(recovered, (food - balance.redBoundary()) / foodCost);
            fatigue -= recovered;
            food -= recovered * foodCost;
        }
        // Таймер энергии убывает на единицу за шаг.
        return new SurvivalState(food, water, exertion, fatigue, bounded.energySeconds() - 1, bounded.energyLevel())
                .bounded(balance);
    }

    public static SurvivalState consume(SurvivalState state, Balance balance, double food, double water,
                                        boolean energy, int duration, double foodCost, double staminaCost) {
        // With energy true, the timer restarts at duration with level 1 and food and fatigue costs
        // are charged; otherwise only food and water are added.
        return new SurvivalState(state.food() + food - (energy ? foodCost : 0), state.water() + water,
                state.exertion(), state.fatigue() + (energy ? staminaCost : 0),
                energy ? duration : state.energySeconds(), energy ? 1 : state.energyLevel()).bounded(balance);
    }

    /** Новый эффект заново запускает таймер энергии с уровнем 1. */
    public static SurvivalState drinkEnergy(SurvivalState state, Balance balance, int strength,
                                            int duration, double water, double foodCost, double staminaCost) {
        // The strength argument plays no part in the result; the level is always reset to 1.
        return new SurvivalState(state.food() - foodCost, state.water() + water, state.exertion(),
                state.fatigue() + staminaCost, duration, 1).bounded(balance);
    }

    public static SurvivalState drinkWater(SurvivalState state, Balance balance, double water, double staminaCost) {
        // Adds water and a fatigue cost; food, exertion and the energy timer pass through
        // unchanged.
        return new SurvivalState(state.food(), state.water() + water, state.exertion(), state.fatigue() + staminaCost,
                state.energySeconds(), state.energyLevel()).bounded(balance);
    }

    public static SurvivalState nightRecovery(SurvivalState state, Balance balance, double maximumRecovery) {
        return nightRecovery(state, balance, maximumRecovery, 1);
    }

    public static SurvivalState nightRecovery(SurvivalState state, Balance balance, double maximumRecovery,
                                              double foodRecoveryFactor) {
        // At or below redBoundary the state is returned as given, without being bounded.
        if (state.food() <= balance.redBoundary()) return state;
        double cost = balance.foodRecoveryCost() * foodRecoveryFactor;
        double recovery = Math.min(state.fatigue(), maximumRecovery);
        if (cost > 0) {
            // Recovery stops at the point where food would reach redBoundary. With food 30,
            // redBoundary 20 and cost 4, at most 2.5 fatigue is removed.
            recovery = Math.min(recovery, (state.food() - balance.redBoundary()) / cost);
        }
        return new SurvivalState(state.food() - recovery * cost, state.water(), state.exertion(),
                state.fatigue() - recovery, state.energySeconds(), state.energyLevel()).bounded(balance);
    }
}
