// Stand-in for the host (Minecraft 1.20.1), not its real code: the mob effects that the mod uses.
package net.minecraft.world.effect;

public class MobEffects {
    /** CONFUSION */
    public static final MobEffect f_19604_ = new MobEffect("nausea");
    /** DARKNESS */
    public static final MobEffect f_216964_ = new MobEffect("darkness");
}
