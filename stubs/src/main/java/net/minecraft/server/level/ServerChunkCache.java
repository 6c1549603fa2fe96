// Stand-in for the Minecraft 1.20.1 API: a level's chunk source.
package net.minecraft.server.level;

public class ServerChunkCache {
    public final ChunkMap f_8325_;

    ServerChunkCache(ServerLevel level) { f_8325_ = new ChunkMap(level); }
}
