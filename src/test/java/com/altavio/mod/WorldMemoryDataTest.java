/*
 * Checks the world's silence and first-contact memory. A new world stays quiet for
 * SILENCE_MINUTES, even across a save. A world past the threshold greets at once and only once,
 * and setting the minutes to zero ends the silence.
 */
package com.altavio.mod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.minecraft.server.level.ServerLevel;

class WorldMemoryDataTest {

    @Test
    void newWorldKeepsSilentForSilenceMinutesThenSpeaks() {
        Host host = new Host(0, false);
        Config.SILENCE_MINUTES.set(1);
        // One minute is 1200 ticks: 600 before the save and 600 after are still silent, and the
        // next tick speaks.
        host.tick(600);
        // A restart halfway: the silence end is saved with the world and loaded back.
        host.server.m_129783_().m_8895_().save();
        host.tick(600);
        assertEquals(0, host.chat().size());
        host.tick(1);
        assertEquals(1, host.chat().size());
    }

    @Test
    void worldPastTheThresholdSpeaksAtOnceAndGreetsOnlyOnce() {
        // At game time 201 the first tick already greets. The save and reload show that the
        // contact and the ended silence are kept in the data.
        Host host = new Host(201, false);
        host.tick(1);
        assertEquals(1, host.chat().size());
        ServerLevel level = host.server.m_129783_();
        level.m_8895_().save();
        WorldMemoryData loaded = WorldMemoryData.get(level);
        assertTrue(loaded.hasContacted(host.player.m_20148_()));
        assertFalse(loaded.isSilent(level.m_46467_()));
        host.tick(100);
        assertEquals(1, host.chat().size());
    }

    @Test
    void silenceMinutesZeroEndsTheSilence() {
        Host host = new Host(0, false);
        host.tick(1);
        assertEquals(0, host.chat().size());
        // The world started at game time 0 is silent, and lowering the minutes to 0 lets the next
        // tick speak.
        Config.SILENCE_MINUTES.set(0);
        host.tick(1);
        assertEquals(1, host.chat().size());
    }
}
