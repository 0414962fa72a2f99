package net.minecraft;

// Stand-in for Minecraft's RaycastContext (class_3959): a segment to clip against the world's blocks.
public class class_3959 {
    public final class_243 start, end;
    public final class_3960 shapeType;

    public class_3959(class_243 start, class_243 end, class_3960 shapeType, class_242 fluids, class_1297 entity) {
        this.start = start;
        this.end = end;
        this.shapeType = shapeType;
    }

    // Stand-in for Minecraft's RaycastContext.FluidHandling (class_242): field_1348 NONE (fluids are ignored).
    public enum class_242 {
        field_1348;
    }

    // Stand-in for Minecraft's RaycastContext.ShapeType (class_3960): field_17558 COLLIDER, field_17559 OUTLINE.
    public enum class_3960 {
        field_17558, field_17559;
    }
}
