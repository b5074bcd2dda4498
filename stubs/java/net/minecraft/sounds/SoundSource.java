// Stand-in for the host (Minecraft 1.20.1), not its real code: the sound categories that the client's volume sliders govern.
package net.minecraft.sounds;

public enum SoundSource { MUSIC, RECORDS, AMBIENT }
