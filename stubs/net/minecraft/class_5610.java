package net.minecraft;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

// Stand-in for Minecraft's ModelPartData (class_5610): a part definition (cuboids, transform) with
// named children; bakes into a ModelPart tree.
public class class_5610 {
    private final class_5606 builder;
    private final class_5603 transform;
    private final Map<String, class_5610> children = new LinkedHashMap<>();

    class_5610(class_5606 builder, class_5603 transform) {
        this.builder = builder;
        this.transform = transform;
    }

    /** addChild; a second child of the same name replaces the first. */
    public class_5610 method_32117(String name, class_5606 builder, class_5603 transform) {
        class_5610 child = new class_5610(builder, transform);
        children.put(name, child);
        return child;
    }

    class_630 bake() {
        Map<String, class_630> parts = new LinkedHashMap<>();
        children.forEach((name, child) -> parts.put(name, child.bake()));
        class_630 part = new class_630(List.copyOf(builder.cuboids), parts);
        part.pivotX = transform.pivotX;
        part.field_3656 = transform.pivotY;
        part.pivotZ = transform.pivotZ;
        part.field_3654 = transform.pitch;
        part.field_3675 = transform.yaw;
        part.field_3674 = transform.roll;
        return part;
    }
}
