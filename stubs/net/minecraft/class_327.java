package net.minecraft;

import java.util.ArrayList;
import java.util.List;

// Stand-in for Minecraft's TextRenderer (class_327): a fixed-width font, 6 px per character, so
// widths and wraps are predictable.
public class class_327 {
    public static final int CHAR_WIDTH = 6;

    /** A wrapped line; its toString is the text, which is how GuiGraphics records it. */
    private record Line(String text) implements class_5481 {
        @Override
        public String toString() { return text; }
    }

    /** getWidth */
    public int method_1727(String text) { return text.length() * CHAR_WIDTH; }

    /** wrapLines: greedy word wrap to the width; a word longer than a line is split. */
    public List<class_5481> method_1728(class_5348 text, int width) {
        int max = Math.max(1, width / CHAR_WIDTH);
        List<class_5481> lines = new ArrayList<>();
        StringBuilder line = new StringBuilder();
        for (String word : text.getString().split(" ")) {
            while (word.length() > max) {
                if (line.length() > 0) { lines.add(new Line(line.toString())); line.setLength(0); }
                lines.add(new Line(word.substring(0, max)));
                word = word.substring(max);
            }
            if (line.length() > 0 && line.length() + 1 + word.length() > max) {
                lines.add(new Line(line.toString()));
                line.setLength(0);
            }
            if (line.length() > 0) line.append(' ');
            line.append(word);
        }
        lines.add(new Line(line.toString()));
        return lines;
    }
}
