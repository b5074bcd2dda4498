// Stand-in for the host (Minecraft 1.20.1), not its real code: a player's connection; what it sends is kept on the player.
package net.minecraft.server.network;

import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    private final ServerPlayer player;

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
    }

    /** send */
    public void m_9829_(Packet packet) {
        player.received.add(packet);
    }
}
