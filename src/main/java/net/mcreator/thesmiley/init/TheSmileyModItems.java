/*
 * Holds the mod's deferred item register in the the_smiley namespace with a single entry, a spawn
 * egg for TheSmileyModEntities.SMILEY.
 */
package net.mcreator.thesmiley.init;

import net.minecraft.world.item.Item;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class TheSmileyModItems {

    public static final DeferredRegister<Item> REGISTRY = DeferredRegister.create(ForgeRegistries.ITEMS, "the_smiley");
    /**
     * Both egg colours are the same value, so the two layers are tinted alike. The entity is
     * passed as its RegistryObject and is resolved later.
     */
    public static final RegistryObject<Item> SMILEY_SPAWN_EGG = REGISTRY.register("smiley_spawn_egg",
            () -> new ForgeSpawnEggItem(TheSmileyModEntities.SMILEY, 0xFF000000, 0xFF000000, new Item.Properties()));
}
