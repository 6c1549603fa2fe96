// Stand-in for the Minecraft 1.20.1 API: the players that track a chunk; here every player of the level tracks everything.
package net.minecraft.server.level;

import java.util.List;

import net.minecraft.world.level.ChunkPos;

public class ChunkMap {
    private final ServerLevel level;

    ChunkMap(ServerLevel level) { this.level = level; }

    public List<ServerPlayer> m_183262_(ChunkPos pos, boolean boundaryOnly) { return level.m_6907_(); }
}
