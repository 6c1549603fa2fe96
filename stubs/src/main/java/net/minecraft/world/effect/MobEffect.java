// Stand-in for the Minecraft 1.20.1 API: an effect type; regeneration heals and hunger exhausts on their ticks.
package net.minecraft.world.effect;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class MobEffect {
    private final MobEffectCategory category;
    private final int color;

    protected MobEffect(MobEffectCategory category, int color) {
        this.category = category;
        this.color = color;
    }

    public MobEffectCategory m_19483_() { return category; }
    public int m_19484_() { return color; }

    /** Regeneration heals every 50 >> amplifier ticks; hunger and saturation act every tick. */
    public boolean m_6584_(int remaining, int amplifier) {
        if (this == MobEffects.f_19605_) {
            int interval = 50 >> amplifier;
            return interval <= 0 || remaining % interval == 0;
        }
        // Instant health never ticks here, so a timed instance of it never heals, as it does in
        // the game.
        return this == MobEffects.f_19612_ || this == MobEffects.f_19618_;
    }

    public void m_6742_(LivingEntity entity, int amplifier) {
        if (this == MobEffects.f_19605_ && entity.m_21223_() < entity.m_21233_()) entity.m_5634_(1.0F);
        else if (this == MobEffects.f_19612_ && entity instanceof Player player) player.m_36399_(0.005F * (amplifier + 1));
        else if (this == MobEffects.f_19618_ && entity instanceof Player player) player.m_36324_().m_38707_(amplifier + 1, 1.0F);
    }

    @Override public String toString() { return String.valueOf(net.minecraft.core.registries.BuiltInRegistries.f_256974_.m_7981_(this)); }
}
