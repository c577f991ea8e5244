// Stand-in for Minecraft's SelectWorldScreen: a plain screen with a title; closing it goes back to the screen it came from.
package net.minecraft.client.gui.screens.worldselection;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class SelectWorldScreen extends Screen {
    private final Screen last;

    public SelectWorldScreen(Screen last) {
        super(Component.m_237113_("Select World"));
        this.last = last;
    }

    @Override
    public void m_7379_() {
        f_96541_.m_91152_(last);
    }
}
