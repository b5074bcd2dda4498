package com.altavio.mod;

import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundClearTitlesPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.network.protocol.game.ClientboundStopSoundPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

/**
 * Диспетчер «Суперсобытий».
 *
 * <p>Событие планируется через {@link #scheduleEvent} с заданной длительностью
 * и задержкой (в тиках) и дальше просто тикает по server-tick до 0.</p>
 *
 * <p>Внутри активного события:
 * <ul>
 *   <li>раз в {@value #VANILLA_MUSIC_SUPPRESS_INTERVAL_TICKS} тиков шлём клиенту
 *       стоп ванильной музыки, чтобы она не играла поверх трека события.</li>
 *   <li>в начале накладываем «Тошноту» на {@value #NAUSEA_DURATION_TICKS} тиков
 *       и «Темноту» на всё время события.</li>
 *   <li>в начале события шлём title {@code :)} красным, который держится
 *       всё время события.</li>
 *   <li>выбираем случайный трек из {@link EventSoundBank} и проигрываем его;
 *       по истечении длины трека перезапускаем тот же трек. В конце события
 *       трек останавливается {@link ClientboundStopSoundPacket}.</li>
 * </ul></p>
 *
 * <p>Threading: {@link #tick} зовётся с сервер-тика. Списки —
 * {@link CopyOnWriteArrayList}, поэтому удаление во время обхода безопасно.</p>
 */
public final class EventDirector {

    private EventDirector() {}

    private static final int TICKS_PER_SECOND = 20;

    // Длительность «Тошноты» в начале события (10 секунд).
    private static final int NAUSEA_DURATION_TICKS = 200;

    // Категория звука для музыки событий.
    private static final SoundSource EVENT_SOUND_SOURCE = SoundSource.RECORDS;

    // Раз в сколько тиков заглушаем ванильную музыку во время события.
    private static final int VANILLA_MUSIC_SUPPRESS_INTERVAL_TICKS = 100;

    /** Один «ожидающий» ивент: кого сколько ждать. */
    private static final class PendingStart {
        final UUID playerId;
        final int durationTicks;
        int delayTicksLeft;

        PendingStart(UUID playerId, int durationTicks, int delayTicksLeft) {
            this.playerId = playerId;
            this.durationTicks = durationTicks;
            this.delayTicksLeft = delayTicksLeft;
        }
    }

    /** Один активный ивент. {@code ticksLeft} идёт вниз с каждым tick-тиком. */
    private static final class Active {
        final UUID playerId;
        // трек, звучащий в рамках события (повторяется до конца события)
        final ResourceLocation soundLocation;
        final int soundLoopLengthTicks;
        // сколько тиков осталось до конца события (проигрывание останавливается)
        int ticksLeft;
        // сколько тиков осталось до повтора трека
        int soundLoopTicksLeft;

        Active(UUID playerId, int ticksLeft,
               ResourceLocation soundLocation, int soundLoopLengthTicks) {
            this.playerId = playerId;
            this.ticksLeft = ticksLeft;
            this.soundLocation = soundLocation;
            this.soundLoopLengthTicks = soundLoopLengthTicks;
            this.soundLoopTicksLeft = soundLoopLengthTicks;
        }
    }

    private static final List<PendingStart> PENDING = new CopyOnWriteArrayList<>();
    private static final List<Active> ACTIVE = new CopyOnWriteArrayList<>();

    /**
     * Планирует событие для игрока через {@code delayTicks} тиков
     * длительностью {@code durationTicks} тиков.
     */
    public static void scheduleEvent(ServerPlayer player, int durationTicks, int delayTicks) {
        // A negative delay is clamped to 0, so the event starts on the very next tick, because
        // tickPendingStarts decrements before it checks.
        PENDING.add(new PendingStart(player.m_20148_(), durationTicks, Math.max(0, delayTicks)));
    }

    /** Зовётся с сервер-тика. */
    public static void tick(MinecraftServer server) {
        // 1) Проверяем pending — кого надо запустить сейчас
        tickPendingStarts(server);
        // 2) Тикаем активные — музыка, повтор трека, закончились ли
        tickActiveEvents(server);
    }

    private static void tickPendingStarts(MinecraftServer server) {
        if (PENDING.isEmpty()) return;
        // Iterating a CopyOnWriteArrayList walks a snapshot, so removing the current entry inside
        // the loop neither throws nor skips any element.
        for (PendingStart pending : PENDING) {
            pending.delayTicksLeft--;
            if (pending.delayTicksLeft <= 0) {
                PENDING.remove(pending);
                // If the player has gone offline when the delay runs out, the pending entry is
                // simply dropped and is not retried.
                ServerPlayer player = server.m_6846_().m_11259_(pending.playerId);
                if (player != null) {
                    startEvent(player, pending.durationTicks);
                }
            }
        }
    }

