/*
 * Entry point that the mod loader constructs. The constructor attaches commonSetup to the mod
 * event bus, registers the common config spec and puts three handler instances on the global Forge
 * event bus. Later, common setup loads the phrase templates and logs the effective config values
 * in one line. It adds a warning when the new-world silence period is above zero.
 */
package com.altavio.mod;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod(AltaVioMod.MODID)
public class AltaVioMod {
    public static final String MODID = "altavio";
    public static final Logger LOGGER = LogManager.getLogger(MODID);

    public AltaVioMod() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        modBus.addListener(this::commonSetup);

        // commonSetup and the registered handlers read Config values, so the spec has to be
        // registered here in the constructor, before any of them run.
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, Config.SPEC);

        MinecraftForge.EVENT_BUS.register(new ChatEventHandler());
        MinecraftForge.EVENT_BUS.register(new AmbientScheduler());
        MinecraftForge.EVENT_BUS.register(new AltaVioCommands());
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        LOGGER.info("[AltaVio] Сущность пробуждается в тенях чата...");
        // load is guarded by a flag, so calling it here is safe even if randomTemplate has already
        // loaded the banks lazily.
        PhraseBank.load();
        // Итоговые настройки — сразу видно в логе, в том числе сколько минут тишины
        LOGGER.info("[AltaVio] Настройки: enabled={}, replyChance={}, ambient={}-{} мин, silenceMinutes={}, language={}",
                Config.ENABLED.get(),
                Config.REPLY_CHANCE.get(),
                Config.AMBIENT_MIN_MINUTES.get(),
                Config.AMBIENT_MAX_MINUTES.get(),
                Config.SILENCE_MINUTES.get(),
                Config.currentLanguage());
        // Zero or a negative value means no silence period at all, since SilenceGate returns false
        // for minutes <= 0, so the warning would be misleading then.
        if (Config.SILENCE_MINUTES.get() > 0) {
            LOGGER.info("[AltaVio] Внимание: в НОВЫХ мирах сущность будет молчать первые {} минут " +
                            "(включая ответы на сообщения игрока). Если тестируешь мод сразу после создания мира " +
                            "и хочешь мгновенной реакции — поставь silenceMinutes = 0 в config/altavio-common.toml.",
                    Config.SILENCE_MINUTES.get());
        }
    }
}
