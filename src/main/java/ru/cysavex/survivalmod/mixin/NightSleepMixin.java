/*
 * Changes night skipping and night pacing on a server level. The tick redirect requires
 * NightSleep.canSkip to approve before SleepStatus's own check is consulted, so either one can
 * block the skip. After each tickTime, a per-level NightSleep.Pace is ticked with the level and
 * its m_6907_ value.
 */
package ru.cysavex.survivalmod.mixin;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.SleepStatus;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import ru.cysavex.survivalmod.NightSleep;

@Mixin(ServerLevel.class)
public abstract class NightSleepMixin {
    /**
     * The field is added to every ServerLevel, so each level has its own Pace. That Pace keeps its
     * state between ticks for that level only.
     */
    @Unique private final NightSleep.Pace survivalmod$nightPace = new NightSleep.Pace();

    @Redirect(method = "tick", at = @At(
        value = "INVOKE",
        target = "Lnet/minecraft/server/players/SleepStatus;areEnoughDeepSleeping(ILjava/util/List;)Z"
    ))
    private boolean survivalmod$skip(SleepStatus status, int required, List<ServerPlayer> players) {
        // canSkip runs first. When it returns false, m_144004_ is not called at all.
        return NightSleep.canSkip((ServerLevel) (Object) this, players)
            && status.m_144004_(required, players);
    }

    /**
     * TAIL places the Pace tick after vanilla's tickTime body has run for this tick.
     */
    @Inject(method = "tickTime", at = @At("TAIL"))
    private void survivalmod$accelerate(CallbackInfo ci) {
        ServerLevel level = (ServerLevel) (Object) this;
        this.survivalmod$nightPace.tick(level, level.m_6907_());
    }
}
