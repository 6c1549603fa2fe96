/*
 * Connects drink contents and the VIGOR mob effect to the player's stored SurvivalState.
 * effectState lets the live VIGOR instance override the energy timer and level held in storage.
 * consume reads the stored state through effectState, picks a Balance by energy level, runs it
 * through SurvivalEngine and writes it back. restoreEffect reconciles in the other direction, from
 * the stored timer to the effect.
 */
package ru.cysavex.survivalmod;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;

/** Applies drinks and the vigor effect to a player's survival state. */
public final class DrinkLogic {
    private DrinkLogic() {}

    /** Returns the state with its energy timer and level taken from the active vigor effect. */
    public static SurvivalState effectState(Player player, SurvivalState raw) {
        MobEffectInstance effect = player.m_21124_(Drinks.VIGOR.get());
        // The ceiling division by 20 rounds up, so 21 gives 2, 20 gives 1 and 0 gives 0. The level
        // is 1 whenever VIGOR is present, whatever its amplifier.
        int seconds = effect == null ? 0 : (effect.m_19557_() + 19) / 20;
        int level = effect == null ? 0 : 1;
        return new SurvivalState(raw.food(), raw.water(), raw.exertion(),
                raw.fatigue(), seconds, level);
    }

    /** Applies a drink's contents to an active player's survival state. */
    public static void consume(Player player, DrinkContents contents) {
        // Inactive players and empty contents leave the stored state unchanged.
        if (!SurvivalEvents.active(player) || contents.empty()) return;

        SurvivalState state = effectState(player, SurvivalData.get(player, SurvivalMod.STATE));
        Balance balance = SurvivalConfig.balance(state.energyLevel());
        if (contents.type() == DrinkContents.ENERGY) {
            // The ENERGY_WATER_COST value is passed negated. The new state is computed before the
            // effect is replaced, so the Balance comes from the level the player had before
            // drinking.
            state = SurvivalEngine.drinkEnergy(
                    state, balance, 1, SurvivalConfig.ENERGY_SECONDS.get(),
                    -SurvivalConfig.ENERGY_WATER_COST.get(),
                    SurvivalConfig.ENERGY_FOOD_COST.get(), 0.0);
            // VIGOR is passed to m_21195_ before a fresh amplifier-0 instance is added. For
            // example, ENERGY_SECONDS of 60 gives 1200 ticks.
            player.m_21195_(Drinks.VIGOR.get());
            player.m_7292_(new MobEffectInstance(
                    Drinks.VIGOR.get(), SurvivalConfig.ENERGY_SECONDS.get() * 20,
                    0, false, false, true));
        } else {
            // CLEAN uses CLEAN_WATER_VALUE, and any other non-energy type uses WATER_VALUE. Only
            // WATER adds ORDINARY_WATER_FATIGUE.
            double water = contents.type() == DrinkContents.CLEAN
                    ? SurvivalConfig.CLEAN_WATER_VALUE.get()
                    : SurvivalConfig.WATER_VALUE.get();
            state = SurvivalEngine.drinkWater(state, balance, water,
                    contents.type() == DrinkContents.WATER
                            ? SurvivalConfig.ORDINARY_WATER_FATIGUE.get() : 0.0);
        }
        SurvivalData.set(player, SurvivalMod.STATE, state);
    }

    /**
     * Replaces an amplified or overlong vigor effect with a capped level-one one,
     * and re-applies vigor when the stored energy timer is still running without it.
     */
    public static void restoreEffect(Player player) {
        SurvivalState state = SurvivalData.get(player, SurvivalMod.STATE);
        MobEffectInstance old = player.m_21124_(Drinks.VIGOR.get());
        if (old != null && (old.m_19564_() != 0
                || old.m_19557_() > SurvivalConfig.ENERGY_SECONDS.get() * 20)) {
            // The duration is capped at the configured length. For example, with a 1200-tick cap,
            // 3000 becomes 1200 and 800 stays 800.
            int duration = Math.min(old.m_19557_(), SurvivalConfig.ENERGY_SECONDS.get() * 20);
            player.m_21195_(Drinks.VIGOR.get());
            player.m_7292_(new MobEffectInstance(Drinks.VIGOR.get(), duration,
                    0, false, false, true));
            // The stored timer is recomputed from the replacement, so storage and effect agree.
            state = effectState(player, state);
            SurvivalData.set(player, SurvivalMod.STATE, state);
        }
        // This runs after the first branch, so it sees the corrected state. For example, 45 stored
        // seconds with a 60-second cap re-adds VIGOR for 900 ticks.
        if (state.energySeconds() > 0 && !player.m_21023_(Drinks.VIGOR.get())) {
            player.m_7292_(new MobEffectInstance(
                    Drinks.VIGOR.get(),
                    Math.min(state.energySeconds(), SurvivalConfig.ENERGY_SECONDS.get()) * 20,
                    0, false, false, true));
        }
    }
}
