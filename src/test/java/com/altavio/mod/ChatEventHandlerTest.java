/*
 * Checks how chat and whispers reach players. A chat line gets one delayed reply, while blank
 * lines, lines sent while the mod is disabled, and chat in a silent world get none. Template tags
 * turn into red text, sounds and scheduled events. Whispers go to the target alone or to every
 * player, depending on the config.
 */
package com.altavio.mod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;

class ChatEventHandlerTest {

    @Test
    void chatGetsOneWhisperedReplyTwentyToSixtyTicksLater() {
        Host host = Host.greeted(false);
        Config.REPLY_CHANCE.set(1.0);
        // Reply chance 1 makes the reply certain: none in the first 19 ticks, one by tick 60, and
        // no second one in the 100 ticks after.
        host.say("hello");
        host.tick(19);
        assertEquals(List.of(), host.chat());
        host.tick(41);
        assertEquals(1, host.chat().size());
        assertFalse(host.chat().get(0).contains("{"), host.chat().get(0));
        host.tick(100);
        assertEquals(1, host.chat().size());
    }

    @Test
    void blankDisabledAndSilentGetNoReply() {
        Host host = Host.greeted(false);
        Config.REPLY_CHANCE.set(1.0);
        // The blank line and the line sent while disabled both stay unanswered, even once ENABLED
        // is back on.
        host.say("   ");
        Config.ENABLED.set(false);
        host.say("hello");
        Config.ENABLED.set(true);
        host.tick(100);
        assertEquals(List.of(), host.player.received);

        // Game time 0 keeps the new world in its silence. REPLY_CHANCE is set again because
        // building a Host resets the config.
        Host newWorld = new Host(0, false);
        Config.REPLY_CHANCE.set(1.0);
        newWorld.say("hello");
        newWorld.tick(100);
        assertEquals(List.of(), newWorld.player.received);
    }

    @Test
    void templateTagsColourPlaySoundsAndScheduleEvents() {
        Host host = Host.greeted(false);
        // {player} becomes the red name and {red:...} colours its text. The ambient sound plays at
        // once with volume 0.5 and pitch 2, the enderman sound waits 1.5 s, minecraft:Bad.Id never
        // plays, and the event starts after 1 s.
        ChatEventHandler.sendWhisper(host.player,
                "Hi {player}, {red:run}!{sound:minecraft:ambient.cave|volume=0.5|pitch=2}"
                        + "{sound:minecraft:entity.enderman.stare|delay=1.5}{sound:minecraft:Bad.Id}{event:3|delay=1}");
        assertEquals(List.of("Hi [red]Steve[/red], [red]run[/red]!"), host.chat());
        List<ClientboundSoundPacket> sounds = host.got(ClientboundSoundPacket.class);
        assertEquals(1, sounds.size());
        assertEquals("minecraft:ambient.cave", sounds.get(0).sound().toString());
        assertEquals(SoundSource.AMBIENT, sounds.get(0).source());
        assertEquals(0.5f, sounds.get(0).volume());
        assertEquals(2f, sounds.get(0).pitch());

        // The event's 1-second delay is 20 ticks: no title after 19, one after 20.
        host.tick(19);
        assertEquals(List.of(), host.got(ClientboundSetTitleTextPacket.class));
        host.tick(1);
        assertEquals(1, host.got(ClientboundSetTitleTextPacket.class).size());
        // 1.5 s is 30 ticks: the delayed sound is missing after 29 and present after 30. The
        // event's music-disc sounds are subtracted so that only tag sounds are counted.
        host.tick(9);
        assertEquals(1, host.got(ClientboundSoundPacket.class).size() - musicPlays(host));
        host.tick(1);
        assertEquals(2, host.got(ClientboundSoundPacket.class).size() - musicPlays(host));
        assertTrue(host.got(ClientboundSoundPacket.class).stream()
                .anyMatch(p -> p.sound().toString().equals("minecraft:entity.enderman.stare")));
    }

    /**
     * Counts sounds on the records channel, the one the event's track uses.
     */
    private static long musicPlays(Host host) {
        return host.got(ClientboundSoundPacket.class).stream().filter(p -> p.source() == SoundSource.RECORDS).count();
    }

    @Test
    void whisperReachesEveryPlayerUnlessOnlyToTarget() {
        Host host = Host.greeted(false);
        ServerPlayer other = host.join("Alex", false);
        // By default a whisper goes only to its target, so Alex receives just the second one.
        ChatEventHandler.sendWhisper(host.player, "only you");
        Config.WHISPER_ONLY_TO_TARGET.set(false);
        ChatEventHandler.sendWhisper(host.player, "all of you");
        assertEquals(List.of("only you", "all of you"), host.chat());
        assertEquals("all of you", other.received.get(0).toString());
        assertEquals(1, other.received.size());
    }
}
