package net.minecraft;

// Stand-in for Minecraft's Text (class_2561): chat/UI text. A translatable text reads as its key,
// since the stand-in loads no language.
public interface class_2561 extends class_5348 {
    /** copy */
    class_5250 method_27661();

    /** literal */
    static class_5250 method_43470(String text) { return new class_5250(text); }

    /** translatable */
    static class_5250 method_43471(String key) { return new class_5250(key); }
}
