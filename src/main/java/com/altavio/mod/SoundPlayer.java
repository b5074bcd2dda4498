/*
 * Sends a one-shot sound to a single player. It builds a sound packet in the AMBIENT category at
 * the player's coordinates, with the caller's volume and pitch, and writes it to that player only.
 * An id that cannot be turned into a location is logged and skipped.
 */
package com.altavio.mod;

import net.minecraft.core.Holder;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

/**
 * Отправка звука конкретному игроку. Используем серверный пакет
 * {@link ClientboundSoundPacket} — он слышен только этому клиенту.
 */
public final class SoundPlayer {

    private SoundPlayer() {}

    public static void play(ServerPlayer player, String soundId, float volume, float pitch) {
        ResourceLocation loc = ResourceLocation.m_135820_(soundId);
        // A null result means the string could not be parsed as a location. A warning is logged
        // and no packet is sent.
        if (loc == null) {
            AltaVioMod.LOGGER.warn("[AltaVio] Некорректный id звука в фразе: '{}'", soundId);
            return;
        }
        SoundEvent soundEvent = SoundEvent.m_262824_(loc);
        Holder<SoundEvent> holder = Holder.m_205709_(soundEvent);
        ClientboundSoundPacket packet = new ClientboundSoundPacket(
                holder,
                SoundSource.AMBIENT,
                player.m_20185_(), player.m_20186_(), player.m_20189_(),
                volume, pitch,
                player.m_9236_().m_213780_().m_188505_()
        );
        // Only this one packet goes out here, and nothing is broadcast to other players.
        player.f_8906_.m_9829_(packet);
        AltaVioMod.LOGGER.debug("[AltaVio] Проигран звук '{}' игроку {}",
                soundId, player.m_36316_().getName());
    }
}
