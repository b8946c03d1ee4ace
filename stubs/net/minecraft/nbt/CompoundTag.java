/* Stand-in for the game's CompoundTag: an item's extra data, unused here. */
package net.minecraft.nbt;

public class CompoundTag {
}
