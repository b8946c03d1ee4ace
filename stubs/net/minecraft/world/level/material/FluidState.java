/* Stand-in for the game's FluidState: the fluid a block holds. */
package net.minecraft.world.level.material;

public class FluidState {

    private final Fluid fluid;

    public FluidState(Fluid fluid) {
        this.fluid = fluid;
    }

    public Fluid m_76152_() {
        return fluid;
    }
}
