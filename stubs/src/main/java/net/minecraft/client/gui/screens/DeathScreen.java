// Stand-in for Minecraft's DeathScreen: "You Died!" with a Respawn button.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class DeathScreen extends Screen {
    public DeathScreen(Component cause, boolean hardcore) {
        super(Component.m_237113_("You Died!"));
    }

    @Override
    protected void m_7856_() {
        // Unlike Minecraft's, only Respawn is added; there is no title-screen button.
        m_142416_(Button.m_253074_(Component.m_237113_("Respawn"), button -> {
            f_96541_.f_91074_.m_7583_();
            f_96541_.m_91152_(null);
        }).m_252987_(f_96543_ / 2 - 100, f_96544_ / 4 + 72, 200, 20).m_253136_());
    }

    @Override
    public boolean m_6913_() {
        return false;
    }
}
