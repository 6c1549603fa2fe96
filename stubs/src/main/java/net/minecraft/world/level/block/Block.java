// Stand-in for the Minecraft 1.20.1 API: a block type with plain drops (the block's own item).
package net.minecraft.world.level.block;

import java.util.List;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.loot.LootModifierManager;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;

public class Block extends BlockBehaviour implements ItemLike {
    private BlockState defaultState;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        this.defaultState = new BlockState(this, 0);
    }

    public BlockBehaviour.Properties properties() { return properties; }
    public BlockState m_49966_() { return defaultState; }
    protected void registerDefaultState(BlockState state) { defaultState = state; }

    @Override public Item m_5456_() {
        var id = BuiltInRegistries.f_256975_.m_7981_(this);
        return BuiltInRegistries.f_257033_.m_7745_(id);
    }

    /** Plain loot: the block's own item, nothing for air or blocks without an item. */
    public List<ItemStack> m_49635_(BlockState state, LootParams.Builder params) {
        ItemStack own = new ItemStack(m_5456_());
        // No loot table is read, so silk touch, fortune and conditional drops don't apply, unlike
        // the game.
        return own.m_41619_() ? List.of() : List.of(own);
    }

    /** A block's drops: its plain loot, then the global loot modifiers, for its loot table. */
    public static List<ItemStack> m_49874_(BlockState state, ServerLevel level, BlockPos pos, BlockEntity entity, Entity breaker, ItemStack tool) {
        return drops(state, level, pos, entity, breaker, tool, null);
    }

    /** The same, for a block caught in an explosion of the given radius. */
    public static List<ItemStack> drops(BlockState state, ServerLevel level, BlockPos pos, BlockEntity entity, Entity breaker, ItemStack tool, Float explosionRadius) {
        LootParams.Builder params = new LootParams.Builder(level).m_287286_(LootContextParams.f_81460_, Vec3.m_82512_(pos))
                .m_287286_(LootContextParams.f_81461_, state).m_287286_(LootContextParams.f_81463_, tool)
                .m_287289_(LootContextParams.f_81462_, entity).m_287289_(LootContextParams.f_81464_, explosionRadius);
        ObjectArrayList<ItemStack> loot = new ObjectArrayList<>(state.m_60734_().m_49635_(state, params));
        ResourceLocation id = BuiltInRegistries.f_256975_.m_7981_(state.m_60734_());
        ResourceLocation table = new ResourceLocation(id.m_135827_(), "blocks/" + id.m_135815_());
        return LootModifierManager.modify(loot, new LootContext(params.build(), level.f_46441_, table));
    }

    /** Drops the block's loot as item entities at its centre. */
    public static void m_49881_(BlockState state, Level level, BlockPos pos, BlockEntity entity, Entity breaker, ItemStack tool) {
        // Unlike the game, items appear exactly at the centre with no random offset, the
        // doTileDrops rule is not checked and no experience follows.
        if (!(level instanceof ServerLevel server)) return;
        for (ItemStack drop : m_49874_(state, server, pos, entity, breaker, tool))
            level.m_7967_(new ItemEntity(level, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, drop));
    }

    public void m_6240_(Level level, Player player, BlockPos pos, BlockState state, BlockEntity entity, ItemStack tool) {
        // Unlike the game, no mined-block stat or food exhaustion is applied before the drops.
        m_49881_(state, level, pos, entity, player, tool);
    }

    public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {}

    /** A right-click on the block; plain blocks do nothing. */
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    /**
     * This gives the bare id; the game wraps it as Block{id}.
     */
    @Override public String toString() { return BuiltInRegistries.f_256975_.m_7981_(this).toString(); }
}
