package com.altavio.mod;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Random;

/**
 * Хранилище треков для Суперсобытий.
 *
 * <p>Загрузка — один раз, из ресурса {@code /altavio/eventsounds.json}
 * (JSON-список объектов с {@code id} и {@code lengthSeconds}).</p>
 */
public final class EventSoundBank {

    private EventSoundBank() {}

    /** Один трек. */
    public static final class Track {
        // id звука (ResourceLocation)
        public String id;
        public float lengthSeconds;
    }

    private static final List<Track> TRACKS = new ArrayList<>();
    private static final Random RANDOM = new Random();
    /**
     * This flag is not volatile. randomTrack reads it outside the lock, but load rechecks it under
     * synchronized.
     */
    private static boolean loaded = false;

    /**
     * Подгружает JSON с треками. Один-разовый паттерн — как в {@link PhraseBank}.
     * Файл должен лежать в {@code resources/altavio/eventsounds.json}.
     */
    public static synchronized void load() {
        if (loaded) return;
        String path = "/altavio/eventsounds.json";
        Gson gson = new Gson();
        Type listType = new TypeToken<List<Track>>() {}.getType();
        try (InputStream is = EventSoundBank.class.getResourceAsStream(path)) {
            // A missing file still sets loaded, so the lookup is not repeated and every event runs
            // without music.
            if (is == null) {
                AltaVioMod.LOGGER.warn("[AltaVio] Не найден {} — ивенты будут без музыки.", path);
                loaded = true;
                return;
            }
            try (InputStreamReader reader = new InputStreamReader(is, StandardCharsets.UTF_8)) {
                List<Track> tracks = gson.fromJson(reader, listType);
                // Tracks are added as parsed. Entries with a null id or zero length are not
                // filtered out here.
                if (tracks != null) TRACKS.addAll(tracks);
                AltaVioMod.LOGGER.info("[AltaVio] Загружено ивент-треков: {}", TRACKS.size());
            }
        } catch (Exception e) {
            // After a parse error, loaded is still set to true below, so loading is never
            // attempted again.
            AltaVioMod.LOGGER.error("[AltaVio] Ошибка загрузки {}: {}", path, e.getMessage());
        }
        loaded = true;
    }

    /**
     * Случайный трек; пусто, если треков нет.
     */
    public static Optional<Track> randomTrack() {
        if (!loaded) load();
        if (TRACKS.isEmpty()) return Optional.empty();
        return Optional.of(TRACKS.get(RANDOM.nextInt(TRACKS.size())));
    }
}
