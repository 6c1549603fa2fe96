// Stand-in for the Minecraft 1.20.1 API: shared block behaviour and its properties.
package net.minecraft.world.level.block.state;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) { this.properties = properties; }

    public static class Properties {
        boolean air;
        /**
         * Vanilla properties keep no sturdy flag; there sturdiness comes from block shapes.
         */
        boolean sturdy = true;
        boolean replaceable;

        public static Properties m_284310_() { return new Properties(); }
        public Properties air() { air = true; sturdy = false; replaceable = true; return this; }
        public Properties notSturdy() { sturdy = false; return this; }
        public Properties replaceable() { replaceable = true; sturdy = false; return this; }
    }
}
