// Stand-in for Minecraft's GuiGraphics: writes each draw call as one line of the frame; a blit names its texture and "missing" when the texture is not on the classpath.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;

/**
 * Draw calls here only add a text line to a list and nothing is drawn, unlike Minecraft, which
 * renders them; shadow flags and blit texture coordinates are ignored.
 */
public class GuiGraphics {
    private final List<String> lines = new ArrayList<>();

    public List<String> lines() {
        return lines;
    }

    public void write(String line) {
        lines.add(line);
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        write(String.format("fill %d %d %d %d #%08X", x1, y1, x2, y2, color));
    }

    public void m_280637_(int x, int y, int width, int height, int color) {
        write(String.format("outline %d %d %d %d #%08X", x, y, width, height, color));
    }

    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        write(String.format("text %d %d #%08X \"%s\"", x, y, color, text));
        return x + font.width(text);
    }

    public int m_280649_(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        return m_280056_(font, text.text(), x, y, color, shadow);
    }

    public void m_280137_(Font font, String text, int x, int y, int color) {
        m_280056_(font, text, x - font.width(text) / 2, y, color, true);
    }

    public void m_280554_(Font font, FormattedText text, int x, int y, int width, int color) {
        for (FormattedCharSequence line : font.m_92923_(text, width)) {
            m_280649_(font, line, x, y, color, false);
            y += font.lineHeight;
        }
    }

    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        write(String.format("blit %s %d %d %d %d%s", texture, x, y, width, height, Minecraft.resource(texture) == null ? " missing" : ""));
    }
}
