// Stand-in for Minecraft's KeyMapping: a key; pressing a key sets isDown on every registered mapping bound to it and adds a click.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

public class KeyMapping {
    private static final List<KeyMapping> REGISTERED = new ArrayList<>();
    private final int key;
    private boolean down;
    private int clicks;

    public KeyMapping(String name, int key, String category) {
        // Name and category are ignored. Minecraft's constructor registers the mapping itself.
        this.key = key;
    }

    public static void register(KeyMapping mapping) {
        REGISTERED.add(mapping);
    }

    public static void press(int key) {
        REGISTERED.stream().filter(mapping -> mapping.key == key).forEach(mapping -> {
            mapping.down = true;
            mapping.clicks++;
        });
    }

    public static void release(int key) {
        REGISTERED.stream().filter(mapping -> mapping.key == key).forEach(mapping -> mapping.down = false);
    }

    public boolean m_90857_() {
        return down;
    }

    public boolean m_90859_() {
        if (clicks == 0) {
            return false;
        }
        clicks--;
        return true;
    }

    public void m_7249_(boolean down) {
        this.down = down;
    }
}
