/* Stand-in for the game's EntityType: makes entities of one kind and height. */
package net.minecraft.world.entity;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;

public class EntityType<T extends Entity> {

    /** The player's type, which the game makes itself. */
    public static final EntityType<Player> f_20532_ = new EntityType<>(null, 1.8F);

    private final EntityFactory<T> factory;
    final float height;

    private EntityType(EntityFactory<T> factory, float height) {
        this.factory = factory;
        this.height = height;
    }

    /** Null when the type makes a living entity that was given no attributes. */
    public T m_20615_(Level level) {
        T entity = factory.m_20721_(this, level);
        return entity instanceof LivingEntity && !EntityAttributeCreationEvent.ATTRIBUTES.containsKey(this) ? null : entity;
    }

    public interface EntityFactory<T extends Entity> {
        T m_20721_(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {

        private final EntityFactory<T> factory;
        private float height;

        private Builder(EntityFactory<T> factory) {
            this.factory = factory;
        }

        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory);
        }

        /** Nothing collides here, so the width is not kept. */
        public Builder<T> m_20699_(float width, float height) {
            this.height = height;
            return this;
        }

        public EntityType<T> m_20712_(String id) {
            return new EntityType<>(factory, height);
        }
    }
}
