// Stand-in for Minecraft's SimpleSoundInstance: a sound id with its category, volume, pitch and, for world sounds, a position.
package net.minecraft.client.resources.sounds;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

public class SimpleSoundInstance implements SoundInstance {
    private final ResourceLocation location;
    private final SoundSource source;
    private final float volume;
    private final float pitch;
    private final BlockPos pos;

    public SimpleSoundInstance(ResourceLocation location, SoundSource source, float volume, float pitch, BlockPos pos) {
        this.location = location;
        this.source = source;
        this.volume = volume;
        this.pitch = pitch;
        this.pos = pos;
    }

    public static SimpleSoundInstance m_119755_(SoundEvent sound, float pitch, float volume) {
        return new SimpleSoundInstance(sound.getLocation(), SoundSource.MASTER, volume, pitch, null);
    }

    public static SimpleSoundInstance m_119745_(SoundEvent sound) {
        return new SimpleSoundInstance(sound.getLocation(), SoundSource.MUSIC, 1.0F, 1.0F, null);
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
