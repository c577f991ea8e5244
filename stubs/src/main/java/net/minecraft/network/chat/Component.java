// Stand-in for Minecraft's Component: plain literal text, no styling.
package net.minecraft.network.chat;

public interface Component extends FormattedText {
    static Component m_237113_(String text) {
        return () -> text;
    }
}
