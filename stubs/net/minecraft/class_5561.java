package net.minecraft;

// Stand-in for Minecraft's ViewerCountManager (class_5561): counts the players viewing a container and
// reports opens, closes and count changes to its owner.
public abstract class class_5561 {
    private int viewers;

    protected abstract void method_31681(class_1937 world, class_2338 pos, class_2680 state);
    protected abstract void method_31683(class_1937 world, class_2338 pos, class_2680 state);
    protected abstract void method_31682(class_1937 world, class_2338 pos, class_2680 state, int oldCount, int newCount);
    protected abstract boolean method_31679(class_1657 player);

    public void method_31684(class_1657 player, class_1937 world, class_2338 pos, class_2680 state) {
        int old = viewers++;
        if (old == 0) method_31681(world, pos, state);
        method_31682(world, pos, state, old, viewers);
    }

    public void method_31685(class_1657 player, class_1937 world, class_2338 pos, class_2680 state) {
        int old = viewers--;
        if (viewers == 0) method_31683(world, pos, state);
        method_31682(world, pos, state, old, viewers);
    }

    /** Recounts the players within 5 blocks whose open menu is this container's. */
    public void method_31686(class_1937 world, class_2338 pos, class_2680 state) {
        class_238 box = new class_238(pos).method_1014(5.0);
        int count = (int) world.method_18467(class_1657.class, box).stream().filter(this::method_31679).count();
        int old = viewers;
        if (old == count) return;
        viewers = count;
        if (count > 0 && old == 0) method_31681(world, pos, state);
        if (count == 0) method_31683(world, pos, state);
        method_31682(world, pos, state, old, count);
    }

}
