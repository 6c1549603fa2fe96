/*
 * Drives eating and drinking through the same Forge events the game fires, then checks the
 * survival meters they change. The static helpers are shared with DrinkTest. set writes a
 * SurvivalState with chosen food, water and fatigue, and state reads it back. finish posts
 * LivingEntityUseItemEvent.Finish after the item is used, refused posts Start and reports
 * cancellation, and rightClick calls the item's own use. Each test takes a fresh player from
 * TestHost and discards it at the end.
 */
package ru.cysavex.survivalmod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CakeBlock;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

class FoodTest {
    static SurvivalState state(ServerPlayer player) { return SurvivalData.get(player, SurvivalMod.STATE); }

    /**
     * The other two SurvivalState fields are set to 0.
     */
    static void set(ServerPlayer player, double food, double water, double fatigue) {
        SurvivalData.set(player, SurvivalMod.STATE, new SurvivalState(food, water, 0, fatigue, 0));
    }

    /** Uses up an item as the game does: finish on the stack, then Finish with the stack as it was. */
    static ItemStack finish(ServerPlayer player, ItemStack stack) {
        // The copy must be taken before the item's finish call, which may shrink or replace the
        // stack, because handlers judge the item as it was.
        ItemStack before = stack.m_41777_();
        var event = new LivingEntityUseItemEvent.Finish(player, before, 0, stack.m_41671_(player.m_9236_(), player));
        MinecraftForge.EVENT_BUS.post(event);
        // Handlers may replace the result, for example with a bottle holding one sip fewer, so
        // callers use this return value and not the stack they passed in.
        return event.getResultStack();
    }

