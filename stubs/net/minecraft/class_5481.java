package net.minecraft;

// Stand-in for Minecraft's OrderedText (class_5481): a laid-out line of text; the text renderer's lines
// carry their string in toString.
public interface class_5481 {
}
