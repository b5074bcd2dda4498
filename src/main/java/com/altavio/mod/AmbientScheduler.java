/*
 * Drives unprompted whispers from the server tick: each tick it advances the delayed-message,
 * delayed-sound and event queues, then visits every online player. A player not yet marked in
 * WorldMemoryData gets a FIRST_CONTACT whisper at once. Everyone else counts down a random
 * per-player threshold. At zero, triggerAmbientEvent sends an EVENT whisper if both the cooldown
 * and a chance roll allow it, otherwise an impersonated replay of a remembered message, otherwise
 * an AMBIENT whisper. A replay may queue a MEMORY_FOLLOWUP whisper, which handleFollowUps counts
 * down even while SilenceGate reports silence.
 */
package com.altavio.mod;

import java.util.Map;
import java.util.Optional;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Per-player ambient timing on the server tick. All state is keyed by player UUID and is never
 * cleared, so a player who reconnects keeps their countdown; who was greeted is kept with the world
 * in WorldMemoryData.
 */
public class AmbientScheduler {

    private static final Random RANDOM = new Random();
    /**
     * Converts minute and second settings to ticks, e.g. 5 minutes is 5 * 60 * 20 = 6000 ticks.
     */
    private static final int TICKS_PER_SECOND = 20;

    /**
     * Ticks left until the player's next ambient trigger; a missing entry means not yet seeded,
     * and onServerTick seeds it without firing.
     */
    private final Map<UUID, Integer> countdown = new ConcurrentHashMap<>();
    /**
     * At most one pending follow-up per player, since scheduling a new one overwrites the old.
     */
    private final Map<UUID, Integer> pendingFollowUp = new ConcurrentHashMap<>();
    private final Map<UUID, Long> lastEventGameTime = new ConcurrentHashMap<>();

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        // The event arrives in both START and END phases; keeping only END makes the work below
        // run once per tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        if (!Config.ENABLED.get()) {
            return;
        }

        // These queues are ticked before the silence check, so they advance whether or not silent
        // is true.
        DelayedMessages.tick(event.getServer());
        DelayedSounds.tick(event.getServer());
        EventDirector.tick(event.getServer());

        ServerLevel overworld = event.getServer().m_129783_();
        boolean silent = SilenceGate.isSilent(overworld);
        WorldMemoryData memory = WorldMemoryData.get(overworld);

        for (ServerPlayer player : event.getServer().m_6846_().m_11314_()) {
            // 1. Follow-up по отложенной воспоминанию (не зависит от тишины).
            handleFollowUps(player);

            // 2. Ниже всё, что активно генерирует новые сообщения — под тишиной не стреляем.
            if (silent) {
                continue;
            }

            UUID id = player.m_20148_();

            // 3. Первый контакт — сразу, без случайностей.
            if (!memory.hasContacted(id)) {
                String greeting = PhraseBank.randomTemplate(PhraseBank.Category.FIRST_CONTACT);
                ChatEventHandler.sendWhisper(player, greeting);
                memory.markContacted(id);
                // Seeding here puts the first ambient trigger a full random threshold after the
                // greeting, not on the next tick.
                countdown.put(id, randomThresholdTicks());
                AltaVioMod.LOGGER.info("[AltaVio] Первый контакт с игроком {}.", player.m_36316_().getName());
                continue;
            }

            // -1 stands for a player already marked contacted in WorldMemoryData but with no
            // countdown in this scheduler yet.
            int remaining = countdown.getOrDefault(id, -1);
            if (remaining < 0) {
                countdown.put(id, randomThresholdTicks());
                continue;
            }
            remaining--;
            // A stored value N fires on the N-th tick after it was stored: 3 becomes 2, 1, then 0
            // and triggers. The countdown is then reseeded rather than left at zero.
            if (remaining <= 0) {
                triggerAmbientEvent(player, overworld.m_46467_());
                countdown.put(id, randomThresholdTicks());
            } else {
                countdown.put(id, remaining);
            }
        }
    }

    private void triggerAmbientEvent(ServerPlayer player, long currentGameTime) {
        UUID id = player.m_20148_();
        long cooldownTicks = Config.EVENT_COOLDOWN_MINUTES.get() * 60L * TICKS_PER_SECOND;
        // Defaulting to -cooldownTicks makes a player with no recorded event ready immediately,
        // even at game time 0: with 6000 ticks of cooldown, 0 - (-6000) >= 6000.
        long lastEvent = lastEventGameTime.getOrDefault(id, -cooldownTicks);
        boolean eventCooldownReady = (currentGameTime - lastEvent) >= cooldownTicks;

        // If either the cooldown or the roll fails, control falls through to the echo and ambient
        // branches, so each trigger sends exactly one message.
        if (eventCooldownReady && RANDOM.nextDouble() < Config.EVENT_CHANCE.get()) {
            String eventPhrase = PhraseBank.randomTemplate(PhraseBank.Category.EVENT);
            ChatEventHandler.sendWhisper(player, eventPhrase);
            lastEventGameTime.put(id, currentGameTime);
            AltaVioMod.LOGGER.info("[AltaVio] Запускаю ИВЕНТ игроку {}.", player.m_36316_().getName());
            return;
        }

        double echoChance = Config.MEMORY_ECHO_CHANCE.get();
        // MemoryStore is queried only when the echo roll succeeds; an empty Optional from either
        // source falls back to an AMBIENT whisper.
        Optional<String> memory = RANDOM.nextDouble() < echoChance
                ? MemoryStore.randomMemory(player.m_20148_())
                : Optional.empty();

        if (memory.isPresent()) {
            ChatEventHandler.sendImpersonated(player, memory.get());
            if (RANDOM.nextDouble() < Config.MEMORY_FOLLOWUP_CHANCE.get()) {
                // "Отложенный whisper" — через 2..6 секунд. Без потоков, по тик-таймеру
                // через pendingFollowUp, который дренирует handleFollowUps.
                int delayTicks = TICKS_PER_SECOND * (2 + RANDOM.nextInt(5));
                // The delay works out to 40 to 120 ticks.
                pendingFollowUp.put(player.m_20148_(), delayTicks);
            }
        } else {
            String phrase = PhraseBank.randomTemplate(PhraseBank.Category.AMBIENT);
            ChatEventHandler.sendWhisper(player, phrase);
        }
    }

    /**
     * For each player this runs before triggerAmbientEvent in the same tick, so a newly queued
     * follow-up is first decremented on the next tick.
     */
    private void handleFollowUps(ServerPlayer player) {
        UUID id = player.m_20148_();
        Integer remaining = pendingFollowUp.get(id);
        if (remaining == null) {
            return;
        }
        remaining--;
        if (remaining <= 0) {
            pendingFollowUp.remove(id);
            String followUp = PhraseBank.randomTemplate(PhraseBank.Category.MEMORY_FOLLOWUP);
            ChatEventHandler.sendWhisper(player, followUp);
        } else {
            pendingFollowUp.put(id, remaining);
        }
    }

    /**
     * Picks uniformly from [min, max] minutes in ticks. For min 2 and max 5 it returns 2400 +
     * nextInt(3601), i.e. 2400..6000. A max below min is raised to min, and Math.max keeps the
     * nextInt bound at least 1.
     */
    private int randomThresholdTicks() {
        int minMinutes = Config.AMBIENT_MIN_MINUTES.get();
        int maxMinutes = Config.AMBIENT_MAX_MINUTES.get();
        if (maxMinutes < minMinutes) {
            maxMinutes = minMinutes;
        }
        int minTicks = minMinutes * 60 * TICKS_PER_SECOND;
        int maxTicks = maxMinutes * 60 * TICKS_PER_SECOND;
        return minTicks + RANDOM.nextInt(Math.max(1, (maxTicks - minTicks) + 1));
    }
}
