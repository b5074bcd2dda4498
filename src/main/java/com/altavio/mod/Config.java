/*
 * Declares the mod's settings as a Forge config spec. A static initializer defines each key with
 * its default, allowed range and description. It stores the returned value handles in final static
 * fields that other classes read through get(). SPEC is built only after every key is defined and
 * the section is closed. currentLanguage narrows the language setting to one of two codes.
 */
package com.altavio.mod;

import net.minecraftforge.common.ForgeConfigSpec;

public class Config {

    /**
     * Built once at class load from the builder below; it holds the layout of every key defined in
     * the static block.
     */
    public static final ForgeConfigSpec SPEC;

    // --- общее ---
    public static final ForgeConfigSpec.BooleanValue ENABLED;
    /**
     * Stored as a probability; values outside 0.0 to 1.0 fail the range check.
     */
    public static final ForgeConfigSpec.DoubleValue REPLY_CHANCE;

    // --- приватные шёпоты ---
    public static final ForgeConfigSpec.IntValue AMBIENT_MIN_MINUTES;
    /**
     * Checked only against its own range of 1-240; the spec does not compare it with
     * AMBIENT_MIN_MINUTES.
     */
    public static final ForgeConfigSpec.IntValue AMBIENT_MAX_MINUTES;
    public static final ForgeConfigSpec.BooleanValue WHISPER_ONLY_TO_TARGET;

    // --- память ---
    public static final ForgeConfigSpec.IntValue MEMORY_HISTORY_SIZE;
    public static final ForgeConfigSpec.DoubleValue MEMORY_ECHO_CHANCE;
    public static final ForgeConfigSpec.DoubleValue MEMORY_FOLLOWUP_CHANCE;

    // --- тишина в новом мире ---
    public static final ForgeConfigSpec.IntValue SILENCE_MINUTES;
    public static final ForgeConfigSpec.IntValue NEW_WORLD_THRESHOLD_SECONDS;

    // --- язык фраз ("ru" или "en") ---
    public static final ForgeConfigSpec.ConfigValue<String> LANGUAGE;

    // --- ивенты ---
    public static final ForgeConfigSpec.DoubleValue EVENT_CHANCE;
    public static final ForgeConfigSpec.IntValue EVENT_COOLDOWN_MINUTES;
    /**
     * The event command also uses this as the delay when its optional delaySeconds argument is
     * left out.
     */
    public static final ForgeConfigSpec.IntValue EVENT_START_DELAY_SECONDS;

    static {
        ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();

        // All keys live under the "altavio" section; pop below must stay paired with this
        // push.
        b.push("altavio");

        // Each b.comment(...) call describes only the define chained right after it, so a
        // description and its key must stay together.
        ENABLED = b.comment("Включена ли сущность вообще")
                .define("enabled", true);

        REPLY_CHANCE = b.comment("Вероятность (0.0 - 1.0), что сущность ответит на сообщение игрока в чате")
                .defineInRange("replyChance", 0.45, 0.0, 1.0);

        AMBIENT_MIN_MINUTES = b.comment("Минимальный интервал (в минутах) между самопроизвольными фразами сущности")
                .defineInRange("ambientMinMinutes", 3, 1, 180);

        AMBIENT_MAX_MINUTES = b.comment("Максимальный интервал (в минутах) между самопроизвольными фразами сущности")
                .defineInRange("ambientMaxMinutes", 12, 1, 240);

        WHISPER_ONLY_TO_TARGET = b.comment("Если true — фразы видит только тот игрок, к которому они адресованы (рекомендуется для ARG-эффекта)")
                .define("whisperOnlyToTarget", true);

        MEMORY_HISTORY_SIZE = b.comment("Сколько последних сообщений каждого игрока сущность держит в памяти для 'цитирования'")
                .defineInRange("memoryHistorySize", 25, 1, 200);

        MEMORY_ECHO_CHANCE = b.comment("Вероятность (0.0 - 1.0), что вместо обычной амбиентной фразы сущность процитирует старое сообщение игрока от его имени")
                .defineInRange("memoryEchoChance", 0.35, 0.0, 1.0);

        MEMORY_FOLLOWUP_CHANCE = b.comment("Вероятность (0.0 - 1.0), что после 'цитаты' сущность через несколько секунд признается, что это была не она")
                .defineInRange("memoryFollowupChance", 0.10, 0.0, 1.0);

        SILENCE_MINUTES = b.comment("Сколько минут сущность молчит в НОВОСОЗДАННОМ мире после его первого запуска. "
                        + "0 — отключает период тишины. На уже существующие миры (куда мод добавили позже) не влияет — там сущность активна сразу.")
                .defineInRange("silenceMinutes", 15, 0, 240);

        NEW_WORLD_THRESHOLD_SECONDS = b.comment("Мир считается 'только что созданным', если его игровое время при первом запуске мода меньше этого значения (в секундах). "
                        + "Не рекомендуется менять без необходимости.")
                .defineInRange("newWorldThresholdSeconds", 10, 1, 600);

        // The validator accepts only the exact strings "ru" and "en"; the default "en" passes it.
        LANGUAGE = b.comment("Язык фраз и распознавания сообщений игрока: 'ru' (русский) или 'en' (английский)")
                .define("language", "en", o -> o instanceof String s && (s.equals("ru") || s.equals("en")));

        EVENT_CHANCE = b.comment("Вероятность (0.0 - 1.0), что при срабатывании таймера сущность запустит особый 'ивент' "
                        + "(смайлик на экране + музыка + эффекты) вместо обычной фразы. Работает только если прошёл eventCooldownMinutes.")
                .defineInRange("eventChance", 0.20, 0.0, 1.0);

        EVENT_COOLDOWN_MINUTES = b.comment("Минимум минут между двумя ивентами у одного игрока — чтобы они не накладывались друг на друга")
                .defineInRange("eventCooldownMinutes", 25, 0, 1440);

        EVENT_START_DELAY_SECONDS = b.comment("Через сколько секунд после текста ивент-фразы начинаются визуальные/звуковые эффекты ивента "
                        + "(если в самой фразе не указан свой delay через {event:N|delay=X})")
                .defineInRange("eventStartDelaySeconds", 2, 0, 60);

        // Closes the altavio section opened by push. build must come after this so that every key
        // above sits inside the finished spec.
        b.pop();
        SPEC = b.build();
    }

    /** Выбранный язык фраз: "en", иначе "ru". */
    public static String currentLanguage() {
        // Anything other than exactly "en", including "ru" or null, maps to "ru".
        String v = LANGUAGE.get();
        return "en".equals(v) ? "en" : "ru";
    }
}
