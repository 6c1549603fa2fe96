// Stand-in for the Minecraft 1.20.1 API: a level holding blocks, block entities, entities, time, rules and biomes.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

public abstract class Level implements BlockGetter, LevelAccessor {
    public static final ResourceKey<Level> f_46428_ = key("overworld");
    public static final ResourceKey<Level> f_46429_ = key("the_nether");
    public static final ResourceKey<Level> f_46430_ = key("the_end");

    public final boolean f_46443_;
    public final RandomSource f_46441_ = RandomSource.m_216327_();
    private final ResourceKey<Level> dimension;
    private final DimensionType dimensionType;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final Map<Integer, Entity> entities = new LinkedHashMap<>();
    private final Map<Long, Holder<Biome>> biomes = new HashMap<>();
    private final GameRules gameRules = new GameRules();
    private final DamageSources damageSources = new DamageSources();
    private Holder<Biome> defaultBiome;
    protected long gameTime;
    protected long dayTime;

    protected Level(ResourceKey<Level> dimension, DimensionType dimensionType, boolean clientSide) {
        this.dimension = dimension;
        this.dimensionType = dimensionType;
        this.f_46443_ = clientSide;
        this.defaultBiome = Biomes.holder(dimension == f_46429_ ? Biomes.f_48209_ : dimension == f_46430_ ? Biomes.f_48210_ : Biomes.f_48202_);
    }

    private static ResourceKey<Level> key(String id) {
        return ResourceKey.m_135785_(ResourceKey.m_135788_(new ResourceLocation("dimension")), new ResourceLocation(id));
    }

    public ResourceKey<Level> m_46472_() { return dimension; }
    public DimensionType m_6042_() { return dimensionType; }
    public GameRules m_46469_() { return gameRules; }
    public RandomSource m_213780_() { return f_46441_; }
    public DamageSources m_269111_() { return damageSources; }
    public RegistryAccess m_9598_() { return RegistryAccess.f_243945_; }
    public abstract net.minecraft.world.item.crafting.RecipeManager m_7465_();
    public long m_46467_() { return gameTime; }
    public long m_46468_() { return dayTime; }
    public void setGameTime(long time) { gameTime = time; }
    public void setDayTimeDirect(long time) { dayTime = time; }

    public Holder<Biome> m_204166_(BlockPos pos) { return biomes.getOrDefault(column(pos), defaultBiome); }
    public void setBiome(BlockPos pos, Holder<Biome> biome) { biomes.put(column(pos), biome); }
    public void setDefaultBiome(Holder<Biome> biome) { defaultBiome = biome; }
    private static long column(BlockPos pos) { return (long) pos.m_123341_() << 32 | (pos.m_123343_() & 0xFFFFFFFFL); }

