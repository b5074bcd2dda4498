// Stand-in for the host (Minecraft 1.20.1), not its real code: a level's saved data by name, with its saved tags in memory in place of files.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();
    private final Map<String, CompoundTag> files = new HashMap<>();

    /** computeIfAbsent: the loaded data, else the saved one loaded, else a new one. */
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        return (T) cache.computeIfAbsent(name, n -> files.containsKey(n) ? load.apply(files.get(n)) : create.get());
    }

    /** Saves every loaded data and unloads it, as a server stop does; the next get loads it back. */
    public void save() {
        // Saves clean data too; the real save skips data not marked dirty.
        cache.forEach((name, data) -> files.put(name, data.m_7176_(new CompoundTag())));
        cache.clear();
    }
}
