// Stand-in for the Minecraft 1.20.1 API: the fluid in a block, source or flowing.
package net.minecraft.world.level.material;

import net.minecraft.tags.FluidTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class FluidState {
    public static final FluidState EMPTY = new FluidState(null, false);
    private final Block block;
    private final boolean source;

    public FluidState(Block block, boolean source) {
        this.block = block;
        this.source = source;
    }

    public boolean m_76178_() { return block == null; }
    public boolean m_76170_() { return source; }
    /**
     * Vanilla checks the fluid's tag membership; here one block-tag pair alone matches.
     */
    public boolean m_205070_(TagKey<Fluid> tag) { return block == Blocks.f_49990_ && tag == FluidTags.f_13131_; }
}
