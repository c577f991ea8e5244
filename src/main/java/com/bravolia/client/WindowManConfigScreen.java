/*
 * Screen that lets a player flip the daytime and nighttime music flags held in ClientState. Each
 * press inverts the shared static flag, sends the new value to the server as a ClientActionPacket,
 * then relabels its button. Labels are built from ClientState rather than from local fields, so
 * the buttons created in m_7856_ show whatever the flags held when the screen was built. m_88315_
 * draws a dark framed panel and a title first, then lets the superclass draw the widgets.
 */
package com.bravolia.client;

import com.bravolia.network.ClientActionPacket;
import com.bravolia.network.WMNetwork;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;

public class WindowManConfigScreen extends Screen {
    /**
     * Kept as fields so the toggle handlers can replace the button text after a press; both stay
     * null until m_7856_ assigns them.
     */
    private Button daytimeButton;
    private Button nighttimeButton;

    public WindowManConfigScreen() {
        super(Component.m_237113_("The Man From The Window Settings"));
    }

    @Override
    protected void m_7856_() {
        // Both toggles start 90 left of half of f_96543_ and sit 28 apart vertically (offsets -34
        // and -6 from half of f_96544_), with Close 38 below the second one.
        daytimeButton = m_142416_(Button.m_253074_(daytimeLabel(), button -> toggleDaytime())
                .m_252987_(f_96543_ / 2 - 90, f_96544_ / 2 - 34, 180, 22)
                .m_253136_());
        nighttimeButton = m_142416_(Button.m_253074_(nighttimeLabel(), button -> toggleNighttime())
                .m_252987_(f_96543_ / 2 - 90, f_96544_ / 2 - 6, 180, 22)
                .m_253136_());

        m_142416_(Button.m_253074_(Component.m_237113_("Close"), button -> m_7379_())
                .m_252987_(f_96543_ / 2 - 50, f_96544_ / 2 + 32, 100, 20)
                .m_253136_());
    }

    private void toggleDaytime() {
        ClientState.daytimeMusicEnabled = !ClientState.daytimeMusicEnabled;
        // The flag is flipped before sending, so the packet carries the new value as the text
        // "true" or "false", with BlockPos.f_121853_ as its position argument.
        WMNetwork.CHANNEL.sendToServer(new ClientActionPacket(
                ClientActionPacket.Action.SET_DAYTIME_MUSIC,
                BlockPos.f_121853_,
                Boolean.toString(ClientState.daytimeMusicEnabled)
        ));
        // Refreshing the label after the send keeps the text in step with the flag just flipped;
        // without it the old ON/OFF text would stay until the screen is rebuilt.
        daytimeButton.m_93666_(daytimeLabel());
    }

    private void toggleNighttime() {
        ClientState.nighttimeMusicEnabled = !ClientState.nighttimeMusicEnabled;
        WMNetwork.CHANNEL.sendToServer(new ClientActionPacket(
                ClientActionPacket.Action.SET_NIGHTTIME_MUSIC,
                BlockPos.f_121853_,
                Boolean.toString(ClientState.nighttimeMusicEnabled)
        ));
        nighttimeButton.m_93666_(nighttimeLabel());
    }

    private static Component daytimeLabel() {
        return Component.m_237113_("Daytime Music: " + (ClientState.daytimeMusicEnabled ? "ON" : "OFF"));
    }

    private static Component nighttimeLabel() {
        return Component.m_237113_("Nighttime Music: " + (ClientState.nighttimeMusicEnabled ? "ON" : "OFF"));
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
        // The panel spans 118 left to 118 right of the centre and 68 above to 66 below it, which
        // matches the 236 by 134 outline drawn next.
        graphics.m_280509_(f_96543_ / 2 - 118, f_96544_ / 2 - 68, f_96543_ / 2 + 118, f_96544_ / 2 + 66, 0xDD090909);
        graphics.m_280637_(f_96543_ / 2 - 118, f_96544_ / 2 - 68, 236, 134, 0xFF8A1111);
        graphics.m_280137_(f_96547_, "The Man From The Window", f_96543_ / 2, f_96544_ / 2 - 56, 0xFFFF3333);
        // The superclass call comes last so the buttons are drawn on top of the panel and title.
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
