/* Stand-in for the game's DamageSource: damage of a type (nothing here reads which). */
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;

public class DamageSource {

    public DamageSource(Holder<DamageType> type) {
    }
}
