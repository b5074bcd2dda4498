/*
 * Checks the altavio event command through the server's dispatcher. A creative player starts an
 * event whose title arrives after the given delay. A survival player and the console get an error
 * and no event.
 */
package com.altavio.mod;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;

class AltaVioCommandsTest {

    /**
     * Uses a greeted host, so the first-contact chat is already cleared and chat() holds only the
     * command's replies.
     */
    private static Host run(boolean creative, String command) {
        Host host = Host.greeted(creative);
        host.server.runCommand(new CommandSourceStack(host.player), command);
        return host;
    }

    @Test
    void creativePlayerStartsAnEventAfterItsDelay() {
        Host host = run(true, "altavio event 5 1");
        assertEquals(List.of("[AltaVio] Ивент запущен: 5 сек (задержка 1 сек)."), host.chat());
        // A 1-second delay is 20 ticks: no title after 19, exactly one after the 20th.
        host.tick(19);
        assertEquals(List.of(), host.got(ClientboundSetTitleTextPacket.class));
        host.tick(1);
        assertEquals(1, host.got(ClientboundSetTitleTextPacket.class).size());

        // With the delay argument left out, the reply reports a 2-second delay.
        Host withoutDelay = run(true, "altavio event 5");
        assertEquals(List.of("[AltaVio] Ивент запущен: 5 сек (задержка 2 сек)."), withoutDelay.chat());
    }

    @Test
    void survivalPlayerAndConsoleAreRefused() {
        Host host = run(false, "altavio event 5 1");
        // The survival player gets the same red error as for an unknown command, and no title
        // arrives afterwards.
        assertEquals(List.of("[red]Unknown or incomplete command: altavio event 5 1[/red]"), host.chat());
        host.tick(100);
        assertEquals(List.of(), host.got(ClientboundSetTitleTextPacket.class));

        // A source with a null player is the console: it gets one message and still no event
        // starts.
        CommandSourceStack console = new CommandSourceStack(null);
        host.server.runCommand(console, "altavio event 5 1");
        assertEquals(1, console.messages.size());
        host.tick(100);
        assertEquals(List.of(), host.got(ClientboundSetTitleTextPacket.class));
    }
}
