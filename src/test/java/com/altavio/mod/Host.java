package com.altavio.mod;

import java.lang.reflect.Field;
import java.util.List;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.fml.ModLoader;

/** The mod loaded once, as Forge loads it, and a new server with one player for each test. */
final class Host {
    static {
        // Runs once per JVM; a failure here fails every test that uses Host.
        try {
            ModLoader.load(AltaVioMod.class);
        } catch (ReflectiveOperationException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    final MinecraftServer server;
    final ServerPlayer player;

    /** A server whose world starts at the given game time, with the config at its defaults. */
    Host(long gameTime, boolean creative) {
        try {
            // Config values are static and shared between tests, so every public ConfigValue is
            // reset before each server starts.
            for (Field field : Config.class.getFields()) {
                if (field.get(null) instanceof ForgeConfigSpec.ConfigValue<?> value) reset(value);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        // The reset comes first, so the server's first tick already sees the defaults.
        server = new MinecraftServer(gameTime);
        player = join("Steve", creative);
    }

    /** A world past its first tick, whose first contact is already said and cleared. */
    static Host greeted(boolean creative) {
        Host host = new Host(100_000, creative);
        host.tick(1);
        host.player.received.clear();
        return host;
    }

    /**
     * The generic method binds T, so that set accepts getDefault's value.
     */
    private static <T> void reset(ForgeConfigSpec.ConfigValue<T> value) {
        value.set(value.getDefault());
    }

    ServerPlayer join(String name, boolean creative) {
        return server.m_6846_().add(new ServerPlayer(server, new GameProfile(UUID.randomUUID(), name), creative));
    }

    void tick(int ticks) {
        for (int i = 0; i < ticks; i++) server.tick();
    }

    void say(String text) {
        // Posts the chat event directly, as if Steve had typed the text.
        MinecraftForge.EVENT_BUS.post(new ServerChatEvent(player, text));
    }

    /** The player's chat so far, with red parts marked as [red]...[/red]. */
    List<String> chat() {
        // Only Component entries count, so packets and effects are excluded.
        return player.received.stream().filter(Component.class::isInstance).map(Object::toString).toList();
    }

    <T> List<T> got(Class<T> type) {
        return player.received.stream().filter(type::isInstance).map(type::cast).toList();
    }
}
