// Stand-in for the Minecraft 1.20.1 API: a player's network connection; its channel is a plain marker object.
package net.minecraft.network;

public class Connection {
    private final Object channel = new Object();

    public Object channel() { return channel; }
}
