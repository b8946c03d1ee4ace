/* Stand-in for the game's AttributeSupplier: here the game's default attributes, with no values of its own. */
package net.minecraft.world.entity.ai.attributes;

public class AttributeSupplier {

    public static class Builder {

        public AttributeSupplier m_22265_() {
            return new AttributeSupplier();
        }
    }
}
