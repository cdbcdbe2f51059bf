// Stand-in for Minecraft's GUI renderer (not rebuilt): prints one line a draw call, with the text or
// texture, where it lands after the pose, and the colour. A blit whose texture is not among the
// resources on the classpath says that it is missing.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
    private final PoseStack pose = new PoseStack();

    public PoseStack pose() {
        return pose;
    }

    public int drawString(Font font, String text, int x, int y, int color) {
        return drawString(font, text, x, y, color, true);
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        float[] at = pose.transform(x, y);
        System.out.printf("text %d,%d x%.2f #%08X %s%n", Math.round(at[0]), Math.round(at[1]), at[2], color, text);
        return x + font.width(text);
    }

    public void drawCenteredString(Font font, String text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color);
    }

    public void fill(int minX, int minY, int maxX, int maxY, int color) {
        float[] from = pose.transform(minX, minY);
        float[] to = pose.transform(maxX, maxY);
        System.out.printf("fill %d,%d to %d,%d #%08X%n",
                Math.round(from[0]), Math.round(from[1]), Math.round(to[0]), Math.round(to[1]), color);
    }

    public void blit(ResourceLocation texture, int x, int y, int width, int height, float uOffset, float vOffset,
                     int uWidth, int vHeight, int textureWidth, int textureHeight) {
        float[] at = pose.transform(x, y);
        String path = "assets/" + texture.getNamespace() + "/" + texture.getPath();
        boolean present = GuiGraphics.class.getClassLoader().getResource(path) != null;
        System.out.printf("blit %s %d,%d size %dx%d%s%n", texture, Math.round(at[0]), Math.round(at[1]),
                Math.round(width * at[2]), Math.round(height * at[2]), present ? "" : " MISSING TEXTURE");
    }
}
