/* Stand-in for the game's MobEffectInstance: an effect; with no game loop here it lasts until it is removed. */
package net.minecraft.world.effect;

public class MobEffectInstance {

    private final MobEffect effect;

    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible) {
        this.effect = effect;
    }

    public MobEffect m_19544_() {
        return effect;
    }
}
