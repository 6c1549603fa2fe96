/*
 * Grants each player every recipe in the survivalmod namespace that is not flagged special
 * whenever datapacks are synced. The event names either one player, who alone is handled, or no
 * player, in which case every online player is handled.
 */
package ru.cysavex.survivalmod;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraftforge.event.OnDatapackSyncEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Unlocks all non-special survivalmod recipes in the vanilla recipe book. */
@Mod.EventBusSubscriber(modid = "survivalmod")
public final class RecipeDiscovery {
    /**
     * Filters the server recipe manager's full list afresh on each call, so recipes from reloaded
     * datapacks are included.
     */
    public static List<Recipe<?>> recipes(ServerPlayer player) {
        return player.f_8924_.m_129894_().m_44051_().stream()
                .filter(recipe -> recipe.m_6423_().m_135827_().equals("survivalmod")
                        && !recipe.m_5598_())
                .toList();
    }

    public static void unlock(ServerPlayer player) {
        player.m_7281_(recipes(player));
    }

    @SubscribeEvent
    public static void sync(OnDatapackSyncEvent event) {
        // A player is set on the event only when a single player is being synced; otherwise the
        // loop covers everyone.
        if (event.getPlayer() != null) {
            unlock(event.getPlayer());
            return;
        }
        for (ServerPlayer player : event.getPlayerList().m_11314_()) {
            unlock(player);
        }
    }
}
