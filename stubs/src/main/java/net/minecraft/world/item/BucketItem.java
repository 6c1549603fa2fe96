// Stand-in for the Minecraft 1.20.1 API: a bucket, empty or holding a fluid it places where the player looks.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

public class BucketItem extends Item {
    private final Block content;

    public BucketItem(Block content, Properties properties) {
        super(properties);
        this.content = content;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        BlockHitResult hit = m_41435_(level, player, content == null ? ClipContext.Fluid.SOURCE_ONLY : ClipContext.Fluid.NONE);
        if (hit.m_6662_() != HitResult.Type.BLOCK) return InteractionResultHolder.m_19098_(stack);
        BlockPos pos = hit.m_82425_();
        if (content == null) {
            if (!level.m_6425_(pos).m_76170_()) return InteractionResultHolder.m_19100_(stack);
            level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 11);
            return InteractionResultHolder.m_19092_(filled(player, stack, new ItemStack(Items.f_42447_)), level.f_46443_);
        }
        BlockPos target = level.m_8055_(pos).m_60795_() ? pos : pos.m_121945_(hit.m_82434_());
        level.m_7731_(target, content.m_49966_(), 11);
        return InteractionResultHolder.m_19092_(filled(player, stack, new ItemStack(Items.f_42446_)), level.f_46443_);
    }

    private static ItemStack filled(Player player, ItemStack stack, ItemStack result) {
        // Gives nothing in creative; Minecraft also adds the result bucket unless the inventory
        // already holds one.
        if (player.m_150110_().f_35937_) return stack;
        stack.m_41774_(1);
        if (stack.m_41619_()) return result;
        // The result of m_36054_ is not checked; Minecraft drops the bucket at the player when it
        // cannot be added.
        player.m_150109_().m_36054_(result);
        return stack;
    }
}
