// Stand-in for the Minecraft 1.20.1 API: the client's packet handler type.
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener {}
