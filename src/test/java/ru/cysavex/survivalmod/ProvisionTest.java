/*
 * Tests food spoilage and stacking through FoodSpoilage, which keeps each food stack's birth time
 * in the BORN tag. The tests stamp ages with aged, run ticks or game tests on the shared host, and
 * check several outcomes. Expired stacks must turn into the matching spoiled item, merged stacks
 * must keep the oldest age, refrigeration must pause the age, and stack limits must follow the
 * config. Tests that change ProvisionsConfig values restore them in finally blocks. Tests that
 * place blocks or spawn entities remove them there too, since the level is shared. Game tests run
 * through RecipeTest.gameTest, each at its own x coordinate.
 */
package ru.cysavex.survivalmod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ru.cysavex.survivalmod.RecipeTest.gameTest;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.entity.CampfireBlockEntity;
import ru.cysavex.stubs.Host;

class ProvisionTest {
    private static final Item BEEF = Items.f_42579_;

    /**
     * A new stack is already stamped with the current time, as the first test shows, so this
     * overwrites BORN with the chosen birth.
     */
    private static ItemStack aged(Item item, int count, long born) {
        ItemStack stack = new ItemStack(item, count);
        stack.m_41784_().m_128356_(FoodSpoilage.BORN, born);
        return stack;
    }

    /**
     * The spoiled item is looked up under beef, so this check fits only stacks made from beef.
     */
    private static void assertSpoiled(ItemStack stack, int count) {
        assertTrue(stack.m_150930_(Provisions.SPOILED.get("beef").get()), stack.toString());
        assertEquals(count, stack.m_41613_());
        // This passes both when the stack has no tag and when its tag lacks BORN.
        assertFalse(stack.m_41782_() && stack.m_41783_().m_128441_(FoodSpoilage.BORN));
    }

    @Test
    void j7RawFoodSpoilsInTheInventoryAnOpenMenuOnTheGroundInASmokerOnACampfireAndWhileEaten() {
        Host host = TestHost.host();
        ServerPlayer player = host.player();
        ServerLevel level = host.level();
        long now = FoodSpoilage.now();
        ItemStack fresh = new ItemStack(BEEF, 5);
        assertEquals(now, fresh.m_41783_().m_128454_(FoodSpoilage.BORN), "stamped when created");
        // A birth of now minus the lifetime makes the age exactly equal to the lifetime. Every
        // copy below is therefore already at its deadline, and reaching the deadline is enough to
        // spoil.
        long expired = now - FoodSpoilage.lifetime(fresh);
        SimpleContainer chest = new SimpleContainer(27);
        ChestMenu menu = ChestMenu.m_39237_(1, player.m_150109_(), chest);
        // Blocks and items sit around z 700, away from the game-test areas at z 600.
        BlockPos smokerPos = new BlockPos(0, 64, 700), firePos = new BlockPos(2, 64, 700);
        level.m_46597_(smokerPos, Blocks.f_50619_.m_49966_());
        level.m_46597_(firePos, Blocks.f_50683_.m_49966_());
        ItemEntity ground = new ItemEntity(level, 4.5, 64, 700.5, aged(BEEF, 5, expired));
        try {
            player.m_150109_().m_6836_(9, aged(BEEF, 5, expired));
            chest.m_6836_(0, aged(BEEF, 5, expired));
            // The chest menu is installed on the player so that both its cursor stack and the
            // chest behind it are swept. The finally block puts the player's own menu back.
            player.f_36096_ = menu;
            menu.m_142503_(aged(BEEF, 5, expired));
            level.m_7967_(ground);
            ((AbstractFurnaceBlockEntity) level.m_7702_(smokerPos)).m_6836_(0, aged(BEEF, 5, expired));
            CampfireBlockEntity fire = (CampfireBlockEntity) level.m_7702_(firePos);
            fire.m_238284_(null, aged(BEEF, 1, expired), 1200);
            // Twenty ticks give every holder, whether inventory, cursor, ground entity, smoker,
            // campfire or chest, a chance to convert its stack.
            host.tick(20);
            assertSpoiled(player.m_150109_().f_35974_.get(9), 5);
            assertSpoiled(menu.m_142621_(), 5);
            assertSpoiled(ground.m_32055_(), 5);
            assertSpoiled(fire.m_59065_().get(0), 1);
            assertSpoiled(chest.m_8020_(0), 5);
            assertSpoiled(((AbstractFurnaceBlockEntity) level.m_7702_(smokerPos)).m_8020_(0), 5);

            // A stored state with room to eat makes sure the refused start below comes from the
            // spoiled beef and not from a full meter.
            SurvivalData.set(player, SurvivalMod.STATE, new SurvivalState(5.0, 20.0, 0.0, 0.0, 0));
            player.m_21008_(InteractionHand.MAIN_HAND, aged(BEEF, 1, expired));
            player.m_6672_(InteractionHand.MAIN_HAND);
            assertFalse(player.m_6117_(), "eating expired food does not start");
            assertSpoiled(player.m_21205_(), 1);
            // This birth is one tick later than the deadline birth, so eating can start and the
            // stack expires during the next tick, which must end the use.
            player.m_21008_(InteractionHand.MAIN_HAND, aged(BEEF, 1, FoodSpoilage.now() - FoodSpoilage.lifetime(fresh) + 1));
            player.m_6672_(InteractionHand.MAIN_HAND);
            assertTrue(player.m_6117_());
            host.tick();
            assertFalse(player.m_6117_(), "food that expires while eaten stops the use");
            assertSpoiled(player.m_21205_(), 1);
        } finally {
            player.f_36096_ = player.f_36095_;
            player.m_150109_().m_6836_(9, ItemStack.f_41583_);
            player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
            SurvivalData.remove(player, SurvivalMod.STATE);
            ground.m_146870_();
            level.m_7471_(smokerPos, false);
            level.m_7471_(firePos, false);
        }
    }

