/*
 * Gates and applies eating for configured vanilla foods. canUse decides whether eating may start
 * by simulating FoodBalance.eat on the player's stored state, and consume applies the real result,
 * writes it back, sets exhaustion from it and then runs medicine effects. Items outside the
 * "minecraft" namespace or absent from FoodConfig, and players for whom SurvivalEvents.active is
 * false, fall back to vanilla behaviour.
 */
package ru.cysavex.survivalmod;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class FoodRules {
    private FoodRules() {}
    public static FoodConfig.Entry entry(ItemStack stack) {
        ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_());
        // Only the "minecraft" namespace is looked up, by path alone; modded items with the same
        // path get null.
        return id.m_135827_().equals("minecraft") ? FoodConfig.entry(id.m_135815_()) : null;
    }

    /**
     * Returns whether eating may start. Inactive players and unconfigured items defer to vanilla
     * m_36391_.
     */
    public static boolean canUse(Player player, ItemStack stack, boolean debugOverride) {
        if (!SurvivalEvents.active(player)) return player.m_36391_(debugOverride);
        FoodConfig.Entry entry = entry(stack);
        if (entry == null) return player.m_36391_(debugOverride);
        // Medicine is always edible so healing can be used with full meters; debugOverride skips
        // the simulation entirely.
        if (debugOverride || entry.kind() == FoodBalance.Kind.MEDICINE) return true;
        SurvivalState state = SurvivalData.get(player, SurvivalMod.STATE);
        FoodBalance.Meal meal = FoodConfig.meal(entry);
        SurvivalState after = FoodBalance.eat(state, SurvivalConfig.balance(), meal, FoodConfig.LOWER.get());
        // The vanilla "always edible" flag also makes normal use ignore hunger,
        // so ask vanilla instead of unconditionally rejecting a zero-value edible item.
        if (meal.food() == 0 && meal.water() == 0) return player.m_36391_(debugOverride);
        // Eating is allowed only if the simulated meal raises food or water; a meal that would
        // only cost stamina, such as raw meat on a full food meter, is refused.
        return after.food() > state.food() || after.water() > state.water();
    }

    public static void consume(Player player, ItemStack stack) {
        // Only the branch where f_46443_ is false writes state, so the new state is stored once.
        if (!SurvivalEvents.active(player) || player.m_9236_().f_46443_) return;
        FoodConfig.Entry entry = entry(stack);
        if (entry == null) return;   // leave non-configured food to its own vanilla logic
        // The stored state is passed through DrinkLogic.effectState first, so the meal starts from
        // that adjusted state rather than the raw stored one.
        SurvivalState before = DrinkLogic.effectState(player, SurvivalData.get(player, SurvivalMod.STATE));
        SurvivalState after = FoodBalance.eat(before, SurvivalConfig.balance(), FoodConfig.meal(entry), FoodConfig.LOWER.get());
        SurvivalData.set(player, SurvivalMod.STATE, after);
        // Exhaustion is set from the state after the meal, and medicine effects run only after the
        // new state is stored.
        SurvivalEvents.applyExhaustion(player, after);
        Medicine.consume(player, stack);
    }
}
