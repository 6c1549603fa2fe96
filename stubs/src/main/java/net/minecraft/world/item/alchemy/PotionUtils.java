// Stand-in for the Minecraft 1.20.1 API: potion data stored in a stack's tag.
package net.minecraft.world.item.alchemy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;

public class PotionUtils {
    public static Potion m_43579_(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag == null || !tag.m_128441_("Potion") ? Potions.f_43598_ : BuiltInRegistries.f_256980_.m_7745_(new ResourceLocation(tag.m_128461_("Potion")));
    }

    public static ItemStack m_43549_(ItemStack stack, Potion potion) {
        if (potion == Potions.f_43598_) {
            if (stack.m_41783_() != null) stack.m_41783_().m_128473_("Potion");
        } else {
            stack.m_41784_().m_128359_("Potion", BuiltInRegistries.f_256980_.m_7981_(potion).toString());
        }
        return stack;
    }

    public static ItemStack m_43552_(ItemStack stack, Collection<MobEffectInstance> effects) {
        // An empty collection still creates the tag and an empty list here, while vanilla returns
        // the stack untouched.
        ListTag list = stack.m_41784_().m_128437_("CustomPotionEffects", 10);
        for (MobEffectInstance effect : effects) {
            CompoundTag entry = new CompoundTag();
            // Each effect is stored here by string id with only amplifier and duration, while
            // vanilla saves it through MobEffectInstance with a numeric Id and extra flags.
            entry.m_128359_("id", BuiltInRegistries.f_256974_.m_7981_(effect.m_19544_()).toString());
            entry.m_128405_("Amplifier", effect.m_19564_());
            entry.m_128405_("Duration", effect.m_19557_());
            list.add(entry);
        }
        stack.m_41784_().m_128365_("CustomPotionEffects", list);
        return stack;
    }

    public static List<MobEffectInstance> m_43547_(ItemStack stack) {
        List<MobEffectInstance> effects = new ArrayList<>(m_43579_(stack).m_43488_());
        CompoundTag tag = stack.m_41783_();
        if (tag != null) {
            ListTag list = tag.m_128437_("CustomPotionEffects", 10);
            for (int i = 0; i < list.size(); i++) {
                CompoundTag entry = list.m_128728_(i);
                MobEffect effect = BuiltInRegistries.f_256974_.m_7745_(new ResourceLocation(entry.m_128461_("id")));
                if (effect != null) effects.add(new MobEffectInstance(effect, entry.m_128451_("Duration"), entry.m_128451_("Amplifier")));
            }
        }
        return effects;
    }
}
