// Stand-in for the Minecraft 1.20.1 API: a player on the server, with its connection, recipe book and messages.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.stats.ServerRecipeBook;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.GameType;

public class ServerPlayer extends net.minecraft.world.entity.player.Player {
    public final MinecraftServer f_8924_;
    public ServerGamePacketListenerImpl f_8906_;
    private final GameProfile profile;
    private final ServerRecipeBook recipeBook = new ServerRecipeBook();
    private final List<Component> messages = new ArrayList<>();
    /**
     * Every player starts at level 4 here; the game takes the level from the server's operator
     * list.
     */
    private int permissionLevel = 4;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level);
        this.f_8924_ = server;
        this.profile = profile;
    }

    public GameProfile m_36316_() { return profile; }
    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }
    public MinecraftServer m_20194_() { return f_8924_; }
    /**
     * Always reports success, whereas the game returns false when the player already has that
     * mode.
     */
    public boolean m_143403_(GameType mode) { setGameMode(mode); return true; }
    public int permissionLevel() { return permissionLevel; }
    public void setPermissionLevel(int level) { permissionLevel = level; }

    @Override public void m_5661_(Component message, boolean actionBar) { messages.add(message); }
    public List<Component> messages() { return messages; }

    @Override public int m_7281_(Collection<Recipe<?>> recipes) {
        int added = 0;
        for (Recipe<?> recipe : recipes) if (recipeBook.add(recipe)) added++;
        return added;
    }

    public ServerRecipeBook m_8952_() { return recipeBook; }
}
