/*
 * Queues sounds to play for a player later, storing the UUID, sound id, volume, pitch and a tick
 * countdown. Each tick call counts every entry down by one and plays the due ones through
 * SoundPlayer.play. Entries are matched to players again by UUID only when they fire.
 */
package com.altavio.mod;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * Очередь отложенных звуковых воспроизведений.
 *
 * Работает так же, как {@link DelayedMessages}: при планировании мы запоминаем
 * игрока, какой звук и через сколько тиков его проиграть.
 */
public final class DelayedSounds {

    private static final class Pending {
        final UUID playerId;
        final String soundId;
        final float volume;
        final float pitch;
        int ticksLeft;

        Pending(UUID playerId, String soundId, float volume, float pitch, int ticksLeft) {
            this.playerId = playerId;
            this.soundId = soundId;
            this.volume = volume;
            this.pitch = pitch;
            this.ticksLeft = ticksLeft;
        }
    }

    private static final List<Pending> QUEUE = new CopyOnWriteArrayList<>();

    private DelayedSounds() {}

    public static void scheduleSound(ServerPlayer player, String soundId, float volume, float pitch, int delayTicks) {
        // A delay of 3 plays on the third tick call after scheduling; a delay of 0 or below is
        // raised to 1.
        QUEUE.add(new Pending(player.m_20148_(), soundId, volume, pitch, Math.max(1, delayTicks)));
    }

    public static void tick(MinecraftServer server) {
        if (QUEUE.isEmpty()) return;
        for (Pending p : QUEUE) {
            p.ticksLeft--;
            if (p.ticksLeft <= 0) {
                // The copy-on-write list's snapshot iteration lets the entry be removed mid-loop.
                // It is removed before the player lookup, so a sound for a player who can't be
                // found is discarded, not retried.
                QUEUE.remove(p);
                ServerPlayer player = server.m_6846_().m_11259_(p.playerId);
                if (player != null) {
                    SoundPlayer.play(player, p.soundId, p.volume, p.pitch);
                }
            }
        }
    }
}
