/*
 * Checks that the survival state persists through a save and load of player data. It also checks
 * what happens on login, respawn, clone and dimension change, and that a client copy reads the
 * state from the last packet. Tests set the state through SurvivalData and observe it through
 * SurvivalData.get, the player's received packets, and the vigor effect. Where a test changes
 * shared settings such as RESET_DEATH, FMLEnvironment.dist or the client level, it restores them
 * in finally.
 */
package ru.cysavex.survivalmod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.fml.loading.FMLEnvironment;
import ru.cysavex.stubs.Host;

/** J16 persistence and the player lifecycle. */
class LifecycleTest {
    /**
     * Its fifth value, 16, is what the login and respawn checks turn into a vigor duration.
     */
    private static final SurvivalState KEPT = new SurvivalState(12, 13, 14, 15, 16, 1);

    /**
     * Returns the text of the newest object the player's connection received, or "" when nothing
     * has arrived.
     */
    private static String lastPacket(ServerPlayer player) {
        List<Object> received = player.f_8906_.received;
        return received.isEmpty() ? "" : received.get(received.size() - 1).toString();
    }

    @Test
    void j16StateAndFeedSurviveSaveAndLoadAndLoginOrRespawnRestoreTheRest() {
        Host host = TestHost.host();
        ServerLevel level = host.level();
        ServerPlayer player = TestHost.join(level, "Returner", -2.5, 2.5);
        BlockPos origin = new BlockPos(-40, 63, 40);
        try {
            SurvivalData.set(player, SurvivalMod.STATE, KEPT);
            // A second player with the same profile loads the tag the first one saves, which
            // simulates a save and reload.
            ServerPlayer loaded = new ServerPlayer(host.server(), level, player.m_36316_());
            loaded.m_20258_(player.m_20240_(new CompoundTag()));
            assertEquals(KEPT, SurvivalData.get(loaded, SurvivalMod.STATE));
            GameTestHelper helper = new GameTestHelper(level, origin);
            PortGameTests.dataPersistence(helper);
            assertTrue(helper.succeeded());

            // Runs once with a login and once with a respawn; each must restore the same things.
            for (boolean login : new boolean[] { true, false }) {
                // Clearing old packets ensures the packet checked below was sent by this event.
                player.f_8906_.received.clear();
                assertFalse(player.m_21023_(Drinks.VIGOR.get()));
                MinecraftForge.EVENT_BUS.post(login ? new PlayerEvent.PlayerLoggedInEvent(player) : new PlayerEvent.PlayerRespawnEvent(player, false));
                // 16 * 20 = 320 is KEPT's fifth value times 20.
                assertEquals(16 * 20, player.m_21124_(Drinks.VIGOR.get()).m_19557_(), "the timer still owes vigor");
                // Every recipe that RecipeDiscovery lists for the player must pass the player's
                // m_12709_ check.
                assertTrue(RecipeDiscovery.recipes(player).stream().allMatch(player.m_8952_()::m_12709_));
                assertTrue(lastPacket(player).contains(KEPT.toString()), lastPacket(player));
                // Removing vigor and restoring KEPT resets the player, so the respawn pass starts
                // from the same state as the login pass.
                player.m_21195_(Drinks.VIGOR.get());
                SurvivalData.set(player, SurvivalMod.STATE, KEPT);
            }
        } finally {
            // Removes cows near origin that the persistence game test may have left behind.
            for (Entity cow : level.m_45976_(Cow.class, new AABB(origin).m_82400_(4))) cow.m_146870_();
            player.m_146870_();
        }
    }

    @Test
    void theCloneResetsOnlyAfterADeathWithResetOnDeath() {
        Host host = TestHost.host();
        boolean reset = SurvivalConfig.RESET_DEATH.get();
        ServerPlayer old = new ServerPlayer(host.server(), host.level(), host.player().m_36316_());
        SurvivalData.set(old, SurvivalMod.STATE, KEPT);
        try {
            // Each row is wasDeath, resetOnDeath and the expected state; only a death with reset
            // on death gives the initial state.
            for (Object[] expect : new Object[][] { { true, true, SurvivalConfig.initial() }, { true, false, KEPT }, { false, true, KEPT } }) {
                SurvivalConfig.RESET_DEATH.set((Boolean) expect[1]);
                ServerPlayer clone = new ServerPlayer(host.server(), host.level(), old.m_36316_());
                MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(clone, old, (Boolean) expect[0]));
                assertEquals(expect[2], SurvivalData.get(clone, SurvivalMod.STATE));
            }
        } finally {
            // The config value is shared, so it goes back to what it was before the test.
            SurvivalConfig.RESET_DEATH.set(reset);
        }
    }

    @Test
    void aDimensionChangeIsNoWalkAndSendsTheState() {
        Host host = TestHost.host();
        ServerLevel overworld = host.level(), nether = host.server().m_129880_(Level.f_46429_);
        ServerPlayer player = TestHost.join(overworld, "Walker", -2.5, -2.5);
        try {
            host.tick(20);
            // Moves the player from the overworld to the nether at 300, 70, 300 without walking.
            overworld.removeEntity(player);
            player.m_6034_(300, 70, 300);
            nether.m_7967_(player);
            // Only packets sent by the dimension event remain to be checked.
            player.f_8906_.received.clear();
            MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(player, Level.f_46428_, Level.f_46429_));
            assertTrue(lastPacket(player).contains(SurvivalData.get(player, SurvivalMod.STATE).toString()));
            host.tick(20);
            // After 20 more ticks exertion must still be 0, so the jump between dimensions is not
            // counted as movement.
            assertEquals(0, SurvivalData.get(player, SurvivalMod.STATE).exertion());
        } finally {
            player.m_146870_();
        }
    }

    @Test
    void aClientLevelAnswersFromTheLastStatePacket() {
        Host host = TestHost.host();
        ServerPlayer player = TestHost.join(host.level(), "Watched", 2.5, 2.5);
        ClientLevel client = new ClientLevel();
        Player copy = new Player(client) {};
        // The client copy takes the server player's entity id, which lets the state packet reach
        // it.
        copy.m_20234_(player.m_19879_());
        client.m_7967_(copy);
        Dist dist = FMLEnvironment.dist;
        try {
            FMLEnvironment.dist = Dist.CLIENT;
            Minecraft.m_91087_().f_91073_ = client;
            // The state is set twice, first to the initial value and then to KEPT.
            SurvivalData.set(player, SurvivalMod.STATE, SurvivalConfig.initial());
            SurvivalData.set(player, SurvivalMod.STATE, KEPT);
            // Deleting the copy's persistent data under the mod id means the answer can only come
            // from the last state packet.
            copy.getPersistentData().m_128473_(SurvivalMod.ID);
            assertEquals(KEPT, SurvivalData.get(copy, SurvivalMod.STATE));
        } finally {
            // Restores the side and clears the client level so later tests run as the server
            // again.
            FMLEnvironment.dist = dist;
            Minecraft.m_91087_().f_91073_ = null;
            player.m_146870_();
        }
    }
}