    static boolean refused(ServerPlayer player, ItemStack stack) {
        // post returns true when a handler cancelled Start, which means the item is refused; 32 is
        // the use duration carried by the event.
        return MinecraftForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Start(player, stack, 32));
    }

    /** A right-click with the stack in that hand, as the game calls it. */
    static InteractionResult rightClick(ServerPlayer player, InteractionHand hand, ItemStack stack) {
        player.m_21008_(hand, stack);
        return stack.m_41720_().m_7203_(player.m_9236_(), player, hand).m_19089_();
    }

    @Test
    void j4RightClickedFoodIsEatenByTheSurvivalRulesThoughVanillaFoodStaysFull() {
        ServerPlayer player = TestHost.player();
        set(player, 3, 10, 0);
        // With bread at food 3, after the 32 ticks of eating, food is 7 and water has gone from 10
        // to 9.
        assertEquals(InteractionResult.CONSUME, rightClick(player, InteractionHand.MAIN_HAND, new ItemStack(Items.f_42406_)));
        TestHost.host().tick(32);
        assertTrue(player.m_21205_().m_41619_(), "the bread is eaten");
        assertEquals(7.0, state(player).food(), 0.01);
        assertEquals(9.0, state(player).water(), 0.01);
        set(player, 4, 10, 0);
        assertEquals(InteractionResult.CONSUME, rightClick(player, InteractionHand.MAIN_HAND, new ItemStack(Items.f_42486_)));
        TestHost.host().tick(32);
        // Cooked meat from food 4 stops at 9, and stamina(100) ends at 90.
        assertEquals(9.0, state(player).food(), 0.01);
        assertEquals(90.0, state(player).stamina(100), 0.01, "cooked meat below the lower zone costs stamina");
        set(player, 20, 20, 0);
        // With both meters full, bread is refused outright and no use begins.
        assertEquals(InteractionResult.FAIL, rightClick(player, InteractionHand.MAIN_HAND, new ItemStack(Items.f_42406_)));
        assertFalse(player.m_6117_());
        // The apple still starts at full food.
        assertEquals(InteractionResult.CONSUME, rightClick(player, InteractionHand.MAIN_HAND, new ItemStack(Items.f_42410_)), "medicine at full food");
        player.m_5810_();
        set(player, 20, 5, 0);
        // Full food with low water lets a melon slice start.
        assertEquals(InteractionResult.CONSUME, rightClick(player, InteractionHand.MAIN_HAND, new ItemStack(Items.f_42575_)), "a melon slice for water");
        player.m_146870_();
    }

    @Test
    void j4ABiteOfCakeIsOneSliceOfTheCakeProfileAndARefusedBiteTakesNoSlice() {
        // The cakeSlices game test runs first; the manual bite below checks the refused case at a
        // spot of its own.
        RecipeTest.gameTest(PortGameTests::cakeSlices, 420);
        ServerPlayer player = TestHost.player();
        ServerLevel level = TestHost.host().level();
        BlockPos pos = new BlockPos(0, 64, 760);
        level.m_46597_(pos, Blocks.f_50145_.m_49966_().m_61124_(CakeBlock.f_51180_, 1));
        set(player, 20, 20, 0);
        // A full player uses a cake with one slice gone; the cake stays at one and water stays at
        // 20, so a refused bite takes nothing.
        level.m_8055_(pos).m_60664_(level, player, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false));
        assertEquals(1, level.m_8055_(pos).m_61143_(CakeBlock.f_51180_), "a full player's bite takes no slice");
        assertEquals(20.0, state(player).water());
        level.m_7471_(pos, false);
        player.m_146870_();
    }

    @Test
    void expiredFoodSpoilsInTheHandThatHoldsItNotTheOneLastUsed() {
        ServerPlayer player = TestHost.player();
        set(player, 10, 10, 0);
        // Five apples sit in the off hand and one is eaten after 32 ticks, leaving 4; the off hand
        // is now the hand last used.
        rightClick(player, InteractionHand.OFF_HAND, new ItemStack(Items.f_42410_, 5));
        TestHost.host().tick(32);
        assertEquals(4, player.m_21206_().m_41613_(), "an apple is eaten from the off hand");
        ItemStack beef = new ItemStack(Items.f_42579_);
        // Setting the birth time exactly one lifetime ago makes the beef expired at the next
        // check.
        beef.m_41783_().m_128356_(FoodSpoilage.BORN, FoodSpoilage.now() - FoodSpoilage.lifetime(beef));
        rightClick(player, InteractionHand.MAIN_HAND, beef);
        assertFalse(player.m_6117_());
        // The spoiled item replaces the beef in the main hand, while the off-hand apples are
        // untouched.
        assertTrue(player.m_21205_().m_150930_(Provisions.SPOILED.get("beef").get()), player.m_21205_().toString());
        assertTrue(player.m_21206_().m_150930_(Items.f_42410_) && player.m_21206_().m_41613_() == 4, "the apples are kept");
        player.m_146870_();
    }

    @Test
    void j4EatingAndDrinkingFollowTheProfiles() {
        ServerPlayer player = TestHost.player();
        set(player, 5, 20, 0);
        ItemStack bread = new ItemStack(Items.f_42406_);
        // From food 5, bread stops at 9 and water pays 1 for it.
        assertFalse(refused(player, bread));
        finish(player, bread);
        assertEquals(9.0, state(player).food(), 1e-9, "bread fills up to the lower zone");
        assertEquals(19.0, state(player).water(), 1e-9, "bread costs water for the food it gave");
        set(player, 10, 20, 0);
        // At food 10 the same bread would raise nothing, so Start is cancelled.
        assertTrue(refused(player, new ItemStack(Items.f_42406_)), "a meal that raises nothing is refused");
        set(player, 10, 10, 0);
        // One sip of ordinary water takes water from 10 to 11 and fatigue from 0 to 1.
        assertTrue(finish(player, Drinks.bottle(false, DrinkContents.WATER, 0, 1)).m_150930_(Items.f_42590_));
        assertEquals(11.0, state(player).water(), 1e-9);
        assertEquals(1.0, state(player).fatigue(), 1e-9, "ordinary water costs stamina");
        player.m_146870_();
    }

    @Test
    void drinksGiveTheirWater() {
        ServerPlayer player = TestHost.player();
        set(player, 10, 5, 50);
        player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 600));
        // Milk, from water 5 and food 10, gives water 9 and food 11 and clears the effect applied
        // just before.
        finish(player, new ItemStack(Items.f_42455_));
        assertEquals(9.0, state(player).water(), 1e-9);
        assertEquals(11.0, state(player).food(), 1e-9);
        assertFalse(player.m_21023_(MobEffects.f_19596_), "milk removes effects");
        // With fatigue at 50, EXHAUSTION is present straight after the milk.
        assertTrue(player.m_21023_(Drinks.EXHAUSTION.get()), "the slowdown is back at once");
        ItemStack sips = Drinks.bottle(false, DrinkContents.WATER, 0, 3);
        ItemStack left = finish(player, sips);
        assertEquals(2, Drinks.contents(left).sips(), "a tagged bottle comes back with a sip fewer");
        set(player, 10, 5, 0);
        // A drinkable potion gives 2 water, from 5 to 7.
        finish(player, PotionUtils.m_43549_(new ItemStack(Items.f_42589_), Potions.f_43612_));
        assertEquals(7.0, state(player).water(), 1e-9, "other drinkable potions");
        set(player, 10, 5, 0);
        // Only while sneaking is the bucket a drink: a use starts with the drink animation and 32
        // ticks.
        player.m_20260_(true);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42447_));
        Items.f_42447_.m_7203_(player.m_9236_(), player, InteractionHand.MAIN_HAND);
        assertTrue(player.m_6117_());
        assertEquals(UseAnim.DRINK, player.m_21211_().m_41720_().m_6164_(player.m_21211_()));
        assertEquals(32, player.m_21212_());
        assertTrue(finish(player, player.m_21211_()).m_150930_(Items.f_42446_));
        // Eight sips at 1 water and 1 fatigue each take water from 5 to 13 and fatigue from 0 to
        // 8.
        assertEquals(13.0, state(player).water(), 1e-9, "a bucket is a full iron bottle of water");
        assertEquals(8.0, state(player).fatigue(), 1e-9);
        player.m_5810_();
        player.m_20260_(false);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42447_));
        player.m_146926_(90);
        Items.f_42447_.m_7203_(player.m_9236_(), player, InteractionHand.MAIN_HAND);
        assertFalse(player.m_6117_(), "without sneaking the bucket is poured");
        set(player, 10, 0, 0);
        // Clean water gives 2 per sip, so eight sips take water from 0 to 16.
        finish(player, new ItemStack(Drinks.CLEAN_BUCKET.get()));
        assertEquals(16.0, state(player).water(), 1e-9, "clean bucket: iron sips times clean water");
        player.m_146870_();
    }

    @Test
    void applesHealAndGoldenApplesRegenerate() {
        ServerPlayer player = TestHost.player();
        player.m_21153_(10.0F);
        // Health goes from 10 to 12 with the apple, then to 18 with the golden one.
        finish(player, new ItemStack(Items.f_42410_));
        assertEquals(12.0F, player.m_21223_(), "an apple heals");
        finish(player, new ItemStack(Items.f_42436_));
        assertEquals(18.0F, player.m_21223_());
        assertTrue(player.m_21023_(MobEffects.f_19605_), "the golden apple installs regeneration");
        // 25 ticks of regeneration must raise health above 18.
        TestHost.host().tick(25);
        assertTrue(player.m_21223_() > 18.0F, "which heals through the mixin");
        player.m_146870_();
    }

    @Test
    void spoiledForbiddenAndCreativeUseChangeNothing() {
        ServerPlayer player = TestHost.player();
        double chance = ProvisionsConfig.HUNGER_CHANCE.get();
        try {
            // A chance of 1.0 makes the hunger roll certain; the old chance is put back in
            // finally.
            ProvisionsConfig.HUNGER_CHANCE.set(1.0);
            set(player, 5, 20, 0);
            finish(player, new ItemStack(Provisions.SPOILED.get("beef").get()));
            assertEquals(5.0, state(player).food(), 1e-9, "spoiled food gives no nutrition");
            assertTrue(player.m_21023_(MobEffects.f_19612_), "but can give hunger");
        } finally {
            ProvisionsConfig.HUNGER_CHANCE.set(chance);
        }
        ItemStack healing = PotionUtils.m_43549_(new ItemStack(Items.f_42589_), Potions.HEALING);
        // The healing potion is refused both at Start and on the right-click event.
        assertTrue(refused(player, healing));
        player.m_21008_(InteractionHand.MAIN_HAND, healing);
        assertTrue(MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player, InteractionHand.MAIN_HAND)));
        // In creative mode the bread leaves food at 5.
        player.m_143403_(GameType.CREATIVE);
        finish(player, new ItemStack(Items.f_42406_));
        assertEquals(5.0, state(player).food(), 1e-9, "a creative player's meters do not change");
        player.m_146870_();
    }
}
