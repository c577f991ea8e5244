// Stand-in for Minecraft's FormattedCharSequence: one line of wrapped text, as Font.split gives it.
package net.minecraft.util;

public record FormattedCharSequence(String text) {
}
