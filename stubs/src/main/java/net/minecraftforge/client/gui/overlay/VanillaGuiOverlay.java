// Stand-in for Forge's VanillaGuiOverlay: the game's own HUD layers, drawn in this order each frame.
package net.minecraftforge.client.gui.overlay;

import java.util.Locale;
import net.minecraft.resources.ResourceLocation;

public enum VanillaGuiOverlay {
    /**
     * Only four of Minecraft's layers.
     */
    CROSSHAIR, HOTBAR, RECORD_OVERLAY, CHAT_PANEL;

    private final NamedGuiOverlay overlay = new NamedGuiOverlay(new ResourceLocation(name().toLowerCase(Locale.ROOT)));

    public ResourceLocation id() {
        return overlay.id();
    }

    public NamedGuiOverlay type() {
        return overlay;
    }
}
