package net.minecraft;

// Stand-in for Minecraft's Camera (class_4184): placed at the focused entity's eyes with its
// rotation; in third person it backs off along its view axis by the distance clipToSpace allows.
public class class_4184 {
    private class_243 pos = new class_243(0, 0, 0);
    private float yaw, pitch;

    /** getPos */
    public class_243 method_19326() { return pos; }

    /** update(area, focusedEntity, thirdPerson, inverseView, tickDelta); a mixin target. */
    public void method_19321(class_1922 area, class_1297 focused, boolean thirdPerson, boolean inverseView, float tickDelta) {
        pos = focused.method_33571();
        // The front view looks back at the entity.
        yaw = inverseView ? focused.method_36454() + 180f : focused.method_36454();
        pitch = inverseView ? -focused.method_36455() : focused.method_36455();
        if (thirdPerson) method_19324(-method_19318(4.0), 0.0, 0.0);
    }

    /** clipToSpace: the stand-in has no block collision for the camera, so the full distance is free. */
    public double method_19318(double desired) { return desired; }

    /** moveBy(forward, up, left) along the camera's own axes. */
    protected void method_19324(double forward, double up, double left) {
        class_243 f = class_243.method_1030(pitch, yaw);
        class_243 u = class_243.method_1030(pitch - 90f, yaw);
        class_243 l = class_243.method_1030(0f, yaw - 90f);
        pos = pos.method_1019(f.method_1021(forward)).method_1019(u.method_1021(up)).method_1019(l.method_1021(left));
    }
}
