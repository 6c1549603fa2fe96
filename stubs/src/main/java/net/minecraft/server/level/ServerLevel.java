// Stand-in for the Minecraft 1.20.1 API: a server level; its tick runs sleep, time and entities.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.players.SleepStatus;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.SleepFinishedTimeEvent;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final ServerChunkCache chunkSource = new ServerChunkCache(this);
    private final SleepStatus sleepStatus = new SleepStatus();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, DimensionType type) {
        super(dimension, type, false);
        this.server = server;
    }

    public MinecraftServer m_7654_() { return server; }
    public ServerChunkCache m_7726_() { return chunkSource; }
    public RecipeManager m_7465_() { return server.m_129894_(); }

    public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity entity : entities()) if (entity instanceof ServerPlayer player) players.add(player);
        return players;
    }

    public void m_8615_(long time) { dayTime = time; }
    /**
     * Ignores the weather values, which the game stores for its weather cycle.
     */
    public void m_8606_(int clearTime, int rainTime, boolean raining, boolean thundering) {}
    /**
     * Forces nothing and always returns true; the game returns whether the forced state changed.
     */
    public boolean m_8602_(int chunkX, int chunkZ, boolean forced) { return true; }
    public Iterable<Entity> m_8583_() { return entities(); }

    /** One level tick: the night skip when enough players sleep, then time, then entities. */
    public void m_8793_(java.util.function.BooleanSupplier hasTime) {
        List<ServerPlayer> players = m_6907_();
        sleepStatus.m_144007_(players);
        int percentage = m_46469_().m_46215_(GameRules.f_151486_);
        // Unlike the game, a finished night does not reset a running weather cycle here.
        if (sleepStatus.m_144002_(percentage) && sleepStatus.m_144004_(percentage, players)) {
            if (m_46469_().m_46207_(GameRules.f_46140_)) {
                long dawn = dayTime + 24000L - dayTime % 24000L;
                SleepFinishedTimeEvent event = new SleepFinishedTimeEvent(this, dawn, dayTime);
                MinecraftForge.EVENT_BUS.post(event);
                m_8615_(event.getNewTime());
            }
            for (ServerPlayer player : players) if (player.m_5803_()) player.m_5796_();
        }
        m_8809_();
        tickEntities();
    }

    protected void m_8809_() {
        gameTime++;
        if (m_46469_().m_46207_(GameRules.f_46140_)) m_8615_(dayTime + 1L);
    }
}
