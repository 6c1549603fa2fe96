/*
 * Checks which potions ItemRules forbids and how they are neutralized, and what the creative tabs
 * contain. The first test shows a forbidden potion is refused on use. It then shows that held and
 * inventory drinks are converted after ticks, and dropped ones as soon as they are added to the
 * level. The second test covers the forbidden rule itself: custom and vanilla effect potions that
 * must be refused, and items that must stay allowed.
 */
package ru.cysavex.survivalmod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import ru.cysavex.stubs.Host;

class ItemRulesTest {
    /**
     * Builds a stack of item that carries potion through PotionUtils.
     */
    private static ItemStack potion(Item item, Potion potion) { return PotionUtils.m_43549_(new ItemStack(item), potion); }

    /**
     * An iron bottle whose contents are set to ENERGY, with 1 and 1 as the other two fields.
     */
    private static ItemStack ironEnergy() {
        ItemStack stack = new ItemStack(Drinks.IRON_BOTTLE.get());
        Drinks.setContents(stack, new DrinkContents(DrinkContents.ENERGY, 1, 1));
        return stack;
    }

    /**
     * Matching uses ItemStack.m_41728_, not reference identity, so freshly built stacks can be
     * found in a tab.
     */
    private static boolean holds(List<ItemStack> tab, ItemStack stack) {
        return tab.stream().anyMatch(entry -> ItemStack.m_41728_(entry, stack));
    }

    @Test
    void j13ForbiddenPotionsAreRefusedAndWateredIronEnergyTurnsCleanAndTheTabsAreFilled() {
        Host host = TestHost.host();
        ServerPlayer player = host.player();
        ServerLevel level = host.level();
        ItemEntity potion = new ItemEntity(level, 30.5, 64, 740.5, potion(Items.f_42589_, Potions.HEALING));
        ItemEntity iron = new ItemEntity(level, 32.5, 64, 740.5, ironEnergy());
        try {
            player.m_21008_(InteractionHand.MAIN_HAND, potion(Items.f_42589_, Potions.HEALING));
            // Forge's post returns true when a listener cancels the event, so both the right-click
            // and the start of use must be cancelled for the healing potion.
            assertTrue(MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player, InteractionHand.MAIN_HAND)));
            assertTrue(MinecraftForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Start(player, player.m_21205_(), 32)));
            player.m_150109_().m_6836_(9, ironEnergy());
            // Twenty ticks give the mod the chance to convert the held potion and the iron bottle
            // placed in slot 9.
            host.tick(20);
            assertTrue(Drinks.ordinaryWater(player.m_21205_()) && !ItemRules.forbidden(player.m_21205_()));
            // The ENERGY bottle ends as CLEAN with its second field dropped to 0 and its third
            // kept at 1.
            assertEquals(new DrinkContents(DrinkContents.CLEAN, 0, 1), Drinks.contents(player.m_150109_().m_8020_(9)));
            // Adding the item entities converts their stacks at once; no ticks run before the
            // checks.
            level.m_7967_(potion);
            level.m_7967_(iron);
            assertTrue(Drinks.ordinaryWater(potion.m_32055_()));
            assertEquals(new DrinkContents(DrinkContents.CLEAN, 0, 1), Drinks.contents(iron.m_32055_()));
        } finally {
            // Clears both slots and removes the item entities so the shared player and level stay
            // unchanged for other tests.
            player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
            player.m_150109_().m_6836_(9, ItemStack.f_41583_);
            potion.m_146870_();
            iron.m_146870_();
        }
        List<ItemStack> food = host.creativeTabs().get(new ResourceLocation("food_and_drinks"));
        // No forbidden stack may appear in the food_and_drinks tab.
        assertTrue(food.stream().noneMatch(ItemRules::forbidden));
        assertTrue(holds(food, potion(Items.f_42589_, Potions.f_43612_)) && holds(food, new ItemStack(Items.f_42410_)), "vanilla entries stay");
        assertTrue(holds(food, new ItemStack(Drinks.RECOVERY_DRINK.get())) && holds(food, new ItemStack(Drinks.CLEAN_BUCKET.get()))
                && holds(food, new ItemStack(Drinks.IRON_BOTTLE.get())));
        // Every spoiled variant registered in Provisions must appear in the tab.
        Provisions.SPOILED.values().forEach(spoiled -> assertTrue(holds(food, new ItemStack(spoiled.get()))));
        // Four bottle variants must be present: CLEAN at capacity for both flag values, ENERGY at
        // 1 of 1, and WATER at the true-flag capacity.
        for (ItemStack bottle : List.of(Drinks.bottle(false, DrinkContents.CLEAN, 0, Drinks.capacity(false)), Drinks.bottle(true, DrinkContents.CLEAN, 0, Drinks.capacity(true)),
                Drinks.bottle(false, DrinkContents.ENERGY, 1, 1), Drinks.bottle(true, DrinkContents.WATER, 0, Drinks.capacity(true))))
            assertTrue(holds(food, bottle), bottle.toString());
        assertTrue(holds(host.creativeTabs().get(new ResourceLocation("functional_blocks")), new ItemStack(Cushions.ITEM.get())));
    }

    @Test
    void onlyVanillaPotionsCarryingHealingRegenerationHungerOrSaturationAreForbidden() {
        TestHost.host();
        // A potion built only from custom effects, with either of these two effects, is forbidden.
        for (var effect : List.of(MobEffects.f_19612_, MobEffects.f_19618_)) {
            ItemStack custom = PotionUtils.m_43552_(new ItemStack(Items.f_42589_), List.of(new MobEffectInstance(effect, 100)));
            assertTrue(ItemRules.forbidden(custom), effect.toString());
            ItemRules.neutralize(custom);
            // Neutralizing turns it into ordinary water and strips the CustomPotionEffects tag, so
            // it is no longer forbidden.
            assertTrue(Drinks.ordinaryWater(custom) && !custom.m_41783_().m_128441_("CustomPotionEffects") && !ItemRules.forbidden(custom));
        }
        // These three stacks are forbidden as well; the third uses a different vanilla item with
        // HEALING.
        for (ItemStack medical : List.of(potion(Items.f_42589_, Potions.f_43587_), potion(Items.f_42589_, Potions.f_43623_), potion(Items.f_42736_, Potions.HEALING)))
            assertTrue(ItemRules.forbidden(medical), medical.toString());
        ItemStack swiftness = potion(Items.f_42589_, Potions.f_43612_);
        // An allowed potion passes through neutralize with its potion unchanged.
        ItemRules.neutralize(swiftness);
        assertEquals(Potions.f_43612_, PotionUtils.m_43579_(swiftness));
        // The mod's own glass drink carrying HEALING is still allowed.
        ItemStack modDrink = potion(Drinks.GLASS_DRINK.get(), Potions.HEALING);
        // The allowed list also covers the f_41583_ stack and an iron bottle with a custom effect.
        for (ItemStack allowed : List.of(swiftness, potion(Items.f_42589_, Potions.f_43599_), new ItemStack(Items.f_42410_), ItemStack.f_41583_, modDrink,
                PotionUtils.m_43552_(new ItemStack(Drinks.IRON_BOTTLE.get()), List.of(new MobEffectInstance(MobEffects.f_19605_, 100)))))
            assertFalse(ItemRules.forbidden(allowed), allowed.toString());
    }
}
