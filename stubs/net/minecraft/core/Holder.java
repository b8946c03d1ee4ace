/* Stand-in for the game's Holder: an entry of a registry (nothing here reads which one). */
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

public class Holder<T> {

    public Holder(ResourceKey<T> key) {
    }
}
