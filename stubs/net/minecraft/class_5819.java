package net.minecraft;

// Stand-in for Minecraft's Random (class_5819): java.util.Random behind the game's interface.
public interface class_5819 {
    static class_5819 method_43047() {
        java.util.Random r = new java.util.Random();
        return new class_5819() {
            public int method_43048(int bound) { return r.nextInt(bound); }
            public boolean method_43056() { return r.nextBoolean(); }
            public float method_43057() { return r.nextFloat(); }
            public double method_43058() { return r.nextDouble(); }
        };
    }

    /**
     * Unlike the game's interface, this one lacks setSeed, nextLong and nextGaussian.
     */
    int method_43048(int bound);
    boolean method_43056();
    float method_43057();
    double method_43058();
}
