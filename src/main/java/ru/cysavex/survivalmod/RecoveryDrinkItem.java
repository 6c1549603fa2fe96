/*
 * A drink that stacks to one and takes 32 ticks to finish. When it finishes on the server, it
 * starts the Recovery effect through RecoveryMedicine.consume and records the use. Its tooltip
 * reads the recovery settings live from SurvivalConfig, so it always shows the current values.
 */
package ru.cysavex.survivalmod;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gameevent.GameEvent;

/** Drink that starts the Recovery effect once it has been drunk. */
public final class RecoveryDrinkItem extends Item {
    public RecoveryDrinkItem() { super(new Properties().m_41487_(1)); }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // Only starts the drinking animation; the effect waits for m_5922_, which runs when the
        // use duration ends.
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(player.m_21120_(hand));
    }

    @Override public UseAnim m_6164_(ItemStack stack) { return UseAnim.DRINK; }
    @Override public int m_8105_(ItemStack stack) { return 32; }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        if (entity instanceof Player player) {
            // The effect, the stat and the game event are server-only; the sound below runs on
            // both sides.
            if (!level.f_46443_) {
                RecoveryMedicine.consume(player);
                player.m_36246_(Stats.f_12982_.m_12902_(this));
                player.m_146850_(GameEvent.f_223704_);
            }
            player.m_5496_(SoundEvents.f_11911_, 1.0F, 1.0F);
            // The stack is never shrunk: because it holds one item, returning a new Items.f_42590_
            // stack replaces it. When the player's f_35937_ ability flag is set, the drink is kept
            // instead.
            return player.m_150110_().f_35937_ ? stack : new ItemStack(Items.f_42590_);
        }
        // Non-player users get no effect and keep the stack.
        return stack;
    }

    /**
     * Adds three lines: duration, heal amount and pulse interval; then the food, water and stamina
     * costs; then a fixed requirements line.
     */
    public void m_7373_(ItemStack stack, Level level, List<Component> text, TooltipFlag flag) {
        text.add(Component.m_237110_("survivalmod.recovery.details",
                SurvivalConfig.RECOVERY_SECONDS.get(), SurvivalConfig.RECOVERY_HEALTH.get(),
                SurvivalConfig.RECOVERY_INTERVAL.get()));
        text.add(Component.m_237110_("survivalmod.recovery.costs",
                SurvivalConfig.RECOVERY_FOOD.get(), SurvivalConfig.RECOVERY_WATER.get(),
                SurvivalConfig.RECOVERY_STAMINA.get()));
        text.add(Component.m_237115_("survivalmod.recovery.requirements"));
    }
}
