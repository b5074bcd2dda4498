// Stand-in for the host (Minecraft 1.20.1), not its real code: the players on the server.
package net.minecraft.server.players;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final List<ServerPlayer> players = new CopyOnWriteArrayList<>();

    public ServerPlayer add(ServerPlayer player) {
        players.add(player);
        return player;
    }

    /** getPlayers */
    public List<ServerPlayer> m_11314_() {
        return players;
    }

    /** getPlayer: null when no player has that id. */
    public ServerPlayer m_11259_(UUID id) {
        return players.stream().filter(p -> p.m_20148_().equals(id)).findFirst().orElse(null);
    }

    /** broadcastSystemMessage */
    public void m_240416_(Component message, boolean overlay) {
        // Overlay is ignored here; the real list shows overlay text above the hotbar.
        players.forEach(p -> p.m_213846_(message));
    }
}
