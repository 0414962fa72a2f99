package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

// Stand-in for Minecraft's ItemGroup (class_1761): a creative tab and the entries its collector adds,
// in order. Its name and icon are taken but not kept: nothing shows them.
public class class_1761 {
    private final class_7914 entries;

    class_1761(class_7914 entries) {
        this.entries = entries;
    }

    /** Runs the collector, as the game does when the tab is shown. */
    public List<class_1799> getDisplayStacks() {
        List<class_1799> stacks = new ArrayList<>();
        entries.accept(new class_8128(), item -> stacks.add(new class_1799(item)));
        return stacks;
    }

    // Stand-in for Minecraft's ItemGroup.Entries (class_7704): where a collector adds items.
    public interface class_7704 {
        void method_45421(class_1935 item);
    }

    // Stand-in for Minecraft's ItemGroup.Builder (class_7913).
    public static class class_7913 {
        private class_7914 entries = (context, out) -> { };

        public class_1761.class_7913 method_47317(class_1761.class_7914 entries) {
            this.entries = entries;
            return this;
        }

        public class_1761.class_7913 method_47320(Supplier<class_1799> icon) { return this; }

        public class_1761.class_7913 method_47321(class_2561 displayName) { return this; }

        public class_1761 method_47324() { return new class_1761(entries); }
    }

    // Stand-in for Minecraft's ItemGroup.EntryCollector (class_7914).
    public interface class_7914 {
        void accept(class_8128 displayContext, class_7704 entries);
    }
}
