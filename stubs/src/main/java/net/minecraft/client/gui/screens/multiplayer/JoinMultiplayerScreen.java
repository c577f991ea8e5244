// Stand-in for Minecraft's JoinMultiplayerScreen: a plain screen with a title; closing it goes back to the screen it came from.
package net.minecraft.client.gui.screens.multiplayer;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class JoinMultiplayerScreen extends Screen {
    private final Screen last;

    public JoinMultiplayerScreen(Screen last) {
        super(Component.m_237113_("Play Multiplayer"));
        this.last = last;
    }

    @Override
    public void m_7379_() {
        f_96541_.m_91152_(last);
    }
}
