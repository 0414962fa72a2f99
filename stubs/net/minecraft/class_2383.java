/*
 * Holds only the horizontal facing property.
 */
package net.minecraft;

import java.util.List;

// Stand-in for Minecraft's HorizontalFacingBlock (class_2383): its FACING property.
public abstract class class_2383 extends class_2248 {
    public static final class_2753 field_11177 = new class_2753("facing",
            List.of(class_2350.field_11043, class_2350.field_11035, class_2350.field_11039, class_2350.field_11034));

    protected class_2383(class_4970.class_2251 settings) { super(settings); }
}
