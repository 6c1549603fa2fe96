package ru.cysavex.survivalmod;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;

/**
 * Applies the Recovery effect and heals the player in periodic pulses while
 * the effect lasts, paying for the healing from food, water and stamina.
 */
public final class RecoveryMedicine {
    /**
     * This is a per-player counter of tick calls since the last pulse.
     */
    private static final String PHASE = "survivalmod_recovery_phase";

    public static void clear(Player player) { player.getPersistentData().m_128473_(PHASE); }

    /** Restarts the Recovery effect for the configured duration, without particles. */
    public static void consume(Player player) {
        if (!SurvivalEvents.active(player)) return;
        // The old effect and the counter are cleared first, so a new drink starts a fresh duration
        // and waits a full interval before its first pulse.
        player.m_21195_(Drinks.RECOVERY.get());
        clear(player);
        // The duration in ticks is seconds times 20 plus one: 30 seconds gives 601.
        player.m_7292_(new MobEffectInstance(Drinks.RECOVERY.get(),
                SurvivalConfig.RECOVERY_SECONDS.get() * 20 + 1, 0, false, false, true));
    }

    public static void tick(Player player) {
        // Without the effect the counter is dropped, so a later drink counts from zero.
        if (!player.m_21023_(Drinks.RECOVERY.get())) {
            clear(player);
            return;
        }

        // With an interval of 20, calls 1 to 19 store the count and the 20th pulses and resets. An
        // interval of 1 or less pulses on every call.
        int phase = player.getPersistentData().m_128451_(PHASE) + 1;
        if (phase < SurvivalConfig.RECOVERY_INTERVAL.get()) {
            player.getPersistentData().m_128405_(PHASE, phase);
            return;
        }

        clear(player);
        pulse(player);
    }

    static void pulse(Player player) {
        if (!SurvivalEvents.active(player) || !player.m_21023_(Drinks.RECOVERY.get())) return;

        SurvivalState state = SurvivalData.get(player, SurvivalMod.STATE);
        Balance balance = SurvivalConfig.balance();
        // No healing happens while food or water is at or below the red boundary.
        if (state.food() <= balance.redBoundary() || state.water() <= balance.redBoundary()) return;

        double heal = Math.min(SurvivalConfig.RECOVERY_HEALTH.get(),
                player.m_21233_() - player.m_21223_());
        double foodCost = SurvivalConfig.RECOVERY_FOOD.get();
        double waterCost = SurvivalConfig.RECOVERY_WATER.get();
        double staminaCost = SurvivalConfig.RECOVERY_STAMINA.get();

        // Spend resources only for health that can be restored without entering
        // the red zone. At full health this result collapses to zero.
        if (foodCost > 0) heal = Math.min(heal, (state.food() - balance.redBoundary()) / foodCost);
        if (waterCost > 0) heal = Math.min(heal, (state.water() - balance.redBoundary()) / waterCost);
        if (staminaCost > 0) heal = Math.min(heal, state.stamina(balance.fatigueMax()) / staminaCost);
        // A zero cost adds no cap. For example, food 10, red boundary 6 and food cost 2 limit
        // healing to 2, even if more health is missing.
        if (heal <= 0.0D) return;

        double before = player.m_21223_();
        SurvivalEvents.heal(player, heal);
        // Payment uses the health actually gained, which can be less than heal. No gain, or a
        // drop, skips payment.
        double actual = Math.max(0.0D, player.m_21223_() - before);
        if (actual <= 0.0D) return;

        // Pay the costs for the health actually restored; exertion stays unchanged.
        SurvivalState healed = new SurvivalState(
                state.food() - actual * foodCost,
                state.water() - actual * waterCost,
                state.exertion(),
                state.fatigue() + actual * staminaCost,
                state.energySeconds(),
                state.energyLevel()
        ).bounded(balance);
        // The state is stored without a sync and then read back, so applyExhaustion sees the paid
        // and bounded values.
        SurvivalData.setWithoutSync(player, SurvivalMod.STATE, healed);
        SurvivalEvents.applyExhaustion(player, SurvivalData.get(player, SurvivalMod.STATE));
    }
}
