/*
 * Keeps the mech's modules in a list of item stacks whose size is fixed when it is built and whose
 * slots start as the empty stack rather than null. Split, set and clear report through
 * method_5431, which runs the callback the owner supplied.
 */
package com.elrirel.entity;

import net.minecraft.class_1263;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2371;

/**
 * Simple container for the mech's modules. Each slot holds at most one item,
 * and every change but method_5441 is reported through the given callback.
 */
public class ModuleContainer implements class_1263 {

    private final class_2371<class_1799> items;
    private final Runnable onChange;

    public ModuleContainer(int size, Runnable onChange) {
        this.items = class_2371.method_10213(size, class_1799.field_8037);
        this.onChange = onChange;
    }

    public class_2371<class_1799> getItems() {
        return items;
    }

    @Override
    public int method_5439() {
        return items.size();
    }

    @Override
    public boolean method_5442() {
        return items.stream().allMatch(class_1799::method_7960);
    }

    @Override
    public class_1799 method_5438(int slot) {
        return items.get(slot);
    }

    @Override
    public class_1799 method_5434(int slot, int amount) {
        // The removed stack is split off the stored one in place; the callback fires only if
        // something was taken, so emptying an empty slot reports nothing.
        class_1799 stack = items.get(slot).method_7971(amount);
        if (!stack.method_7960()) {
            method_5431();
        }
        return stack;
    }

    @Override
    public class_1799 method_5441(int slot) {
        // Hands back the stored stack and leaves the empty stack in the slot.
        class_1799 stack = items.get(slot);
        items.set(slot, class_1799.field_8037);
        return stack;
    }

    @Override
    public void method_5447(int slot, class_1799 stack) {
        items.set(slot, stack);
        method_5431();
    }

    @Override
    public int method_5444() {
        return 1;
    }

    @Override
    public void method_5431() {
        onChange.run();
    }

    @Override
    public boolean method_5443(class_1657 player) {
        // Any player may use this container.
        return true;
    }

    @Override
    public void method_5448() {
        // Clearing resets every slot to the empty stack and keeps the list's size.
        items.clear();
        method_5431();
    }
}
