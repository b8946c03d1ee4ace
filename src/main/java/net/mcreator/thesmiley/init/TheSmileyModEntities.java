/*
 * Deferred register of entity types under the_smiley, holding the Smiley type built by
 * SmileyEntity::new. TheSmileyMod attaches REGISTRY to the mod bus, and the class annotation puts
 * registerAttributes on that bus too.
 */
package net.mcreator.thesmiley.init;

import net.mcreator.thesmiley.entity.SmileyEntity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
public class TheSmileyModEntities {

    public static final DeferredRegister<EntityType<?>> REGISTRY = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES,
            "the_smiley");
    /**
     * 2.5 high, the height the renderer draws; 0.6 wide, so a stalker half a block behind cover
     * stands clear of the wall.
     */
    public static final RegistryObject<EntityType<SmileyEntity>> SMILEY = REGISTRY.register("smiley",
            () -> EntityType.Builder.m_20704_(SmileyEntity::new, MobCategory.MONSTER).m_20699_(0.6F, 2.5F).m_20712_("smiley"));

    @SubscribeEvent
    public static void registerAttributes(EntityAttributeCreationEvent event) {
        // SMILEY.get() works only after the registry event has filled it, so this handler needs
        // the attribute event to come later, which is the order SmileyExample.start posts them in.
        event.put(SMILEY.get(), SmileyEntity.createAttributes().m_22265_());
    }
}
