// Stand-in for the host (Minecraft 1.20.1), not its real code: chat colours.
package net.minecraft;

public enum ChatFormatting { RED }
