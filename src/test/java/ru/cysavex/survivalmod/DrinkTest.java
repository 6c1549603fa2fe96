/*
 * Exercises the drinks: the iron bottle refilled from a water source and drunk one sip at a time,
 * refusals and pouring, clean water, the energy drink with its vigor effect, and the recovery
 * drink. Meters are set and read with FoodTest.set and state, and drinking goes through
 * FoodTest.finish, so each case starts from known numbers. Every test uses a fresh TestHost
 * player, discards it at the end, and puts back any block it placed at BELOW.
 */
package ru.cysavex.survivalmod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ru.cysavex.survivalmod.FoodTest.finish;
import static ru.cysavex.survivalmod.FoodTest.set;
import static ru.cysavex.survivalmod.FoodTest.state;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

class DrinkTest {
    /**
     * The block the refill tests turn into water and reset afterwards.
     */
    private static final BlockPos BELOW = new BlockPos(0, 63, 0);

    /**
     * Works like FoodTest.rightClick but always uses the main hand and ignores the result; callers
     * check the stack or the player afterwards.
     */
    private static void use(ServerPlayer player, ItemStack stack) {
        player.m_21008_(InteractionHand.MAIN_HAND, stack);
        stack.m_41720_().m_7203_(player.m_9236_(), player, InteractionHand.MAIN_HAND);
    }

    @Test
    void j5IronBottleRefillsAndIsDrunkSipBySip() {
        ServerPlayer player = TestHost.player();
        player.m_146926_(90);
        try {
            player.m_9236_().m_46597_(BELOW, Blocks.f_49990_.m_49966_());
            ItemStack bottle = new ItemStack(Drinks.IRON_BOTTLE.get());
            use(player, bottle);
            // A refill yields WATER contents with 8 sips.
            assertEquals(new DrinkContents(DrinkContents.WATER, 0, 8), Drinks.contents(bottle), "looking at a water source refills it");
            assertEquals("survivalmod.drink.iron.water", bottle.m_41720_().m_7626_(bottle).key());
            set(player, 10, 10, 0);
            // Drinking one sip of eight leaves 7 and takes water from 10 to 11.
            ItemStack left = finish(player, bottle);
            assertEquals(7, Drinks.contents(left).sips());
            assertEquals(11.0, state(player).water(), 1e-9);
            List<Component> tooltip = new ArrayList<>();
            left.m_41720_().m_7373_(left, player.m_9236_(), tooltip, TooltipFlag.f_256752_);
            // The first tooltip line carries the sips left and the full count, 7 and 8.
            assertEquals(List.of(7, 8), tooltip.get(0).args());
            // With one sip left, finishing still hands back an iron bottle rather than using it
            // up.
            Drinks.setContents(left, new DrinkContents(DrinkContents.WATER, 0, 1));
            assertTrue(finish(player, left).m_150930_(Drinks.IRON_BOTTLE.get()), "the last sip leaves the bottle");
        } finally {
            player.m_9236_().m_46597_(BELOW, Blocks.f_50069_.m_49966_());
            player.m_146870_();
        }
    }

    @Test
    void refillPourAndEmptyBranches() {
        ServerPlayer player = TestHost.player();
        player.m_146926_(90);
        try {
            // flowing(1) places water that is not a source, so the bottle stays empty.
            player.m_9236_().m_46597_(BELOW, ((LiquidBlock) Blocks.f_49990_).flowing(1));
            ItemStack bottle = new ItemStack(Drinks.IRON_BOTTLE.get());
            use(player, bottle);
            assertTrue(Drinks.contents(bottle).empty(), "flowing water does not refill");
            assertFalse(player.m_6117_(), "an empty bottle does not start drinking");
            ItemStack clean = Drinks.bottle(true, DrinkContents.CLEAN, 0, 8);
            use(player, clean);
            assertTrue(player.m_6117_());
            player.m_5810_();
            player.m_20260_(true);
            use(player, clean);
            // The result is read from the main hand, where the poured-out bottle is left.
            assertTrue(Drinks.contents(player.m_21120_(InteractionHand.MAIN_HAND)).empty(), "sneak-use pours it out");
        } finally {
            player.m_9236_().m_46597_(BELOW, Blocks.f_50069_.m_49966_());
            player.m_146870_();
        }
    }

