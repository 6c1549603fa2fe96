/*
 * Drives the survival meters through the shared test host. Each test takes a player from TestHost,
 * then moves it, changes its flags or posts Forge events on the global bus. It then runs one or
 * more passes and reads food, water and exertion back through FoodTest.state. FoodTest.set resets
 * the meters in the order food, water, exertion, so each expected number measures only the steps
 * after the latest reset. Every test ends by calling m_146870_ on each player it created.
 */
package ru.cysavex.survivalmod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ru.cysavex.survivalmod.FoodTest.set;
import static ru.cysavex.survivalmod.FoodTest.state;

import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.BlockSnapshot;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;

class MetersTest {
    /** One pass in which the player moves 0.1 block every tick. */
    private static void walkPass(ServerPlayer player) {
        // A do-while runs at least one tick even when the counter already sits on a multiple of
        // 20, then stops at the next multiple. A call that starts just after a boundary therefore
        // walks for up to 20 ticks.
        do {
            player.m_6034_(player.m_20185_() + 0.1, player.m_20186_(), player.m_20189_());
            TestHost.host().tick();
        } while (player.f_19797_ % 20 != 0);
    }

    @Test
    void j3StillPlayersDrainAndMovingPlayersTire() {
        ServerPlayer player = TestHost.player();
        TestHost.pass(player);
        // Standing still for one pass costs 0.00025 food and twice that, 0.0005, water, each
        // starting from a full 20.
        assertEquals(20 - 0.00025, state(player).food(), 1e-9);
        assertEquals(20 - 0.0005, state(player).water(), 1e-9);
        assertEquals(0.0, state(player).exertion());
        assertFalse(player.f_8906_.received.isEmpty(), "the pass is sent to the player");
        walkPass(player);
        // One walking pass adds 0.04 exertion, while the player's FoodData keeps reading 20 and
        // 0.0F. Movement feeds only this mod's meter, not the vanilla values.
        assertEquals(0.04, state(player).exertion(), 1e-9);
        assertEquals(20, player.m_36324_().m_38702_());
        assertEquals(0.0F, player.m_36324_().m_38722_());
        // This player is built and added to the level directly instead of through TestHost.player,
        // and one pass still drains its water by the same 0.0005.
        ServerPlayer offline = new ServerPlayer(TestHost.host().server(), TestHost.host().level(), new GameProfile(UUID.randomUUID(), "Offline"));
        TestHost.host().level().m_7967_(offline);
        TestHost.pass(offline);
        assertEquals(20 - 0.0005, state(offline).water(), 1e-9);
        player.m_146870_();
        offline.m_146870_();
    }

    @Test
    void movementPaysTheFirstMatchingRate() {
        ServerPlayer player = TestHost.player();
        TestHost.pass(player);
        // Expected exertion per case, indexed by i.
        double[] expected = { 0.2, 0.16, 0.02, 0.02 };
        for (int i = 0; i < 4; i++) {
            set(player, 20, 20, 0);
            player.m_6858_(true);
            // The flags accumulate: case 1 adds water to case 0, case 2 also turns on flight, and
            // case 3 also rides a boat. Each expected value therefore belongs to the condition
            // that wins among those set, e.g. case 3 stays at 0.02 whether flight or the boat
            // decides it.
            player.setInWater(i >= 1);
            player.setFallFlying(i >= 2);
            if (i == 3) {
                // Only case 3 spawns the boat and mounts it.
                var boat = EntityType.f_20510_.m_20615_(player.m_9236_());
                player.m_9236_().m_7967_(boat);
                player.m_20329_(boat);
            }
            walkPass(player);
            assertEquals(expected[i], state(player).exertion(), 1e-9, "case " + i);
        }
        player.m_146870_();
    }

