// Stand-in for the Minecraft 1.20.1 API: a campfire's four cooking slots; a finished item drops as its campfire result, an unlit fire cools down.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.state.BlockState;

public class CampfireBlockEntity extends BlockEntity {
    private final NonNullList<ItemStack> items = NonNullList.m_122780_(4, ItemStack.f_41583_);
    private final int[] f_59043_ = new int[4];
    private final int[] f_59044_ = new int[4];

    public CampfireBlockEntity(BlockPos pos, BlockState state) { super(BlockEntityType.CAMPFIRE, pos, state); }

    public NonNullList<ItemStack> m_59065_() { return items; }

    /** Puts one item in the first free slot with the given cooking time. */
    public boolean m_238284_(Entity entity, ItemStack stack, int time) {
        for (int i = 0; i < items.size(); i++) {
            if (!items.get(i).m_41619_()) continue;
            f_59044_[i] = time;
            f_59043_[i] = 0;
            items.set(i, stack.m_41620_(1));
            // Only marks the entity changed; vanilla also fires a game event and sends a block
            // update so clients see the item.
            m_6596_();
            return true;
        }
        return false;
    }

    public static void m_155306_(Level level, BlockPos pos, BlockState state, CampfireBlockEntity fire) {
        boolean changed = false;
        for (int i = 0; i < fire.items.size(); i++) {
            ItemStack stack = fire.items.get(i);
            if (stack.m_41619_()) continue;
            changed = true;
            if (++fire.f_59043_[i] < fire.f_59044_[i]) continue;
            SimpleContainer input = new SimpleContainer(stack);
            ItemStack result = level.m_7465_().m_44015_(RecipeType.f_44111_, input, level)
                    .map(recipe -> recipe.m_5874_(input, level.m_9598_())).orElse(stack);
            // Spawns the result at the top centre of the block with no motion, where vanilla
            // scatters it with a random offset and velocity.
            level.m_7967_(new ItemEntity(level, pos.m_123341_() + 0.5, pos.m_123342_() + 1, pos.m_123343_() + 0.5, result));
            fire.items.set(i, ItemStack.f_41583_);
            level.m_7260_(pos, state, state, 3);
        }
        if (changed) fire.m_6596_();
    }

    public static void m_155313_(Level level, BlockPos pos, BlockState state, CampfireBlockEntity fire) {
        for (int i = 0; i < fire.f_59043_.length; i++) if (fire.f_59043_[i] > 0) fire.f_59043_[i] = Math.max(0, fire.f_59043_[i] - 2);
    }

    @Override public void tickServer() {
        if (m_58900_().m_61143_(CampfireBlock.LIT)) m_155306_(f_58857_, f_58858_, m_58900_(), this);
        else m_155313_(f_58857_, f_58858_, m_58900_(), this);
    }
}
