// Stand-in for Minecraft's Options: hide-GUI and the vanilla swap-offhand key (F).
package net.minecraft.client;

import org.lwjgl.glfw.GLFW;

public class Options {
    public boolean f_92062_;
    public final KeyMapping f_92093_ = new KeyMapping("key.swapOffhand", GLFW.GLFW_KEY_F, "key.categories.inventory");

    public Options() {
        KeyMapping.register(f_92093_);
    }
}
