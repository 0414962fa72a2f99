// Stand-in for REI's SimpleGridMenuDisplay: a display whose inputs fill a grid row by row, getWidth() wide.
package me.shedaniel.rei.api.common.display;

public interface SimpleGridMenuDisplay extends Display {
    int getWidth();
}
