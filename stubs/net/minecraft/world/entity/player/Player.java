/* Stand-in for the game's Player: a living entity whose eyes are 1.62 above its feet. */
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {

    public Player(Level level) {
        super(EntityType.f_20532_, level);
    }

    @Override
    public float m_20192_() {
        return 1.62F;
    }
}
