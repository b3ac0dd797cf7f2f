// Stand-in for Mojang's PoseStack (the host is not rebuilt here): a stack of 2D scale + translation poses,
// enough for GuiGraphics to record where things land on screen.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

public class PoseStack {
    /** Each pose is {scaleX, scaleY, translateX, translateY}: screen = scale * local + translate. */
    private final Deque<float[]> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.addLast(new float[] {1f, 1f, 0f, 0f});
    }

    public void pushPose() {
        poses.addLast(poses.getLast().clone());
    }

    public void popPose() {
        poses.removeLast();
    }

    public void translate(float x, float y, float z) {
        float[] p = poses.getLast();
        p[2] += p[0] * x;
        p[3] += p[1] * y;
    }

    public void scale(float x, float y, float z) {
        float[] p = poses.getLast();
        p[0] *= x;
        p[1] *= y;
    }

    /** Internal: the screen position of a local point under the current pose, as {x, y}. */
    public float[] transform(float x, float y) {
        float[] p = poses.getLast();
        return new float[] {p[0] * x + p[2], p[1] * y + p[3]};
    }
}
