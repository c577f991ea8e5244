// Stand-in for Minecraft's OptionsScreen: a plain screen with a title; closing it goes back to the screen it came from.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Options;
import net.minecraft.network.chat.Component;

public class OptionsScreen extends Screen {
    private final Screen last;

    public OptionsScreen(Screen last, Options options) {
        // Has none of Minecraft's option buttons.
        super(Component.m_237113_("Options"));
        this.last = last;
    }

    @Override
    public void m_7379_() {
        f_96541_.m_91152_(last);
    }
}
