// Stand-in for the Minecraft 1.20.1 API: a breedable animal with age, love and food.
package net.minecraft.world.entity.animal;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.BabyEntitySpawnEvent;

public abstract class Animal extends LivingEntity {
    private int age;
    private int loveTime;
    private boolean noAi;

    protected Animal(EntityType<? extends Animal> type, Level level) { super(type, level); }

    public int m_146764_() { return age; }
    public void m_146762_(int age) { this.age = age; }
    @Override public boolean m_6162_() { return age < 0; }
    public void m_21557_(boolean noAi) { this.noAi = noAi; }
    public boolean m_21525_() { return noAi; }
    /**
     * Empty here; in Minecraft this marks the mob as never despawning.
     */
    public void m_21530_() {}

    /** The item this animal eats to fall in love. */
    public abstract boolean m_6898_(ItemStack stack);

    @Override
    public InteractionResult m_6096_(Player player, InteractionHand hand) { return m_6071_(player, hand); }

    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        ItemStack held = player.m_21120_(hand);
        // Food does not age up babies here as it does in Minecraft, and the love case is not
        // limited to the server.
        if (m_6898_(held) && age == 0 && m_5957_()) {
            if (!player.m_150110_().f_35937_) held.m_41774_(1);
            m_27595_(player);
            return InteractionResult.m_19078_(m_9236_().f_46443_);
        }
        return InteractionResult.PASS;
    }

    public boolean m_5957_() { return loveTime <= 0; }
    public void m_27595_(Player player) { loveTime = 600; }
    public boolean m_27593_() { return loveTime > 0; }
    public void m_27594_() { loveTime = 0; }
    public boolean m_7848_(Animal other) { return other != this && other.getClass() == getClass() && m_27593_() && other.m_27593_(); }

    /** A baby of the same type joins the level; BabyEntitySpawnEvent may cancel or replace it. */
    public void m_27563_(ServerLevel level, Animal partner) {
        Animal child = (Animal) m_6095_().m_20615_(level);
        BabyEntitySpawnEvent event = new BabyEntitySpawnEvent(this, partner, child);
        boolean canceled = MinecraftForge.EVENT_BUS.post(event);
        m_146762_(6000);
        partner.m_146762_(6000);
        m_27594_();
        partner.m_27594_();
        if (canceled || event.getChild() == null) return;
        Animal baby = (Animal) event.getChild();
        baby.m_146762_(-24000);
        baby.m_6034_(m_20185_(), m_20186_(), m_20189_());
        level.m_7967_(baby);
    }

    @Override public void m_8107_() {
        if (loveTime > 0) loveTime--;
        if (age < 0) age++; else if (age > 0) age--;
    }
}
