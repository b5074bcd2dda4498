// Stand-in for the host (Minecraft 1.20.1), not its real code: a server world.
package net.minecraft.server.level;

import net.minecraft.util.RandomSource;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel {
    private final DimensionDataStorage dataStorage = new DimensionDataStorage();
    private final RandomSource random = RandomSource.create();
    private long gameTime;

    public ServerLevel(long gameTime) {
        this.gameTime = gameTime;
    }

    /** getGameTime */
    public long m_46467_() {
        return gameTime;
    }

    /** getDataStorage */
    public DimensionDataStorage m_8895_() {
        return dataStorage;
    }

    /** getRandom */
    public RandomSource m_213780_() {
        return random;
    }

    public void tick() {
        // Only the game time moves here; the real tick also runs the world.
        gameTime++;
    }
}
