// Stand-in for the Minecraft 1.20.1 API: the vanilla blocks the mod and its checks name.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;

public class Blocks {
    public static final Block f_50016_ = register("air", new Block(Properties.m_284310_().air()));
    public static final Block f_50069_ = register("stone", new Block(Properties.m_284310_()));
    public static final Block f_50058_ = register("glass", new Block(Properties.m_284310_()));
    public static final Block f_50050_ = register("oak_leaves", new LeavesBlock(Properties.m_284310_()));
    public static final Block f_50052_ = register("birch_leaves", new LeavesBlock(Properties.m_284310_()));
    public static final Block f_50055_ = register("dark_oak_leaves", new LeavesBlock(Properties.m_284310_()));
    public static final Block f_50041_ = register("white_wool", new Block(Properties.m_284310_()));
    public static final Block f_50335_ = register("hay_block", new HayBlock(Properties.m_284310_()));
    public static final Block f_49990_ = register("water", new LiquidBlock(Properties.m_284310_().replaceable()));
    public static final Block f_50066_ = register("white_bed", new Block(Properties.m_284310_().notSturdy()));
    public static final Block f_50145_ = register("cake", new CakeBlock(Properties.m_284310_().notSturdy()));
    /**
     * A plain BlockEntityBlock here, so adjacent chests never join into one double chest as
     * vanilla's ChestBlock makes them.
     */
    public static final Block f_50087_ = register("chest", new BlockEntityBlock(Properties.m_284310_().notSturdy(), () -> BlockEntityType.CHEST));
    public static final Block f_50618_ = register("barrel", new BlockEntityBlock(Properties.m_284310_(), () -> BlockEntityType.BARREL));
    public static final Block f_50619_ = register("smoker", new BlockEntityBlock(Properties.m_284310_(), () -> BlockEntityType.SMOKER));
    public static final Block f_50683_ = register("campfire", new CampfireBlock(Properties.m_284310_().notSturdy()));
    /**
     * Carries no block entity in this stub, unlike vanilla, where a shulker box holds 27 item
     * slots.
     */
    public static final Block f_50456_ = register("shulker_box", new ShulkerBoxBlock(Properties.m_284310_().notSturdy()));

    private static Block register(String id, Block block) { return BuiltInRegistries.f_256975_.register(new ResourceLocation(id), block); }
}
