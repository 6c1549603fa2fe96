// Stand-in for the Minecraft 1.20.1 API: the potions the mod and its checks name.
package net.minecraft.world.item.alchemy;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

/**
 * Only these seven potions are registered in this stub, while vanilla registers many more, such as
 * night vision and poison.
 */
public class Potions {
    public static final Potion f_43598_ = register("empty");
    public static final Potion f_43599_ = register("water");
    public static final Potion f_43602_ = register("awkward");
    public static final Potion f_43612_ = register("swiftness", new MobEffectInstance(MobEffects.f_19596_, 3600));
    public static final Potion HEALING = register("healing", new MobEffectInstance(MobEffects.f_19601_, 1));
    public static final Potion f_43623_ = register("strong_healing", new MobEffectInstance(MobEffects.f_19601_, 1, 1));
    public static final Potion f_43587_ = register("regeneration", new MobEffectInstance(MobEffects.f_19605_, 900));

    private static Potion register(String id, MobEffectInstance... effects) {
        return BuiltInRegistries.f_256980_.register(new ResourceLocation(id), new Potion(effects));
    }
}