    @Test
    void anUnlitCampfireCooksNothingButItsFoodSpoilsAtTheDeadline() {
        Host host = TestHost.host();
        ServerLevel level = host.level();
        BlockPos pos = new BlockPos(8, 64, 700);
        // The campfire is placed unlit, so the only change its food can undergo is spoiling.
        level.m_46597_(pos, Blocks.f_50683_.m_49966_().m_61124_(CampfireBlock.LIT, false));
        try {
            CampfireBlockEntity fire = (CampfireBlockEntity) level.m_7702_(pos);
            // Worked deadline: the birth is 2 ticks later than the deadline birth, so one tick
            // leaves the beef one tick short and raw, and the second tick reaches the lifetime and
            // spoils it.
            fire.m_238284_(null, aged(BEEF, 1, FoodSpoilage.now() + 2 - FoodSpoilage.lifetime(new ItemStack(BEEF))), 1);
            host.tick();
            assertTrue(fire.m_59065_().get(0).m_150930_(BEEF), "neither cooked nor spoiled a tick before the deadline");
            host.tick();
            assertSpoiled(fire.m_59065_().get(0), 1);
        } finally {
            level.m_7471_(pos, false);
        }
    }

    @Test
    void deadlinesStorageAndTheUnknownTimeLeaveFoodAsTheRulesSay() {
        // Each game test is given its own x offset, 20 blocks from the next, so their areas do not
        // overlap.
        gameTest(ProvisionGameTests::allSpoilageDeadlines, 200);
        gameTest(ProvisionGameTests::storageAndSleepDoNotRefresh, 220);
        gameTest(ProvisionGameTests::spoiledFoodHasNoNutrition, 240);
        ItemStack ancient = aged(BEEF, 1, 0);
        // A time of -1 stands for an unknown time. Even a stack born at 0 is then not expired,
        // refrigerate returns the same stack, and no refrigeration mark is set.
        assertFalse(FoodSpoilage.expired(ancient, -1), "an unknown time spoils nothing");
        assertSame(ancient, FoodSpoilage.refrigerate(ancient, -1));
        assertFalse(FoodSpoilage.refrigerated(ancient));
        var cod = ProvisionsConfig.DAYS.get("cod");
        double days = cod.get();
        try {
            // With cod configured for 0 days, even a stack born at 0 checked at Long.MAX_VALUE
            // does not expire. The old value is put back afterwards because the config is shared.
            cod.set(0.0);
            assertFalse(FoodSpoilage.expired(aged(Items.f_42526_, 1, 0), Long.MAX_VALUE), "0 days never spoils");
        } finally {
            cod.set(days);
        }
    }

