/*
 * Tests the cushion seat and the sleep rules by running the shared Host from TestHost and adding
 * players to its level with TestHost.join. Each test works on its own block positions in that one
 * level and undoes its changes in a finally block, because later tests see the same world, time,
 * config values and game modes. The helpers place and cushions act on the cell above a block, and
 * clear removes every non-player entity around it. The j10 test also posts Forge's
 * SleepingTimeCheckEvent through check to read the answer the mod's handlers give.
 */
package ru.cysavex.survivalmod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.SleepingTimeCheckEvent;
import net.minecraftforge.eventbus.api.Event;
import ru.cysavex.stubs.Host;

/** J9 cushions, J10 sleep and night speed. */
class RestTest {
    /**
     * Builds a hit on the top centre of the block (x + 0.5, y + 1, z + 0.5) on the given face and
     * returns what the cushion item's m_6225_ answers for the main hand.
     */
    private static InteractionResult place(ServerPlayer player, BlockPos block, Direction face) {
        Vec3 hit = new Vec3(block.m_123341_() + 0.5, block.m_123342_() + 1, block.m_123343_() + 0.5);
        return Cushions.ITEM.get().m_6225_(new UseOnContext(player, InteractionHand.MAIN_HAND, new BlockHitResult(hit, face, block, false)));
    }

    /**
     * Lists the cushion entities in the one-block box of the cell above the block, which is where
     * the tests expect a placed cushion to stand (y 64 over stone at y 63).
     */
    private static List<CushionEntity> cushions(ServerLevel level, BlockPos block) {
        return level.m_45976_(CushionEntity.class, new AABB(block.m_7494_()));
    }

    /** Discards the cushions and drops on the block. */
    private static void clear(ServerLevel level, BlockPos block) {
        // The box is grown by half a block so cushions and drops a little off the cell are caught
        // too; players are left alone because each test discards its own players in its finally
        // block.
        for (Entity entity : level.m_45976_(Entity.class, new AABB(block.m_7494_()).m_82400_(0.5)))
            if (!(entity instanceof ServerPlayer)) entity.m_146870_();
    }

    /**
     * A placed cushion costs one item in survival, then carries its rider, recovers fatigue each
     * 20-tick pass, and breaks into one cushion item when the block under it is removed.
     */
    @Test
    void j9ACushionPlacedOnStoneSeatsTheResterAndDropsWhenItsBlockGoes() {
        Host host = TestHost.host();
        ServerLevel level = host.level();
        BlockPos stone = new BlockPos(6, 63, 6);
        ServerPlayer player = TestHost.join(level, "Sitter", 6.5, 4.5);
        try {
            // With the placer's yaw set to 90, the cushion's yaw is expected to equal
            // Direction.WEST's m_122435_ value.
            player.m_146922_(90.0F);
            player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Cushions.ITEM.get(), 2));
            // The stack of 2 goes down to 1, so survival placement uses up one item.
            assertEquals(InteractionResult.CONSUME, place(player, stone, Direction.UP));
            CushionEntity cushion = cushions(level, stone).get(0);
            // The cushion sits at the centre of the cell above the stone: x and z at 6.5, y at 64.
            assertEquals(List.of(6.5, 64.0, 6.5), List.of(cushion.m_20185_(), cushion.m_20186_(), cushion.m_20189_()));
            assertEquals(Direction.WEST.m_122435_(), cushion.m_146908_());
            assertEquals(1, player.m_21205_().m_41613_());

            // Using the cushion returns CONSUME and makes it the player's vehicle.
            assertEquals(InteractionResult.CONSUME, cushion.m_6096_(player, InteractionHand.MAIN_HAND));
            assertSame(cushion, player.m_20202_());
            // Known starting values, so the changes after 20 ticks can be checked exactly.
            SurvivalData.set(player, SurvivalMod.STATE, new SurvivalState(20, 20, 0, 50, 0));
            for (int i = 0; i < 20; i++) {
                player.m_6034_(6.5 + i * 0.5, 64, 6.5); // moving on a cushion is not walking
                host.tick();
            }
            SurvivalState state = SurvivalData.get(player, SurvivalMod.STATE);
            // The player is moved half a block on each of 20 ticks, yet fatigue falls by exactly
            // one SIT_RECOVERY. Food falls by 0.00025 plus 5% of that recovery, and no walking
            // cost is added; if SIT_RECOVERY were 2, food would be 20 - 0.00025 - 0.1 = 19.89975.
            assertEquals(50 - SurvivalConfig.SIT_RECOVERY.get(), state.fatigue(), 1e-9);
            assertEquals(20 - 0.00025 - SurvivalConfig.SIT_RECOVERY.get() * 0.05, state.food(), 1e-9);

