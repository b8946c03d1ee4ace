/* Stand-in for the game's SoundInstance. */
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;

public interface SoundInstance {

    ResourceLocation m_7904_();

    SoundSource m_8070_();

    float m_7783_();

    boolean m_7775_();

    boolean m_7796_();
}
