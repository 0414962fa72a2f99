package net.minecraft;

// Stand-in for Minecraft's BlockWithEntity (class_2237).
public abstract class class_2237 extends class_2248 implements class_2343 {
    protected class_2237(class_4970.class_2251 settings) { super(settings); }

    /** Block entity blocks draw nothing by default; the mod's blocks override this. */
    @Override
    public class_2464 method_9604(class_2680 state) { return class_2464.INVISIBLE; }

    /** The ticker when the block entity type is the expected one, else none. */
    @SuppressWarnings("unchecked")
    protected static <E extends class_2586, A extends class_2586> class_5558<A> method_31618(class_2591<A> given, class_2591<E> expected, class_5558<? super E> ticker) {
        return expected == given ? (class_5558<A>) ticker : null;
    }
}
