package net.minecraft;

// Stand-in for Minecraft's ModelTransform (class_5603): a part's pivot and rotation.
public final class class_5603 {
    public static final class_5603 field_27701 = method_32090(0, 0, 0);
    public final float pivotX, pivotY, pivotZ, pitch, yaw, roll;

    private class_5603(float pivotX, float pivotY, float pivotZ, float pitch, float yaw, float roll) {
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.pivotZ = pivotZ;
        this.pitch = pitch;
        this.yaw = yaw;
        this.roll = roll;
    }

    /** pivot */
    public static class_5603 method_32090(float x, float y, float z) { return new class_5603(x, y, z, 0, 0, 0); }

    /** of(pivot, pitch, yaw, roll) */
    public static class_5603 method_32091(float x, float y, float z, float pitch, float yaw, float roll) {
        return new class_5603(x, y, z, pitch, yaw, roll);
    }
}
