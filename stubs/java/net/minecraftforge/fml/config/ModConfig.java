// Stand-in for the host (Forge 47 / Minecraft 1.20.1), not its real code: the kinds of mod config.
package net.minecraftforge.fml.config;

public class ModConfig {
    public enum Type { COMMON }
}
