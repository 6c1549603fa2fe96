/*
 * Adds one freshness line to item tooltips. A spoiled food item gets a red "spoiled" line. Other
 * perishable stacks show that spoilage is off when their lifetime is 0, or otherwise the remaining
 * ticks as days or hours, coloured by how close the item is to expiry.
 */
package ru.cysavex.survivalmod.client;

import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import ru.cysavex.survivalmod.FoodSpoilage;
import ru.cysavex.survivalmod.SpoiledFoodItem;

@Mod.EventBusSubscriber(modid = "survivalmod", value = Dist.CLIENT)
public final class ProvisionTooltip {
    @SubscribeEvent
    public static void tooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();
        if (stack.m_41720_() instanceof SpoiledFoodItem) {
            event.getToolTip().add(Component.m_237115_("tooltip.survivalmod.spoiled")
                    .m_130940_(ChatFormatting.RED));
            return;
        }
        if (!FoodSpoilage.perishable(stack)) return;
        // The world time needed for age() comes from the viewing entity, so tooltips built without
        // one show no freshness line.
        if (event.getEntity() == null) return;
        long lifetime = FoodSpoilage.lifetime(stack);
        if (lifetime == 0) {
            event.getToolTip().add(Component.m_237115_("tooltip.survivalmod.spoilage_disabled"));
            return;
        }
        long now = event.getEntity().m_9236_().m_46467_();
        // Remaining time is clamped at 0 once the age exceeds the lifetime.
        long remaining = Math.max(0, lifetime - FoodSpoilage.age(stack, now));
        // Below 24000 ticks the line is red, below half the lifetime it is yellow, and otherwise
        // green. For example, with lifetime 96000, a remaining 40000 is yellow and 50000 is green.
        ChatFormatting color = remaining < 24000L ? ChatFormatting.RED
                : remaining < lifetime / 2 ? ChatFormatting.YELLOW : ChatFormatting.GREEN;
        // 24000 or more ticks shows one decimal of remaining / 24000, so 36000 gives "1.5". Less
        // shows (remaining + 1199) / 1200, which rounds up: 1201 gives 2, and 0 gives 0.
        event.getToolTip().add(remaining >= 24000L
                ? Component.m_237110_("tooltip.survivalmod.freshness_days",
                        String.format(Locale.ROOT, "%.1f", remaining / 24000.0))
                        .m_130940_(color)
                : Component.m_237110_("tooltip.survivalmod.freshness_hours",
                        (remaining + 1199) / 1200).m_130940_(color));
    }
}
