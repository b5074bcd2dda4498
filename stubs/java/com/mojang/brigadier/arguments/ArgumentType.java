// Stand-in for the host (Mojang's brigadier, as Minecraft 1.20.1 ships it), not its real code: parses one word of a command.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
    T parse(String word) throws CommandSyntaxException;
}
