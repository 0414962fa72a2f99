package net.minecraft;

import java.util.List;

// Stand-in for Minecraft's VoxelShape (class_265): a list of boxes in block-local coordinates.
public class class_265 {
    public final List<class_238> boxes;

    public class_265(List<class_238> boxes) { this.boxes = boxes; }

    public boolean method_1110() { return boxes.isEmpty(); }
}
