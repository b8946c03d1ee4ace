/* Stand-in for the game's LevelAccessor: the queries the mod makes of a level. */
package net.minecraft.world.level;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.phys.AABB;

public interface LevelAccessor {

    boolean m_5776_();

    BlockState m_8055_(BlockPos pos);

    <T extends Entity> List<T> m_45976_(Class<T> type, AABB box);

    WorldBorder m_6857_();
}
