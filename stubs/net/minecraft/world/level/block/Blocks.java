/* Stand-in for the game's Blocks: air, stone, water, and the glass blocks and panes the mod names. */
package net.minecraft.world.level.block;

import net.minecraft.world.level.material.Fluids;

public class Blocks {

    public static final Block f_50016_ = new Block(false, Fluids.f_76191_);
    public static final Block f_49990_ = new Block(false, Fluids.f_76193_);
    public static final Block f_50069_ = solid();
    // Glass and the 16 stained glass
    public static final Block f_50058_ = solid(), f_50147_ = solid(), f_50148_ = solid(), f_50202_ = solid(),
            f_50203_ = solid(), f_50204_ = solid(), f_50205_ = solid(), f_50206_ = solid(), f_50207_ = solid(),
            f_50208_ = solid(), f_50209_ = solid(), f_50210_ = solid(), f_50211_ = solid(), f_50212_ = solid(),
            f_50213_ = solid(), f_50214_ = solid(), f_50215_ = solid();
    // The glass pane and the 16 stained glass panes
    public static final Block f_50185_ = solid(), f_50303_ = solid(), f_50304_ = solid(), f_50305_ = solid(),
            f_50306_ = solid(), f_50307_ = solid(), f_50361_ = solid(), f_50362_ = solid(), f_50363_ = solid(),
            f_50364_ = solid(), f_50365_ = solid(), f_50366_ = solid(), f_50367_ = solid(), f_50368_ = solid(),
            f_50369_ = solid(), f_50370_ = solid(), f_50371_ = solid();

    private static Block solid() {
        return new Block(true, Fluids.f_76191_);
    }
}
