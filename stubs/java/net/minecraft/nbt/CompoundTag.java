// Stand-in for the host (Minecraft 1.20.1), not its real code: a compound NBT tag; a missing or mistyped key reads as false, 0 or an empty list.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

public class CompoundTag implements Tag {
    private final Map<String, Object> entries = new HashMap<>();

    @Override
    public byte getId() {
        return 10;
    }

    /** putBoolean */
    public void m_128379_(String key, boolean value) {
        entries.put(key, value);
    }

    /** putLong */
    public void m_128356_(String key, long value) {
        entries.put(key, value);
    }

    /** put */
    public void m_128365_(String key, Tag value) {
        entries.put(key, value);
    }

    /** getBoolean */
    public boolean m_128471_(String key) {
        return entries.get(key) instanceof Boolean b && b;
    }

    /** getLong */
    public long m_128454_(String key) {
        // Only a long counts; Minecraft reads any numeric tag here.
        return entries.get(key) instanceof Long l ? l : 0L;
    }

    /** getList of the given element type */
    public ListTag m_128437_(String key, int type) {
        if (entries.get(key) instanceof ListTag list && (list.isEmpty() || list.get(0).getId() == type)) return list;
        return new ListTag();
    }
}
