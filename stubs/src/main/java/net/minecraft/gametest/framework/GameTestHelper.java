// Stand-in for the Minecraft 1.20.1 API: a game test's view of its level, positions relative to an origin.
package net.minecraft.gametest.framework;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class GameTestHelper {
    private final ServerLevel level;
    private final BlockPos origin;
    private boolean succeeded;

    public GameTestHelper(ServerLevel level, BlockPos origin) {
        this.level = level;
        this.origin = origin;
    }

    public ServerLevel m_177100_() { return level; }
    /**
     * Relative positions are simply added to the origin here; the game's helper also turns them by
     * the test structure's rotation.
     */
    public BlockPos m_177449_(BlockPos relative) { return origin.m_7918_(relative.m_123341_(), relative.m_123342_(), relative.m_123343_()); }
    public boolean succeeded() { return succeeded; }
    public void m_177412_() { succeeded = true; }

    public void m_246336_(boolean condition, String message) {
        if (!condition) throw new GameTestAssertException(message);
    }

    public <E extends Entity> E m_177176_(EntityType<E> type, BlockPos relative) {
        E entity = type.m_20615_(level);
        BlockPos pos = m_177449_(relative);
        entity.m_6034_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
        level.m_7967_(entity);
        return entity;
    }

    public void m_177245_(BlockPos relative, Block block) { level.m_46597_(m_177449_(relative), block.m_49966_()); }
    public void m_177107_(int x, int y, int z, Block block) { m_177245_(new BlockPos(x, y, z), block); }
    public BlockEntity m_177347_(BlockPos relative) { return level.m_7702_(m_177449_(relative)); }
    public BlockState m_177232_(BlockPos relative) { return level.m_8055_(m_177449_(relative)); }
}
