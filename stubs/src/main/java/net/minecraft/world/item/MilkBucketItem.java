// Stand-in for the Minecraft 1.20.1 API: milk, drunk like a potion; it clears the drinker's effects and leaves a bucket.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class MilkBucketItem extends PotionItem {
    public MilkBucketItem(Properties properties) { super(properties); }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        if (!level.f_46443_) for (MobEffectInstance effect : List.copyOf(entity.m_21220_())) entity.m_21195_(effect.m_19544_());
        if (entity instanceof Player player && player.m_150110_().f_35937_) return stack;
        stack.m_41774_(1);
        return stack.m_41619_() ? new ItemStack(Items.f_42446_) : stack;
    }
}
