package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

// Stand-in for Minecraft's MutableText (class_5250): a literal or translatable text with a style and
// appended siblings; getString joins them all.
public class class_5250 implements class_2561 {
    private final String content;
    private final List<class_2561> siblings = new ArrayList<>();
    private class_2583 style = class_2583.EMPTY;

    /** content is the literal text or, for translatable text, its key. */
    class_5250(String content) {
        this.content = content;
    }

    @Override
    public String getString() {
        StringBuilder text = new StringBuilder(content);
        for (class_2561 sibling : siblings) text.append(sibling.getString());
        return text.toString();
    }

    /** append */
    public class_5250 method_10852(class_2561 text) {
        siblings.add(text);
        return this;
    }

    /** formatted */
    public class_5250 method_27692(class_124 formatting) {
        style = style.withFormatting(formatting);
        return this;
    }

    /** styled */
    public class_5250 method_27694(UnaryOperator<class_2583> styleUpdater) {
        style = styleUpdater.apply(style);
        return this;
    }

    @Override
    public class_5250 method_27661() {
        class_5250 copy = new class_5250(content);
        copy.siblings.addAll(siblings);
        copy.style = style;
        return copy;
    }

    @Override
    public String toString() { return getString(); }
}
