/*
 * Draws a draggable phone panel with the clock, four app tiles and the shared phone log, and lets
 * the player send text to the server or answer a police call. The drag offsets feed one panel
 * position that buildWidgets, the renderer and the click handler all compute, so every drag step
 * rebuilds the widgets at the new spot. Opening the screen clears the unread count. The tick check
 * and answerPolice rebuild the widgets when the Answer button must appear or disappear.
 */
package com.bravolia.client;

import com.bravolia.WindowManMod;
import com.bravolia.network.ClientActionPacket;
import com.bravolia.network.WMNetwork;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;

public class PhoneScreen extends Screen {
    private static final ResourceLocation PROFILE = WindowManMod.id("textures/gui/mod_icon.png");
    private EditBox input;
    /**
     * Drag offsets from the centred position, in pixels; both start at 0 and belong to this
     * instance only.
     */
    private int offsetX;
    private int offsetY;
    private boolean dragging;
    /**
     * The cursor position minus the offsets when a drag starts, so that offset = cursor - start
     * keeps the grabbed point under the cursor.
     */
    private int dragStartX;
    private int dragStartY;

    public PhoneScreen() {
        super(Component.m_237113_("Phone"));
    }

    @Override
    protected void m_7856_() {
        // Opening the phone counts as reading it, so the unread count returns to 0.
        ClientState.unreadPhoneMessages = 0;
        buildWidgets();
    }

    /**
     * Recreates every widget after m_169413_, at positions derived from the current offsets. It
     * must run again whenever the offsets or policeCalling change.
     */
    private void buildWidgets() {
        // The typed text and the field's focus carry over to the new input box.
        String typed = input == null ? "" : input.m_94155_();
        boolean typing = input != null && m_7222_() == input;
        m_169413_();
        int panelW = phoneWidth();
        int panelH = phoneHeight();
        int panelX = f_96543_ / 2 - panelW / 2 + offsetX;
        int panelY = f_96544_ / 2 - panelH / 2 + offsetY;
        // The field and the Send button share a row 42 pixels above the panel bottom. The field
        // spans x+18 to x+164, and the 40-pixel-wide button starts at x+168.
        input = new EditBox(f_96547_, panelX + 18, panelY + panelH - 42, panelW - 78, 20, Component.m_237113_("Message"));
        input.m_94199_(120);
        input.m_94144_(typed);
        m_142416_(input);
        if (typing) {
            m_7522_(input);
        }
        m_142416_(Button.m_253074_(Component.m_237113_("Send"), button -> sendQuestion())
                .m_252987_(panelX + panelW - 56, panelY + panelH - 42, 40, 20)
                .m_253136_());
        // The Answer button is added only while policeCalling is set. Its label must stay
        // "Answer", because the tick check finds the button by that text.
        if (ClientState.policeCalling) {
            m_142416_(Button.m_253074_(Component.m_237113_("Answer"), button -> answerPolice())
                    .m_252987_(panelX + 48, panelY + panelH - 74, panelW - 96, 22)
                    .m_253136_());
        }
        m_142416_(Button.m_253074_(Component.m_237113_("X"), button -> m_7379_())
                .m_252987_(panelX + panelW - 34, panelY + 14, 20, 18)
                .m_253136_());
    }

    private void sendQuestion() {
        // Whitespace-only input sends nothing. Otherwise the trimmed text is logged locally as the
        // player's line, sent to the server, and the field is emptied.
        String text = input.m_94155_().trim();
        if (text.isEmpty()) {
            return;
        }
        ClientState.phoneMessages.add(new ClientState.PhoneLine(text, false));
        WMNetwork.CHANNEL.sendToServer(new ClientActionPacket(ClientActionPacket.Action.PHONE_ASK, BlockPos.f_121853_, text));
        input.m_94144_("");
    }

    private void answerPolice() {
        // Clearing the flag before buildWidgets removes the Answer button and switches the header
        // back to The Man.
        ClientState.policeCalling = false;
        ClientState.phoneMessages.add(new ClientState.PhoneLine("POLICE", false));
        WMNetwork.CHANNEL.sendToServer(new ClientActionPacket(ClientActionPacket.Action.ANSWER_POLICE, BlockPos.f_121853_, ""));
        buildWidgets();
    }

