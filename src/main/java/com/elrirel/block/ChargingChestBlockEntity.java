/*
 * Holds a charging chest's 96 item slots and its energy buffer, and saves both in the entity's
 * NBT. Items arrive through the menu, insert and the inventory methods. Energy moves through the
 * energy API, where onFinalCommit marks the chest dirty, or through drawEnergy and direct writes
 * to buffer.amount. The lid works as a chain: method_5435 and method_5432 feed stateManager, which
 * sends block event 1 with the viewer count. On the client, method_11004 sets lidAnimator's
 * target, lidAnimateTick steps it, and the renderer reads method_11274.
 */
package com.elrirel.block;

import com.elrirel.MechConfig;
import com.elrirel.menu.ChargingChestMenu;
import com.elrirel.registry.ModBlockEntities;

import net.minecraft.class_1262;
import net.minecraft.class_1263;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2371;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2618;
import net.minecraft.class_2680;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3908;
import net.minecraft.class_5560;
import net.minecraft.class_5561;

import org.jetbrains.annotations.Nullable;

import team.reborn.energy.api.base.SimpleEnergyStorage;

public class ChargingChestBlockEntity extends class_2586 implements class_1263, class_3908, class_2618 {
    public static final int SIZE = 96;
    /** Per-operation insert/extract limit of the energy buffer. */
    public static final long MAX_TRANSFER = 4096L;

    /**
     * Fixed-size list of SIZE slots, filled with the empty stack rather than null.
     */
    private final class_2371<class_1799> items = class_2371.method_10213(SIZE, class_1799.field_8037);
    private final class_5560 lidAnimator = new class_5560();
    // Tracks players with the menu open; drives the lid and the chest sounds.
    private final class_5561 stateManager = new class_5561() {
        @Override
        protected void method_31681(class_1937 world, class_2338 pos, class_2680 state) {
            playChestSound(world, pos, class_3417.field_14982);
        }

        @Override
        protected void method_31683(class_1937 world, class_2338 pos, class_2680 state) {
            playChestSound(world, pos, class_3417.field_14823);
        }

        // newCount is the event data, so 0 lets the lid close and any higher count opens it (see
        // method_11004).
        @Override
        protected void method_31682(class_1937 world, class_2338 pos, class_2680 state, int oldCount, int newCount) {
            // Send the viewer count to clients so the lid animates.
            world.method_8427(pos, state.method_26204(), 1, newCount);
        }

        @Override
        protected boolean method_31679(class_1657 player) {
            // A player counts as a viewer only while their open menu is a ChargingChestMenu backed
            // by this exact entity, so menus of other chests are not counted.
            return player.field_7512 instanceof ChargingChestMenu menu
                    && menu.getContainer() == ChargingChestBlockEntity.this;
        }
    };

    private static void playChestSound(class_1937 world, class_2338 pos, class_3414 sound) {
        // Sound plays at the block centre with volume 0.5 and a random pitch from 0.9 up to 1.0.
        world.method_43128(null, pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5, sound,
                class_3419.field_15245, 0.5F, world.field_9229.method_43057() * 0.1F + 0.9F);
    }

    /**
     * Capacity is read from MechConfig when each entity is built, so the config must be loaded
     * before any chest exists. onFinalCommit marks the entity dirty once an API transaction
     * commits, so the new amount gets saved.
     */
    public final SimpleEnergyStorage buffer =
            new SimpleEnergyStorage(
                    MechConfig.get().chargingChestCapacity, MAX_TRANSFER, MAX_TRANSFER) {
                @Override
                protected void onFinalCommit() {
                    ChargingChestBlockEntity.this.method_5431();
                }
            };

    public ChargingChestBlockEntity(class_2338 pos, class_2680 state) {
        super(ModBlockEntities.CHARGING_CHEST, pos, state);
    }

    public static void serverTick(class_1937 world, class_2338 pos, class_2680 state, ChargingChestBlockEntity be) {
        // Periodically re-check viewers so a stale count corrects itself.
        if (world.method_8510() % 20 == 0) {
            if (!be.method_11015()) {
                be.stateManager.method_31686(world, pos, state);
            }
        }
    }

