package com.altavio.mod;

import net.minecraft.server.level.ServerLevel;

/**
 * «Тихий период» после создания мира.
 *
 * <p>Пока игровое время мира меньше {@link Config#SILENCE_MINUTES} минут,
 * сущность молчит. 0 означает «сразу можно».</p>
 */
public final class SilenceGate {

    private SilenceGate() {}

    /**
     * Проверка: пора ли говорить?
     * Если тики от старта текущего мира меньше, чем нужно —
     * работаем молча.
     */
    public static boolean isSilent(ServerLevel overworld) {
        int minutes = Config.SILENCE_MINUTES.get();
        // A value of 0 or less disables the silence period entirely.
        if (minutes <= 0) return false;
        // This converts minutes to ticks at 60 seconds and 20 ticks per second. For example, 5
        // minutes gives 6000 ticks. The cast to long avoids int overflow.
        long requiredTicks = (long) minutes * 60L * 20L;
        // This uses the overworld's total game time, so the silence only applies to worlds younger
        // than the threshold.
        boolean silent = overworld.m_46467_() < requiredTicks;
        if (silent) {
            AltaVioMod.LOGGER.debug(
                    "[AltaVio] Период тишины ещё активен: gameTime={}, порог={} (осталось {} тиков)",
                    overworld.m_46467_(), requiredTicks, requiredTicks - overworld.m_46467_());
        }
        return silent;
    }
}
