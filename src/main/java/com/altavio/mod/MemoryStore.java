/*
 * Keeps a rolling in-memory history of each player's recent chat messages. remember trims,
 * truncates, appends and evicts down to the configured cap, randomMemory picks one entry
 * uniformly, and clear drops a player's history. The map is concurrent, and each deque is guarded
 * by synchronizing on the deque itself.
 */
package com.altavio.mod;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Лёгкая in-memory память последних сообщений игрока.
 */
public final class MemoryStore {

    private MemoryStore() {}

    private static final Map<UUID, Deque<String>> HISTORY = new ConcurrentHashMap<>();
    private static final Random RANDOM = new Random();

    public static void remember(UUID playerId, String message) {
        String cleaned = message.trim();
        if (cleaned.isEmpty()) return;
        // A 200-character message keeps its first 180 characters plus "...", for 183 in total.
        if (cleaned.length() > 180) {
            cleaned = cleaned.substring(0, 180) + "...";
        }

        int cap = Config.MEMORY_HISTORY_SIZE.get();
        Deque<String> queue = HISTORY.computeIfAbsent(playerId, key -> new ArrayDeque<>());
        synchronized (queue) {
            queue.addLast(cleaned);
            // This is a loop rather than a single removal, so lowering the cap in config trims
            // several old entries on the next call.
            while (queue.size() > cap) {
                queue.removeFirst();
            }
        }
    }

    public static Optional<String> randomMemory(UUID playerId) {
        Deque<String> queue = HISTORY.get(playerId);
        if (queue == null || queue.isEmpty()) return Optional.empty();

        synchronized (queue) {
            // Rechecked under the lock because the check above runs unsynchronized and can race
            // with remember.
            if (queue.isEmpty()) return Optional.empty();
            // Copied because Deque has no indexed access.
            List<String> list = new ArrayList<>(queue);
            return Optional.of(list.get(RANDOM.nextInt(list.size())));
        }
    }

    public static void clear(UUID playerId) {
        HISTORY.remove(playerId);
    }
}
