// Stand-in for the Minecraft 1.20.1 API: the vanilla hunger bar.
package net.minecraft.world.food;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class FoodData {
    private int f_38696_ = 20;
    private float f_38697_ = 5.0F;
    private float f_38698_;

    public void m_38707_(int nutrition, float saturation) {
        f_38696_ = Math.min(nutrition + f_38696_, 20);
        f_38697_ = Math.min(f_38697_ + nutrition * saturation * 2.0F, f_38696_);
    }

    public void m_38712_(Item item, ItemStack stack) {
        if (item.m_41472_()) m_38707_(item.m_41473_().m_38744_(), item.m_41473_().m_38745_());
    }

    /** Plain vanilla rule: exhaustion wears saturation, then food. */
    public void m_38710_(Player player) {
        // Only spends exhaustion; Minecraft's tick also heals the player when well fed and deals
        // starvation damage at zero food, and neither happens here.
        if (f_38698_ > 4.0F) {
            f_38698_ -= 4.0F;
            if (f_38697_ > 0.0F) f_38697_ = Math.max(f_38697_ - 1.0F, 0.0F);
            else f_38696_ = Math.max(f_38696_ - 1, 0);
        }
    }

    public void m_38703_(float amount) { f_38698_ = Math.min(f_38698_ + amount, 40.0F); }
    public void m_38705_(int food) { f_38696_ = food; }
    public int m_38702_() { return f_38696_; }
    public float m_38722_() { return f_38697_; }
    public float exhaustion() { return f_38698_; }
    public boolean m_38721_() { return f_38696_ < 20; }
}
