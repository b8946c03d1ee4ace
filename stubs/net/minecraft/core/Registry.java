/* Stand-in for the game's Registry: hands out the holder of an entry. */
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

public class Registry<T> {

    public Holder<T> m_246971_(ResourceKey<T> key) {
        return new Holder<>(key);
    }
}
