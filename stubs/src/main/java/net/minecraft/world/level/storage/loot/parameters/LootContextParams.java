// Stand-in for the Minecraft 1.20.1 API: the loot parameters the mod reads.
package net.minecraft.world.level.storage.loot.parameters;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Five keys; being records, keys sharing a name count as equal.
 */
public class LootContextParams {
    public static final LootContextParam<Vec3> f_81460_ = new LootContextParam<>("origin");
    public static final LootContextParam<BlockState> f_81461_ = new LootContextParam<>("block_state");
    public static final LootContextParam<BlockEntity> f_81462_ = new LootContextParam<>("block_entity");
    public static final LootContextParam<ItemStack> f_81463_ = new LootContextParam<>("tool");
    public static final LootContextParam<Float> f_81464_ = new LootContextParam<>("explosion_radius");
}
