/*
 * Draws an opaque black screen with two thin coloured bands and a caption, and offers two buttons.
 * Respawn calls m_7583_ on f_96541_.f_91074_ only when m_21224_ is true, then passes null to
 * m_91152_. Lobby calls m_7462_ on f_96541_.f_91073_ when it is present, then m_91399_, then shows
 * a new WindowManTitleScreen.
 */
package com.bravolia.client;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class WindowManDeathScreen extends Screen {
    /**
     * Protected, so only classes in com.bravolia.client or subclasses can construct it.
     */
    protected WindowManDeathScreen() {
        super(Component.m_237113_("The Man Found You"));
    }

    @Override
    protected void m_7856_() {
        m_142416_(Button.m_253074_(Component.m_237113_("Respawn"), button -> {
            // If either the client or the local player is null, the press does nothing and this
            // screen stays open.
            if (f_96541_ != null && f_96541_.f_91074_ != null) {
                if (f_96541_.f_91074_.m_21224_()) {
                    f_96541_.f_91074_.m_7583_();
                }
                f_96541_.m_91152_(null);
            }
        }).m_252987_(f_96543_ / 2 - 82, f_96544_ / 2 + 20, 78, 20).m_253136_());

        m_142416_(Button.m_253074_(Component.m_237113_("Lobby"), button -> {
            if (f_96541_ != null) {
                // Because of this check, Lobby still runs m_91399_ and opens the title screen when
                // no level is loaded.
                if (f_96541_.f_91073_ != null) {
                    f_96541_.f_91073_.m_7462_();
                }
                f_96541_.m_91399_();
                f_96541_.m_91152_(new WindowManTitleScreen());
            }
        }).m_252987_(f_96543_ / 2 + 4, f_96544_ / 2 + 20, 78, 20).m_253136_());
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // The opaque black fill is drawn first so nothing behind the screen shows; the two bands,
        // each 2 high, at 20 and 4 above the centre are then drawn over it.
        graphics.m_280509_(0, 0, f_96543_, f_96544_, 0xFF000000);
        graphics.m_280509_(0, f_96544_ / 2 - 20, f_96543_, f_96544_ / 2 - 18, 0xFF550000);
        graphics.m_280509_(0, f_96544_ / 2 - 4, f_96543_, f_96544_ / 2 - 2, 0xFF003355);
        graphics.m_280137_(f_96547_, "The Man Found You", f_96543_ / 2, f_96544_ / 2 - 44, 0xFFFF3333);
        graphics.m_280137_(f_96547_, "The Man From The Window has found his new friend.", f_96543_ / 2, f_96544_ / 2 - 24, 0xFFAAAAAA);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_6913_() {
        return false;
    }
}
