/*
 * Handles player chat and also serves as the shared send path for system whispers. onServerChat
 * records every non-blank message in MemoryStore. If the entity is enabled, not silent and a
 * chance roll passes, it queues a reply template in DelayedMessages with a 1 to 3 second delay.
 * sendWhisper works in a fixed order: it strips {sound:...} tags, then {event:...} tags, renders
 * {player} and {red:...} as red segments, sends the text, then plays or schedules the sounds and
 * schedules the events. sendTo chooses the recipient path from WHISPER_ONLY_TO_TARGET.
 */
package com.altavio.mod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class ChatEventHandler {

    private static final Random RANDOM = new Random();

    /**
     * Inclusive reply delay bounds: 20..60 ticks, i.e. 1 to 3 seconds.
     */
    private static final int MIN_REPLY_DELAY_TICKS = 20;
    private static final int MAX_REPLY_DELAY_TICKS = 60;

    /** Матчит атомы {player} и {red:текст}. Группа 1 несёт тело красного блока. */
    private static final Pattern MARKER_PATTERN = Pattern.compile("\\{player}|\\{red:([^{}]*)}");

    /**
     * Матчит {sound:id} и {sound:id|volume=N|pitch=N|delay=N} (параметры в любом порядке).
     * Группы: 1 — id звука, 2 — параметры как |k=v|k=v.
     */
    private static final Pattern SOUND_PATTERN = Pattern.compile(
            "\\{sound:([a-zA-Z0-9_.\\-]+:[a-zA-Z0-9_./\\-]+)((?:\\|[a-zA-Z]+=[0-9.]+)*)}");

    /**
     * Матчит {event:duration[|delay=N]} — запускает псевдо-ивент длительностью
     * duration секунд, опционально после delay секунд. Без delay берётся
     * значение Config.EVENT_START_DELAY_SECONDS.
     */
    private static final Pattern EVENT_PATTERN = Pattern.compile(
            "\\{event:([0-9.]+)((?:\\|[a-zA-Z]+=[0-9.]+)*)}");

    /**
     * MemoryStore.remember runs before the enabled and silence checks, so messages are recorded
     * even while the entity is off or silent; the reply itself is only queued, never sent here.
     */
    @SubscribeEvent
    public void onServerChat(ServerChatEvent event) {
        ServerPlayer player = event.getPlayer();
        String rawMessage = event.getRawText();
        if (rawMessage == null || rawMessage.isBlank()) {
            return;
        }

        MemoryStore.remember(player.m_20148_(), rawMessage);

        if (!Config.ENABLED.get()) {
            AltaVioMod.LOGGER
                    .info("[AltaVio] enabled=false в конфиге — сущность полностью выключена, игнорирую сообщение.");
            return;
        }

        if (isEntitySilent(player)) {
            AltaVioMod.LOGGER
                    .info("[AltaVio] Сущность ещё в периоде тишины (silenceMinutes={}) — не отвечаю игроку {}.",
                            Config.SILENCE_MINUTES.get(), player.m_36316_().getName());
            return;
        }

        double chance = Config.REPLY_CHANCE.get();
        double roll = RANDOM.nextDouble();
        // The message is classified before the roll, so the log line shows a category even for
        // messages that get no reply.
        PhraseBank.Category category = MessageClassifier.classify(rawMessage, Config.currentLanguage());
        AltaVioMod.LOGGER.info(
                "[AltaVio] Сообщение от {}: '{}' -> категория={}, roll={}, chance={}",
                player.m_36316_().getName(), rawMessage, category,
                String.format("%.2f", roll), chance);

        // A reply goes ahead when roll <= chance: with chance 0.3 about 30% of messages get one,
        // and because roll is in [0, 1), a chance of 1.0 always replies.
        if (roll > chance) {
            return;
        }

        String reply = PhraseBank.randomTemplate(category);
        // nextInt(41) yields 0..40, so delay is 20..60 ticks.
        int delay = MIN_REPLY_DELAY_TICKS + RANDOM.nextInt(MAX_REPLY_DELAY_TICKS - MIN_REPLY_DELAY_TICKS + 1);
        DelayedMessages.scheduleReply(player, reply, delay);
    }

    /**
     * Uses the same SilenceGate check as the scheduler, on the level obtained from the player's
     * server via m_129783_.
     */
    static boolean isEntitySilent(ServerPlayer player) {
        ServerLevel overworld = player.m_20194_().m_129783_();
        return SilenceGate.isSilent(overworld);
    }

    /**
     * Единый путь отправки системного сообщения игроку (whisper): вырезает из
     * текста теги {sound:...} и {event:...}, отправляет текстовую часть,
     * затем проигрывает звуки и планирует ивенты.
     */
    static void sendWhisper(ServerPlayer player, String template) {
        List<SoundRequest> sounds = new ArrayList<>();
        // Both tag kinds must be removed before buildComponent, which only understands {player}
        // and {red:...}; any tag left in would be shown as literal text.
        String afterSounds = extractSounds(template, sounds);
        List<EventRequest> events = new ArrayList<>();
        String textOnly = extractEvents(afterSounds, events);

        MutableComponent component = buildComponent(textOnly, player.m_36316_().getName());
        // The text goes out before any sound or event is handled; a template made only of tags
        // still sends an empty component.
        sendTo(player, component);

        for (SoundRequest sound : sounds) {
            // A positive delay is converted to ticks and queued, e.g. delay=0.5 rounds to 10
            // ticks. A delay of zero plays at once, and the parameter pattern admits no minus
            // sign.
            if (sound.delaySeconds() > 0f) {
                int delayTicks = Math.round(sound.delaySeconds() * 20f);
                DelayedSounds.scheduleSound(player, sound.id(), sound.volume(), sound.pitch(), delayTicks);
            } else {
                SoundPlayer.play(player, sound.id(), sound.volume(), sound.pitch());
            }
        }

        // Запускаем все ивенты, упомянутые в сообщении. Обычно их один, но парсер
        // позволяет несколько.
        for (EventRequest eventRequest : events) {
            // Seconds are rounded to whole ticks: {event:7.5|delay=2} gives 150 duration ticks and
            // 40 delay ticks.
            int durationTicks = Math.round(eventRequest.durationSeconds() * 20f);
            int delayTicks = Math.round(eventRequest.delaySeconds() * 20f);
            EventDirector.scheduleEvent(player, durationTicks, delayTicks);
        }
    }

    /** Парсится из {event:duration|delay=N}. delay — сколько секунд ждать до запуска. */
    private record EventRequest(float durationSeconds, float delaySeconds) {}

    /**
     * Парсит ивенты из шаблона, складывает их в {@code out},
     * возвращает шаблон без них.
     */
    private static String extractEvents(String template, List<EventRequest> out) {
        // Copies the text between matches into cleaned and appends requests in template order; a
        // template with no tags comes back unchanged.
        Matcher matcher = EVENT_PATTERN.matcher(template);
        StringBuilder cleaned = new StringBuilder();
        int last = 0;
        while (matcher.find()) {
            cleaned.append(template, last, matcher.start());

            // The digit group can still be unparsable, such as 1.2.3; the duration then falls back
            // to 10 seconds.
            float durationSeconds = parseFloatOrDefault(matcher.group(1), 10f);
            Map<String, Float> params = parseParams(matcher.group(2));
            // Если delay не задан — берём из конфига.
            float delaySeconds = params.getOrDefault("delay",
                    (float) Config.EVENT_START_DELAY_SECONDS.get());

            out.add(new EventRequest(durationSeconds, delaySeconds));
            last = matcher.end();
        }
        // Appends the tail after the last tag, or the whole template if nothing matched.
        cleaned.append(template.substring(last));
        return cleaned.toString();
    }

    private static float parseFloatOrDefault(String value, float fallback) {
        if (value == null || value.isBlank()) return fallback;
        try {
            return Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** Параметры аудио-тега, распарсенные из {sound:id|params}. */
    private record SoundRequest(String id, float volume, float pitch, float delaySeconds) {}

    /**
     * Парсит все теги {sound:...} из шаблона, складывает их в {@code out},
     * возвращает шаблон без них.
     */
    private static String extractSounds(String template, List<SoundRequest> out) {
        Matcher matcher = SOUND_PATTERN.matcher(template);
        StringBuilder cleaned = new StringBuilder();
        int last = 0;
        while (matcher.find()) {
            cleaned.append(template, last, matcher.start());
            // The pattern requires namespace:path, so a sound tag without a colon is not matched
            // and stays in the text.
            String id = matcher.group(1);
            Map<String, Float> params = parseParams(matcher.group(2));
            // Missing keys default to volume 1, pitch 1 and no delay; other keys are parsed but
            // ignored.
            float volume = params.getOrDefault("volume", 1.0f);
            float pitch = params.getOrDefault("pitch", 1.0f);
            float delaySeconds = params.getOrDefault("delay", 0.0f);
            out.add(new SoundRequest(id, volume, pitch, delaySeconds));
            last = matcher.end();
        }
        cleaned.append(template.substring(last));
        return cleaned.toString();
    }

    /**
     * For |volume=0.5|pitch=2, splitting on | yields an empty first part, which is skipped, then
     * volume=0.5 and pitch=2. Keys are trimmed and lower-cased, and a repeated key keeps its last
     * value. An unparsable value drops only that key.
     */
    private static Map<String, Float> parseParams(String paramBlock) {
        Map<String, Float> result = new HashMap<>();
        if (paramBlock == null || paramBlock.isEmpty()) {
            return result;
        }
        for (String part : paramBlock.split("\\|")) {
            if (part.isBlank()) continue;
            String[] keyValue = part.split("=", 2);
            if (keyValue.length != 2) continue;
            try {
                result.put(keyValue[0].trim().toLowerCase(Locale.ROOT),
                        Float.parseFloat(keyValue[1].trim()));
            } catch (NumberFormatException ignored) {
                // Кривой параметр — пропускаем, остальные сохраняем.
            }
        }
        return result;
    }

    /**
     * Builds a flat sequence of plain and red siblings: "Hi {player}, {red:run}" becomes "Hi ",
     * the name in red, ", " and then "run" in red. Empty gaps between markers are skipped, and
     * braces matching neither marker stay plain text.
     */
    private static MutableComponent buildComponent(String template, String playerName) {
        MutableComponent result = Component.m_237113_("");
        Matcher matcher = MARKER_PATTERN.matcher(template);
        int last = 0;
        while (matcher.find()) {
            if (matcher.start() > last) {
                result.m_7220_(Component.m_237113_(template.substring(last, matcher.start())));
            }
            // matcher.group() is the whole match, so only the literal {player} takes this branch;
            // every other match is a red block whose body is in group 1.
            if ("{player}".equals(matcher.group())) {
                result.m_7220_(Component.m_237113_(playerName).m_130940_(ChatFormatting.RED));
            } else {
                String redText = matcher.group(1);
                result.m_7220_(Component.m_237113_(redText).m_130940_(ChatFormatting.RED));
            }
            last = matcher.end();
        }
        if (last < template.length()) {
            result.m_7220_(Component.m_237113_(template.substring(last)));
        }
        return result;
    }

    /**
     * Formats the text as a chat line from the player itself, <name> message, in one plain
     * component; tags and markers are not parsed, so braces appear as written.
     */
    static void sendImpersonated(ServerPlayer player, String quotedMessage) {
        String name = player.m_36316_().getName();
        String fullText = "<" + name + "> " + quotedMessage;
        sendTo(player, Component.m_237113_(fullText));
    }

    private static void sendTo(ServerPlayer player, MutableComponent component) {
        // True sends only to the target via m_213846_; otherwise the component goes to m_240416_
        // on the server's m_6846_().
        if (Config.WHISPER_ONLY_TO_TARGET.get()) {
            player.m_213846_(component);
        } else {
            player.m_20194_().m_6846_().m_240416_(component, false);
        }
    }
}
