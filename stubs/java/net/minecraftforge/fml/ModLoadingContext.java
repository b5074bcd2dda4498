// Stand-in for the host (Forge 47 / Minecraft 1.20.1), not its real code: registers a mod's config and reads it from config/<modid>-<type>.toml.
package net.minecraftforge.fml;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

import com.electronwill.nightconfig.toml.TomlParser;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    private String activeNamespace = "minecraft";

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    void setActiveNamespace(String modId) {
        activeNamespace = modId;
    }

    /** Reads the config file from the working folder when it exists; otherwise the defaults stay. */
    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        Path file = Path.of("config", activeNamespace + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml");
        // A missing file stays missing here; Forge writes one filled with the defaults.
        if (!Files.exists(file)) return;
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            spec.acceptConfig(new TomlParser().parse(reader));
        } catch (IOException | RuntimeException e) {
            throw new IllegalStateException("Cannot read " + file + ": " + e.getMessage(), e);
        }
    }
}
