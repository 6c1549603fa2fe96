// Stand-in for the Minecraft 1.20.1 API: the few potion mixes the mod's checks use.
package net.minecraft.world.item.alchemy;

import java.util.List;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class PotionBrewing {
    private record Mix(Potion from, Item ingredient, Potion to) {}

    /**
     * Only these three mixes exist here; vanilla has many more, plus container mixes such as
     * gunpowder to splash.
     */
    private static final List<Mix> MIXES = List.of(
            new Mix(Potions.f_43599_, Items.f_42588_, Potions.f_43602_),
            new Mix(Potions.f_43602_, Items.f_42501_, Potions.f_43612_),
            new Mix(Potions.f_43602_, Items.f_42546_, Potions.HEALING));

    private static Mix find(ItemStack potion, ItemStack ingredient) {
        Potion from = PotionUtils.m_43579_(potion);
        for (Mix mix : MIXES) if (mix.from == from && ingredient.m_150930_(mix.ingredient)) return mix;
        return null;
    }

    public static boolean m_43508_(ItemStack input, ItemStack reagent) { return find(input, reagent) != null; }

    public static ItemStack m_43529_(ItemStack reagent, ItemStack potion) {
        Mix mix = find(potion, reagent);
        if (mix == null) return potion;
        return PotionUtils.m_43549_(new ItemStack(potion.m_41720_()), mix.to);
    }
}
