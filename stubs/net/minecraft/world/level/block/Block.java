/* Stand-in for the game's Block: one state, solid or not, holding a fluid or not. */
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;

public class Block {

    private final BlockState defaultState;

    public Block(boolean solid, Fluid fluid) {
        this.defaultState = new BlockState(this, solid, fluid);
    }

    public BlockState m_49966_() {
        return defaultState;
    }
}