    private static void tickActiveEvents(MinecraftServer server) {
        if (ACTIVE.isEmpty()) return;
        for (Active active : ACTIVE) {
            ServerPlayer player = server.m_6846_().m_11259_(active.playerId);
            if (player == null) {
                // An event whose player has left is dropped without calling endEvent, so no stop
                // or clear packets are sent.
                ACTIVE.remove(active);
                continue;
            }

            active.ticksLeft--;

            // заглушаем ванильную музыку раз в интервал
            if (active.ticksLeft % VANILLA_MUSIC_SUPPRESS_INTERVAL_TICKS == 0) {
                suppressVanillaMusic(player);
            }

            // повторяем трек события — если он уже отыграл
            if (active.soundLocation != null) {
                active.soundLoopTicksLeft--;
                // No restart happens on the final tick, so the track is not replayed just before
                // endEvent stops it.
                if (active.soundLoopTicksLeft <= 0 && active.ticksLeft > 0) {
                    playTrack(player, active.soundLocation);
                    // The countdown resets to the full loop length only after a replay. With a
                    // 12.5 s track, that is a replay every 250 ticks.
                    active.soundLoopTicksLeft = active.soundLoopLengthTicks;
                }
            }

            // This check comes after the music and loop steps, so the final tick still runs
            // suppression before the event ends.
            if (active.ticksLeft <= 0) {
                ACTIVE.remove(active);
                endEvent(player, active);
            }
        }
    }

    // ===== Запуск/стоп события =====

    private static void startEvent(ServerPlayer player, int durationTicks) {
        AltaVioMod.LOGGER.info("[AltaVio] Запускаю ивент игроку {} (длительность {} тиков)",
                player.m_36316_().getName(), durationTicks);

        // 1) Title ":)" без fade-in/fade-out, держится всё время события
        player.f_8906_.m_9829_(new ClientboundSetTitlesAnimationPacket(0, durationTicks, 0));
        player.f_8906_.m_9829_(new ClientboundSetTitleTextPacket(
                Component.m_237113_(":)")
                        .m_130940_(ChatFormatting.RED)));

        // 2) Глушим ванильную музыку сразу
        suppressVanillaMusic(player);

        // 3) «Тошнота» на NAUSEA_DURATION_TICKS, «Темнота» — на всё время события
        player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, NAUSEA_DURATION_TICKS, 1));
        // Darkness lasts the whole event at amplifier 0, and endEvent removes it explicitly.
        // Nausea uses amplifier 1 and is left to expire on its own.
        player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, durationTicks, 0));

        // 4) Первый трек события — сразу же, без задержки.
        //    Закольцевание: Active.soundLoopTicksLeft = soundLoopLengthTicks,
        //    tick() его убавляет до 0, на 0 — повторить.
        Optional<EventSoundBank.Track> trackOpt = EventSoundBank.randomTrack();
        if (trackOpt.isPresent()) {
            EventSoundBank.Track track = trackOpt.get();
            // Пропускаем если id некорректный — fallback на «нет музыки», чтобы не упасть
            ResourceLocation loc = ResourceLocation.m_135820_(track.id);
            if (loc != null) {
                // Длина цикла в тиках, минимум 1 секунда
                int loopTicks = Math.max(TICKS_PER_SECOND,
                        Math.round(track.lengthSeconds * TICKS_PER_SECOND));
                playTrack(player, loc);
                // The first play is sent here, and the loop counter starts full, so the next
                // replay comes soundLoopLengthTicks later.
                ACTIVE.add(new Active(player.m_20148_(), durationTicks, loc, loopTicks));
                return;
            }
        }

        // Трека нет — событие всё равно идёт до конца, но без музыки:
        // soundLoopLengthTicks = Integer.MAX_VALUE, повторов нет.
        ACTIVE.add(new Active(player.m_20148_(), durationTicks, null, Integer.MAX_VALUE));
    }

    private static void suppressVanillaMusic(ServerPlayer player) {
        // passing null SoundEvent => "stop ALL sounds from MUSIC category".
        player.f_8906_.m_9829_(new ClientboundStopSoundPacket(
                null, SoundSource.MUSIC));
    }

    private static void playTrack(ServerPlayer player, ResourceLocation loc) {
        SoundEvent soundEvent = SoundEvent.m_262824_(loc);
        Holder<SoundEvent> holder = Holder.m_205709_(soundEvent);
        // The track is positioned at the player's current location, under the RECORDS category.
        // endEvent stops it using that same category.
        player.f_8906_.m_9829_(new ClientboundSoundPacket(
                holder, EVENT_SOUND_SOURCE, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                1.0F, 1.0F, player.m_9236_().m_213780_().m_188505_()));
    }

    /**
     * The caller must have already removed this active entry from ACTIVE.
     */
    private static void endEvent(ServerPlayer player, Active active) {
        AltaVioMod.LOGGER.info("[AltaVio] Заканчиваю ивент игроку {}",
                player.m_36316_().getName());
        // Убираем title
        player.f_8906_.m_9829_(new ClientboundClearTitlesPacket(true));
        // Стопаем нашу музыку — если она вообще играла
        if (active.soundLocation != null) {
            player.f_8906_.m_9829_(new ClientboundStopSoundPacket(
                    active.soundLocation, EVENT_SOUND_SOURCE));
        }
        // Снимаем «Темноту» — тошнота закончится сама.
        player.m_21195_(MobEffects.f_216964_);
    }
}
