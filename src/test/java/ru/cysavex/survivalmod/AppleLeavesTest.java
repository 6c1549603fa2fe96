/*
 * Checks when leaf blocks drop apples, using the test host's server level in three ways: real
 * breaks and decay of a leaf at one far-off position, direct runs of the loot modifiers on leaf
 * loot tables, and seeded counts over many breaks. Each test that changes
 * SurvivalConfig.APPLE_CHANCES saves the old value first and puts it back in a finally block, so
 * later tests see the configured chances again. The apples helper reseeds the level random before
 * it counts, so the same arguments give the same total on every run.
 */
package ru.cysavex.survivalmod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.loot.LootModifierManager;

class AppleLeavesTest {
    /**
     * Far from the positions the other shown tests use, so item entities gathered around it can
     * only come from this block.
     */
    private static final BlockPos LEAF = new BlockPos(-3000, 80, -3000);

    /** Apples from breaking the leaf (explosion radius or null) with the tool, from a seeded level random. */
    private static int apples(Block leaf, ItemStack tool, Float explosion, int breaks) {
        ServerLevel level = TestHost.host().level();
        // The fixed seed makes the total depend only on the arguments; without it, the count would
        // shift with whatever earlier tests drew from the same shared random.
        level.f_46441_.m_188584_(724771L);
        int apples = 0;
        // Each pass works out the drops for the block's default state with no block entity and no
        // breaker, and adds the matching items to the running total.
        for (int i = 0; i < breaks; i++)
            apples += HusbandryTest.count(Block.drops(leaf.m_49966_(), level, LEAF, null, null, tool, explosion), Items.f_42410_);
        return apples;
    }

    private static ItemStack enchanted(int fortune) {
        ItemStack hoe = new ItemStack(Items.f_42387_);
        // Fortune 0 returns a plain tool. Any positive level is applied as given, so the rate test
        // can ask for 5, a level above the last chance slot.
        if (fortune > 0) hoe.m_41663_(Enchantments.f_44987_, fortune);
        return hoe;
    }

    @Test
    void j12BrokenAndDecayingOakLeavesDropTheConfiguredApple() {
        ServerLevel level = TestHost.host().level();
        double chance = SurvivalConfig.APPLE_CHANCES[0].get();
        // Chance 1.0 in slot 0 makes one unenchanted break yield exactly one apple, so the counts
        // below are exact rather than statistical.
        SurvivalConfig.APPLE_CHANCES[0].set(1.0);
        try {
            // Grown by one block on every side, so the box catches item entities that spawn near
            // the leaf.
            AABB around = new AABB(LEAF).m_82400_(1.0);
            BlockState oak = Blocks.f_50050_.m_49966_();
            level.m_46597_(LEAF, oak);
            // The host player breaks the leaf with an empty stack, so slot 0 is the chance in use.
            oak.m_60734_().m_6240_(level, TestHost.host().player(), LEAF, oak, null, ItemStack.f_41583_);
            assertEquals(1, HusbandryTest.count(HusbandryTest.items(level, around), Items.f_42410_), "a player breaks it");
            level.m_46597_(LEAF, Blocks.f_50055_.m_49966_());
            // Runs the replacement leaf's random tick with the level random; the next assertion
            // checks that this tick removed the block.
            Blocks.f_50055_.m_213898_(Blocks.f_50055_.m_49966_(), level, LEAF, level.f_46441_);
            assertTrue(level.m_8055_(LEAF).m_60795_(), "decayed");
            assertEquals(1, HusbandryTest.count(HusbandryTest.items(level, around), Items.f_42410_), "it decays");
            SurvivalConfig.APPLE_CHANCES[0].set(0.0);
            // With slot 0 at 0.0, 64 seeded breaks must give none.
            assertEquals(0, apples(Blocks.f_50050_, ItemStack.f_41583_, null, 64));
        } finally {
            SurvivalConfig.APPLE_CHANCES[0].set(chance);
            // Runs after the chance is restored and clears the test position even when an
            // assertion fails.
            HusbandryTest.clear(level, LEAF);
        }
    }

