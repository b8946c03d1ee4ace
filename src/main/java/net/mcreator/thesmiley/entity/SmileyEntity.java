/*
 * Entity class for the Smiley: a PathfinderMob with only the constructor that its EntityType
 * factory needs.
 */
package net.mcreator.thesmiley.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.level.Level;

/**
 * No goals: SmileyAIManagerProcedureProcedure places, moves and removes it.
 */
public class SmileyEntity extends PathfinderMob {

    public SmileyEntity(EntityType<SmileyEntity> type, Level world) {
        super(type, world);
    }

    /**
     * Adds nothing to Mob.m_21552_(); TheSmileyModEntities builds the result and registers it for
     * SMILEY.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_();
    }
}
