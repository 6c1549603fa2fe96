/*
 * Heals the player for apples and golden apples, and for golden ones also adds an f_19605_ effect
 * tagged with a persistent marker, which canRegenerate() requires alongside the effect. The
 * INSTALLING thread-local is true only during that m_7292_ call, so other code can check
 * installing() to recognize this effect while it is being added.
 */
package ru.cysavex.survivalmod;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class Medicine {
    private static final String MARKER = "survivalmod_apple_regeneration";
    private static final ThreadLocal<Boolean> INSTALLING = ThreadLocal.withInitial(() -> false);

    private Medicine() {}

    public static boolean installing() {
        return INSTALLING.get();
    }

    /** True while the player carries regeneration that was applied by a golden apple. */
    public static boolean canRegenerate(Player player) {
        return player.getPersistentData().m_128471_(MARKER) && player.m_21023_(MobEffects.f_19605_);
    }

    public static void clear(Player player) {
        player.getPersistentData().m_128473_(MARKER);
    }

    public static void consume(Player player, ItemStack stack) {
        if (stack.m_150930_(Items.f_42410_)) {
            SurvivalEvents.heal(player, FoodConfig.APPLE_HEALTH.get());
        } else if (stack.m_150930_(Items.f_42436_) || stack.m_150930_(Items.f_42437_)) {
            var enchanted = stack.m_150930_(Items.f_42437_);
            SurvivalEvents.heal(player, enchanted ? FoodConfig.ENCHANTED_HEALTH.get() : FoodConfig.GOLDEN_HEALTH.get());
            var seconds = enchanted ? FoodConfig.ENCHANTED_REGEN_SECONDS.get() : FoodConfig.GOLDEN_REGEN_SECONDS.get();
            // A non-positive duration skips the effect and leaves the marker unset.
            if (seconds <= 0) return;
            INSTALLING.set(true);
            try {
                // The duration is converted to ticks at 20 per second and the level to a
                // zero-based amplifier, so level 1 for 8 seconds becomes amplifier 0 for 160
                // ticks. The marker is set only if the effect was accepted.
                if (player.m_7292_(new MobEffectInstance(MobEffects.f_19605_, seconds * 20, FoodConfig.REGEN_LEVEL.get() - 1))) {
                    player.getPersistentData().m_128379_(MARKER, true);
                }
            } finally {
                // Calling remove() in finally resets the flag even when adding the effect throws.
                INSTALLING.remove();
            }
        }
    }
}