    @Test
    void refrigerationPausesTheAgeAndThawingShiftsTheBirth() {
        gameTest(ProvisionGameTests::shulkerFoodRefrigeratesOnlyInsideEnderChest, 260);
        gameTest(ProvisionGameTests::enderChestPreservesFoodAcrossStorageAndSplits, 280);
        ItemStack beef = aged(BEEF, 1, 1_000);
        // Worked pause: born at 1000 and refrigerated at 5000, the age stays at 5000 - 1000 = 4000
        // no matter how late it is read.
        FoodSpoilage.refrigerate(beef, 5_000);
        assertEquals(4_000, FoodSpoilage.age(beef, 9_000));
        // Thawing at 9000 moves the birth to 9000 - 4000 = 5000, so the age read at that moment is
        // still 4000 and the stack is no longer refrigerated.
        assertSame(beef, FoodSpoilage.thaw(beef, 9_000));
        assertEquals(5_000, beef.m_41783_().m_128454_(FoodSpoilage.BORN));
        assertFalse(FoodSpoilage.refrigerated(beef));
        assertEquals(4_000, FoodSpoilage.age(beef, 9_000));
        // This stack has already reached its lifetime at the refrigeration time 5000, so
        // refrigerating it returns the spoiled item instead.
        ItemStack old = aged(BEEF, 1, 5_000 - FoodSpoilage.lifetime(beef));
        assertSpoiled(FoodSpoilage.refrigerate(old, 5_000), 1);
    }

    @Test
    void groundStacksMergeKeepingTheOldestAgeOnlyWhenTheyFit() {
        Host host = TestHost.host();
        ServerLevel level = host.level();
        long now = FoodSpoilage.now();
        // Two pairs of carrot stacks at separate spots: 2 + 2 fit within the limit of 16, while 10
        // + 10 do not.
        List<ItemEntity> entities = List.of(
                new ItemEntity(level, 10.5, 64, 720.5, aged(Items.f_42619_, 2, now - 100)),
                new ItemEntity(level, 10.5, 64, 720.5, aged(Items.f_42619_, 2, now)),
                new ItemEntity(level, 20.5, 64, 720.5, aged(Items.f_42619_, 10, now - 100)),
                new ItemEntity(level, 20.5, 64, 720.5, aged(Items.f_42619_, 10, now)));
        try {
            entities.forEach(level::m_7967_);
            // Two ticks give the ground entities time to merge.
            host.tick(2);
            // Exactly one of the first pair may still pass m_6084_, and that one holds all 4
            // carrots with the older birth, now - 100.
            List<ItemEntity> merged = entities.subList(0, 2).stream().filter(ItemEntity::m_6084_).toList();
            assertEquals(1, merged.size());
            assertEquals(4, merged.get(0).m_32055_().m_41613_());
            assertEquals(now - 100, merged.get(0).m_32055_().m_41783_().m_128454_(FoodSpoilage.BORN));
            for (ItemEntity apart : entities.subList(2, 4)) assertEquals(10, apart.m_32055_().m_41613_(), "10 + 10 carrots do not fit 16");
            // The unmerged newer stack keeps its own birth.
            assertEquals(now, entities.get(3).m_32055_().m_41783_().m_128454_(FoodSpoilage.BORN));
        } finally {
            entities.forEach(ItemEntity::m_146870_);
        }
        ItemStack full = aged(BEEF, 16, now - 1_000), incoming = aged(BEEF, 2, now);
        // The call returns true with a full 16-beef target, yet the incoming stack keeps its birth
        // of now.
        assertTrue(FoodSpoilage.mergeInto(full, incoming));
        assertEquals(now, incoming.m_41783_().m_128454_(FoodSpoilage.BORN), "a full target does not age what bounces off");
    }

