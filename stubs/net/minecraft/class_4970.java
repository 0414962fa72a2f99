package net.minecraft;

import java.util.Map;
import java.util.function.ToIntFunction;

// Stand-in for Minecraft's AbstractBlock (class_4970): the block hooks the world calls, with plain defaults.
public abstract class class_4970 {
    protected final class_2251 settings;

    protected class_4970(class_2251 settings) { this.settings = settings; }

    /** Full cube, or nothing for blocks without collision (air, fluids). */
    public class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        // Non-colliding blocks get an empty outline here too, unlike Minecraft, whose default
        // outline shape is the full cube.
        return settings.collidable ? class_259.FULL : class_259.EMPTY;
    }

    public class_1269 method_9534(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
        return class_1269.field_5811;
    }

    public void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {
        if (state.method_26204() != newState.method_26204() && world.method_8321(pos) != null) world.removeBlockEntity(pos);
    }

    public class_2680 method_9559(class_2680 state, class_2350 dir, class_2680 neighbor, class_1936 world, class_2338 pos, class_2338 neighborPos) {
        return state;
    }

    public class_2464 method_9604(class_2680 state) { return class_2464.field_11458; }

    public void method_9612(class_2680 state, class_1937 world, class_2338 pos, class_2248 sourceBlock, class_2338 sourcePos, boolean notify) {
    }

    // Stand-in for Minecraft's AbstractBlock.Settings (class_2251).
    public static class class_2251 {
        public float hardness;
        public boolean collidable = true;
        public ToIntFunction<class_2680> luminance = s -> 0;

        public static class_4970.class_2251 method_9637() { return new class_2251(); }

        public class_4970.class_2251 method_9632(float strength) {
            // Only hardness is kept; Minecraft's strength also sets the same value as blast
            // resistance.
            hardness = strength;
            return this;
        }

        /** Block sounds and opacity (method_22488, nonOpaque) only matter to the client's rendering and audio. */
        public class_4970.class_2251 method_9626(class_2498 sounds) { return this; }

        public class_2251 method_9631(ToIntFunction<class_2680> luminance) {
            this.luminance = luminance;
            return this;
        }

        public class_4970.class_2251 method_22488() { return this; }

        public class_2251 noCollision() {
            collidable = false;
            return this;
        }
    }

    // Stand-in for Minecraft's AbstractBlock.AbstractBlockState (class_4971): asks its block.
    public abstract static class class_4971 extends class_2688<class_2248, class_2680> {
        protected class_4971(class_2248 block, Map<class_2769<?>, Comparable<?>> values, Map<Map<class_2769<?>, Comparable<?>>, class_2680> table) {
            super(block, values, table);
        }

        @Override
        protected class_2680 create(Map<class_2769<?>, Comparable<?>> values) {
            return new class_2680(owner, values, table);
        }

        public class_2248 method_26204() { return owner; }
        public boolean method_27852(class_2248 block) { return owner == block; }
        public boolean method_26164(class_6862<class_2248> tag) { return tag.contains(owner); }
        public boolean method_26215() { return owner == class_2246.field_10124; }
        public float method_26214(class_1922 world, class_2338 pos) { return owner.settings.hardness; }
        public int getLuminance() { return owner.settings.luminance.applyAsInt((class_2680) this); }

        /**
         * Any class_2404 block reports water here, unlike Minecraft, where the fluid and its level
         * come from the block's state.
         */
        public class_3610 method_26227() { return owner instanceof class_2404 ? class_3610.WATER : class_3610.EMPTY; }

        public class_265 getOutlineShape(class_1922 world, class_2338 pos) {
            return owner.method_9530((class_2680) this, world, pos, class_3726.ABSENT);
        }

        public class_265 method_26220(class_1922 world, class_2338 pos) {
            return owner.settings.collidable ? getOutlineShape(world, pos) : class_259.EMPTY;
        }
    }
}
