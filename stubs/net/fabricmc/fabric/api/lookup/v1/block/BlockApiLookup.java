// Stand-in for Fabric API's BlockApiLookup: finds the object (e.g. an energy buffer) a block entity exposes, by its block entity type.
package net.fabricmc.fabric.api.lookup.v1.block;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.BiFunction;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;

import org.jetbrains.annotations.Nullable;

public final class BlockApiLookup<A, C> {
    private final Map<class_2591<?>, BiFunction<class_2586, C, ? extends A>> providers = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public <T extends class_2586> void registerForBlockEntity(BiFunction<? super T, C, ? extends A> provider, class_2591<T> type) {
        providers.put(type, (blockEntity, context) -> provider.apply((T) blockEntity, context));
    }

    /** Host-facing: the block entity types with a provider, in registration order. */
    public Set<class_2591<?>> getBlockEntityTypes() {
        return Collections.unmodifiableSet(providers.keySet());
    }

    public @Nullable A find(class_1937 world, class_2338 pos, C context) {
        return find(world, pos, null, null, context);
    }

    /** Only block entities provide here, so {@code state} is not needed; a null {@code blockEntity} is looked up at {@code pos}. */
    public @Nullable A find(class_1937 world, class_2338 pos, @Nullable class_2680 state, @Nullable class_2586 blockEntity, C context) {
        class_2586 be = blockEntity != null ? blockEntity : world.method_8321(pos);
        BiFunction<class_2586, C, ? extends A> provider = be == null ? null : providers.get(be.getType());
        return provider == null ? null : provider.apply(be, context);
    }
}
