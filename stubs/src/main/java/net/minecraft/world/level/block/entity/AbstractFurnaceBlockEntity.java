// Stand-in for the Minecraft 1.20.1 API: a furnace-like block: input, fuel and result slots; it cooks without fuel here.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.AbstractCookingRecipe;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public abstract class AbstractFurnaceBlockEntity extends BlockEntity implements Container {
    protected final NonNullList<ItemStack> f_58310_ = NonNullList.m_122780_(3, ItemStack.f_41583_);
    private final RecipeType<? extends AbstractCookingRecipe> recipeType;
    int f_58318_;

    protected AbstractFurnaceBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state, RecipeType<? extends AbstractCookingRecipe> recipeType) {
        super(type, pos, state);
        this.recipeType = recipeType;
    }

    public int cookingProgress() { return f_58318_; }

    @Override public int m_6643_() { return f_58310_.size(); }
    @Override public ItemStack m_8020_(int slot) { return f_58310_.get(slot); }
    @Override public void m_6836_(int slot, ItemStack stack) { f_58310_.set(slot, stack); m_6596_(); }
    @Override public ItemStack m_7407_(int slot, int amount) { return f_58310_.get(slot).m_41619_() ? ItemStack.f_41583_ : f_58310_.get(slot).m_41620_(amount); }
    @Override public ItemStack m_8016_(int slot) { ItemStack stack = f_58310_.get(slot); f_58310_.set(slot, ItemStack.f_41583_); return stack; }
    @Override public void m_6596_() {}

    /** One tick: a matching input cooks for the recipe's time, then moves into the result slot. */
    public static void m_155013_(Level level, BlockPos pos, BlockState state, AbstractFurnaceBlockEntity furnace) {
        // Slot 1 is never read and no fuel burns here, unlike vanilla, where cooking advances only
        // while burning fuel keeps the furnace lit.
        var recipe = level.m_7465_().m_44015_(furnace.recipeType, furnace, level).orElse(null);
        ItemStack result = recipe == null ? ItemStack.f_41583_ : recipe.m_5874_(furnace, level.m_9598_());
        ItemStack output = furnace.m_8020_(2);
        if (result.m_41619_() || !output.m_41619_() && (!ItemStack.m_150942_(output, result) || output.m_41613_() + result.m_41613_() > output.m_41741_())) {
            furnace.f_58318_ = 0;
            return;
        }
        if (++furnace.f_58318_ < recipe.m_43753_()) return;
        furnace.f_58318_ = 0;
        // Records no experience, unlike vanilla, which stores it per recipe and pays it out when
        // the result is taken.
        if (output.m_41619_()) furnace.m_6836_(2, result); else output.m_41769_(result.m_41613_());
        furnace.m_8020_(0).m_41774_(1);
        furnace.m_6596_();
    }

    @Override public void tickServer() { m_155013_(f_58857_, f_58858_, m_58900_(), this); }
}
