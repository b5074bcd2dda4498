// Stand-in for the host (Minecraft 1.20.1), not its real code: who runs a command: a player, or the console when the player is null.
package net.minecraft.commands;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    /** The success and failure messages that this source was sent, in order. */
    public final List<Component> messages = new CopyOnWriteArrayList<>();
    private final ServerPlayer player;

    public CommandSourceStack(ServerPlayer player) {
        this.player = player;
    }

    /** getPlayerOrException */
    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }

    /** sendSuccess */
    public void m_288197_(Supplier<Component> message, boolean allowLogging) {
        // allowLogging is ignored; Minecraft would also tell operators.
        feedback(message.get());
    }

    /** sendFailure: shown in red. */
    public void m_81352_(Component message) {
        feedback(Component.m_237113_("").m_7220_(message).m_130940_(ChatFormatting.RED));
    }

    private void feedback(Component message) {
        messages.add(message);
        if (player != null) player.m_213846_(message);
    }
}