    /** Client-side tick: steps the lid toward the open/closed state set by the
     *  synced block event. */
    public static void lidAnimateTick(class_1937 world, class_2338 pos, class_2680 state, ChargingChestBlockEntity be) {
        be.lidAnimator.method_31672();
    }

    @Override
    public boolean method_11004(int type, int data) {
        if (type == 1) { // viewer count update -> flip the animator toward open/closed
            lidAnimator.method_31674(data > 0);
            return true;
        }
        return super.method_11004(type, data);
    }

    /** Eased 0..1 lid openness, sampled by the renderer with the frame's partial tick. */
    @Override
    public float method_11274(float partialTick) {
        return lidAnimator.method_31673(partialTick);
    }

    @Override
    public void method_5435(class_1657 player) {
        if (!method_11015() && !player.method_7325() && field_11863 != null) {
            stateManager.method_31684(player, field_11863, method_11016(), method_11010());
        }
    }

    @Override
    public void method_5432(class_1657 player) {
        if (!method_11015() && !player.method_7325() && field_11863 != null) {
            stateManager.method_31685(player, field_11863, method_11016(), method_11010());
        }
    }

    /** Remove up to {@code amount} energy from the buffer; returns what was moved. */
    public int drawEnergy(int amount) {
        // Taking the min with buffer.amount caps the move at what is stored and keeps the cast in
        // int range: 30 stored and a request of 100 moves 30 and leaves 0. A zero or negative
        // request leaves the buffer as it is.
        int moved = (int) Math.min(amount, buffer.amount);
        if (moved > 0) {
            buffer.amount -= moved;
            method_5431();
        }
        return moved;
    }

    /** Merge a stack into the inventory; returns the part that did not fit. */
    public class_1799 insert(class_1799 stack) {
        // Slots are tried in index order until stack is empty, so an earlier empty slot wins over
        // a later matching one. Example: slot 0 empty and slot 1 holding 60 of the same item;
        // inserting 10 puts all 10 in slot 0. The passed stack is changed in place and returned as
        // the remainder.
        for (int i = 0; i < SIZE && !stack.method_7960(); i++) {
            class_1799 slot = items.get(i);
            if (slot.method_7960()) {
                items.set(i, stack.method_7972());
                stack.method_7939(0);
            } else if (class_1799.method_31577(slot, stack)) {
                // A full matching slot gives room 0 and moves nothing.
                int room = slot.method_7914() - slot.method_7947();
                int moved = Math.min(room, stack.method_7947());
                slot.method_7933(moved);
                stack.method_7934(moved);
            }
        }
        // Marked dirty even when nothing moved.
        method_5431();
        return stack;
    }

    @Override
    public int method_5439() {
        return SIZE;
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
        class_1799 result = class_1262.method_5430(items, slot, amount);
        // Dirty only when something was actually taken out.
        if (!result.method_7960()) {
            method_5431();
        }
        return result;
    }

    @Override
    public class_1799 method_5441(int slot) {
        return class_1262.method_5428(items, slot);
    }

    @Override
    public void method_5447(int slot, class_1799 stack) {
        items.set(slot, stack);
        method_5431();
    }

    @Override
    public boolean method_5443(class_1657 player) {
        // Usable only while this entity is still the one at its position and the player is within
        // 8 blocks of the block centre, since 64 is the squared distance.
        return field_11863 != null && field_11863.method_8321(field_11867) == this
                && player.method_5707(field_11867.method_46558()) <= 64.0;
    }

    @Override
    public void method_5448() {
        items.clear();
    }

    @Override
    public class_2561 method_5476() {
        return class_2561.method_43471("block.elrirel.charging_chest");
    }

    @Nullable
    @Override
    public class_1703 createMenu(int syncId, class_1661 inv, class_1657 player) {
        return new ChargingChestMenu(syncId, inv, this);
    }

    @Override
    protected void method_11007(class_2487 nbt) {
        super.method_11007(nbt);
        class_1262.method_5426(nbt, items);
        nbt.method_10544("Buffer", buffer.amount);
    }

    @Override
    public void method_11014(class_2487 nbt) {
        super.method_11014(nbt);
        // Cleared first because the read only fills slots present in the NBT; a missing Buffer key
        // reads as 0.
        items.clear();
        class_1262.method_5429(nbt, items);
        buffer.amount = nbt.method_10537("Buffer");
    }
}
