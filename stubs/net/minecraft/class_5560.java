package net.minecraft;

// Stand-in for Minecraft's ChestLidAnimator (class_5560): eases the lid 0.1 a tick towards open or shut.
public class class_5560 {
    private boolean open;
    private float progress, lastProgress;

    public void method_31674(boolean open) { this.open = open; }

    public void method_31672() {
        lastProgress = progress;
        progress = Math.max(0, Math.min(1, progress + (open ? 0.1F : -0.1F)));
    }

    public float method_31673(float tickDelta) { return lastProgress + (progress - lastProgress) * tickDelta; }
}
