/*
 * Stores per-world memory: an initialized flag, a game time until which the mod stays silent, and
 * the UUIDs of players already contacted. get returns the instance kept under DATA_NAME, with load
 * for saved data and create otherwise; load and the overridden method at 42 read and write the
 * same three keys. Until initializeIfNeeded runs, silentUntilGameTime is 0, so isSilent reports
 * false.
 */
package com.altavio.mod;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public class WorldMemoryData extends SavedData {
    private static final String DATA_NAME = "altavio_world_data";

    private boolean initialized = false;
    private long silentUntilGameTime = 0L;
    private final Set<UUID> contactedPlayers = new HashSet<>();

    public static WorldMemoryData create() {
        return new WorldMemoryData();
    }

    public static WorldMemoryData load(CompoundTag tag) {
        WorldMemoryData data = new WorldMemoryData();
        data.initialized = tag.m_128471_("initialized");
        data.silentUntilGameTime = tag.m_128454_("silentUntilGameTime");

        // 8 is the NBT string tag type
        ListTag list = tag.m_128437_("contactedPlayers", 8);
        for (int i = 0; i < list.size(); i++) {
            // A malformed UUID string is skipped, so one bad entry does not abort the whole load.
            try {
                data.contactedPlayers.add(UUID.fromString(list.m_128778_(i)));
            } catch (IllegalArgumentException ignored) {
            }
        }
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        tag.m_128379_("initialized", initialized);
        tag.m_128356_("silentUntilGameTime", silentUntilGameTime);

        ListTag list = new ListTag();
        for (UUID id : contactedPlayers) {
            list.add(StringTag.m_129297_(id.toString()));
        }
        tag.m_128365_("contactedPlayers", list);
        return tag;
    }

    public static WorldMemoryData get(ServerLevel overworld) {
        return overworld.m_8895_().m_164861_(
                WorldMemoryData::load,
                WorldMemoryData::create,
                DATA_NAME
        );
    }

    public void initializeIfNeeded(long currentGameTime) {
        if (initialized) return;

        // Seconds become ticks at 20 per second, so 300 seconds gives a 6000-tick threshold.
        int thresholdTicks = Config.NEW_WORLD_THRESHOLD_SECONDS.get() * 20;
        int silenceMinutes = Config.SILENCE_MINUTES.get();

        // With that 6000-tick threshold, a world first seen at game time 100 counts as new; one
        // seen at 9000 does not.
        boolean brandNewWorld = currentGameTime < thresholdTicks;

        if (brandNewWorld && silenceMinutes > 0) {
            // At game time 100 with 5 silence minutes this gives 100 + 6000 = 6100; the long
            // literals keep the product out of int arithmetic.
            silentUntilGameTime = currentGameTime + (silenceMinutes * 60L * 20L);
        } else {
            // Older worlds, or a silence of zero or less, end silence at once.
            silentUntilGameTime = currentGameTime;
        }

        initialized = true;
        m_77762_();
    }

    public boolean isSilent(long currentGameTime) {
        return currentGameTime < silentUntilGameTime;
    }

    public boolean hasContacted(UUID playerId) {
        return contactedPlayers.contains(playerId);
    }

    public void markContacted(UUID playerId) {
        // Set.add returns false for an already-known player, so only a new entry triggers
        // m_77762_.
        if (contactedPlayers.add(playerId)) {
            m_77762_();
        }
    }
}
