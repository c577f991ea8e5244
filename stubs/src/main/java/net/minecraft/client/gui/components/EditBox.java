// Stand-in for Minecraft's EditBox: a text field with a maximum length; typed characters go in, Backspace takes the last one out.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

public class EditBox extends AbstractWidget {
    private String value = "";
    private int maxLength = 32;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    public void m_94199_(int length) {
        maxLength = length;
        m_94144_(value);
    }

    public String m_94155_() {
        return value;
    }

    public void m_94144_(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
    }

    /**
     * Typing always appends at the end and Backspace always drops the last character, unlike
     * Minecraft, whose field edits at a movable cursor.
     */
    @Override
    public boolean charTyped(char character) {
        if (value.length() >= maxLength) {
            return false;
        }
        value += character;
        return true;
    }

    @Override
    public boolean keyPressed(int key) {
        if (key != GLFW.GLFW_KEY_BACKSPACE || value.isEmpty()) {
            return false;
        }
        value = value.substring(0, value.length() - 1);
        return true;
    }

    @Override
    public void render(GuiGraphics graphics) {
        super.render(graphics);
        graphics.write("value \"" + value + "\"");
    }
}
