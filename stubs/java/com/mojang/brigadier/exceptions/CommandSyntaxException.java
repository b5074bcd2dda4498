// Stand-in for the host (Mojang's brigadier, as Minecraft 1.20.1 ships it), not its real code: a command that cannot be parsed or run.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
