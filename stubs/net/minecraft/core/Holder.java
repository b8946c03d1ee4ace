/* Stand-in for the game's Holder: an entry of a registry, known by its key. */
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

public class Holder<T> {

    private final ResourceKey<T> key;

    public Holder(ResourceKey<T> key) {
        this.key = key;
    }
}
