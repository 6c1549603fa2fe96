/*
 * Runs /survival commands as the host player through host.run and checks the stored meters and the
 * vigor effect. fresh() removes the stored state and the effect, then reads the state back; the
 * status line then shows food 20, water 20, fatigue 0, stamina 100 and energy 0 s. The error test
 * ends by asserting that nothing changed.
 */
package ru.cysavex.survivalmod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import ru.cysavex.stubs.Host;

class CommandTest {
    private static SurvivalState fresh(Host host) {
        ServerPlayer player = host.player();
        SurvivalData.remove(player, SurvivalMod.STATE);
        player.m_21195_(Drinks.VIGOR.get());
        return SurvivalData.get(player, SurvivalMod.STATE);
    }

    @Test
    void j14StatusSetAndResetChangeTheMeters() {
        Host host = TestHost.host();
        ServerPlayer player = host.player();
        fresh(host);
        assertEquals(List.of("Food 20.0 | Water 20.0 | Fatigue 0.0 | Stamina 100.0 | Energy 0 s"), host.run("survival status"));
        // With a line consumer, run returns the command's result, 1 here because @a matched one
        // player.
        assertEquals(1, host.run("survival set @a food 5", line -> {}));
        assertTrue(host.run("survival status").get(0).startsWith("Food 5.0 | Water 20.0"));
        host.run("survival set Player stamina 30");
        // Stamina 30 is stored as fatigue 100 - 30 = 70.
        assertEquals(70.0, SurvivalData.get(player, SurvivalMod.STATE).fatigue(), 1e-9);
        player.m_7292_(new MobEffectInstance(Drinks.VIGOR.get(), 600));
        assertEquals(List.of("Survival meters reset."), host.run("survival reset @a"));
        // Reset restores SurvivalConfig.initial() and removes the vigor effect.
        assertEquals(SurvivalConfig.initial(), SurvivalData.get(player, SurvivalMod.STATE));
        assertFalse(player.m_21023_(Drinks.VIGOR.get()));
    }

    @Test
    void commandErrorsChangeNothing() {
        Host host = TestHost.host();
        ServerPlayer player = host.player();
        SurvivalState before = fresh(host);
        // Each bad command's first output line must start with its expected message; the value
        // bounds are ±10000.
        for (String[] bad : new String[][] {
                { "survival set nobody food 3", "No player was found" },
                { "survival set @a food", "Unknown or incomplete command" },
                { "survival set @a food 10001", "Double must not be more than 10000.0" },
                { "survival set @a food -10001", "Double must not be less than -10000.0" } }) {
            List<String> output = host.run(bad[0]);
            assertTrue(output.get(0).startsWith(bad[1]), output.toString());
        }
        // At level 1, set and reset return 0 while status still returns 1; the finally block
        // restores level 4.
        player.setPermissionLevel(1);
        try {
            assertEquals(0, host.run("survival set @a food 5", line -> {}));
            assertEquals(0, host.run("survival reset @a", line -> {}));
            assertEquals(1, host.run("survival status", line -> {}));
        } finally {
            player.setPermissionLevel(4);
        }
        // Neither the rejected commands nor the refused ones changed the state.
        assertEquals(before, SurvivalData.get(player, SurvivalMod.STATE));
    }
}
