/*
 * Registers SmileyRenderer for the SMILEY entity type when the client-side mod bus posts
 * EntityRenderersEvent.RegisterRenderers. SmileyRenderer::new serves as the factory, so the game
 * builds each renderer from its context.
 */
package net.mcreator.thesmiley.init;

import net.mcreator.thesmiley.client.renderer.SmileyRenderer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class TheSmileyModEntityRenderers {

    @SubscribeEvent
    public static void registerEntityRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Enregistrer le renderer pour l'entité Smiley
        event.registerEntityRenderer(TheSmileyModEntities.SMILEY.get(),
                SmileyRenderer::new);
    }
}
