// Stand-in for the Forge 47 API: effect events (applicable, added, removed, expired).
package net.minecraftforge.event.entity.living;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;

public class MobEffectEvent extends LivingEvent {
    private final MobEffectInstance effectInstance;

    public MobEffectEvent(LivingEntity entity, MobEffectInstance effectInstance) {
        super(entity);
        this.effectInstance = effectInstance;
    }

    public MobEffectInstance getEffectInstance() { return effectInstance; }

    public static class Applicable extends MobEffectEvent {
        public Applicable(LivingEntity entity, MobEffectInstance effect) { super(entity, effect); }
    }

    /**
     * Forge's Added also takes the source entity and has getEffectSource; this stub has neither.
     */
    public static class Added extends MobEffectEvent {
        private final MobEffectInstance oldEffect;

        public Added(LivingEntity entity, MobEffectInstance oldEffect, MobEffectInstance newEffect) {
            super(entity, newEffect);
            this.oldEffect = oldEffect;
        }

        public MobEffectInstance getOldEffectInstance() { return oldEffect; }
    }

    /**
     * Forge can also build Remove from an effect instance.
     */
    public static class Remove extends MobEffectEvent {
        private final MobEffect effect;

        public Remove(LivingEntity entity, MobEffect effect) {
            super(entity, entity.m_21124_(effect));
            this.effect = effect;
        }

        public MobEffect getEffect() { return effect; }
    }

    public static class Expired extends MobEffectEvent {
        public Expired(LivingEntity entity, MobEffectInstance effect) { super(entity, effect); }
    }
}
