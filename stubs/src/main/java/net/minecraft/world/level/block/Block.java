// Stand-in for the Minecraft 1.20.1 API: a block type with plain drops (the block's own item).
package net.minecraft.world.level.block;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;

public class Block extends BlockBehaviour implements ItemLike {
    private final BlockState defaultState;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        this.defaultState = new BlockState(this, 0);
    }

    public BlockBehaviour.Properties properties() { return properties; }
    public BlockState m_49966_() { return defaultState; }

    @Override public Item m_5456_() {
        var id = BuiltInRegistries.f_256975_.m_7981_(this);
        return BuiltInRegistries.f_257033_.m_7745_(id);
    }

    /** Plain loot: the block's own item, nothing for air or blocks without an item. */
    public List<ItemStack> m_49635_(BlockState state, LootParams.Builder params) {
        ItemStack own = new ItemStack(m_5456_());
        return own.m_41619_() ? List.of() : List.of(own);
    }

    @Override public String toString() { return BuiltInRegistries.f_256975_.m_7981_(this).toString(); }
}
