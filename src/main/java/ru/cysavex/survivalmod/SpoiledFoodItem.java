/*
 * A zero-nutrition food for the spoiled form of a raw item, storing that item's id. After normal
 * eating, it may apply the effect the config describes as Hunger I, with the configured chance and
 * length.
 */
package ru.cysavex.survivalmod;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class SpoiledFoodItem extends Item {
    /**
     * Id of the food this item stands in for; it is only stored here.
     */
    public final String source;

    public SpoiledFoodItem(String source) {
        super(new Properties().m_41487_(32).m_41489_(new FoodProperties.Builder()
                .m_38760_(0).m_38758_(0.0F).m_38765_().m_38767_()));
        this.source = source;
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        ItemStack result = super.m_5922_(stack, level, entity);
        // Runs on the server only. The roll succeeds when the random float is below HUNGER_CHANCE,
        // so 0.8 applies about four times in five, and 0 never applies.
        if (!level.f_46443_ && entity.m_217043_().m_188501_()
                < ProvisionsConfig.HUNGER_CHANCE.get()) {
            // Seconds times 20 ticks, so the default of 30 gives 600 ticks at amplifier 0.
            entity.m_7292_(new MobEffectInstance(MobEffects.f_19612_,
                    ProvisionsConfig.HUNGER_SECONDS.get() * 20, 0));
        }
        return result;
    }
}
