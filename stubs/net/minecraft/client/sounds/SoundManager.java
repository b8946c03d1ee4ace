/* Stand-in for the game's sound manager: no sound engine, so a sound plays until it is stopped. */
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;

public class SoundManager {

    /** What is playing, oldest first. */
    public final List<SoundInstance> playing = new ArrayList<>();

    public void m_120367_(SoundInstance sound) {
        playing.add(sound);
    }

    public void m_120386_(ResourceLocation id, SoundSource source) {
        playing.removeIf(sound -> sound.m_7904_().equals(id) && sound.m_8070_() == source);
    }
}
