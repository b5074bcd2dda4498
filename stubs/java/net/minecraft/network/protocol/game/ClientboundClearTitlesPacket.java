// Stand-in for the host (Minecraft 1.20.1), not its real code: clears the titles.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public record ClientboundClearTitlesPacket(boolean resetTimes) implements Packet {
}
