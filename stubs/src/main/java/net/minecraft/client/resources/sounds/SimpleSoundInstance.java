// Stand-in for Minecraft's SimpleSoundInstance: a sound id with its category and, for world sounds, a position.
package net.minecraft.client.resources.sounds;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

public class SimpleSoundInstance implements SoundInstance {
    private final ResourceLocation location;
    private final SoundSource source;
    private final BlockPos pos;

    public SimpleSoundInstance(ResourceLocation location, SoundSource source, BlockPos pos) {
        this.location = location;
        this.source = source;
        this.pos = pos;
    }

    /**
     * Pitch and volume are dropped here, unlike the game's SimpleSoundInstance, which keeps both.
     */
    public static SimpleSoundInstance m_119755_(SoundEvent sound, float pitch, float volume) {
        return new SimpleSoundInstance(sound.getLocation(), SoundSource.MASTER, null);
    }

    public static SimpleSoundInstance m_119745_(SoundEvent sound) {
        return new SimpleSoundInstance(sound.getLocation(), SoundSource.MUSIC, null);
    }

    @Override
    public ResourceLocation getLocation() {
        return location;
    }

    @Override
    public SoundSource getSource() {
        return source;
    }

    @Override
    public String toString() {
        return location + " " + source.name().toLowerCase() + (pos == null ? "" : " at " + pos);
    }
}
