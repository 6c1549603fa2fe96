// Stand-in for the Minecraft 1.20.1 API: the six block faces.
package net.minecraft.core;

public enum Direction {
    DOWN(0, -1, 0, -1), UP(0, 1, 0, -1), NORTH(0, 0, -1, 2), SOUTH(0, 0, 1, 0), WEST(-1, 0, 0, 1), EAST(1, 0, 0, 3);

    private final int dx, dy, dz, horizontal;

    Direction(int dx, int dy, int dz, int horizontal) {
        this.dx = dx;
        this.dy = dy;
        this.dz = dz;
        this.horizontal = horizontal;
    }

    public int m_122429_() { return dx; }
    public int m_122430_() { return dy; }
    public int m_122431_() { return dz; }

    /** Horizontal facing for a yaw: 0 south, 90 west, 180 north, 270 east. */
    public static Direction m_122364_(double yaw) {
        int index = Math.floorMod((int) Math.floor(yaw / 90.0 + 0.5), 4);
        for (Direction direction : values()) if (direction.horizontal == index) return direction;
        throw new IllegalStateException();
    }

    public float m_122435_() { return (float) ((horizontal & 3) * 90); }
}
