/*
 * Replacement title screen. m_7856_ stacks four buttons that open world selection, multiplayer or
 * options with this screen passed in, or call m_91395_. m_88315_ stretches BACKGROUND over the
 * screen, darkens it, draws the title and widgets, then starts the menu music. The music starts at
 * most once per instance, guarded by startedMusic.
 */
package com.bravolia.client;

import com.bravolia.WindowManMod;
import com.bravolia.registry.WMSounds;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.OptionsScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.multiplayer.JoinMultiplayerScreen;
import net.minecraft.client.gui.screens.worldselection.SelectWorldScreen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class WindowManTitleScreen extends Screen {
    private static final ResourceLocation BACKGROUND = WindowManMod.id("textures/gui/main_menu_background.png");
    /**
     * Per-instance flag, so each new WindowManTitleScreen, such as the one the death screen opens,
     * plays the music once more.
     */
    private boolean startedMusic;

    public WindowManTitleScreen() {
        super(Component.m_237113_("The Man From The Window"));
    }

    @Override
    protected void m_7856_() {
        // centerX is the buttons' left edge, 80 left of the horizontal middle; the buttons step
        // down 24 at a time from startY, which is 18 below the middle, so the fourth sits at
        // startY + 72.
        int centerX = f_96543_ / 2 - 80;
        int startY = f_96544_ / 2 + 18;
        m_142416_(Button.m_253074_(Component.m_237113_("Singleplayer"), button -> f_96541_.m_91152_(new SelectWorldScreen(this)))
                .m_252987_(centerX, startY, 160, 20)
                .m_253136_());
        m_142416_(Button.m_253074_(Component.m_237113_("Multiplayer"), button -> f_96541_.m_91152_(new JoinMultiplayerScreen(this)))
                .m_252987_(centerX, startY + 24, 160, 20)
                .m_253136_());
        m_142416_(Button.m_253074_(Component.m_237113_("Options"), button -> f_96541_.m_91152_(new OptionsScreen(this, f_96541_.f_91066_)))
                .m_252987_(centerX, startY + 48, 160, 20)
                .m_253136_());
        m_142416_(Button.m_253074_(Component.m_237113_("Quit"), button -> f_96541_.m_91395_())
                .m_252987_(centerX, startY + 72, 160, 20)
                .m_253136_());
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // The destination size and the texture-size arguments are both the screen size, so the
        // whole image is scaled to fill the screen.
        graphics.m_280163_(BACKGROUND, 0, 0, 0.0F, 0.0F, f_96543_, f_96544_, f_96543_, f_96544_);
        // A translucent black overlay drawn over the background dims it behind the title and
        // buttons.
        graphics.m_280509_(0, 0, f_96543_, f_96544_, 0x66000000);
        graphics.m_280137_(f_96547_, "The Man From The Window", f_96543_ / 2, f_96544_ / 2 - 34, 0xFFFF3333);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        // Started from the draw method, so the music begins on the first frame drawn rather than
        // at construction; later frames return early.
        playMusicOnce();
    }

    private void playMusicOnce() {
        if (startedMusic) {
            return;
        }
        // The flag is set before the sound calls, so they run at most once even if one of them
        // throws; the m_91397_ call runs before MAIN_MENU_MUSIC is queued.
        startedMusic = true;
        Minecraft.m_91087_().m_91397_().m_120186_();
        Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_119745_(WMSounds.MAIN_MENU_MUSIC.get()));
    }
}
