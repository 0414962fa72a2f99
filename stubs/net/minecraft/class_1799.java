package net.minecraft;

import java.util.Objects;

// Stand-in for Minecraft's ItemStack (class_1799): an item, a count and optional NBT. EMPTY (and any
// stack whose count fell to 0) is empty: no item, count 0.
public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799((class_1935) null, 0);

    private final class_1792 item;
    private int count;
    class_2487 nbt;

    public class_1799(class_1935 item) {
        this(item, 1);
    }

    public class_1799(class_1935 item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
    }

    public boolean method_7960() {
        return this == field_8037 || item == null || count <= 0;
    }

    /** The item, or null when empty (the game's air). */
    public class_1792 method_7909() { return method_7960() ? null : item; }

    public boolean method_31574(class_1792 item) { return !method_7960() && this.item == item; }

    public boolean method_31573(class_6862<class_1792> tag) { return !method_7960() && tag.contains(item); }

    public int method_7947() { return method_7960() ? 0 : count; }

    public void method_7939(int count) { this.count = count; }

    public void method_7933(int amount) { count += amount; }

    public void method_7934(int amount) { count -= amount; }

    public int method_7914() { return item == null ? 64 : item.getMaxCount(); }

    /** Same item and equal NBT (canCombine). */
    public static boolean method_31577(class_1799 a, class_1799 b) {
        return a.method_7909() == b.method_7909() && Objects.equals(a.nbt, b.nbt);
    }

    public class_1799 method_7972() {
        return method_46651(count);
    }

    public class_1799 method_46651(int count) {
        if (method_7960()) return field_8037;
        class_1799 copy = new class_1799(item, count);
        copy.nbt = nbt == null ? null : nbt.copy();
        return copy;
    }

    /** Takes up to amount off this stack into a new one. */
    public class_1799 method_7971(int amount) {
        int taken = Math.min(amount, method_7947());
        class_1799 part = method_46651(taken);
        method_7934(taken);
        return part;
    }

    public class_2487 method_7969() { return nbt; }

    public class_2487 method_7948() {
        if (nbt == null) nbt = new class_2487();
        return nbt;
    }

    public class_2487 method_7941(String key) {
        return nbt != null && nbt.method_10573(key, 10) ? nbt.method_10562(key) : null;
    }

    public void method_7959(String key, class_2520 element) { method_7948().method_10566(key, element); }

    public void method_7983(String key) {
        if (nbt == null) return;
        nbt.remove(key);
        // An emptied tag goes away, so the stack stacks with untagged ones again.
        if (nbt.isEmpty()) nbt = null;
    }

    public class_2561 method_7964() {
        return class_2561.method_43471(item == null ? "block.minecraft.air" : item.getTranslationKey());
    }

    /** Writes {id, Count: byte, tag} into nbt. */
    public class_2487 method_7953(class_2487 out) {
        class_2960 id = method_7960() ? null : class_7923.field_41178.method_10221(item);
        out.method_10582("id", id == null ? "minecraft:air" : id.toString());
        out.method_10567("Count", (byte) method_7947());
        if (nbt != null) out.method_10566("tag", nbt.copy());
        return out;
    }

    /** Reads {id, Count, tag}; an unknown id gives EMPTY. */
    public static class_1799 method_7915(class_2487 in) {
        class_1792 item = class_7923.field_41178.get(new class_2960(in.method_10558("id")));
        if (item == null) return field_8037;
        class_1799 stack = new class_1799(item, in.method_10571("Count"));
        if (in.method_10573("tag", 10)) stack.nbt = in.method_10562("tag").copy();
        return stack;
    }

    @Override
    public String toString() {
        return method_7947() + " " + (method_7960() ? "air" : item);
    }
}
