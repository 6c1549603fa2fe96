// Stand-in for the Minecraft 1.20.1 API: a network packet.
package net.minecraft.network.protocol;

public interface Packet<T> {}
