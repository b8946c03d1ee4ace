/* Stand-in for the game's WorldBorder, at its default size. */
package net.minecraft.world.level.border;

public class WorldBorder {

    private static final double HALF_SIZE = 29999984.0D;

    public double m_61955_() {
        return -HALF_SIZE;
    }

    public double m_61956_() {
        return -HALF_SIZE;
    }

    public double m_61957_() {
        return HALF_SIZE;
    }

    public double m_61958_() {
        return HALF_SIZE;
    }
}
