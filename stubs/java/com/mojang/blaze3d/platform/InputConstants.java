// Stand-in for Minecraft's input constants: the GLFW key codes the mod's default keys use.
package com.mojang.blaze3d.platform;

import org.lwjgl.glfw.GLFW;

public final class InputConstants {
    public static final int KEY_C = GLFW.GLFW_KEY_C;
    public static final int KEY_K = GLFW.GLFW_KEY_K;
    public static final int KEY_EQUALS = GLFW.GLFW_KEY_EQUAL;
    public static final int KEY_MINUS = GLFW.GLFW_KEY_MINUS;
    public static final int KEY_LBRACKET = GLFW.GLFW_KEY_LEFT_BRACKET;
    public static final int KEY_RBRACKET = GLFW.GLFW_KEY_RIGHT_BRACKET;
    public static final int KEY_BACKSLASH = GLFW.GLFW_KEY_BACKSLASH;

    private InputConstants() {
    }

    public enum Type {
        KEYSYM
    }
}
