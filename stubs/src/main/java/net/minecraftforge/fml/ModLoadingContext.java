// Stand-in for Forge's ModLoadingContext: the mod being constructed, its event bus and its configs.
package net.minecraftforge.fml;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    private String modId = "minecraft";
    private EventBus modEventBus;

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    public void setActive(String modId, EventBus modEventBus) {
        this.modId = modId;
        this.modEventBus = modEventBus;
    }

    public EventBus getModEventBus() {
        return modEventBus;
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        new ModConfig(type, spec, modId);
    }
}
