// Stand-in for Minecraft's SoundManager: writes each sound it plays or stops to the log and keeps the music that is playing; a mod sound id without an entry in its sounds.json gets a warning, as the game logs one.
package net.minecraft.client.sounds;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;

public class SoundManager {
    private final Map<String, JsonObject> soundsJson = new HashMap<>();
    private final List<SoundInstance> music = new ArrayList<>();

    public void m_120367_(SoundInstance sound) {
        Minecraft.say("[sound] " + sound);
        if (!isKnown(sound.getLocation())) {
            Minecraft.say("[warning] Unable to play unknown soundEvent: " + sound.getLocation());
        }
        if (sound.getSource() == SoundSource.MUSIC) {
            music.add(sound);
        }
    }

    public void m_120399_(SoundInstance sound) {
        // Only music instances tracked by this class can be stopped; the game's stop works on any
        // playing sound.
        if (music.remove(sound)) {
            Minecraft.say("[sound] stopped " + sound.getLocation());
        }
    }

    private boolean isKnown(ResourceLocation id) {
        // Any minecraft-namespace id counts as known without a lookup; the game warns for any id
        // missing from its loaded sounds.
        if (id.getNamespace().equals("minecraft")) {
            return true;
        }
        JsonObject sounds = soundsJson.computeIfAbsent(id.getNamespace(), namespace -> {
            URL url = Minecraft.resource(new ResourceLocation(namespace, "sounds.json"));
            if (url == null) {
                return new JsonObject();
            }
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(reader).getAsJsonObject();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        return sounds.has(id.m_135815_());
    }
}
