// Stand-in for the Minecraft 1.20.1 API: the sounds the mod plays (nothing is heard here).
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    public static final SoundEvent f_11752_ = sound("entity.chicken.egg");
    public static final SoundEvent f_12344_ = sound("entity.sheep.shear");
    public static final SoundEvent f_11769_ = sound("item.bottle.empty");
    public static final SoundEvent f_11770_ = sound("item.bottle.fill");
    public static final SoundEvent f_11911_ = sound("entity.generic.drink");

    private static SoundEvent sound(String id) { return new SoundEvent(new ResourceLocation(id)); }
}
