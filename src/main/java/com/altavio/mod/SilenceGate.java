package com.altavio.mod;

import net.minecraft.server.level.ServerLevel;

/**
 * «Тихий период» после создания мира.
 *
 * <p>Мир, который мод впервые увидел раньше {@link Config#NEW_WORLD_THRESHOLD_SECONDS}
 * секунд игрового времени, молчит {@link Config#SILENCE_MINUTES} минут с этого момента;
 * более старые миры не молчат. 0 означает «сразу можно». Момент конца тишины
 * хранится с миром в {@link WorldMemoryData}.</p>
 */
public final class SilenceGate {

    private SilenceGate() {}

    /**
     * Проверка: пора ли говорить?
     * Пока игровое время меньше конца тишины, записанного для этого мира, —
     * работаем молча.
     */
    public static boolean isSilent(ServerLevel overworld) {
        WorldMemoryData data = WorldMemoryData.get(overworld);
        data.initializeIfNeeded(overworld.m_46467_());
        int minutes = Config.SILENCE_MINUTES.get();
        // A value of 0 or less disables the silence period entirely.
        if (minutes <= 0) return false;
        boolean silent = data.isSilent(overworld.m_46467_());
        if (silent) {
            AltaVioMod.LOGGER.debug(
                    "[AltaVio] Период тишины ещё активен: gameTime={}",
                    overworld.m_46467_());
        }
        return silent;
    }
}
