// Stand-in for Minecraft's MusicManager: the game's own background music (the menu track on the title screen).
package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundEvent;

public class MusicManager {
    private final SoundManager sounds;
    private SoundInstance current;

    public MusicManager(SoundManager sounds) {
        this.sounds = sounds;
    }

    public void startPlaying(SoundEvent music) {
        m_120186_();
        current = SimpleSoundInstance.m_119745_(music);
        sounds.m_120367_(current);
    }

    public void m_120186_() {
        if (current != null) {
            sounds.m_120399_(current);
            current = null;
        }
    }
}
