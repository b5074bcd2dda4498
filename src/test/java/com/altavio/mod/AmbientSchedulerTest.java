/*
 * Drives the ambient scheduler through server ticks with both countdown bounds at one minute, so
 * each whisper is due 1200 ticks after the first tick starts the countdown. The tests check the
 * plain whisper, a memory echo that replays the player's own line and then a follow-up, and an
 * event phrase that sends a title and plays a music disc.
 */
package com.altavio.mod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.sounds.SoundSource;

class AmbientSchedulerTest {

    /** A one-minute countdown, which the first tick's first contact starts. */
    private static Host oneMinuteCountdown() {
        // The config is set after the Host is built because its constructor resets every config
        // value to its default; the late game time lets the first tick greet.
        Host host = new Host(100_000, false);
        Config.AMBIENT_MIN_MINUTES.set(1);
        Config.AMBIENT_MAX_MINUTES.set(1);
        return host;
    }

    @Test
    void firstContactThenAmbientWhisperWhenTheCountdownRunsOut() {
        Host host = oneMinuteCountdown();
        Config.MEMORY_ECHO_CHANCE.set(0.0);
        Config.EVENT_CHANCE.set(0.0);
        // Tick 1 gives the first contact; 1199 more leave the countdown one short, and the next
        // tick whispers.
        host.tick(1);
        assertEquals(1, host.chat().size());
        host.tick(1199);
        assertEquals(1, host.chat().size());
        host.tick(1);
        assertEquals(2, host.chat().size());
        // No '{' may remain, so each template tag in the whisper was rendered.
        assertFalse(host.chat().get(1).contains("{"), host.chat().get(1));
    }

    @Test
    void memoryEchoQuotesThePlayerThenOwnsUpToIt() {
        Host host = oneMinuteCountdown();
        Config.REPLY_CHANCE.set(0.0);
        Config.EVENT_CHANCE.set(0.0);
        Config.MEMORY_ECHO_CHANCE.set(1.0);
        Config.MEMORY_FOLLOWUP_CHANCE.set(1.0);
        // Reply chance 0 keeps this line from being answered, so index 1 after the countdown is
        // the echo and index 0 the first contact.
        host.say("my secret");
        host.tick(1201);
        assertEquals("<Steve> my secret", host.chat().get(1));
        assertEquals(2, host.chat().size());
        // The follow-up comes within 120 ticks and is not in the '<name> text' form of the echo.
        host.tick(120);
        assertEquals(3, host.chat().size());
        assertFalse(host.chat().get(2).startsWith("<"), host.chat().get(2));
    }

    @Test
    void eventPhraseLosesItsTagAndStartsASuperEventWithATrack() {
        Host host = oneMinuteCountdown();
        Config.EVENT_CHANCE.set(1.0);
        // Event chance 1 makes the whisper an event phrase: its tag must be stripped from the
        // chat, and within 200 ticks one title and a music disc on the records channel follow.
        host.tick(1201);
        String phrase = host.chat().get(1);
        assertFalse(phrase.contains("{event"), phrase);
        host.tick(200);
        assertEquals(1, host.got(ClientboundSetTitleTextPacket.class).size());
        assertTrue(host.got(ClientboundSoundPacket.class).stream()
                .anyMatch(p -> p.source() == SoundSource.RECORDS && p.sound().toString().startsWith("minecraft:music_disc.")));
    }
}
