/* Stand-in for the game's ResourceKey: a typed id (nothing here reads it back). */
package net.minecraft.resources;

public class ResourceKey<T> {

    public ResourceKey(ResourceLocation location) {
    }
}
