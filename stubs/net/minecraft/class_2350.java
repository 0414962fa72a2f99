package net.minecraft;

// Stand-in for Minecraft's Direction (class_2350): the six block faces with their offsets.
public enum class_2350 {
    field_11033(0, -1, 0), field_11036(0, 1, 0), field_11043(0, 0, -1), field_11035(0, 0, 1),
    field_11039(-1, 0, 0), field_11034(1, 0, 0);

    private final int dx, dy, dz;

    class_2350(int dx, int dy, int dz) {
        this.dx = dx;
        this.dy = dy;
        this.dz = dz;
    }

    public int getOffsetX() { return dx; }
    public int getOffsetY() { return dy; }
    public int getOffsetZ() { return dz; }

    public class_2350 method_10153() { return values()[ordinal() ^ 1]; }

    public class_2350.class_2351 method_10166() {
        return dx != 0 ? class_2351.field_11048 : dy != 0 ? class_2351.field_11052 : class_2351.field_11051;
    }

    /** Yaw in degrees that faces this way: south 0, west 90, north 180, east 270. */
    public float method_10144() {
        return switch (this) {
            case field_11035 -> 0F;
            case field_11039 -> 90F;
            case field_11043 -> 180F;
            case field_11034 -> 270F;
            default -> 0F;
        };
    }

    /** The horizontal direction a yaw faces. */
    public static class_2350 fromYaw(double yaw) {
        int i = (int) Math.floor(yaw / 90.0 + 0.5) & 3;
        return new class_2350[] {field_11035, field_11039, field_11043, field_11034}[i];
    }

    // Stand-in for Minecraft's Direction.Axis (class_2351).
    public enum class_2351 {
        field_11048, field_11052, field_11051;
    }

    // Stand-in for Minecraft's Direction.Type (class_2353); field_11062 is HORIZONTAL.
    public enum class_2353 implements Iterable<class_2350> {
        field_11062;

        public java.util.Iterator<class_2350> iterator() {
            return java.util.List.of(field_11043, field_11034, field_11035, field_11039).iterator();
        }
    }
}
