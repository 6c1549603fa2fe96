// Stand-in for the Minecraft 1.20.1 API: client options; only the hidden GUI (F1) flag.
package net.minecraft.client;

public class Options {
    public boolean f_92062_;
}
