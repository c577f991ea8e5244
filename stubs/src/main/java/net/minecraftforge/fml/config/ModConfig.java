// Stand-in for Forge's ModConfig: a registered config, read from config/<modid>-<type>.toml when that file exists.
package net.minecraftforge.fml.config;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import net.minecraftforge.common.ForgeConfigSpec;

public class ModConfig {
    /**
     * Only COMMON here; Forge's also has CLIENT and SERVER.
     */
    public enum Type { COMMON }

    private static final List<ModConfig> CONFIGS = new ArrayList<>();
    private final Type type;
    private final ForgeConfigSpec spec;
    private final String modId;

    public ModConfig(Type type, ForgeConfigSpec spec, String modId) {
        this.type = type;
        this.spec = spec;
        this.modId = modId;
        CONFIGS.add(this);
    }

    private String getFileName() {
        return modId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml";
    }

    /** Reads every registered config from the folder; a missing file leaves every value at its default. */
    public static void loadAll(Path folder) throws IOException {
        for (ModConfig config : CONFIGS) {
            Path file = folder.resolve(config.getFileName());
            Config values = Config.inMemory();
            if (Files.exists(file)) {
                try (Reader reader = Files.newBufferedReader(file)) {
                    values = new TomlParser().parse(reader);
                }
            }
            config.spec.load(values);
        }
    }
}
