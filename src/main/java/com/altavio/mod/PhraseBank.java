/*
 * Loads chat phrase templates from classpath JSON arrays, one file per Category for each supported
 * language. They go into a map from language to category to list. randomTemplate returns a random
 * entry in the language given by Config.currentLanguage(). load runs once under synchronization,
 * and randomTemplate calls it lazily if setup has not yet. A missing or unreadable file becomes a
 * placeholder "..." list, so a pick still returns a string.
 */
package com.altavio.mod;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Коллекция шаблонных фраз сущности.
 *
 * Фразы разделены по языкам по папкам:
 *   resources/altavio/phrases/ru/<category>.json
 *   resources/altavio/phrases/en/<category>.json
 *
 * Если файла нет или он не читается — пишем в лог и подставляем "...".
 */
public final class PhraseBank {

    private PhraseBank() {}

    /**
     * Each constant carries the file name it is read from under /altavio/phrases/<lang>/.
     */
    public enum Category {
        AMBIENT("ambient.json"),
        GREETING("greeting.json"),
        FAREWELL("farewell.json"),
        QUESTION("question.json"),
        IDENTITY("identity.json"),
        ANGER("anger.json"),
        FEAR("fear.json"),
        SADNESS("sadness.json"),
        FALLBACK("fallback.json"),
        FIRST_CONTACT("first_contact.json"),
        MEMORY_FOLLOWUP("memory_followup.json"),
        FUNNY("funny.json"),
        INSULTS("insults.json"),
        EVENT("event.json"),
        ISEEYOU("iseeyou.json"),
        FRIEND("friend.json"),
        THREATS("threats.json"),
        CHALLENGE("challenge.json"),
        JUSTGAME("justgame.json"),
        REMEMBERME("rememberme.json");

        final String fileName;

        Category(String fileName) {
            this.fileName = fileName;
        }
    }

    // поддерживаемые языки
    private static final List<String> SUPPORTED_LANGUAGES = List.of("ru", "en");

    /**
     * Filled only by load, keyed by the supported language codes. On every path through the loop,
     * each category gets an entry.
     */
    private static final Map<String, Map<Category, List<String>>> BANKS = new HashMap<>();

    private static final Random RANDOM = new Random();
    private static boolean loaded = false;

    public static synchronized void load() {
        if (loaded) return;
        Gson gson = new Gson();
        Type listType = new TypeToken<List<String>>() {}.getType();
        for (String lang : SUPPORTED_LANGUAGES) {
            Map<Category, List<String>> languageData = new EnumMap<>(Category.class);
            for (Category cat : Category.values()) {
                // For lang "en" and GREETING this builds /altavio/phrases/en/greeting.json.
                String path = "/altavio/phrases/" + lang + "/" + cat.fileName;
                try (InputStream is = PhraseBank.class.getResourceAsStream(path)) {
                    if (is == null) {
                        AltaVioMod.LOGGER.warn("[AltaVio] Phrase file not found: {}", path);
                        languageData.put(cat, new ArrayList<>(List.of("...")));
                        continue;
                    }
                    try (InputStreamReader reader = new InputStreamReader(is, StandardCharsets.UTF_8)) {
                        List<String> loadedList = gson.fromJson(reader, listType);
                        // A file holding JSON null parses to null and is stored as an empty list,
                        // which randomTemplate turns into "...".
                        languageData.put(cat, loadedList != null ? loadedList : new ArrayList<>());
                        AltaVioMod.LOGGER.info("[AltaVio] Loaded {} phrases for [{}/{}]",
                                loadedList == null ? 0 : loadedList.size(), lang, cat);
                    }
                } catch (Exception e) {
                    // Malformed JSON or a read error lands here and gets the same placeholder as a
                    // missing file.
                    AltaVioMod.LOGGER.error("[AltaVio] Failed to load {}: {}",
                            path, e.getMessage());
                    languageData.put(cat, new ArrayList<>(List.of("...")));
                }
            }
            BANKS.put(lang, languageData);
        }
        // The flag is set even when some files failed, so there is no retry on later calls.
        loaded = true;
    }

    public static String randomTemplate(Category category) {
        if (!loaded) load();
        String lang = Config.currentLanguage();
        // An unknown language falls through to an empty map, then to the category default, so the
        // result is "...".
        Map<Category, List<String>> byLang = BANKS.getOrDefault(lang, Map.of());
        List<String> list = byLang.getOrDefault(category, List.of("..."));
        // Guards against nextInt(0), which would throw for an empty list.
        if (list.isEmpty()) return "...";
        return list.get(RANDOM.nextInt(list.size()));
    }
}
