/*
 * Shows a fixed twelve-page book one page at a time, with previous, next and close buttons. Only
 * the two arrow buttons change the page field; the renderer reads it to draw the title, the
 * wrapped page text and a page counter.
 */
package com.bravolia.client;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class WindowManBookScreen extends Screen {
    /**
     * The counter and the upper limit of the > button both follow PAGES.size(), so adding or
     * removing entries needs no other change.
     */
    private static final List<String> PAGES = List.of(
            "If you found this book, keep it close. Do not read it by a window. Do not leave it on a table facing the door.",
            "The Man From The Window is looking for a friend. That is the kindest way I know how to write it. He does not ask. He chooses.",
            "A closed door is only a pause. Look through the peephole from inside before you touch the handle. If he is there, step away.",
            "When he knocks, count your breaths instead of the seconds. The sound is meant to make you move. Moving is how he learns.",
            "Glass is worse than wood. If you hear tapping at a window, do not stare. A face at the glass does not need to blink.",
            "The camera can catch things your eyes forgive. If his shape is in the picture, the tape will tear, blur, invert, or lie.",
            "The tracker is not a clock. It will not tell you when he comes. It only tells you when something nearby should not be there.",
            "After sunset, shelter matters more than company. Walls confuse him for a moment. Open streets do not.",
            "Some people will smile while their hands do things they hate. If a door opens without a reason, treat it as a warning.",
            "If someone watches your door for too long, hide inside. If the bell rings once and no one runs, he has already been invited.",
            "Keys can buy a little time. Do not confuse that with safety. A locked door is still a door, and he has patient hands.",
            "If the phone rings, answer the police call. After that, read every message twice. Some warnings are not written by people."
    );

    /**
     * A zero-based index into PAGES; m_7856_ does not reset it, so rebuilding the buttons keeps
     * the current page.
     */
    private int page;

    public WindowManBookScreen() {
        super(Component.m_237113_("The Man From The Window"));
    }

    @Override
    protected void m_7856_() {
        // Both arrows clamp instead of wrapping: < on page 0 stays at 0, and > on the last page,
        // index 11, stays at 11.
        m_142416_(Button.m_253074_(Component.m_237113_("<"), button -> page = Math.max(0, page - 1))
                .m_252987_(f_96543_ / 2 - 92, f_96544_ - 38, 38, 20)
                .m_253136_());
        m_142416_(Button.m_253074_(Component.m_237113_(">"), button -> page = Math.min(PAGES.size() - 1, page + 1))
                .m_252987_(f_96543_ / 2 + 54, f_96544_ - 38, 38, 20)
                .m_253136_());
        // The three buttons sit 38 pixels above the bottom and are symmetric about the centre: <
        // runs from -92 to -54, Close from -38 to 38, and > from 54 to 92.
        m_142416_(Button.m_253074_(Component.m_237113_("Close"), button -> m_7379_())
                .m_252987_(f_96543_ / 2 - 38, f_96544_ - 38, 76, 20)
                .m_253136_());
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
        // The 256 by 188 book is centred horizontally at a fixed y of 30 with an 8-pixel border.
        // Page text starts 24 pixels in and wraps at 208.
        int x = f_96543_ / 2 - 128;
        int y = 30;
        graphics.m_280509_(x, y, x + 256, y + 188, 0xFFE5D4A8);
        graphics.m_280509_(x + 8, y + 8, x + 248, y + 180, 0xFF251711);
        graphics.m_280137_(f_96547_, "The Man From The Window", f_96543_ / 2, y + 18, 0xFFFF3333);
        graphics.m_280554_(f_96547_, Component.m_237113_(PAGES.get(page)), x + 24, y + 48, 208, 0xFFE6D7B5);
        // The counter is one-based, so index 0 shows 1 / 12.
        graphics.m_280137_(f_96547_, (page + 1) + " / " + PAGES.size(), f_96543_ / 2, y + 160, 0xFFBFA76E);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
