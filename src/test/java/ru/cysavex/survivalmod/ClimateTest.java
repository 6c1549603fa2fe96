/*
 * Checks how climate changes the survival meters and effects, through ticks of the test host's
 * server. Players join in the overworld at a biome column set for the test, in the nether and in
 * the end. Biomes and tags changed on shared holders are put back in finally blocks. The level
 * helper gives -1 when an effect is absent, so absence and level 0 stay apart.
 */
package ru.cysavex.survivalmod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import ru.cysavex.stubs.Host;

/** J11 climate. */
class ClimateTest {
    /**
     * The player joins at (-5.5, 6.5), inside the DESERT column; SNOW lies two blocks away on z.
     */
    private static final BlockPos DESERT = new BlockPos(-6, 64, 6), SNOW = new BlockPos(-6, 64, 4);

    private static int level(ServerPlayer player, MobEffect effect) {
        // -1 when the effect is absent; otherwise the level that the effect instance reports.
        return player.m_21023_(effect) ? player.m_21124_(effect).m_19564_() : -1;
    }

    @Test
    void j11HeatDrainsWaterFasterColdCostsMoreRestAndTheNetherBringsHeatTwo() {
        Host host = TestHost.host();
        ServerLevel level = host.level();
        level.setBiome(DESERT, Biomes.holder(Biomes.f_48203_));
        level.setBiome(SNOW, Biomes.holder(Biomes.f_186761_));
        ServerPlayer player = TestHost.join(level, "Traveller", -5.5, 6.5);
        ServerPlayer nether = TestHost.join(host.server().m_129880_(Level.f_46429_), "Stoker", 0.5, 0.5);
        try {
            SurvivalData.set(player, SurvivalMod.STATE, new SurvivalState(20, 20, 10, 0, 0));
            host.tick(20);
            SurvivalState state = SurvivalData.get(player, SurvivalMod.STATE);
            // 20 ticks: 20 - 0.002 - 2 × 0.02 × 1.25 = 19.948.
            assertEquals(20 - 0.0005 * 4 - 2 * 0.02 * 1.25, state.water(), 1e-9, "drain and fatigue clearing cost more water");
            // Food loses only 0.00025, with no added cost from heat.
            assertEquals(20 - 0.00025, state.food(), 1e-9);
            assertEquals(0, level(player, Drinks.HEAT.get()));
            assertEquals(-1, level(player, Drinks.COLD.get()));
            // Nether water: 20 - 0.0005 × 8 = 19.996.
            assertEquals(20 - 0.0005 * 8, SurvivalData.get(nether, SurvivalMod.STATE).water(), 1e-9);
            assertEquals(1, level(nether, Drinks.HEAT.get()));

            player.m_5802_(SNOW);
            SurvivalData.set(player, SurvivalMod.STATE, new SurvivalState(20, 20, 0, 50, 0));
            host.tick(20);
            state = SurvivalData.get(player, SurvivalMod.STATE);
            // 20 - 0.001 - 0.125 = 19.874, while fatigue falls from 50 to 48.
            assertEquals(20 - 0.00025 * 4 - 2 * 0.05 * 1.25, state.food(), 1e-9, "drain and rest cost more food");
            assertEquals(48, state.fatigue(), 1e-9);
            assertEquals(0, level(player, Drinks.COLD.get()));
            assertEquals(-1, level(player, Drinks.HEAT.get()), "leaving the heat clears it");
        } finally {
            level.setBiome(DESERT, Biomes.holder(Biomes.f_48202_));
            level.setBiome(SNOW, Biomes.holder(Biomes.f_48202_));
            player.m_146870_();
            nether.m_146870_();
        }
    }

    @Test
    void biomeTagsBeatTemperatureAndTheEndIsItsOwnClimate() {
        Host host = TestHost.host();
        Holder.Reference<Biome> desert = Biomes.holder(Biomes.f_48203_), plains = Biomes.holder(Biomes.f_48202_);
        ServerPlayer player = TestHost.join(host.level(), "Surveyor", -5.5, 6.5);
        ServerPlayer end = TestHost.join(host.server().m_129880_(Level.f_46430_), "Voyager", 0.5, 0.5);
        try {
            host.level().setBiome(DESERT, desert);
            desert.tags().add(Climate.COLD);
            assertEquals(Climate.Kind.COLD, Climate.at(player));
            desert.tags().add(Climate.NEUTRAL);
            // With both the COLD and NEUTRAL tags, the result is NORMAL.
            assertEquals(Climate.Kind.NORMAL, Climate.at(player));
            host.level().setBiome(DESERT, plains);
            plains.tags().add(Climate.HOT);
            // A HOT tag on plains gives HOT, so tags decide over the biome itself.
            assertEquals(Climate.Kind.HOT, Climate.at(player));
            assertEquals(Climate.Kind.END, Climate.at(end));
        } finally {
            // The holders are shared, so clearing their tags keeps later tests untagged.
            desert.tags().clear();
            plains.tags().clear();
            player.m_146870_();
            end.m_146870_();
        }
    }

    @Test
    void switchedOffOrInactiveTheClimateCostsNothingAndShowsNothing() {
        Host host = TestHost.host();
        ServerPlayer player = TestHost.join(host.server().m_129880_(Level.f_46429_), "Fireman", 4.5, 4.5);
        boolean enabled = SurvivalConfig.CLIMATE_ENABLED.get();
        try {
            host.tick(20);
            assertEquals(1, level(player, Drinks.HEAT.get()));
            SurvivalConfig.CLIMATE_ENABLED.set(false);
            SurvivalData.set(player, SurvivalMod.STATE, new SurvivalState(20, 20, 0, 0, 0));
            host.tick(20);
            // With the switch off, water falls by the base 0.0005 only, and the heat effect is
            // removed.
            assertEquals(20 - 0.0005, SurvivalData.get(player, SurvivalMod.STATE).water(), 1e-9);
            assertEquals(-1, level(player, Drinks.HEAT.get()));
            SurvivalConfig.CLIMATE_ENABLED.set(true);
            host.tick(20);
            assertEquals(1, level(player, Drinks.HEAT.get()));
            player.m_143403_(GameType.CREATIVE);
            // One tick in creative mode is enough to remove the effect.
            host.tick();
            assertFalse(player.m_21023_(Drinks.HEAT.get()), "inactive players lose it");
        } finally {
            SurvivalConfig.CLIMATE_ENABLED.set(enabled);
            player.m_146870_();
        }
        GameTestHelper helper = new GameTestHelper(host.level(), BlockPos.f_121853_);
        // Runs the climate game test directly on a helper at the origin.
        PortGameTests.climate(helper);
        assertTrue(helper.succeeded());
    }
}
