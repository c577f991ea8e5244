// Stand-in for Minecraft's SoundEvents: the host's own sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public final class SoundEvents {
    public static final SoundEvent f_11699_ = register("block.bell.use");
    public static final SoundEvent f_12506_ = register("entity.villager.hurt");
    public static final SoundEvent MUSIC_MENU = register("music.menu");

    private SoundEvents() {
    }

    /**
     * Registers into Forge's registry when the class loads; Minecraft registers into its built-in
     * one.
     */
    private static SoundEvent register(String name) {
        SoundEvent sound = SoundEvent.m_262824_(new ResourceLocation(name));
        ForgeRegistries.SOUND_EVENTS.register(sound.getLocation(), sound);
        return sound;
    }
}
