// Stand-in for Mojang's PoseStack: a stack of 2D translate-and-scale poses.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

public class PoseStack {
    private final Deque<float[]> poses = new ArrayDeque<>();
    private float[] pose = {0, 0, 1};

    public void pushPose() {
        poses.push(pose.clone());
    }

    public void popPose() {
        pose = poses.pop();
    }

    public void translate(float x, float y, float z) {
        pose[0] += x * pose[2];
        pose[1] += y * pose[2];
    }

    /**
     * Scales by x alone; y and z are ignored, unlike Mojang's matrix scale.
     */
    public void scale(float x, float y, float z) {
        pose[2] *= x;
    }

    /** The current pose: x offset, y offset, scale. */
    public float[] last() {
        return pose.clone();
    }
}
