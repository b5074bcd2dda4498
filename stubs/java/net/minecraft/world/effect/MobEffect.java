// Stand-in for the host (Minecraft 1.20.1), not its real code: a mob effect.
package net.minecraft.world.effect;

public record MobEffect(String name) {
}
