// Stand-in for the host (Forge 47 / Minecraft 1.20.1 dedicated server), not its real code: loads
// the mod and runs it on a one-player server, with the player's chat and commands read from
// standard input and all that the player gets printed to standard output.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

import com.altavio.mod.AltaVioMod;
import com.mojang.authlib.GameProfile;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.fml.ModLoader;

public final class Main {
    private static final long NANOS_PER_TICK = 50_000_000L;

    private Main() {}

    /** Arguments: the world's game time at start (default 0, a brand-new world). */
    public static void main(String[] args) throws Exception {
        PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);
        System.setOut(out);
        // The real dedicated server takes the game time from its saved world, while this stub
        // takes it from the first argument.
        long gameTime = args.length > 0 ? Long.parseLong(args[0]) : 0L;

        ModLoader.load(AltaVioMod.class);
        MinecraftServer server = new MinecraftServer(gameTime);
        ServerPlayer player = server.m_6846_().add(
                new ServerPlayer(server, new GameProfile(UUID.randomUUID(), "Player"), true));
        out.println("Server started at game time " + gameTime + "; player " + player.m_36316_().getName()
                + " joined in creative mode. Type chat, or /altavio event <seconds> [delaySeconds].");

        Queue<String> input = new ConcurrentLinkedQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) input.add(line);
            } catch (IOException e) {
                out.println("Input failed: " + e.getMessage());
            }
        }, "input");
        reader.setDaemon(true);
        reader.start();

        int printed = 0;
        long nextTick = System.nanoTime();
        // Unlike the real server, which keeps running until it is stopped, this loop ends once
        // standard input is closed and every queued line has been handled.
        while (reader.isAlive() || !input.isEmpty()) {
            // Input is handled on the server's tick, as the real server handles its packets.
            for (String line; (line = input.poll()) != null; ) {
                if (line.startsWith("/")) {
                    server.runCommand(new CommandSourceStack(player), line.substring(1));
                } else if (!line.isEmpty()) {
                    MinecraftForge.EVENT_BUS.post(new ServerChatEvent(player, line));
                }
            }
            server.tick();
            while (printed < player.received.size()) out.println(describe(player.received.get(printed++)));
            nextTick += NANOS_PER_TICK;
            long sleep = nextTick - System.nanoTime();
            if (sleep > 0) Thread.sleep(sleep / 1_000_000L, (int) (sleep % 1_000_000L));
        }
        out.println("End of input: server stopped at game time " + server.m_129783_().m_46467_() + ".");
    }

    private static String describe(Object received) {
        if (received instanceof Component) return "[chat] " + received;
        if (received instanceof MobEffectInstance) return "[effect added] " + received;
        if (received instanceof MobEffect) return "[effect removed] " + received;
        return "[packet] " + received;
    }
}
