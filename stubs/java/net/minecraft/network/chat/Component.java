// Stand-in for the host (Minecraft 1.20.1), not its real code: a chat text.
package net.minecraft.network.chat;

public interface Component {
    /** A literal text. */
    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text);
    }
}
