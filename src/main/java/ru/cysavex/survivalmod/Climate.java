/*
 * Sorts a player's position into one of five climates and maps each climate to food and water
 * drain and recovery values and to a heat or cold effect. Classification uses the dimension, three
 * survivalmod biome tags, the biome temperature and config thresholds, all behind a master switch.
 * show keeps at most one matching effect on the player, with amplifier 1 in the Nether and the
 * End, while clear removes both effects.
 */
package ru.cysavex.survivalmod;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;

/**
 * Climate rules: classifies a player's surroundings and applies the matching costs and status effects.
 */
public final class Climate {
    public enum Kind {
        NORMAL,
        HOT,
        COLD,
        NETHER,
        END
    }

    /**
     * NORMAL_COSTS is 1 for all four values. Every other climate replaces only its food pair or
     * its water pair with config values.
     */
    public record Costs(double foodDrain, double waterDrain, double foodRecovery, double waterRecovery) {}

    public static final Costs NORMAL_COSTS = new Costs(1, 1, 1, 1);

    public static final TagKey<Biome> NEUTRAL = tag("climate_neutral");
    public static final TagKey<Biome> HOT = tag("climate_hot");
    public static final TagKey<Biome> COLD = tag("climate_cold");

    private Climate() {}

    private static TagKey<Biome> tag(String name) {
        // These are tag keys in the survivalmod namespace, so biome tag data decides which biomes
        // count as neutral, hot or cold.
        return TagKey.m_203882_(Registries.f_256952_, new ResourceLocation("survivalmod", name));
    }

    /** Dimensions win over biome tags; temperature is only a fallback for untagged biomes. */
    public static Kind classify(
            boolean nether,
            boolean theEnd,
            boolean neutral,
            boolean cold,
            boolean hot,
            double temperature,
            double coldTemperature,
            double hotTemperature) {
        // The order of checks sets precedence: a neutral tag overrides the others, and a biome
        // tagged both cold and hot is COLD. For an untagged biome with thresholds 0.15 and 1.0,
        // temperature 0.15 is COLD and 1.0 is HOT, because both comparisons include the boundary.
        if (nether) return Kind.NETHER;
        if (theEnd) return Kind.END;
        if (neutral) return Kind.NORMAL;
        if (cold) return Kind.COLD;
        if (hot) return Kind.HOT;
        if (temperature <= coldTemperature) return Kind.COLD;
        if (temperature >= hotTemperature) return Kind.HOT;
        return Kind.NORMAL;
    }

    public static Kind at(Player player) {
        // When climate is disabled, NORMAL is returned without reading any world data.
        if (!SurvivalConfig.CLIMATE_ENABLED.get()) return Kind.NORMAL;
        Level level = player.m_9236_();
        Holder<Biome> biome = level.m_204166_(player.m_20183_());
        return classify(
                level.m_46472_().equals(Level.f_46429_),
                level.m_46472_().equals(Level.f_46430_),
                biome.m_203656_(NEUTRAL),
                biome.m_203656_(COLD),
                biome.m_203656_(HOT),
                biome.m_203334_().m_47554_(),
                SurvivalConfig.COLD_TEMPERATURE.get(),
                SurvivalConfig.HOT_TEMPERATURE.get());
    }

    public static Costs costs(Kind climate) {
        return switch (climate) {
            case HOT -> new Costs(1, SurvivalConfig.HOT_WATER_DRAIN.get(), 1, SurvivalConfig.HOT_WATER_RECOVERY.get());
            case COLD -> new Costs(SurvivalConfig.COLD_FOOD_DRAIN.get(), 1, SurvivalConfig.COLD_FOOD_RECOVERY.get(), 1);
            case NETHER -> new Costs(1, SurvivalConfig.NETHER_WATER_DRAIN.get(), 1, SurvivalConfig.NETHER_WATER_RECOVERY.get());
            case END -> new Costs(SurvivalConfig.END_FOOD_DRAIN.get(), 1, SurvivalConfig.END_FOOD_RECOVERY.get(), 1);
            case NORMAL -> NORMAL_COSTS;
        };
    }

    public static void clear(Player player) {
        player.m_21195_(Drinks.HEAT.get());
        player.m_21195_(Drinks.COLD.get());
    }

    public static void show(Player player, Kind climate) {
        boolean heat = climate == Kind.HOT || climate == Kind.NETHER;
        boolean cold = climate == Kind.COLD || climate == Kind.END;
        // Effects that do not fit the current climate are removed first, so moving from a hot
        // biome to a cold one drops heat.
        if (!heat) player.m_21195_(Drinks.HEAT.get());
        if (!cold) player.m_21195_(Drinks.COLD.get());
        if (!heat && !cold) return;

        MobEffect effect = heat ? Drinks.HEAT.get() : Drinks.COLD.get();
        int amplifier = climate == Kind.NETHER || climate == Kind.END ? 1 : 0;
        MobEffectInstance current = player.m_21124_(effect);
        // A present effect with the wrong amplifier is removed before re-adding, so leaving the
        // Nether for a hot biome swaps amplifier 1 heat for amplifier 0.
        if (current != null && current.m_19564_() != amplifier) player.m_21195_(effect);
        // An existing effect that already fits is left untouched, so calling this repeatedly does
        // not re-add it each time.
        if (current == null || current.m_19564_() != amplifier || !current.m_267577_()) {
            player.m_7292_(new MobEffectInstance(effect, -1, amplifier, true, false, true));
        }
    }
}
