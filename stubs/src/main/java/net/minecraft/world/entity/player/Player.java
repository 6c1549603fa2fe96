// Stand-in for the Minecraft 1.20.1 API: a player with inventory, abilities, game mode, food data and sleep.
package net.minecraft.world.entity.player;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.stats.Stat;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final FoodData foodData = new FoodData();
    private final Map<Stat<?>, Integer> stats = new HashMap<>();
    public final InventoryMenu f_36095_;
    public AbstractContainerMenu f_36096_;
    private GameType gameMode = GameType.SURVIVAL;
    private int sleepCounter;

    protected Player(Level level) {
        super(EntityType.f_20532_, level);
        f_36095_ = new InventoryMenu(inventory);
        f_36096_ = f_36095_;
    }

    public Inventory m_150109_() { return inventory; }
    public Abilities m_150110_() { return abilities; }
    public FoodData m_36324_() { return foodData; }
    public GameType gameMode() { return gameMode; }

    /** Sets the game mode and the abilities that go with it. */
    public void setGameMode(GameType mode) {
        // Sets only four ability flags; Minecraft's game-mode switch also sets the flying flag, on
        // for spectator and off for survival and adventure.
        gameMode = mode;
        abilities.f_35937_ = mode == GameType.CREATIVE;
        abilities.f_35934_ = mode == GameType.CREATIVE || mode == GameType.SPECTATOR;
        abilities.f_35936_ = abilities.f_35934_;
        abilities.f_35938_ = mode == GameType.SURVIVAL || mode == GameType.CREATIVE;
    }

    public boolean m_7500_() { return gameMode == GameType.CREATIVE; }
    public boolean m_5833_() { return gameMode == GameType.SPECTATOR; }
    public boolean m_36326_() { return abilities.f_35938_; }
    /**
     * Answers from the build flag alone and ignores all three arguments; when building is not
     * allowed, Minecraft still allows a stack whose adventure-mode placement tags name the block
     * being placed against.
     */
    public boolean m_36204_(BlockPos pos, Direction face, ItemStack stack) { return abilities.f_35938_; }
    public boolean m_36341_() { return m_6144_(); }
    public boolean m_36391_(boolean canAlwaysEat) { return abilities.f_35934_ || canAlwaysEat || foodData.m_38721_(); }
    public void m_36399_(float exhaustion) { if (!abilities.f_35934_) foodData.m_38703_(exhaustion); }
    public boolean m_36317_() { return m_5803_() && sleepCounter >= 100; }
    public int m_36318_() { return sleepCounter; }

    public void m_36246_(Stat<?> stat) { stats.merge(stat, 1, Integer::sum); }
    public int stat(Stat<?> stat) { return stats.getOrDefault(stat, 0); }
    public void m_5661_(Component message, boolean actionBar) {}
    public int m_7281_(Collection<Recipe<?>> recipes) { return 0; }

    @Override public ItemStack m_21120_(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.m_36056_() : inventory.f_35976_.get(0);
    }

    @Override public void m_21008_(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) inventory.f_35974_.set(inventory.f_35977_, stack);
        else inventory.f_35976_.set(0, stack);
    }

    @Override public ItemStack m_5584_(Level level, ItemStack stack) {
        foodData.m_38712_(stack.m_41720_(), stack);
        return super.m_5584_(level, stack);
    }

    @Override public void m_5796_() { super.m_5796_(); sleepCounter = 0; }

    /** Posts PlayerTickEvent START and END around the living tick. */
    @Override public void m_8119_() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        // Drops straight to 0 on waking; Minecraft keeps counting after waking and resets only at
        // 110.
        sleepCounter = m_5803_() ? Math.min(100, sleepCounter + 1) : 0;
        super.m_8119_();
        if (!m_9236_().f_46443_) foodData.m_38710_(this);
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }
}
