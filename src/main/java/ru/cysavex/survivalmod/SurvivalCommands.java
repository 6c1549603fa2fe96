/*
 * Builds the "survival" command tree and registers it when the command registration event fires.
 * The status branch formats the calling player's meters, read through SurvivalData with the
 * SurvivalMod.STATE key. The reset and set branches sit behind a source check with 2, act on each
 * player matched by a "players" argument, and write a new SurvivalState back under the same key.
 */
package ru.cysavex.survivalmod;

import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.util.Collection;
import java.util.Locale;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The annotation lets the static register handler be found and subscribed for the survivalmod id.
 */
@Mod.EventBusSubscriber(modid = "survivalmod")
public final class SurvivalCommands {
    /**
     * The constructor is private, so the class is never instantiated and only holds the static
     * handler.
     */
    private SurvivalCommands() {
    }

    @SubscribeEvent
    public static void register(RegisterCommandsEvent event) {
        LiteralArgumentBuilder<CommandSourceStack> root = Commands.m_82127_("survival");
        root.then(Commands.m_82127_("status").executes(ctx -> {
            SurvivalState state = SurvivalData.get(ctx.getSource().m_81375_(), SurvivalMod.STATE);
            // The four meters print with one decimal, while energySeconds goes through %d, so it
            // has to stay an integral type or formatting throws.
            ctx.getSource().m_288197_(() -> Component.m_237113_(String.format(Locale.ROOT, "Food %.1f | Water %.1f | Fatigue %.1f | Stamina %.1f | Energy %d s",
                    state.food(),
                    state.water(),
                    state.exertion(),
                    state.stamina(SurvivalConfig.FATIGUE_MAX.get()),
                    state.energySeconds())), false);
            return 1;
        }));
        root.then(Commands.m_82127_("reset").requires(source -> source.m_6761_(2))
                .then(Commands.m_82129_("players", EntityArgument.m_91470_())
                        .executes(ctx -> {
                            Collection<ServerPlayer> targets = EntityArgument.m_91477_(ctx, "players");
                            // Each target first has m_21195_ called with the vigor drink, then
                            // gets a fresh state from SurvivalConfig.initial().
                            targets.forEach(player -> {
                                player.m_21195_(Drinks.VIGOR.get());
                                SurvivalData.set(player, SurvivalMod.STATE, SurvivalConfig.initial());
                            });
                            ctx.getSource().m_288197_(() -> Component.m_237113_("Survival meters reset."), true);
                            // The command result is the number of players touched.
                            return targets.size();
                        })));
        LiteralArgumentBuilder<CommandSourceStack> set = Commands.m_82127_("set").requires(source -> source.m_6761_(2));
        var players = Commands.m_82129_("players", EntityArgument.m_91470_());
        // One literal child per meter hangs off the shared players node, and the lambda captures
        // meter so each handler knows which field to replace while copying the rest from the
        // current state.
        for (String meter : new String[]{"food", "water", "exertion", "fatigue", "stamina"}) {
            players.then(Commands.m_82127_(meter).then(Commands.m_82129_("value", DoubleArgumentType.doubleArg(-10_000, 10_000)).executes(ctx -> {
                Collection<ServerPlayer> targets = EntityArgument.m_91477_(ctx, "players");
                double v = DoubleArgumentType.getDouble(ctx, "value");
                for (ServerPlayer p : targets) {
                    // For example, with FATIGUE_MAX at 100, setting stamina to 30 stores fatigue
                    // 70; energy fields carry over, and the new state passes through bounded with
                    // the current balance.
                    SurvivalState current = SurvivalData.get(p, SurvivalMod.STATE);
                    // stamina is not stored; setting it writes the matching fatigue value
                    SurvivalData.set(p, SurvivalMod.STATE, new SurvivalState(
                            meter.equals("food") ? v : current.food(),
                            meter.equals("water") ? v : current.water(),
                            meter.equals("exertion") ? v : current.exertion(),
                            meter.equals("stamina") ? SurvivalConfig.FATIGUE_MAX.get() - v : meter.equals("fatigue") ? v : current.fatigue(),
                            current.energySeconds(), current.energyLevel()).bounded(SurvivalConfig.balance()));
                }
                ctx.getSource().m_288197_(() -> Component.m_237113_("Survival meter updated."), true);
                return targets.size();
            })));
        }
        // Brigadier builds a child node at the moment it is passed to then, so this runs after the
        // loop or the meter children would be missing.
        root.then(set.then(players));
        event.getDispatcher().register(root);
    }
}