            // Once the stone is gone, 20 ticks are enough for the cushion to be removed, for the
            // rider to be put off it and for exactly one cushion item to lie in the cell above.
            level.m_7471_(stone, false);
            host.tick(20);
            assertTrue(cushion.m_213877_());
            assertNull(player.m_20202_());
            List<ItemEntity> drops = level.m_45976_(ItemEntity.class, new AABB(stone.m_7494_()));
            assertEquals(1, drops.size());
            assertSame(Cushions.ITEM.get(), drops.get(0).m_32055_().m_41720_());
        } finally {
            // The stone is put back and the leftover entities removed, so other tests find the
            // position as it was.
            level.m_46597_(stone, Blocks.f_50069_.m_49966_());
            clear(level, stone);
            player.m_146870_();
        }
    }

    /**
     * Placement fails on a side face, on a bed and in adventure mode, and none of these costs an
     * item. Creative mode places without using the stack, and a second cushion on the same spot is
     * refused.
     */
    @Test
    void cushionsGoOnlyOnASturdyTopThatIsFreeAndBuildable() {
        Host host = TestHost.host();
        ServerLevel level = host.level();
        // These positions are kept apart from those of the other tests, since all of them share
        // one level.
        BlockPos stone = new BlockPos(6, 63, -6), bed = new BlockPos(5, 63, -6);
        ServerPlayer player = TestHost.join(level, "Placer", 6.5, -4.5);
        try {
            player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Cushions.ITEM.get(), 3));
            assertEquals(InteractionResult.FAIL, place(player, stone, Direction.NORTH));
            level.m_46597_(bed, Blocks.f_50066_.m_49966_());
            assertEquals(InteractionResult.FAIL, place(player, bed, Direction.UP), "a bed's top is not sturdy");
            player.m_143403_(GameType.ADVENTURE);
            assertEquals(InteractionResult.FAIL, place(player, stone, Direction.UP), "adventure may not build");
            assertTrue(cushions(level, stone).isEmpty());
            assertEquals(3, player.m_21205_().m_41613_());

            player.m_143403_(GameType.CREATIVE);
            assertEquals(InteractionResult.CONSUME, place(player, stone, Direction.UP));
            assertEquals(3, player.m_21205_().m_41613_(), "creative keeps the cushion");
            assertEquals(InteractionResult.FAIL, place(player, stone, Direction.UP), "the spot is taken");
            assertEquals(1, cushions(level, stone).size());
        } finally {
            // The bed position gets the same block the j9 test uses to restore its stone.
            level.m_46597_(bed, Blocks.f_50069_.m_49966_());
            clear(level, stone);
            player.m_146870_();
        }
    }

    /**
     * A cushion refuses a player whose m_20260_ flag is set, and it refuses any player once
     * someone sits on it. A hit from an adventure player leaves it standing. A survival hit breaks
     * it, puts its rider off and drops one item, while a creative hit breaks it with no drop.
     */
    @Test
    void aCushionSeatsOneNonSneakerAndBreaksOnlyForABuilderDroppingForNonCreative() {
        Host host = TestHost.host();
        ServerLevel level = host.level();
        BlockPos stone = new BlockPos(-6, 63, -6);
        ServerPlayer player = TestHost.join(level, "Guest", -6.5, -4.5), other = TestHost.join(level, "Host", -4.5, -6.5);
        try {
            player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Cushions.ITEM.get(), 2));
            place(player, stone, Direction.UP);
            CushionEntity cushion = cushions(level, stone).get(0);
            player.m_20260_(true);
            assertEquals(InteractionResult.PASS, cushion.m_6096_(player, InteractionHand.MAIN_HAND));
            assertNull(player.m_20202_());
            player.m_20260_(false);
            // The second player takes the seat first, so the next attempt meets an occupied
            // cushion.
            cushion.m_6096_(other, InteractionHand.MAIN_HAND);
            assertEquals(InteractionResult.PASS, cushion.m_6096_(player, InteractionHand.MAIN_HAND), "taken");
            assertNull(player.m_20202_());

            player.m_143403_(GameType.ADVENTURE);
            // The damage source is a hit attributed to the player; a false return together with
            // m_213877_ still being false means the hit did nothing.
            assertFalse(cushion.m_6469_(level.m_269111_().m_269075_(player), 1));
            assertFalse(cushion.m_213877_());
            player.m_143403_(GameType.SURVIVAL);
            assertTrue(cushion.m_6469_(level.m_269111_().m_269075_(player), 1));
            assertTrue(cushion.m_213877_());
            assertNull(other.m_20202_());
            assertEquals(1, level.m_45976_(ItemEntity.class, new AABB(stone.m_7494_())).size());

            // A second cushion goes on the neighbouring block given by m_122029_, so the first
            // cell's drop is not counted again.
            place(player, stone.m_122029_(), Direction.UP);
            CushionEntity second = cushions(level, stone.m_122029_()).get(0);
            player.m_143403_(GameType.CREATIVE);
            assertTrue(second.m_6469_(level.m_269111_().m_269075_(player), 1));
            assertTrue(second.m_213877_());
            assertTrue(level.m_45976_(ItemEntity.class, new AABB(stone.m_122029_().m_7494_())).isEmpty(), "no drop for creative");
        } finally {
            clear(level, stone);
            player.m_146870_();
            other.m_146870_();
        }
    }

    /**
     * Sleeping is denied by day and left to the game at night. Sleepers recover fatigue and speed
     * the clock up in proportion to NIGHT_ACCELERATION and the share of players asleep. With
     * acceleration 1 and everyone asleep, the night ends and fatigue is settled at once for a food
     * cost.
     */
    @Test
    void j10SleepersRecoverSpeedTheNightAndAllAsleepEndItWithTheNightBonus() {
        Host host = TestHost.host();
        ServerLevel level = host.level();
        ServerPlayer awake = host.player();
        GameType mode = awake.gameMode();
        // The time, the config value and the other player's game mode are saved so that the
        // finally block can restore them.
        long time = level.m_46468_();
        double acceleration = SurvivalConfig.NIGHT_ACCELERATION.get();
        BlockPos bed = new BlockPos(3, 64, -3);
        ServerPlayer sleeper = TestHost.join(level, "Sleeper", 3.5, -3.5);
        try {
            level.m_8615_(6000);
            // At time 6000 the mod's handler answers DENY; at 13000 it answers DEFAULT, which
            // leaves the decision to the game's own rule.
            assertEquals(Event.Result.DENY, check(sleeper, bed));
            level.m_8615_(13000);
            assertEquals(Event.Result.DEFAULT, check(sleeper, bed));
            SurvivalConfig.NIGHT_ACCELERATION.set(0.5);
            sleeper.m_5802_(bed);
            SurvivalData.set(sleeper, SurvivalMod.STATE, new SurvivalState(20, 20, 0, 50, 0));
            host.tick(20);
            SurvivalState state = SurvivalData.get(sleeper, SurvivalMod.STATE);
            assertEquals(50 - SurvivalConfig.SLEEP_RECOVERY.get(), state.fatigue(), 1e-9);
            // During the first 20 ticks of sleep the clock moves exactly one step per tick, so no
            // speed-up applies yet.
            assertEquals(13020, level.m_46468_(), "no deep sleeper yet");

            host.tick(80); // deep asleep now: one of two players, at 0.5, adds a quarter tick per tick
            long deep = level.m_46468_();
            // Over 40 ticks the clock gains 40 + 40 × (1/2 × 0.5) = 50.
            host.tick(40);
            assertEquals(deep + 50, level.m_46468_());

            // With the other player a spectator, the sleeper is the only player counted and the
            // share becomes 1. Two ticks then give 2 + 2 × 0.5 = 3, and the night does not end.
            awake.m_143403_(GameType.SPECTATOR); // all asleep, but 0.5 only speeds the night up
            host.tick(2);
            assertEquals(deep + 53, level.m_46468_());

            SurvivalConfig.NIGHT_ACCELERATION.set(1.0);
            level.setBiome(bed, Biomes.holder(Biomes.f_186761_)); // the cold raises the food price by 1.25
            SurvivalData.set(sleeper, SurvivalMod.STATE, new SurvivalState(20, 20, 0, 50, 0));
            host.tick();
            // With acceleration 1 and everyone asleep, a single tick brings the clock to 24001,
            // one past the start of the next day, and the sleeper wakes.
            assertEquals(24001, level.m_46468_());
            assertFalse(sleeper.m_5803_());
            state = SurvivalData.get(sleeper, SurvivalMod.STATE);
            assertEquals(0, state.fatigue(), 1e-9);
            // The night bonus clears all 50 fatigue and charges 5% of it as food, times 1.25 for
            // the cold biome: 50 × 0.05 × 1.25 = 3.125, leaving 16.875.
            assertEquals(20 - 50 * 0.05 * 1.25, state.food(), 1e-9);
        } finally {
            // The biome is reset with setBiome, and the sleeper is discarded.
            level.m_8615_(time);
            SurvivalConfig.NIGHT_ACCELERATION.set(acceleration);
            awake.m_143403_(mode);
            level.setBiome(bed, Biomes.holder(Biomes.f_48202_));
            sleeper.m_146870_();
        }
    }

    /**
     * Posts the event on Forge's global bus and returns whatever result the handlers set; DEFAULT
     * means no handler decided.
     */
    private static Event.Result check(ServerPlayer player, BlockPos bed) {
        SleepingTimeCheckEvent event = new SleepingTimeCheckEvent(player, Optional.of(bed));
        MinecraftForge.EVENT_BUS.post(event);
        return event.getResult();
    }

    /**
     * Runs two game-test scenarios at (40, 63, 40) through a GameTestHelper. The blocks at offsets
     * (2, 0, 2) and (2, 1, 2) and the entities over the first are removed before success is
     * checked, so the level is restored even if a scenario throws.
     */
    @Test
    void restAndNightRulesOfTheGameTests() {
        Host host = TestHost.host();
        BlockPos origin = new BlockPos(40, 63, 40);
        GameTestHelper helper = new GameTestHelper(host.level(), origin);
        try {
            PortGameTests.concurrentRestRecovery(helper);
            PortGameTests.nightAcceleration(helper);
        } finally {
            host.level().m_7471_(origin.m_7918_(2, 0, 2), false);
            host.level().m_7471_(origin.m_7918_(2, 1, 2), false);
            clear(host.level(), origin.m_7918_(2, 0, 2));
        }
        assertTrue(helper.succeeded());
    }
}
