package net.minecraft;

// Stand-in for Minecraft's ParticleTypes (class_2398): the particles the mod spawns, named by their
// intermediary field; field_11217 is BLOCK, which takes a block state.
public final class class_2398 {
    /**
     * Each type here is a bare named object: unlike the game's ParticleTypes, none is registered,
     * so none has a registry id or codec, and they compare only by identity.
     */
    public static final class_2396<class_2394> field_11203 = new class_2396<>("field_11203");
    public static final class_2396<class_2394> field_11204 = new class_2396<>("field_11204");
    public static final class_2396<class_2394> field_11205 = new class_2396<>("field_11205");
    public static final class_2396<class_2394> field_11207 = new class_2396<>("field_11207");
    public static final class_2396<class_2394> field_11208 = new class_2396<>("field_11208");
    public static final class_2396<class_2394> field_11211 = new class_2396<>("field_11211");
    public static final class_2396<class_2388> field_11217 = new class_2396<>("field_11217");
    public static final class_2396<class_2394> field_11221 = new class_2396<>("field_11221");
    public static final class_2396<class_2394> field_11227 = new class_2396<>("field_11227");
    public static final class_2396<class_2394> field_11236 = new class_2396<>("field_11236");
    public static final class_2396<class_2394> field_11237 = new class_2396<>("field_11237");
    public static final class_2396<class_2394> field_11239 = new class_2396<>("field_11239");
    public static final class_2396<class_2394> field_11240 = new class_2396<>("field_11240");
    public static final class_2396<class_2394> field_11248 = new class_2396<>("field_11248");
    public static final class_2396<class_2394> field_11251 = new class_2396<>("field_11251");
    public static final class_2396<class_2394> field_17430 = new class_2396<>("field_17430");
    public static final class_2396<class_2394> field_17909 = new class_2396<>("field_17909");
    public static final class_2396<class_2394> field_27783 = new class_2396<>("field_27783");
    public static final class_2396<class_2394> field_28803 = new class_2396<>("field_28803");
    public static final class_2396<class_2394> field_29643 = new class_2396<>("field_29643");
    public static final class_2396<class_2394> field_29644 = new class_2396<>("field_29644");
}
