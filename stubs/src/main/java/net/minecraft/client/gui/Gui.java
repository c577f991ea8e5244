// Stand-in for Minecraft's Gui: chat lines and the action bar, each written to the log when it shows.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

public class Gui {
    private String overlay = "";
    private int overlayTicks;

    /** Shows the action bar for 60 ticks; the same text again while it shows is not written twice. */
    public void m_93063_(Component message, boolean animate) {
        // animate is ignored; Minecraft makes it cycle colours.
        String text = message.getString();
        if (!text.equals(overlay) || overlayTicks <= 0) {
            Minecraft.say("[actionbar] " + text);
        }
        overlay = text;
        overlayTicks = 60;
    }

    public void chat(Component message) {
        Minecraft.say("[chat] " + message.getString());
    }

    public void tick() {
        if (overlayTicks > 0) {
            overlayTicks--;
        }
    }
}
