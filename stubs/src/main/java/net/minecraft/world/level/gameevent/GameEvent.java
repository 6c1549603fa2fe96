// Stand-in for the Minecraft 1.20.1 API: game events (nothing listens here).
package net.minecraft.world.level.gameevent;

public class GameEvent {
    public static final GameEvent f_223704_ = new GameEvent();
}
