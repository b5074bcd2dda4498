/*
 * Registers a chat command that lets a creative-mode player start an event for themselves. The
 * command turns the given seconds into ticks and passes them to EventDirector.scheduleEvent. When
 * the optional delay is omitted, the configured value from Config is used instead.
 */
package com.altavio.mod;

import com.mojang.brigadier.arguments.IntegerArgumentType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class AltaVioCommands {

    /**
     * The requires check guards the event literal, so a source failing isCreativePlayer can't run
     * it. The parser enforces the ranges 1-600 and 0-60 before triggerEvent is ever reached.
     */
    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        // Command shape is /altavio event <seconds> [delaySeconds]; without delaySeconds the
        // configured eventStartDelaySeconds is used.
        event.getDispatcher().register(Commands.m_82127_("altavio")
                .then(Commands.m_82127_("event")
                        .requires(AltaVioCommands::isCreativePlayer)
                        .then(Commands.m_82129_("seconds", IntegerArgumentType.integer(1, 600))
                                .executes(ctx -> triggerEvent(
                                        ctx.getSource(),
                                        IntegerArgumentType.getInteger(ctx, "seconds"),
                                        Config.EVENT_START_DELAY_SECONDS.get()))
                                .then(Commands.m_82129_("delaySeconds", IntegerArgumentType.integer(0, 60))
                                        .executes(ctx -> triggerEvent(
                                                ctx.getSource(),
                                                IntegerArgumentType.getInteger(ctx, "seconds"),
                                                IntegerArgumentType.getInteger(ctx, "delaySeconds")))))));
    }

    /** Проверяем, что источник команды — игрок в креативе. */
    private static boolean isCreativePlayer(CommandSourceStack source) {
        // Any exception thrown while resolving the player or reading its state yields false
        // instead of escaping the permission check.
        try {
            ServerPlayer player = source.m_81375_();
            return player.m_7500_();
        } catch (Exception e) {
            return false;
        }
    }

    private static int triggerEvent(CommandSourceStack source, int seconds, int delaySeconds) {
        try {
            ServerPlayer player = source.m_81375_();
            // At 20 ticks per second, 30 seconds becomes 600 ticks; the largest allowed value, 600
            // seconds, gives 12000, well inside int range.
            int durationTicks = seconds * 20;
            int delayTicks = delaySeconds * 20;
            EventDirector.scheduleEvent(player, durationTicks, delayTicks);
            source.m_288197_(() -> Component.m_237113_(
                    "[AltaVio] Ивент запущен: " + seconds + " сек (задержка " + delaySeconds + " сек)."), false);
            return 1;
        } catch (Exception e) {
            // Every exception lands here, including any thrown while scheduling, and gets the same
            // in-game-only error and a result of 0.
            source.m_81352_(Component.m_237113_("Эту команду можно использовать только находясь в игре."));
            return 0;
        }
    }
}
