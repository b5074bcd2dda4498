// Stand-in for the host (Minecraft 1.20.1), not its real code: a namespaced id such as minecraft:ambient.cave.
package net.minecraft.resources;

public record ResourceLocation(String namespace, String path) {
    /** tryParse: null for an invalid id; no namespace means "minecraft". */
    public static ResourceLocation m_135820_(String id) {
        int colon = id.indexOf(':');
        // An empty namespace, as in ":x", gives null here; the real tryParse reads it as
        // minecraft.
        String namespace = colon < 0 ? "minecraft" : id.substring(0, colon);
        String path = id.substring(colon + 1);
        if (!namespace.matches("[a-z0-9_.-]+") || !path.matches("[a-z0-9_./-]+")) return null;
        return new ResourceLocation(namespace, path);
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
