// Stand-in for the host (Minecraft 1.20.1), not its real code: a mob effect with its duration in ticks and amplifier.
package net.minecraft.world.effect;

public record MobEffectInstance(MobEffect effect, int duration, int amplifier) {
}
