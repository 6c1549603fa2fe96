// Stand-in for the Minecraft 1.20.1 API: health, effects, attributes, hands and item use, with the Forge events they fire.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.eventbus.api.Event;

public abstract class LivingEntity extends Entity {
    private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private float health;
    private ItemStack mainHand = ItemStack.f_41583_, offHand = ItemStack.f_41583_;
    private ItemStack useItem = ItemStack.f_41583_;
    private int useItemRemaining;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;
    private BlockPos sleepingPos;
    private boolean fallFlying;
    private boolean dead;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        // Only these three attributes exist in this stub, so m_21051_ gives null and m_21133_
        // throws for any other; in Minecraft the set comes from the entity type's attribute
        // supplier.
        for (Attribute attribute : new Attribute[] { Attributes.f_22276_, Attributes.f_22279_, Attributes.f_22283_ })
            attributes.put(attribute, new AttributeInstance(attribute));
        health = m_21233_();
    }

    @Override protected void m_8097_() {}
    @Override protected void m_7378_(CompoundTag tag) { health = tag.m_128441_("Health") ? tag.m_128457_("Health") : health; }
    /**
     * Only Health is saved and read here; Minecraft also stores effects, attributes and other
     * living-entity state.
     */
    @Override protected void m_7380_(CompoundTag tag) { tag.m_128350_("Health", health); }

    public AttributeInstance m_21051_(Attribute attribute) { return attributes.get(attribute); }
    public double m_21133_(Attribute attribute) { return attributes.get(attribute).m_22135_(); }
    public float m_21223_() { return health; }
    public float m_21233_() { return (float) m_21133_(Attributes.f_22276_); }
    public void m_21153_(float value) { health = Math.max(0.0F, Math.min(value, m_21233_())); }
    public boolean m_21224_() { return health <= 0.0F; }
    @Override public boolean m_6084_() { return super.m_6084_() && !m_21224_(); }
    @Override public boolean m_6087_() { return !m_213877_(); }
    public RandomSource m_217043_() { return f_19796_; }
    public DamageSources m_269291_() { return m_9236_().m_269111_(); }

    /** Fires LivingHealEvent; a canceled event heals nothing. */
    public void m_5634_(float amount) {
        LivingHealEvent event = new LivingHealEvent(this, amount);
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        if (event.getAmount() > 0.0F && health > 0.0F) m_21153_(health + event.getAmount());
    }

    /**
     * Unlike Minecraft, no Forge attack, hurt or damage event is fired, and armour, resistance and
     * invulnerability ticks are ignored, so the full amount comes off health.
     */
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_6673_(source) || m_21224_() || m_9236_().f_46443_) return false;
        m_21153_(health - amount);
        if (m_21224_()) m_6667_(source);
        return true;
    }

    /** Death: the plain drops go through LivingDropsEvent and the survivors are spawned. */
    public void m_6667_(DamageSource source) {
        // Minecraft fires LivingDeathEvent before this, and a canceled one stops the death; this
        // stub fires none and passes looting as 0.
        if (dead) return;
        dead = true;
        List<ItemEntity> drops = new ArrayList<>();
        for (ItemStack stack : deathLoot(source)) drops.add(new ItemEntity(m_9236_(), m_20185_(), m_20186_(), m_20189_(), stack));
        LivingDropsEvent event = new LivingDropsEvent(this, source, drops, 0, true);
        if (!MinecraftForge.EVENT_BUS.post(event)) for (ItemEntity drop : event.getDrops()) m_9236_().m_7967_(drop);
    }

    /** The plain loot of this entity type on death. */
    protected List<ItemStack> deathLoot(DamageSource source) { return List.of(); }

    public Collection<MobEffectInstance> m_21220_() { return effects.values(); }
    public Map<MobEffect, MobEffectInstance> m_21221_() { return effects; }
    public boolean m_21023_(MobEffect effect) { return effects.containsKey(effect); }
    public MobEffectInstance m_21124_(MobEffect effect) { return effects.get(effect); }

    /** Fires MobEffectEvent.Applicable; DENY refuses the effect. A present effect is merged. */
    public boolean m_7292_(MobEffectInstance instance) {
        MobEffectEvent.Applicable applicable = new MobEffectEvent.Applicable(this, instance);
        MinecraftForge.EVENT_BUS.post(applicable);
        if (applicable.getResult() == Event.Result.DENY) return false;
        MobEffectInstance old = effects.get(instance.m_19544_());
        MinecraftForge.EVENT_BUS.post(new MobEffectEvent.Added(this, old, instance));
        if (old == null) {
            effects.put(instance.m_19544_(), new MobEffectInstance(instance));
            return true;
        }
        return old.m_19558_(instance);
    }

    /** Fires MobEffectEvent.Remove; a canceled event keeps the effect. */
    public boolean m_21195_(MobEffect effect) {
        if (MinecraftForge.EVENT_BUS.post(new MobEffectEvent.Remove(this, effect))) return false;
        return effects.remove(effect) != null;
    }

    public boolean m_21219_() {
        boolean any = false;
        for (MobEffect effect : List.copyOf(effects.keySet())) any |= m_21195_(effect);
        return any;
    }

    /** Runs the effects; one that runs out fires MobEffectEvent.Expired and is dropped. */
    protected void tickEffects() {
        for (MobEffectInstance instance : List.copyOf(effects.values())) {
            if (effects.get(instance.m_19544_()) != instance || instance.tick(this)) continue;
            if (!m_9236_().f_46443_) MinecraftForge.EVENT_BUS.post(new MobEffectEvent.Expired(this, instance));
            effects.remove(instance.m_19544_(), instance);
        }
    }

    public ItemStack m_21120_(InteractionHand hand) { return hand == InteractionHand.MAIN_HAND ? mainHand : offHand; }
    public void m_21008_(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) mainHand = stack; else offHand = stack;
    }
    public ItemStack m_21205_() { return m_21120_(InteractionHand.MAIN_HAND); }
    public ItemStack m_21206_() { return m_21120_(InteractionHand.OFF_HAND); }
    /**
     * Empty here; in Minecraft this starts the arm-swing animation.
     */
    public void m_21190_(InteractionHand hand) {}

    /** Fires LivingEntityUseItemEvent.Start; a canceled event starts nothing. */
    public void m_6672_(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        if (stack.m_41619_() || m_6117_()) return;
        LivingEntityUseItemEvent.Start start = new LivingEntityUseItemEvent.Start(this, stack, stack.m_41720_().m_8105_(stack));
        if (MinecraftForge.EVENT_BUS.post(start) || start.getDuration() <= 0) return;
        useItem = stack;
        useItemRemaining = start.getDuration();
        usedHand = hand;
    }

    public boolean m_6117_() { return !useItem.m_41619_(); }
    public ItemStack m_21211_() { return useItem; }
    public int m_21212_() { return useItemRemaining; }
    public InteractionHand m_7655_() { return usedHand; }
    public void m_5810_() { useItem = ItemStack.f_41583_; useItemRemaining = 0; }

    /** Fires LivingEntityUseItemEvent.Stop, then ends the use. */
    public void m_21253_() {
        if (m_6117_()) MinecraftForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Stop(this, useItem, useItemRemaining));
        m_5810_();
    }

    /** Fires Tick each use tick and Finish when the use completes. */
    protected void updateUsingItem() {
        if (!m_6117_()) return;
        if (m_21120_(usedHand) != useItem) { m_5810_(); return; }
        LivingEntityUseItemEvent.Tick tick = new LivingEntityUseItemEvent.Tick(this, useItem, useItemRemaining);
        if (MinecraftForge.EVENT_BUS.post(tick) || !m_6117_()) { m_5810_(); return; }
        useItemRemaining = tick.getDuration();
        if (useItemRemaining > 0 && --useItemRemaining == 0 && !m_9236_().f_46443_) {
            ItemStack before = useItem.m_41777_();
            ItemStack result = useItem.m_41671_(m_9236_(), this);
            LivingEntityUseItemEvent.Finish finish = new LivingEntityUseItemEvent.Finish(this, before, 0, result);
            MinecraftForge.EVENT_BUS.post(finish);
            m_21008_(usedHand, finish.getResultStack());
            m_5810_();
        } else if (useItemRemaining <= 0) {
            m_5810_();
        }
    }

    public ItemStack m_5584_(Level level, ItemStack stack) {
        // Only shrinks the stack here; Minecraft's version also plays the eating sound and applies
        // the food's effects.
        if (!(this instanceof Player player && player.m_150110_().f_35937_)) stack.m_41774_(1);
        return stack;
    }

    public boolean m_5803_() { return sleepingPos != null; }
    public void m_5802_(BlockPos pos) { sleepingPos = pos; m_6034_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.6875, pos.m_123343_() + 0.5); }
    public void m_5796_() { sleepingPos = null; }
    public boolean m_21255_() { return fallFlying; }
    public void setFallFlying(boolean fallFlying) { this.fallFlying = fallFlying; }
    public boolean m_6162_() { return false; }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!m_9236_().f_46443_) tickEffects();
        updateUsingItem();
        m_8107_();
    }

    /**
     * Empty here; in Minecraft aiStep runs movement, jumping and travel each tick.
     */
    public void m_8107_() {}
}