    @Test
    void actionsAndHeldMiningAddTheirLoads() {
        ServerPlayer player = TestHost.player();
        TestHost.pass(player);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42387_));
        BlockPos floor = new BlockPos(0, 63, 0);
        var bus = MinecraftForge.EVENT_BUS;
        bus.post(new LivingEvent.LivingJumpEvent(player));
        bus.post(new AttackEntityEvent(player, player));
        bus.post(new BlockEvent.EntityMultiPlaceEvent(List.of(BlockSnapshot.create(player.m_9236_(), floor),
                BlockSnapshot.create(player.m_9236_(), floor.m_7494_())), Blocks.f_50069_.m_49966_(), player));
        bus.post(new LivingEntityUseItemEvent.Stop(player, new ItemStack(Items.f_42411_), 10));
        bus.post(new PlayerInteractEvent.RightClickBlock(player, InteractionHand.MAIN_HAND, floor, Direction.UP));
        TestHost.pass(player);
        // Worked sum: the jump 0.4, the attack 0.4, 0.6 for each of the two snapshots in the
        // multi-place event, then 0.2 for the stopped use and 0.2 for the right click, giving 2.4
        // in one pass.
        assertEquals(0.4 + 0.4 + 2 * 0.6 + 0.2 + 0.2, state(player).exertion(), 1e-9);
        set(player, 20, 20, 0);
        // Only the START action is posted. The 0.4 that follows comes from the strike being kept
        // up through the pass, not from a repeated event.
        bus.post(new PlayerInteractEvent.LeftClickBlock(player, floor, Direction.UP, PlayerInteractEvent.LeftClickBlock.Action.START));
        TestHost.pass(player);
        assertEquals(0.4, state(player).exertion(), 1e-9, "a held strike works every tick");
        // Moves the player 20 blocks from the block being struck, so the held strike can no longer
        // continue.
        player.m_6034_(20.5, 64, 0.5);
        // This pass lets the strike end. Exertion is reset only after it, so the next check
        // measures a pass with no strike at all.
        TestHost.pass(player);
        set(player, 20, 20, 0);
        TestHost.pass(player);
        assertEquals(0.0, state(player).exertion(), 1e-9, "out of reach the strike stops");
        player.m_146870_();
    }

    @Test
    void exhaustionLevelsSlowAndClear() {
        ServerPlayer player = TestHost.player();
        set(player, 20, 20, 50);
        TestHost.pass(player);
        // The attribute instance is fetched once and read again after each change, so the later
        // asserts see the same object being restored.
        var speed = player.m_21051_(Attributes.f_22279_);
        // At exertion 50, movement is cut by 20%: 0.1 * 0.8 = 0.08. The second attribute loses
        // 10%: 4.0 * 0.9 = 3.6.
        assertEquals(0.1 * 0.8, speed.m_22135_(), 1e-9);
        assertEquals(4.0 * 0.9, player.m_21051_(Attributes.f_22283_).m_22135_(), 1e-9);
        // The effect is applied with amplifier 1 at this exertion.
        assertEquals(1, player.m_21124_(Drinks.EXHAUSTION.get()).m_19564_());
        assertTrue(player.m_21124_(Drinks.EXHAUSTION.get()).m_267577_());
        var breakSpeed = new PlayerEvent.BreakSpeed(player, Blocks.f_50069_.m_49966_(), 1.0F, BlockPos.f_121853_);
        MinecraftForge.EVENT_BUS.post(breakSpeed);
        // The posted event starts with a speed of 1.0F, and the handler lowers it to 0.7F.
        assertEquals(0.7F, breakSpeed.getNewSpeed(), 1e-6);
        set(player, 20, 20, 19);
        // Dropping exertion to 19 removes both the slowdown and the effect within one pass.
        TestHost.pass(player);
        assertEquals(0.1, speed.m_22135_(), 1e-9);
        assertNull(player.m_21124_(Drinks.EXHAUSTION.get()));
        set(player, 20, 20, 90);
        TestHost.pass(player);
        // Exertion is raised to 90 first, so switching to creative has a full slowdown to remove.
        // One host tick is enough for that, and the ACTIVITY data is dropped as well.
        player.m_143403_(GameType.CREATIVE);
        TestHost.host().tick();
        assertEquals(0.1, speed.m_22135_(), 1e-9, "creative players lose the slowdown");
        assertFalse(player.m_21023_(Drinks.EXHAUSTION.get()));
        assertFalse(SurvivalData.has(player, SurvivalMod.ACTIVITY));
        player.m_146870_();
    }

    @Test
    void emptyNeedsHurtAndLowHealthHealsForFood() {
        ServerPlayer player = TestHost.player();
        set(player, 0, 20, 0);
        // Runs one pass fewer than DAMAGE_SECONDS, so health is still 20 here. The single pass
        // that follows is the one that deals the point of damage.
        for (int i = 0; i < SurvivalConfig.DAMAGE_SECONDS.get() - 1; i++) TestHost.pass(player);
        assertEquals(20.0F, player.m_21223_());
        TestHost.pass(player);
        assertEquals(19.0F, player.m_21223_(), "starvation hits after the interval");
        player.m_21153_(2.0F);
        set(player, 20, 20, 0);
        // healSeconds is preloaded one short of HEAL_SECONDS, so the next single pass completes a
        // heal interval.
        SurvivalData.get(player, SurvivalMod.ACTIVITY).healSeconds = SurvivalConfig.HEAL_SECONDS.get() - 1;
        TestHost.pass(player);
        assertEquals(3.0F, player.m_21223_(), 1e-6);
        // The drain of 0.00025 comes first, then the healed point costs 0.5 food: 20 - 0.00025 -
        // 0.5.
        assertEquals(20 - 0.00025 - 0.5, state(player).food(), 1e-9, "a healed point costs food");
        set(player, 0.2, 20, 0);
        SurvivalData.get(player, SurvivalMod.ACTIVITY).healSeconds = SurvivalConfig.HEAL_SECONDS.get() - 1;
        TestHost.pass(player);
        // Worked limit: 0.2 food drains to 0.19975, which buys 0.19975 / 0.5 = 0.3995 health.
        // Health becomes 3.3995 and food ends at 0.
        assertEquals(3.0 + (0.2 - 0.00025) / 0.5, player.m_21223_(), 1e-5, "the heal stops where food runs out");
        assertEquals(0.0, state(player).food(), 1e-6);
        // A direct heal of 5.0F from outside the meters leaves health unchanged.
        player.m_5634_(5.0F);
        assertEquals(3.0 + (0.2 - 0.00025) / 0.5, player.m_21223_(), 1e-5, "other heals are cancelled");
        player.m_146870_();
    }

    @Test
    void vanillaEffectsGoThroughTheMeters() {
        ServerPlayer player = TestHost.player();
        assertFalse(player.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 200)), "regeneration from elsewhere is refused");
        set(player, 5, 20, 0);
        // A saturation instance lasting 1 tick, run for one host tick, adds 0.5 to the food meter.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19618_, 1));
        TestHost.host().tick();
        assertEquals(5 + 0.5, state(player).food(), 1e-6, "saturation feeds the meter");
        set(player, 10, 20, 0);
        // Amplifier 1 means level 2, so the pass adds 0.015 * 2 = 0.03 to the normal 0.00025
        // drain.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19612_, 400, 1));
        TestHost.pass(player);
        assertEquals(10 - 0.00025 - 0.015 * 2, state(player).food(), 1e-9, "hunger drains per level");
        player.m_146870_();
    }
}
