/*
 * Entry class of mod the_smiley: its constructor attaches the sound, item and entity deferred
 * registers to the mod event bus.
 */
package net.mcreator.thesmiley;

import net.mcreator.thesmiley.init.TheSmileyModEntities;
import net.mcreator.thesmiley.init.TheSmileyModItems;
import net.mcreator.thesmiley.init.TheSmileyModSounds;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod("the_smiley")
public class TheSmileyMod {

    public TheSmileyMod() {
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        // This only adds listeners; each register creates its entries later, when the bus fires
        // the registry event.
        TheSmileyModSounds.REGISTRY.register(bus);
        TheSmileyModItems.REGISTRY.register(bus);
        TheSmileyModEntities.REGISTRY.register(bus);
    }
}
