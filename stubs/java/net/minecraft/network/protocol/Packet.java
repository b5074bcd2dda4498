// Stand-in for the host (Minecraft 1.20.1), not its real code: a packet sent to a client.
package net.minecraft.network.protocol;

public interface Packet {
}
