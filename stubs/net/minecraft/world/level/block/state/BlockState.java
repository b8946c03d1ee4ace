/* Stand-in for the game's BlockState. */
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;

public class BlockState {

    private final Block block;
    private final boolean solid;
    private final FluidState fluid;

    public BlockState(Block block, boolean solid, Fluid fluid) {
        this.block = block;
        this.solid = solid;
        this.fluid = new FluidState(fluid);
    }

    public Block m_60734_() {
        return block;
    }

    public boolean m_280296_() {
        return solid;
    }

    /**
     * Only f_50016_ counts here; the game's also counts cave and void air.
     */
    public boolean m_60795_() {
        return block == Blocks.f_50016_;
    }

    public FluidState m_60819_() {
        return fluid;
    }
}
