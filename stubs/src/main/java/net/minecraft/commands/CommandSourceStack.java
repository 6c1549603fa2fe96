// Stand-in for the Minecraft 1.20.1 API: who runs a command, with what permission, and where feedback goes.
package net.minecraft.commands;

import java.util.function.Consumer;
import java.util.function.Supplier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class CommandSourceStack {
    private final MinecraftServer server;
    private final ServerLevel level;
    private final Entity entity;
    private final int permission;
    private final Consumer<Component> output;

    public CommandSourceStack(MinecraftServer server, ServerLevel level, Entity entity, int permission, Consumer<Component> output) {
        this.server = server;
        this.level = level;
        this.entity = entity;
        this.permission = permission;
        this.output = output;
    }

    public MinecraftServer m_81377_() { return server; }
    public ServerLevel m_81372_() { return level; }
    public Entity m_81373_() { return entity; }
    public boolean m_6761_(int level) { return permission >= level; }

    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer player) return player;
        throw new CommandSyntaxException("A player is required to run this command here", null, -1);
    }

    /**
     * The broadcast flag is ignored, while the game also reports the message to operators when it
     * is set.
     */
    public void m_288197_(Supplier<Component> message, boolean broadcast) { output.accept(message.get()); }
    /**
     * The failure is sent unstyled, while the game colours it red.
     */
    public void m_81352_(Component message) { output.accept(message); }
}
