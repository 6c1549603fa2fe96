// Stand-in for the Minecraft 1.20.1 API: the game rules the mod and its checks read or set.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.MinecraftServer;

/**
 * Only six rules exist here; the game has many more.
 */
public class GameRules {
    public static final Key<BooleanValue> f_46134_ = new Key<>("doMobSpawning", true);
    public static final Key<BooleanValue> f_46135_ = new Key<>("doMobLoot", true);
    public static final Key<BooleanValue> f_46140_ = new Key<>("doDaylightCycle", true);
    public static final Key<BooleanValue> f_46150_ = new Key<>("doWeatherCycle", true);
    public static final Key<IntegerValue> f_46143_ = new Key<>("randomTickSpeed", 3);
    public static final Key<IntegerValue> f_151486_ = new Key<>("playersSleepingPercentage", 100);

    private final Map<Key<?>, Value<?>> values = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T extends Value<T>> T m_46170_(Key<T> key) {
        return (T) values.computeIfAbsent(key, k -> k.initial instanceof Boolean b ? new BooleanValue(b) : new IntegerValue((Integer) k.initial));
    }

    public boolean m_46207_(Key<BooleanValue> key) { return m_46170_(key).m_46223_(); }
    public int m_46215_(Key<IntegerValue> key) { return m_46170_(key).m_46288_(); }

    public static final class Key<T extends Value<T>> {
        private final String id;
        private final Object initial;

        Key(String id, Object initial) {
            this.id = id;
            this.initial = initial;
        }

        public String m_46328_() { return id; }
    }

    public abstract static class Value<T extends Value<T>> {}

    public static class BooleanValue extends Value<BooleanValue> {
        private boolean value;

        BooleanValue(boolean value) { this.value = value; }

        public boolean m_46223_() { return value; }
        /**
         * The server is ignored, so no change callback runs, unlike the game.
         */
        public void m_46246_(boolean value, MinecraftServer server) { this.value = value; }
    }

    public static class IntegerValue extends Value<IntegerValue> {
        private int value;

        IntegerValue(int value) { this.value = value; }

        public int m_46288_() { return value; }
        public void m_151489_(int value, MinecraftServer server) { this.value = value; }
    }
}