    @Test
    void foodOfDifferentAgesStacksInSlotsInventoriesHoppersAndMenusKeepingTheOldestAge() {
        // Same 20-block spacing as the other game tests, continuing from 300.
        gameTest(ProvisionGameTests::mergeKeepsOldestAndLimits, 320);
        gameTest(ProvisionGameTests::hopperAndSimpleMerges, 340);
        gameTest(ProvisionGameTests::enderChestMenuUsesEffectiveAge, 360);
        gameTest(ProvisionGameTests::actualMenuTransfersPreserveAgeAndCount, 380);
        gameTest(ProvisionGameTests::splitAndMenuCollectionPreserveOldest, 400);
        Host host = TestHost.host();
        long now = FoodSpoilage.now();
        SimpleContainer chest = new SimpleContainer(27);
        ChestMenu menu = ChestMenu.m_39237_(1, host.player().m_150109_(), chest);
        ItemStack named = aged(Items.f_42619_, 1, now - 500);
        named.m_41714_(Component.m_237113_("Kept"));
        // slot 0: older stack; slot 1: full older stack; slot 2: same age; slot 3: a named carrot on the cursor
        ItemStack[][] cases = {{aged(Items.f_42619_, 3, now - 500), aged(Items.f_42619_, 3, now)},
                {aged(Items.f_42619_, 16, now - 500), aged(Items.f_42619_, 3, now)},
                {aged(Items.f_42619_, 3, now), aged(Items.f_42619_, 3, now)}, {aged(Items.f_42619_, 3, now), named}};
        // For each case the chest slot and the cursor are filled, then a PICKUP click with button
        // 0 is made on that slot. The cursor is replaced at the start of each case, so leftovers
        // from one case never reach the next.
        for (int slot = 0; slot < cases.length; slot++) {
            chest.m_6836_(slot, cases[slot][0]);
            menu.m_142503_(cases[slot][1]);
            menu.m_150399_(slot, 0, ClickType.PICKUP, host.player());
        }
        // 3 + 3 carried carrots fill slot 0 to 6.
        assertEquals(6, chest.m_8020_(0).m_41613_());
        assertTrue(cases[0][1].m_41619_(), "all three carried carrots went in");
        assertEquals(now - 500, chest.m_8020_(0).m_41783_().m_128454_(FoodSpoilage.BORN), "the older age wins");
        assertEquals(16, chest.m_8020_(1).m_41613_());
        assertEquals(3, cases[1][1].m_41613_(), "a full slot leaves the carried stack");
        assertEquals(now, cases[1][1].m_41783_().m_128454_(FoodSpoilage.BORN), "and its age");
        assertEquals(6, chest.m_8020_(2).m_41613_(), "same ages still stack");
        assertSame(named, chest.m_8020_(3), "a named carrot swaps with the slot instead of stacking");
        // The swap leaves the slot's 3 unnamed carrots on the cursor. The missing display tag
        // shows the custom name did not carry over.
        assertEquals(3, menu.m_142621_().m_41613_());
        assertFalse(menu.m_142621_().m_41783_().m_128441_("display"));
    }

    @Test
    void stackLimitsFollowTheConfigInMultiplesOfFour() {
        // 300 places this game test between the others in this class.
        gameTest(ProvisionGameTests::foodStackCeilings, 300);
        assertEquals(16, new ItemStack(Provisions.SPOILED.get("beef").get()).m_41741_(), "spoiled food shares its source's limit");
        var beef = ProvisionsConfig.STACKS.get("beef");
        int old = beef.get();
        try {
            beef.set(30);
            // The configured 30 is rounded down to the nearest multiple of four, giving 28.
            assertEquals(28, new ItemStack(BEEF).m_41741_());
        } finally {
            beef.set(old);
        }
    }
}
