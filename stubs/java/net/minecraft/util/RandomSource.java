// Stand-in for the host (Minecraft 1.20.1), not its real code: a random source.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    /** nextLong */
    long m_188505_();

    static RandomSource create() {
        return new Random()::nextLong;
    }
}
