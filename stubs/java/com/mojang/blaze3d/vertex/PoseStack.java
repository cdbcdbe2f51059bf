// Stand-in for Minecraft's pose stack: keeps only the 2D translate and scale a GUI draw needs.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

public class PoseStack {
    // Each pose is {translateX, translateY, scaleX, scaleY}.
    private final Deque<float[]> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.push(new float[] {0, 0, 1, 1});
    }

    public void pushPose() {
        poses.push(poses.peek().clone());
    }

    public void popPose() {
        poses.pop();
    }

    public void translate(float x, float y, float z) {
        float[] pose = poses.peek();
        pose[0] += pose[2] * x;
        pose[1] += pose[3] * y;
    }

    public void scale(float x, float y, float z) {
        float[] pose = poses.peek();
        pose[2] *= x;
        pose[3] *= y;
    }

    /** Where a point of the current pose lands on the screen, and the scale it is drawn at. */
    public float[] transform(float x, float y) {
        float[] pose = poses.peek();
        return new float[] {pose[0] + pose[2] * x, pose[1] + pose[3] * y, pose[2]};
    }
}