    @Test
    void j12TheAppleGameTestsPass() throws Exception {
        // Runs the three named game tests from PortGameTests at their own origin, well away from
        // LEAF.
        HusbandryTest.runGameTests(PortGameTests.class, new BlockPos(-6000, 80, -6000), "configuredAppleChances", "oakAppleLoot", "oakAppleDropEntities");
    }

    @Test
    void onlyOakAndDarkOakTablesLoseTheirApples() {
        double chance = SurvivalConfig.APPLE_CHANCES[0].get();
        SurvivalConfig.APPLE_CHANCES[0].set(0.0);
        try {
            // The context carries only a tool parameter, set to an empty stack, so slot 0 applies
            // at chance 0.
            LootParams params = new LootParams.Builder(TestHost.host().level()).m_287286_(LootContextParams.f_81463_, ItemStack.f_41583_).build();
            for (String leaf : List.of("oak_leaves", "dark_oak_leaves", "birch_leaves")) {
                // Each table starts with one apple already in the list. At chance 0 the modifiers
                // must remove it for oak and dark oak and leave birch's untouched: 1 for birch, 0
                // for the others.
                ObjectArrayList<ItemStack> loot = new ObjectArrayList<>(List.of(new ItemStack(Items.f_42410_)));
                loot = LootModifierManager.modify(loot, new LootContext(params, TestHost.host().level().f_46441_, new ResourceLocation("minecraft", "blocks/" + leaf)));
                assertEquals(leaf.equals("birch_leaves") ? 1 : 0, HusbandryTest.count(loot, Items.f_42410_), leaf);
            }
        } finally {
            SurvivalConfig.APPLE_CHANCES[0].set(chance);
        }
    }

    @Test
    void ratesFollowTheConfigFortuneAboveThreeRollsAsThreeAndExplosionsKeepOneInRadius() {
        int breaks = 4096;
        for (int fortune : new int[] {0, 3}) {
            // Expected count is chance times breaks; the tolerance is a quarter of that. For
            // example, a chance of 0.005 expects 20.48 apples within ±5.12. A chance of 0 expects
            // exactly 0.
            double expected = SurvivalConfig.APPLE_CHANCES[fortune].get() * breaks;
            assertEquals(expected, apples(Blocks.f_50050_, enchanted(fortune), null, breaks), expected * 0.25, "Fortune " + fortune);
        }
        double[] chances = new double[SurvivalConfig.APPLE_CHANCES.length];
        // Keeps every slot so the finally block can restore all of them, not only slot 3.
        for (int i = 0; i < SurvivalConfig.APPLE_CHANCES.length; i++) chances[i] = SurvivalConfig.APPLE_CHANCES[i].get();
        try {
            // Only slot 3 is certain and all other slots are zero, so any apple proves that slot 3
            // was read.
            for (int i = 0; i < SurvivalConfig.APPLE_CHANCES.length; i++) SurvivalConfig.APPLE_CHANCES[i].set(i == 3 ? 1.0 : 0.0);
            // Fortune 5 gives 64 apples out of 64 breaks, so a level above 3 reads slot 3.
            assertEquals(64, apples(Blocks.f_50055_, enchanted(5), null, 64));
            // Every break is certain before the explosion, so radius 4 expects 4096 / 4 = 1024
            // apples, within 4096 × 0.03 ≈ 123.
            assertEquals(breaks / 4.0, apples(Blocks.f_50055_, enchanted(3), 4.0F, breaks), breaks * 0.03, "radius 4 keeps one in four");
        } finally {
            for (int i = 0; i < SurvivalConfig.APPLE_CHANCES.length; i++) SurvivalConfig.APPLE_CHANCES[i].set(chances[i]);
        }
    }
}
