/*
 * Holds a deferred sound-event register in the the_smiley namespace with one event, hunt. Its id,
 * the_smiley:hunt, matches its registry name.
 */
package net.mcreator.thesmiley.init;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class TheSmileyModSounds {

    public static final DeferredRegister<SoundEvent> REGISTRY = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS,
            "the_smiley");
    /**
     * The supplier runs only when the register fires, building the SoundEvent from that same id.
     */
    public static final RegistryObject<SoundEvent> HUNT = REGISTRY.register("hunt",
            () -> SoundEvent.m_262824_(new ResourceLocation("the_smiley", "hunt")));
}
