// Stand-in for the Minecraft 1.20.1 API: a potion type with its effects.
package net.minecraft.world.item.alchemy;

import java.util.List;

import net.minecraft.world.effect.MobEffectInstance;

public class Potion {
    private final List<MobEffectInstance> effects;

    public Potion(MobEffectInstance... effects) { this.effects = List.of(effects); }

    public List<MobEffectInstance> m_43488_() { return effects; }
    @Override public String toString() { return String.valueOf(net.minecraft.core.registries.BuiltInRegistries.f_256980_.m_7981_(this)); }
}
