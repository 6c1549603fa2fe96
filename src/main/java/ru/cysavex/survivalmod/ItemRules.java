/*
 * Filters vanilla potion items whose effects include any of four listed effect types. forbidden()
 * detects such stacks, and neutralize() strips their effects in place. creative() drops them from
 * creative tab listings and adds the mod's own drinks, spoiled provisions and cushion to two
 * specific tabs.
 */
package ru.cysavex.survivalmod;

import java.util.ArrayList;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;

public final class ItemRules {
    /** Only vanilla potion items carrying one of the listed effects are forbidden. */
    public static boolean forbidden(ItemStack stack) {
        // Cheap tag checks run first: stacks that are m_41619_(), carry no tag, or lack both
        // potion keys are never forbidden.
        if (stack.m_41619_() || !stack.m_41782_() || (!stack.m_41783_().m_128441_("Potion") && !stack.m_41783_().m_128441_("CustomPotionEffects"))) return false;
        if (!BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()).m_135827_().equals("minecraft")) return false;
        for (var effect : PotionUtils.m_43547_(stack)) {
            var type = effect.m_19544_();
            if (type == MobEffects.f_19601_ || type == MobEffects.f_19605_ || type == MobEffects.f_19612_ || type == MobEffects.f_19618_) {
                return true;
            }
        }
        return false;
    }

    public static void neutralize(ItemStack stack) {
        if (forbidden(stack)) {
            // Both keys are cleared because forbidden() matches on either one; resetting only
            // Potion would leave the custom effects in place.
            PotionUtils.m_43549_(stack, Potions.f_43599_);
            stack.m_41784_().m_128473_("CustomPotionEffects");
        }
    }

    public static void creative(BuildCreativeModeTabContentsEvent event) {
        var remove = new ArrayList<ItemStack>();
        // Matches are collected first and removed afterwards, so the entries are not modified
        // while they are being iterated.
        for (var entry : event.getEntries()) if (forbidden(entry.getKey())) remove.add(entry.getKey());
        remove.forEach(event.getEntries()::remove);
        if (event.getTabKey() == CreativeModeTabs.f_256839_) {
            event.m_246326_(Drinks.RECOVERY_DRINK.get());
            Provisions.SPOILED.values().forEach(item -> event.m_246326_(item.get()));
            event.m_246326_(Drinks.CLEAN_BUCKET.get());
            event.m_246326_(Drinks.IRON_BOTTLE.get());
            // The loop runs twice. The non-iron bottle gets a full clean variant and a one-of-one
            // energy variant, and the iron bottle gets a full clean variant and a full water
            // variant.
            for (boolean iron : new boolean[] { false, true }) {
                event.m_246342_(Drinks.bottle(iron, DrinkContents.CLEAN, 0, Drinks.capacity(iron)));
                if (iron) event.m_246342_(Drinks.bottle(true, DrinkContents.WATER, 0, Drinks.capacity(true)));
                else event.m_246342_(Drinks.bottle(false, DrinkContents.ENERGY, 1, 1));
            }
        }
        if (event.getTabKey() == CreativeModeTabs.f_256791_) {
            event.m_246326_(Cushions.ITEM.get());
        }
    }
}
