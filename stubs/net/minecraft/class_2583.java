package net.minecraft;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

// Stand-in for Minecraft's Style (class_2583): an immutable colour plus formattings.
public final class class_2583 {
    static final class_2583 EMPTY = new class_2583(null, EnumSet.noneOf(class_124.class));

    private final Integer color;
    private final Set<class_124> formattings;

    private class_2583(Integer color, Set<class_124> formattings) {
        this.color = color;
        this.formattings = formattings;
    }

    /** withColor */
    public class_2583 method_36139(int rgb) { return new class_2583(rgb, formattings); }

    /**
     * This only adds to the set; in the game a colour formatting replaces the colour and RESET
     * gives the empty style.
     */
    public class_2583 withFormatting(class_124 formatting) {
        Set<class_124> more = EnumSet.noneOf(class_124.class);
        more.addAll(formattings);
        more.add(formatting);
        return new class_2583(color, more);
    }
}
