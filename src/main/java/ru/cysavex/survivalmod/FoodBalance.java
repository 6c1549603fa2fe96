package ru.cysavex.survivalmod;

/**
 * Distributes a meal only up to its food and water caps.
 */
public final class FoodBalance {
    public enum Kind { NONE, RAW, WORK, LOW, MEDICINE }

    /** Caps are fractions of the range between needMin and needMax. */
    public record Meal(
            double food,
            double water,
            double foodCap,
            double waterCap,
            double staminaPerFood,
            double staminaPerLowerFood
    ) {}

    private FoodBalance() {}

    /**
     * Adds food up to its cap. A non-negative water value is added up to the
     * water cap; a negative one is scaled by the share of food actually gained.
     * Food gained below the lower fraction costs additional stamina.
     */
    public static SurvivalState eat(
            SurvivalState raw,
            Balance balance,
            Meal meal,
            double lowerFraction
    ) {
        // The input is bounded first, so gains are measured against a valid state.
        SurvivalState state = raw.bounded(balance);
        double span = balance.needMax() - balance.needMin();
        double foodCap = balance.needMin() + span * meal.foodCap();
        double waterCap = balance.needMin() + span * meal.waterCap();
        double foodGain = Math.min(
                Math.max(0.0, meal.food()),
                Math.max(0.0, foodCap - state.food()));

        // Negative water skips the cap and follows the share of food actually gained. Water -2
        // with food 4, of which 1 is gained, gives -0.5. The food check avoids dividing by zero.
        double waterGain = meal.water() >= 0.0
                ? Math.min(meal.water(),
                        Math.max(0.0, waterCap - state.water()))
                : meal.food() > 0.0
                        ? meal.water()
                                * foodGain / meal.food()
                        : 0.0;
        double lower = balance.needMin() + span * lowerFraction;
        // Only the part of the gain lying below lower costs extra. With lower 3 and food rising
        // from 2 to 5, lowerGain is 1.
        double lowerGain = Math.max(0.0, Math.min(state.food() + foodGain, lower)
                - Math.min(state.food(), lower));
        double staminaCost = foodGain * meal.staminaPerFood()
                + lowerGain * meal.staminaPerLowerFood();
        // The stamina cost is added to fatigue, and the result is bounded again to clip any
        // overshoot.
        return new SurvivalState(state.food() + foodGain,
                state.water() + waterGain, state.exertion(),
                state.fatigue() + staminaCost, state.energySeconds(), state.energyLevel())
                .bounded(balance);
    }
}
