// Stand-in for the Minecraft 1.20.1 API: the food values of an item.
package net.minecraft.world.food;

public class FoodProperties {
    private final int nutrition;
    private final float saturation;
    private final boolean meat;
    private final boolean alwaysEat;

    FoodProperties(int nutrition, float saturation, boolean meat, boolean alwaysEat) {
        this.nutrition = nutrition;
        this.saturation = saturation;
        this.meat = meat;
        this.alwaysEat = alwaysEat;
    }

    public int m_38744_() { return nutrition; }
    public float m_38745_() { return saturation; }
    public boolean m_38746_() { return meat; }
    public boolean m_38747_() { return alwaysEat; }

    public static class Builder {
        private int nutrition;
        private float saturation;
        private boolean meat;
        private boolean alwaysEat;

        public Builder m_38760_(int value) { nutrition = value; return this; }
        public Builder m_38758_(float value) { saturation = value; return this; }
        public Builder m_38757_() { meat = true; return this; }
        public Builder m_38765_() { alwaysEat = true; return this; }
        /**
         * Returns the builder unchanged; Minecraft marks the food as fast here, which halves its
         * eating time.
         */
        public Builder m_38766_() { return this; }
        public FoodProperties m_38767_() { return new FoodProperties(nutrition, saturation, meat, alwaysEat); }
    }
}
