// Stand-in for the Minecraft 1.20.1 API: the vanilla attributes the mod names.
package net.minecraft.world.entity.ai.attributes;

public class Attributes {
    public static final Attribute f_22276_ = new Attribute("generic.max_health", 20.0);
    public static final Attribute f_22279_ = new Attribute("generic.movement_speed", 0.1);
    public static final Attribute f_22283_ = new Attribute("generic.attack_speed", 4.0);
}
