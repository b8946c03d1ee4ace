/* Stand-in for the game's Level: blocks (air where none was set) and entities, with no ticking of its own. */
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.phys.AABB;

public class Level implements LevelAccessor {

    private final boolean clientSide;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final WorldBorder border = new WorldBorder();
    private final RegistryAccess registryAccess = new RegistryAccess();

    public Level(boolean clientSide) {
        this.clientSide = clientSide;
    }

    @Override
    public boolean m_5776_() {
        return clientSide;
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.f_50016_.m_49966_());
    }

    public boolean m_46597_(BlockPos pos, BlockState state) {
        blocks.put(new BlockPos(pos.m_123341_(), pos.m_123342_(), pos.m_123343_()), state);
        return true;
    }

    /** Removed and dead entities are left out. */
    @Override
    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities) {
            // Only the position is tested; the game's checks the entity's bounding box.
            if (type.isInstance(entity) && entity.m_6084_() && box.m_82393_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_())) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    @Override
    public WorldBorder m_6857_() {
        return border;
    }

    public List<Player> m_6907_() {
        // The game's lists every player; here only live ones in the border between y -64 and 320.
        return m_45976_(Player.class, new AABB(border.m_61955_(), -64, border.m_61956_(), border.m_61957_(), 320, border.m_61958_()));
    }

    public RegistryAccess m_9598_() {
        return registryAccess;
    }

    public boolean m_7967_(Entity entity) {
        return entities.add(entity);
    }
}
