// Stand-in for Team Reborn Energy's SimpleEnergyItem: an item that keeps its energy as the long "energy" in its stack's NBT.
package team.reborn.energy.api.base;

import net.fabricmc.fabric.api.transfer.v1.context.ContainerItemContext;
import net.minecraft.class_1799;
import net.minecraft.class_2487;

import team.reborn.energy.api.EnergyStorage;

public interface SimpleEnergyItem {
    long getEnergyCapacity(class_1799 stack);

    long getEnergyMaxInput(class_1799 stack);

    long getEnergyMaxOutput(class_1799 stack);

    default long getStoredEnergy(class_1799 stack) {
        return storedEnergy(stack);
    }

    /** Takes {@code amount} and returns true when the stack holds that much; otherwise changes nothing. */
    default boolean tryUseEnergy(class_1799 stack, long amount) {
        long stored = getStoredEnergy(stack);
        if (stored < amount) return false;
        storeEnergy(stack, stored - amount);
        return true;
    }

    /** A storage over the stack of {@code ctx}, starting from its stored energy and writing it back when its transaction commits. */
    static EnergyStorage createStorage(ContainerItemContext ctx, long capacity, long maxInsert, long maxExtract) {
        class_1799 stack = ctx.getStack();
        SimpleEnergyStorage storage = new SimpleEnergyStorage(capacity, maxInsert, maxExtract) {
            @Override
            protected void onFinalCommit() {
                storeEnergy(stack, amount);
            }
        };
        storage.amount = storedEnergy(stack);
        return storage;
    }

    private static long storedEnergy(class_1799 stack) {
        class_2487 nbt = stack.method_7969();
        return nbt == null ? 0 : nbt.method_10537("energy");
    }

    private static void storeEnergy(class_1799 stack, long amount) {
        stack.method_7948().method_10544("energy", amount);
    }
}