    @Override
    public void m_86600_() {
        super.m_86600_();
        // A police call that arrives while the phone is open needs its Answer button added
        if (ClientState.policeCalling && f_169369_.stream().noneMatch(widget -> widget instanceof Button button && button.m_6035_().getString().equals("Answer"))) {
            buildWidgets();
        }
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
        int panelW = phoneWidth();
        int panelH = phoneHeight();
        int panelX = f_96543_ / 2 - panelW / 2 + offsetX;
        int panelY = f_96544_ / 2 - panelH / 2 + offsetY;
        int screenX = panelX + 8;
        int screenY = panelY + 8;
        int screenW = panelW - 16;
        int screenH = panelH - 16;
        // Four fills, back to front: the outer frame, a body inset 3 pixels, the screen inset 8
        // pixels, and a 60-pixel-wide strip at the top centre.
        graphics.m_280509_(panelX, panelY, panelX + panelW, panelY + panelH, 0xFF020207);
        graphics.m_280509_(panelX + 3, panelY + 3, panelX + panelW - 3, panelY + panelH - 3, 0xFF171720);
        graphics.m_280509_(screenX, screenY, screenX + screenW, screenY + screenH, 0xFF07080D);
        graphics.m_280509_(panelX + panelW / 2 - 30, panelY + 7, panelX + panelW / 2 + 30, panelY + 13, 0xFF020207);
        // %02d pads both parts, so 9 and 5 render as 09:05.
        graphics.m_280056_(f_96547_, "%02d:%02d".formatted(ClientState.clockHour, ClientState.clockMinute), screenX + 8, screenY + 9, 0xFFECECF4, false);
        graphics.m_280056_(f_96547_, "NO SERVICE", screenX + screenW - 66, screenY + 9, 0xFF7E7E88, false);
        drawApps(graphics, screenX, screenY);
        // The conversation ends 88 pixels above the panel bottom, which leaves room for the Answer
        // and input rows.
        drawConversation(graphics, screenX, screenY, screenW, panelY + panelH - 88, panelW);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    private void drawApps(GuiGraphics graphics, int screenX, int screenY) {
        int y = screenY + 30;
        drawApp(graphics, screenX + 13, y, 0xFF132D44, "Msg");
        // The Call tile turns green only while a police call is waiting.
        drawApp(graphics, screenX + 50, y, ClientState.policeCalling ? 0xFF1A7A3A : 0xFF2E2E35, "Call");
        drawApp(graphics, screenX + 87, y, 0xFF3A1A1A, "Man");
        drawApp(graphics, screenX + 124, y, 0xFF24243A, "Log");
    }

    private void drawApp(GuiGraphics graphics, int x, int y, int color, String label) {
        graphics.m_280509_(x, y, x + 28, y + 28, color);
        graphics.m_280137_(f_96547_, label, x + 14, y + 10, 0xFFFFFFFF);
    }

    private void drawConversation(GuiGraphics graphics, int screenX, int screenY, int screenW, int bottomLimit, int panelW) {
        graphics.m_280509_(screenX, screenY + 66, screenX + screenW, bottomLimit + 10, 0xFF0B0B10);
        graphics.m_280163_(PROFILE, screenX + 10, screenY + 73, 0.0F, 0.0F, 24, 24, 256, 256);
        graphics.m_280056_(f_96547_, ClientState.policeCalling ? "POLICE" : "The Man", screenX + 40, screenY + 72, ClientState.policeCalling ? 0xFF5AA7FF : 0xFFFF3333, false);
        graphics.m_280056_(f_96547_, ClientState.policeCalling ? "Incoming call" : "Unknown number", screenX + 40, screenY + 86, 0xFF8E8E98, false);
        // Messages are laid out newest first, bottom to top, until the header is reached
        int y = bottomLimit;
        for (int i = ClientState.phoneMessages.size() - 1; i >= 0; i--) {
            ClientState.PhoneLine line = ClientState.phoneMessages.get(i);
            // With the 224-pixel panel, bubbles are 142 pixels wide and text wraps at 132.
            int bubbleW = panelW - 82;
            List<FormattedCharSequence> wrapped = f_96547_.m_92923_(Component.m_237113_(line.text()), bubbleW - 10);
            // At most three wrapped lines are drawn, so a bubble is 12 pixels plus 10 per shown
            // line, up to 42; text past the third line is dropped.
            int bubbleH = 12 + Math.min(3, wrapped.size()) * 10;
            y -= bubbleH;
            // A bubble that would reach above screenY + 104 ends the loop, so older messages are
            // skipped rather than clipped.
            if (y < screenY + 104) {
                break;
            }
            // The man's lines sit on the left and the player's on the right.
            int bubbleX = line.fromMan() ? screenX + 10 : screenX + screenW - bubbleW - 10;
            int bubbleColor = line.fromMan() ? 0xFF2A1010 : 0xFF1D2933;
            graphics.m_280509_(bubbleX, y, bubbleX + bubbleW, y + bubbleH, bubbleColor);
            int textY = y + 6;
            for (int lineIndex = 0; lineIndex < Math.min(3, wrapped.size()); lineIndex++) {
                graphics.m_280649_(f_96547_, wrapped.get(lineIndex), bubbleX + 5, textY, line.fromMan() ? 0xFFFF6A6A : 0xFFE8F0FF, false);
                textY += 10;
            }
            // Leaves a 6-pixel gap above each bubble.
            y -= 6;
        }
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        int panelX = f_96543_ / 2 - phoneWidth() / 2 + offsetX;
        int panelY = f_96544_ / 2 - phoneHeight() / 2 + offsetY;
        // Only a left click within the top 20 pixels of the panel, off its widgets, starts a drag.
        if (button == 0 && mouseY >= panelY && mouseY <= panelY + 20 && mouseX >= panelX && mouseX <= panelX + phoneWidth()
                && m_94729_(mouseX, mouseY).isEmpty()) {
            dragging = true;
            // For example, with offsetX at 0, a press at x 300 stores 300; dragging to 320 then
            // sets offsetX to 20.
            dragStartX = (int) mouseX - offsetX;
            dragStartY = (int) mouseY - offsetY;
            return true;
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (dragging) {
            offsetX = (int) mouseX - dragStartX;
            offsetY = (int) mouseY - dragStartY;
            // Widgets are placed in absolute pixels, so each drag event rebuilds them to follow
            // the panel.
            buildWidgets();
            return true;
        }
        return super.m_7979_(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        // Releasing any mouse button ends a drag.
        dragging = false;
        return super.m_6348_(mouseX, mouseY, button);
    }

    private int phoneWidth() {
        return 224;
    }

    /**
     * The height follows f_96544_ minus 20 but is held between 286 and 324. At 400 the panel is
     * 324 pixels high; at 240 it is 286, which is taller than the screen.
     */
    private int phoneHeight() {
        return Math.min(324, Math.max(286, f_96544_ - 20));
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