    @Test
    void cleanWaterAndEnergyDrinks() {
        ServerPlayer player = TestHost.player();
        set(player, 10, 10, 0);
        // One sip of clean water adds 2, twice the ordinary sip in FoodTest, and adds no fatigue.
        finish(player, Drinks.bottle(false, DrinkContents.CLEAN, 0, 1));
        assertEquals(12.0, state(player).water(), 1e-9);
        assertEquals(0.0, state(player).fatigue(), 1e-9, "clean water costs no stamina");
        // The energy sip moves food from 10 to 9 and water from 12 to 11, and starts vigor at 600.
        finish(player, Drinks.bottle(false, DrinkContents.ENERGY, 1, 1));
        assertEquals(9.0, state(player).food(), 1e-9);
        assertEquals(11.0, state(player).water(), 1e-9);
        assertEquals(600, player.m_21124_(Drinks.VIGOR.get()).m_19557_());
        // The fatigue cost is checked on SurvivalEngine.drinkEnergy directly, with the arguments
        // as given, rather than through the player.
        assertEquals(2.0, SurvivalEngine.drinkEnergy(state(player), SurvivalConfig.balance(1), 1, 30, 0, 0, 2).fatigue(), 1e-9,
                "an energy drink's stamina cost adds fatigue");
        TestHost.pass(player);
        player.m_6034_(5.5, 64, 0.5);
        TestHost.pass(player);
        // The expected exertion after the move is 0.04 / 20 × 0.3 = 0.0006.
        assertEquals(0.04 / 20 * 0.3, state(player).exertion(), 1e-9, "vigor lowers fatigue growth");
        player.m_21195_(Drinks.VIGOR.get());
        assertEquals(0, state(player).energySeconds(), "removing vigor zeroes the energy fields");
        ItemStack iron = new ItemStack(Drinks.IRON_BOTTLE.get());
        Drinks.setContents(iron, new DrinkContents(DrinkContents.ENERGY, 1, 1));
        // normalize turns energy contents in an iron bottle into CLEAN.
        assertEquals(DrinkContents.CLEAN, Drinks.contents(Drinks.normalize(iron)).type(), "iron turns an energy drink into clean water");
        SurvivalData.set(player, SurvivalMod.STATE, new SurvivalState(10, 10, 0, 0, 12, 1));
        // Logging in with this stored state reapplies vigor, here at 240.
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        assertEquals(240, player.m_21124_(Drinks.VIGOR.get()).m_19557_(), "login restores the vigor still owed");
        player.m_146870_();
    }

    @Test
    void recoveryDrinkHealsForItsCostsAndPausesInTheRed() {
        ServerPlayer player = TestHost.player();
        assertTrue(finish(player, new ItemStack(Drinks.RECOVERY_DRINK.get())).m_150930_(Items.f_42590_));
        // Recovery lasts 180 × 20 + 1 = 3601.
        assertEquals(180 * 20 + 1, player.m_21124_(Drinks.RECOVERY.get()).m_19557_());
        player.m_21153_(10.0F);
        set(player, 20, 20, 0);
        // RECOVERY_INTERVAL ticks make exactly one pulse: health goes from 10 to 11, food from 20
        // to 20 − 15 × 0.00025 − 0.5 = 19.49625, and fatigue to 1.
        for (int i = 0; i < SurvivalConfig.RECOVERY_INTERVAL.get(); i++) TestHost.pass(player);
        assertEquals(11.0F, player.m_21223_(), 1e-6, "one pulse heals one point");
        assertEquals(20 - 15 * 0.00025 - 0.5, state(player).food(), 1e-6);
        assertEquals(1.0, state(player).fatigue(), 1e-6);
        set(player, 10, 20, 0);
        // At food 10, the red boundary, the same interval heals nothing.
        for (int i = 0; i < SurvivalConfig.RECOVERY_INTERVAL.get(); i++) TestHost.pass(player);
        assertEquals(11.0F, player.m_21223_(), 1e-6, "no pulse at the red boundary");
        finish(player, new ItemStack(Items.f_42455_));
        assertFalse(player.m_21023_(Drinks.RECOVERY.get()), "milk removes recovery");
        // A one-tick vigor runs out within two ticks, and its expiry zeroes energyLevel.
        player.m_7292_(new MobEffectInstance(Drinks.VIGOR.get(), 1));
        TestHost.host().tick(2);
        assertEquals(0, state(player).energyLevel(), "expired vigor zeroes the energy fields");
        player.m_146870_();
    }
}
