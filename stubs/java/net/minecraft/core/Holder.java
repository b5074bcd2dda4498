// Stand-in for the host (Minecraft 1.20.1), not its real code: holds a registry value.
package net.minecraft.core;

public record Holder<T>(T value) {
    /** direct */
    public static <T> Holder<T> m_205709_(T value) {
        return new Holder<>(value);
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
