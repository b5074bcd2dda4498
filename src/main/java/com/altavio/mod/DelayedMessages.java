/*
 * Holds pending whispers in a shared static queue. scheduleReply records the player's UUID, the
 * text and a tick countdown. Each call to tick counts every entry down by one and sends the due
 * ones through ChatEventHandler.sendWhisper.
 */
package com.altavio.mod;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * Очередь отложенных ответов.
 * Каждый вызов tick уменьшает счётчики; когда пришло время — отправляет whisper.
 */
public final class DelayedMessages {

    private static final class Pending {
        final UUID playerId;
        final String text;
        int ticksLeft;

        Pending(UUID playerId, String text, int ticksLeft) {
            this.playerId = playerId;
            this.text = text;
            this.ticksLeft = ticksLeft;
        }
    }

    private static final List<Pending> QUEUE = new CopyOnWriteArrayList<>();

    private DelayedMessages() {}

    public static void scheduleReply(ServerPlayer player, String text, int delayTicks) {
        // Delays below 1 are raised to 1, so a delay of 0 still waits for the next tick call.
        QUEUE.add(new Pending(player.m_20148_(), text, Math.max(1, delayTicks)));
    }

    public static void tick(MinecraftServer server) {
        if (QUEUE.isEmpty()) return;
        for (Pending p : QUEUE) {
            p.ticksLeft--;
            if (p.ticksLeft <= 0) {
                // Removing while iterating is allowed because the copy-on-write list iterates over
                // a snapshot. An entry whose player can't be found is dropped unsent.
                QUEUE.remove(p);
                ServerPlayer player = server.m_6846_().m_11259_(p.playerId);
                if (player != null) {
                    ChatEventHandler.sendWhisper(player, p.text);
                }
            }
        }
    }
}
