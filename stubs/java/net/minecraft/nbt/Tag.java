// Stand-in for the host (Minecraft 1.20.1), not its real code: an NBT tag.
package net.minecraft.nbt;

public interface Tag {
    /** The tag type: 8 for a string, 9 for a list, 10 for a compound. */
    byte getId();
}
