// Stand-in for Minecraft's font renderer: every glyph has the same advance.
package net.minecraft.client.gui;

public class Font {
    private static final int GLYPH_ADVANCE = 6;

    public int width(String text) {
        return text.codePointCount(0, text.length()) * GLYPH_ADVANCE;
    }

    /** The longest start of the text that fits in maxWidth. */
    public String plainSubstrByWidth(String text, int maxWidth) {
        int glyphs = Math.min(text.codePointCount(0, text.length()), Math.max(0, maxWidth / GLYPH_ADVANCE));
        return text.substring(0, text.offsetByCodePoints(0, glyphs));
    }
}
