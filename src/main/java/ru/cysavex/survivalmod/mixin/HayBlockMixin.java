/*
 * Gives hay blocks a HayFeedBlockEntity and ties their drops to it. m_142194_ returns a new
 * HayFeedBlockEntity for the block. m_49635_ reads the block entity back from the loot parameters.
 * A hay block whose entity reports remaining below 1.0 drops nothing, and every other case uses
 * RotatedPillarBlock's drop list.
 */
package ru.cysavex.survivalmod.mixin;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.HayBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

import org.spongepowered.asm.mixin.Mixin;

import ru.cysavex.survivalmod.HayFeedBlockEntity;

@Mixin(HayBlock.class)
public abstract class HayBlockMixin extends RotatedPillarBlock implements EntityBlock {
    /**
     * This constructor is required only so the class compiles against the superclass constructor.
     */
    protected HayBlockMixin(BlockBehaviour.Properties p) { super(p); }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new HayFeedBlockEntity(pos, state);
    }

    @Override
    public List<ItemStack> m_49635_(BlockState state, LootParams.Builder params) {
        BlockEntity entity = params.m_287159_(LootContextParams.f_81462_);
        // For example, remaining 0.4 gives an empty list. A value of 1.0 or more, or no
        // HayFeedBlockEntity in the params, falls through to the normal drops.
        if (entity instanceof HayFeedBlockEntity hay && hay.remaining() < 1.0) {
            return List.of();
        }
        return super.m_49635_(state, params);
    }
}
