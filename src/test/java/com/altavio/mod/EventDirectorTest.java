/*
 * Runs one 4000-tick event from start to end and records, tick by tick, each item that is not
 * chat. The record is compared with a schedule built from the track's length in the bundled
 * eventsounds.json. The schedule holds the start packets and effects, a replay each time the track
 * runs out, a music stop every 100 ticks, and the clean-up on the last tick.
 */
package com.altavio.mod;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;

import com.google.gson.Gson;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundClearTitlesPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.network.protocol.game.ClientboundStopSoundPacket;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

class EventDirectorTest {

    private static final int DURATION = 4000;

    @Test
    void superEventFromStartToEnd() {
        Host host = new Host(100_000, false);
        // No ambient whisper, with its sounds, during the event.
        Config.AMBIENT_MIN_MINUTES.set(180);
        // The first tick does the first contact, and clearing received afterwards leaves only
        // event output.
        host.tick(1);
        host.player.received.clear();
        // Delay 0 makes the start items arrive on the loop's first tick.
        EventDirector.scheduleEvent(host.player, DURATION, 0);

        // What the player got, by the tick of the event it came on.
        Map<Integer, List<Object>> byTick = new TreeMap<>();
        for (int tick = 1; tick <= DURATION + 100; tick++) {
            int before = host.player.received.size();
            host.tick(1);
            // Copies out only the items this tick added, then drops chat Components so that
            // packets and effects remain.
            List<Object> got = new ArrayList<>(host.player.received.subList(before, host.player.received.size()));
            got.removeIf(Component.class::isInstance);
            if (!got.isEmpty()) byTick.put(tick, got);
        }

        List<Object> start = byTick.get(1);
        // The start order is a title timing spanning the whole event, a red ':)' title, a music
        // stop, two effects, then the track.
        assertEquals(new ClientboundSetTitlesAnimationPacket(0, DURATION, 0), start.get(0));
        assertEquals("[red]:)[/red]", ((ClientboundSetTitleTextPacket) start.get(1)).text().toString());
        assertEquals(new ClientboundStopSoundPacket(null, SoundSource.MUSIC), start.get(2));
        assertEquals(new MobEffectInstance(MobEffects.f_19604_, 200, 1), start.get(3));
        assertEquals(new MobEffectInstance(MobEffects.f_216964_, DURATION, 0), start.get(4));
        ClientboundSoundPacket track = (ClientboundSoundPacket) start.get(5);
        assertEquals(SoundSource.RECORDS, track.source());

        // The track replays each time its length runs out; the music is stopped every 100 ticks.
        int loop = Math.round(lengthSeconds(track.sound().toString()) * 20);
        Map<Integer, List<Object>> expected = new TreeMap<>();
        expected.put(1, start);
        // Replays fall on multiples of loop below DURATION, so none is expected on the last tick
        // itself.
        for (int tick = loop; tick < DURATION; tick += loop) expected.computeIfAbsent(tick, t -> new ArrayList<>()).add(track);
        for (int tick = 100; tick <= DURATION; tick += 100) {
            // The stop goes first on any tick it shares with a replay. The 100-tick grid includes
            // tick 4000.
            expected.computeIfAbsent(tick, t -> new ArrayList<>()).add(0, new ClientboundStopSoundPacket(null, SoundSource.MUSIC));
        }
        // The last tick also clears titles, stops the track by its id on records, and ends with
        // MobEffects.f_216964_ itself rather than an instance.
        expected.get(DURATION).addAll(List.of(new ClientboundClearTitlesPacket(true),
                new ClientboundStopSoundPacket(track.sound().value().location(), SoundSource.RECORDS),
                MobEffects.f_216964_));
        assertEquals(expected.keySet(), byTick.keySet());
        // Only sizes are compared here. Replays are then checked by their sound, and the last tick
        // in full.
        expected.forEach((tick, packets) -> assertEquals(packets.size(), byTick.get(tick).size(), "tick " + tick));
        for (int tick = loop; tick < DURATION; tick += loop) {
            // On a replay tick the track is the last item, after any music stop.
            assertEquals(track.sound(), ((ClientboundSoundPacket) byTick.get(tick).get(byTick.get(tick).size() - 1)).sound());
        }
        assertEquals(expected.get(DURATION), byTick.get(DURATION));
    }

    /**
     * Reads the track list from the resource with Gson and returns the length of the track with
     * this id. An id missing from the file fails the test.
     */
    private static float lengthSeconds(String id) {
        EventSoundBank.Track[] tracks = new Gson().fromJson(new InputStreamReader(
                EventDirectorTest.class.getResourceAsStream("/altavio/eventsounds.json"), StandardCharsets.UTF_8),
                EventSoundBank.Track[].class);
        for (EventSoundBank.Track t : tracks) if (t.id.equals(id)) return t.lengthSeconds;
        throw new AssertionError(id);
    }
}