    @Override public BlockState m_8055_(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.f_50016_.m_49966_()); }
    @Override public BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(pos); }
    @Override public FluidState m_6425_(BlockPos pos) { return m_8055_(pos).m_60819_(); }
    public Map<BlockPos, BlockState> blocks() { return blocks; }

    /** Sets a block; an old block entity is removed and a block that carries one gets a fresh one. */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        // Unlike the game, the flags are ignored, so no neighbour updates, place or remove hooks
        // or client syncing happen. An old block entity is always replaced, even when the block
        // stays the same, where the game keeps it.
        pos = pos.m_7949_();
        BlockState old = m_8055_(pos);
        if (state.m_60795_()) blocks.remove(pos); else blocks.put(pos, state);
        BlockEntity oldEntity = blockEntities.remove(pos);
        if (oldEntity != null) oldEntity.m_7651_();
        if (state.m_60734_() instanceof EntityBlock entityBlock) {
            BlockEntity entity = entityBlock.m_142194_(pos, state);
            if (entity != null) m_151523_(entity);
        }
        return old != state;
    }

    public boolean m_46597_(BlockPos pos, BlockState state) { return m_7731_(pos, state, 3); }
    public boolean m_7471_(BlockPos pos, boolean moving) { return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3); }

    public void m_151523_(BlockEntity entity) {
        entity.m_142339_(this);
        BlockEntity old = blockEntities.put(entity.m_58899_(), entity);
        if (old != null && old != entity) old.m_7651_();
        entity.onLoad();
    }

    public void m_46747_(BlockPos pos) {
        BlockEntity entity = blockEntities.remove(pos);
        if (entity != null) entity.m_7651_();
    }

    public void m_7260_(BlockPos pos, BlockState old, BlockState now, int flags) {}
    /**
     * Every position counts as loaded here, unlike the game.
     */
    public boolean m_46805_(BlockPos pos) { return true; }
    public boolean m_143340_(BlockPos pos) { return true; }
    public boolean m_7966_(Player player, BlockPos pos) { return player.m_36326_() && pos.m_123342_() >= -64 && pos.m_123342_() < 320; }

    /** WORLD_SURFACE: one above the highest non-air block of the column, or the floor. */
    public int m_6924_(Heightmap.Types type, int x, int z) {
        // The heightmap type is ignored and the floor is fixed at -64, where the game uses the
        // dimension's minimum height.
        int top = -64;
        for (BlockPos pos : blocks.keySet())
            if (pos.m_123341_() == x && pos.m_123343_() == z && pos.m_123342_() + 1 > top) top = pos.m_123342_() + 1;
        return top;
    }

    /** No sturdy block inside the entity's box. */
    public boolean m_45786_(Entity entity) {
        // Blocks count as full cubes here; the game uses their collision shapes and also tests
        // hard-collision entities and the world border.
        AABB box = entity.m_20191_();
        for (Map.Entry<BlockPos, BlockState> block : blocks.entrySet())
            if (block.getValue().m_60804_(this, block.getKey()) && new AABB(block.getKey()).m_82381_(box)) return false;
        return true;
    }

    /** Adds an entity; EntityJoinLevelEvent may refuse it. */
    public boolean m_7967_(Entity entity) {
        entity.setLevel(this);
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this))) return false;
        entities.put(entity.m_19879_(), entity);
        return true;
    }

    public void removeEntity(Entity entity) { entities.remove(entity.m_19879_(), entity); }
    public Entity m_6815_(int id) { return entities.get(id); }
    public List<Entity> entities() { return new ArrayList<>(entities.values()); }

    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) { return m_6443_(type, box, entity -> true); }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities.values())
            if (type.isInstance(entity) && entity.m_20191_().m_82381_(box) && filter.test(type.cast(entity))) found.add(type.cast(entity));
        return found;
    }

    /** Walks the ray in small steps; stops at a solid block, or a fluid the context asks for. */
    public BlockHitResult m_45547_(ClipContext context) {
        Vec3 from = context.m_45702_(), to = context.m_45693_();
        Vec3 delta = to.m_82546_(from);
        // The ray is sampled every 0.02 blocks, and any non-air, non-liquid block is a full-cube
        // hit whatever the block mode; the game walks voxels exactly against shapes.
        int steps = (int) Math.ceil(delta.m_82553_() / 0.02);
        BlockPos previous = BlockPos.m_274561_(from.f_82479_, from.f_82480_, from.f_82481_);
        for (int i = 0; i <= steps; i++) {
            Vec3 point = from.m_82549_(delta.m_82490_(steps == 0 ? 0 : (double) i / steps));
            BlockPos pos = BlockPos.m_274561_(point.f_82479_, point.f_82480_, point.f_82481_);
            BlockState state = m_8055_(pos);
            FluidState fluid = state.m_60819_();
            // WATER picks any fluid here, where the game picks water only.
            boolean fluidHit = !fluid.m_76178_() && (context.fluid() == ClipContext.Fluid.ANY || context.fluid() == ClipContext.Fluid.WATER
                    || context.fluid() == ClipContext.Fluid.SOURCE_ONLY && fluid.m_76170_());
            boolean blockHit = !state.m_60795_() && !(state.m_60734_() instanceof LiquidBlock);
            if (fluidHit || blockHit) return new BlockHitResult(point, face(previous, pos), pos, false);
            previous = pos;
        }
        // A miss always reports UP; the game uses the direction nearest the reversed ray.
        return BlockHitResult.m_82426_(to, Direction.UP, BlockPos.m_274561_(to.f_82479_, to.f_82480_, to.f_82481_));
    }

    private static Direction face(BlockPos from, BlockPos to) {
        int dx = from.m_123341_() - to.m_123341_(), dy = from.m_123342_() - to.m_123342_(), dz = from.m_123343_() - to.m_123343_();
        for (Direction direction : Direction.values())
            if (direction.m_122429_() == Integer.signum(dx) && direction.m_122430_() == Integer.signum(dy) && direction.m_122431_() == Integer.signum(dz)) return direction;
        return dy != 0 ? (dy > 0 ? Direction.UP : Direction.DOWN) : dx != 0 ? (dx > 0 ? Direction.EAST : Direction.WEST) : dz > 0 ? Direction.SOUTH : Direction.NORTH;
    }

    /** Ticks every entity that does not ride another; removed ones drop out. */
    protected void tickEntities() {
        for (Entity entity : entities()) {
            if (entity.m_213877_() || entity.m_20159_()) continue;
            entity.m_8119_();
            // Only direct passengers are ticked, with their plain tick; the game also ticks
            // passengers of passengers, through their riding tick.
            for (Entity passenger : List.copyOf(entity.m_20197_())) passenger.m_8119_();
        }
        for (BlockEntity entity : List.copyOf(blockEntities.values())) if (!entity.m_58901_()) entity.tickServer();
    }
}
