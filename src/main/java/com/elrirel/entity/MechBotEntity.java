package com.elrirel.entity;

import com.elrirel.BotPermissions;
import com.elrirel.MechConfig;
import com.elrirel.ElriRel;
import com.elrirel.block.ChargingChestBlockEntity;
import com.elrirel.registry.ModItems;
import com.elrirel.registry.ModSounds;
import com.mojang.authlib.GameProfile;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Set;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1277;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1314;
import net.minecraft.class_1394;
import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_1747;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1923;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_2398;
import net.minecraft.class_2404;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2512;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2902;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3481;
import net.minecraft.class_3486;
import net.minecraft.class_3489;
import net.minecraft.class_3532;
import net.minecraft.class_3610;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_5132;
import net.minecraft.class_5134;
import net.minecraft.class_6862;
import net.minecraft.class_7924;
import net.minecraft.class_8111;

import org.jetbrains.annotations.Nullable;

public class MechBotEntity extends class_1314 {
    /**
     * Upgrade ids stored in DATA_UPGRADE. The dispatcher, packUp, dropEverything and the
     * interaction handler branch on exactly these values, and any other value takes the default
     * branch, where the bot only loiters near the dock.
     */
    public static final int UPGRADE_NONE = 0, UPGRADE_AXE = 1, UPGRADE_XRAY = 2, UPGRADE_FLATTEN = 4;

    // Status light, synced to clients
    public static final int STATUS_IDLE = 0, STATUS_WORKING = 1, STATUS_RETURNING = 2, STATUS_FAULT = 3;

    /**
     * Block tag with namespace "c" and path "ores". The miner accepts a block as a target only
     * while it carries this tag, and tickMiner drops the target as soon as the block stops
     * carrying it.
     */
    private static final class_6862<class_2248> ORES = class_6862.method_40092(class_7924.field_41254,
            new class_2960("c", "ores"));

    /**
     * Miner radius choices that the sneak-wrench cycles through. The middle value, 12, is the
     * default both when the synced data is created and when the X-ray upgrade is installed.
     */
    private static final int[] MINER_RADIUS_OPTIONS = {8, 12, 16};
    /**
     * Forester plot half-widths. getFarmRadius clamps the shared radius slot into 2..4, so a
     * radius of 12 left in the slot reads as 4.
     */
    private static final int[] FARM_RADIUS_OPTIONS = {2, 3, 4};
    /**
     * Flattener side lengths, kept in the same shared radius slot. flattenSize clamps the slot
     * into 8..32, and installing the upgrade picks 32.
     */
    private static final int[] FLATTEN_SIZE_OPTIONS = {8, 16, 24, 32};
    /**
     * Block-break budget for a single column. Once flattenColumnSpent passes it, the column is
     * skipped and left for the verification pass in flattenAreaDirty.
     */
    private static final int FLATTEN_COLUMN_BUDGET = 400;
    /**
     * Upper bound on the extra full-area re-sweeps after the cursor first reaches the last column,
     * so an area that never verifies clean still ends as done.
     */
    private static final int FLATTEN_MAX_SWEEPS = 3;


    // Columns checked per pass while hunting for ore; the scan spans many ticks so
    // server load stays flat regardless of radius
    private static final int SCAN_COLUMNS_PER_PASS = 96;
    // How fast the forester chews through a tree
    private static final int LOGS_PER_SWING = 3;
    /**
     * Cap on the logs gathered by collectTree's flood fill, which bounds the search work done on
     * each swing.
     */
    private static final int MAX_TREE_LOGS = 200;
    /**
     * Sapling stock the forester keeps aboard. goHome deposits anything above this and tops it up
     * from the dock, and hasDepositableLoot counts anything above it as loot.
     */
    private static final int SAPLINGS_KEPT = 16;

    /**
     * Four synced integer entries registered for this class. method_5693 gives them defaults, the
     * getters read them, and method_12778 writes them whenever the upgrade, energy, radius or
     * status changes.
     */
    private static final class_2940<Integer> DATA_UPGRADE = class_2945.method_12791(MechBotEntity.class,
            class_2943.field_13327);
    private static final class_2940<Integer> DATA_ENERGY = class_2945.method_12791(MechBotEntity.class,
            class_2943.field_13327);
    private static final class_2940<Integer> DATA_RADIUS = class_2945.method_12791(MechBotEntity.class,
            class_2943.field_13327);
    private static final class_2940<Integer> DATA_STATUS = class_2945.method_12791(MechBotEntity.class,
            class_2943.field_13327);

    /**
     * Nine-slot bag shared by every job: vacuumed drops go in, the dock chest takes the load, and
     * the forester's saplings and the flattener's dirt are stored here.
     */
    private final class_1277 inventory = new class_1277(9);

    /**
     * Dock block position. Null means unbound, which makes every work tick set the fault status
     * and search for a dock. The job routines run only after that check, so they can rely on it
     * being set.
     */
    @Nullable private class_2338 home;
    /**
     * Ore the miner is currently heading for. It is cleared when mined, shelved or no longer ore,
     * and whenever the bot leaves the dock after charging.
     */
    @Nullable private class_2338 workTarget;
    /**
     * While true, the dispatcher runs only goHome. It is cleared at the dock once energy reaches
     * the resume threshold and the bag is no longer nearly full.
     */
    private boolean returning;
    /**
     * Set by startFlight while heading home. tickFlight steers every tick and clears it on arrival
     * or once the bot is no longer returning.
     */
    private boolean flying;
    /**
     * Cleared at the start of each work tick and set again by any routine that finds nothing to
     * do. It gates the wander goal and decides between the idle and working status lights.
     */
    private boolean idle;
    /**
     * This and the next four fields are tick countdowns that method_5773 decrements every tick.
     * Each routine returns early, or skips one kind of search, while its countdown is positive.
     */
    private int workCooldown;
    private int scanCooldown;
    private int canopyCooldown;
    private int dropCooldown;
    private int hopCooldown;
    /**
     * Grows by 5 on each work tick that ends in the same block as lastPos, and resets when the bot
     * moves. Digging and teleporting also reset it, because progress there does not show up as
     * movement.
     */
    private int stuckTicks;
    private class_2338 lastPos = class_2338.field_10980;
    // Last destination handed to the navigator, so an unchanged goal is not re-set each check
    @Nullable
    private class_2338 lastMoveTarget;
    // Chunk-sliced ore scan state
    private int scanCursor;
    @Nullable private class_2338 scanBest;
    /**
     * Squared distance from the bot to scanBest, measured when that ore's column was scanned.
     * Later columns replace scanBest only when they are strictly closer.
     */
    private double scanBestDist;
    // Progress tracking for the current target — if distance to it does not
    // shrink for a while, it is treated as unreachable and shelved
    private double targetProgressDist = Double.MAX_VALUE;
    /**
     * Work ticks without improvement, counted in steps of 5. goHome teleports past 300, and the
     * miner shelves its target past 200.
     */
    private int noProgressTicks;
    /**
     * Ores recently shelved as out of reach. The queue keeps at most 16, dropping the oldest
     * first, and the ore scan skips any cell listed here.
     */
    private final ArrayDeque<class_2338> unreachable = new ArrayDeque<>();
    /**
     * Cells from the A* search in walking order, excluding the start cell and ending next to the
     * goal.
     */
    @Nullable private List<class_2338> digRoute;
    /**
     * Index of the next route cell the bot has not yet stood in.
     */
    private int digRouteIndex;
    /**
     * Goal that digRoute was planned for. tickMiner and goHome plan again when their goal differs
     * from it.
     */
    @Nullable private class_2338 digRouteGoal;
    /**
     * Centre of an open cell next to the target ore. While set, tickMiner flies the bot there
     * instead of following a route.
     */
    @Nullable private class_243 mineHoverPoint;
    // Direct steering target while following a dig route
    @Nullable private class_243 digSteer;
    /**
     * The miner does nothing but loiter near the dock and draw the scan fence until an
     * empty-handed right-click sets this.
     */
    private boolean minerConfirmed;
    private boolean flattenConfirmed;
    private boolean flattenDone;
    /**
     * Position in the serpentine column order, from 0 up to size*size. Reaching the end triggers
     * the verification pass.
     */
    private int flattenCursor;
    /**
     * Blocks cleared in the current column. It resets each time the cursor moves on.
     */
    private int flattenColumnSpent;
    /**
     * Number of verification re-sweeps already run for this job. It is compared against
     * FLATTEN_MAX_SWEEPS.
     */
    private int flattenSweeps;
    private boolean flattenStarved; // Out of dirt — parked until restocked
    /**
     * Packed chunk coordinates that this bot holds forced. The set is saved with the entity, so
     * after loading a removal can still release them.
     */
    private final Set<Long> forcedChunks = new HashSet<>();
    @Nullable private GameProfile ownerProfile; // Whose bot this is (for claim checks)
    /**
     * Claim answers keyed by packed chunk. The cache is wiped at most once every 600 ticks, in
     * canBotEdit.
     */
    private final HashMap<Long, Boolean> claimCache = new HashMap<>();
    private int claimCacheExpiry;
    private static final int ROUTE_BUDGET = 2500; // Pathing cap — no lag spikes
    /**
     * A cell that needs digging costs 1 + 2.5 = 3.5 to enter against 1 for open air, so a detour
     * of three open cells (cost 3) still beats one dig.
     */
    private static final double ROUTE_DIG_COST = 2.5; // Digging is pricey — routes prefer existing air
    /**
     * The heuristic is 4 times the straight-line distance: ten blocks from the goal it adds 40.
     * The search therefore runs close to greedily toward the ore and can return a route that costs
     * more than the cheapest one.
     */
    private static final double ROUTE_GREED = 4.0; // >1 = faster, looser solutions (standard weighted A*)

    public MechBotEntity(class_1299<? extends MechBotEntity> type, class_1937 level) {
        super(type, level);
        this.method_5971(); // Never despawn
        this.method_49477(1.0F); // Step up full blocks
    }

    /**
     * Read from config on every call, so a changed maximum applies at once to clamping, charging
     * and the resume check.
     */
    public static int maxEnergy() { return MechConfig.get().botMaxEnergy; }

    /**
     * Health comes from the config. The other three attribute values are fixed here.
     */
    public static class_5132.class_5133 createAttributes() {
        return class_1314.method_26828()
            .method_26868(class_5134.field_23716, MechConfig.get().botMaxHealth)
            .method_26868(class_5134.field_23719, 0.32D)
            .method_26868(class_5134.field_23724, 4.0D)
            .method_26868(class_5134.field_23717, 48.0D);
    }

    protected void method_5959() {
        // Idle wandering only; work is driven from the tick
        this.field_6201.method_6277(5, new class_1394(this, 0.7D) {
            @Override
            public boolean method_6264() {
                // The wander goal may start only when the latest work tick marked the bot idle and
                // it is not a parked, finished flattener, so wandering never competes with a job's
                // own movement.
                return MechBotEntity.this.idle && !isParked() && super.method_6264();
            }
        });
    }

    @Override
    protected void method_5693() {
        super.method_5693();
        // Defaults are no upgrade, full energy, radius 12 and idle status. method_5749 later
        // overwrites the upgrade and energy, and the radius only when the saved value is positive.
        this.field_6011.method_12784(DATA_UPGRADE, UPGRADE_NONE);
        this.field_6011.method_12784(DATA_ENERGY, maxEnergy());
        this.field_6011.method_12784(DATA_RADIUS, MINER_RADIUS_OPTIONS[1]);
        this.field_6011.method_12784(DATA_STATUS, STATUS_IDLE);
    }

    public int getStatus() { return this.field_6011.method_12789(DATA_STATUS); }

    public int getUpgrade() { return this.field_6011.method_12789(DATA_UPGRADE); }

    public int getBotEnergy() { return this.field_6011.method_12789(DATA_ENERGY); }

    private void setBotEnergy(int energy) {
        // Clamped into 0..max, so if the maximum were 1000, a request for 1200 stores 1000 and a
        // request for -5 stores 0.
        this.field_6011.method_12778(DATA_ENERGY, class_3532.method_15340(energy, 0, maxEnergy()));
    }

    /** True if the drain was paid, false if the bot cannot afford it this frame. */
    private boolean drainBotEnergy(int amount) {
        // All or nothing: with 3 energy and a cost of 5 nothing is taken and false comes back, so
        // the caller skips its action and tries again on a later work tick.
        if (getBotEnergy() < amount) return false;
        setBotEnergy(getBotEnergy() - amount);
        return true;
    }

    public int getScanRadius() { return this.field_6011.method_12789(DATA_RADIUS); }

    private int getFarmRadius() {
        // Example: a miner's radius of 16 left in the shared slot reads as 4 here, while a slot
        // value of 3 passes through unchanged.
        int radius = getScanRadius(); // Shared radius slot, clamped for farming
        return class_3532.method_15340(radius, FARM_RADIUS_OPTIONS[0], FARM_RADIUS_OPTIONS[FARM_RADIUS_OPTIONS.length - 1]);
    }

    /**
     * Stores the dock and recomputes the forced chunks at once, so the 3x3 chunk square around the
     * dock is held straight away rather than at the next 100-tick refresh.
     */
    public void bindHome(class_2338 pos) {
        this.home = pos.method_10062();
        refreshChunkTickets();
    }

    /**
     * The stored profile is what canBotEdit hands to BotPermissions.claimAllows. The interaction
     * handler sets it only while no owner is recorded yet.
     */
    public void setOwner(class_1657 player) {
        this.ownerProfile = player.method_7334();
    }

    /** Blacklisted blocks, and claims the owner may not edit, are off-limits. */
    private boolean canBotEdit(class_2338 pos) {
        // The blacklist is checked first, on every call and without caching, so it applies even
        // where claim checks are off.
        if (BotPermissions.blacklisted(method_37908().method_8320(pos))) return false;
        if (method_37908() instanceof class_3218 serverLevel && MechConfig.get().botsRespectClaims) {
            // Wipes the whole cache when the deadline passes. Example: cleared at tick 1000, the
            // cache next clears on the first call at or after tick 1600, so a claim change can
            // take up to 600 ticks to be noticed.
            if (field_6012 >= claimCacheExpiry) {
                claimCache.clear();
                claimCacheExpiry = field_6012 + 600;
            }
            // Cached per chunk rather than per block: the first block asked about in a chunk
            // decides the answer for every block in that chunk until the next wipe.
            long chunk = class_1923.method_37232(pos);
            Boolean cached = claimCache.get(chunk);
            if (cached != null) return cached;
            boolean allowed = BotPermissions.claimAllows(serverLevel, pos, ownerProfile);
            claimCache.put(chunk, allowed);
            return allowed;
        }
        // Off the server level, or with claim respect switched off, only the blacklist limits the
        // bot.
        return true;
    }

    /**
     * Builds the wanted set as the 3x3 chunk square around the bot plus the 3x3 square around the
     * dock. That is 18 chunks when the squares do not overlap, or 9 without a dock. Chunks no
     * longer wanted are released first, and then every wanted chunk is forced again, including
     * ones already held.
     */
    private void refreshChunkTickets() {
        if (!(method_37908() instanceof class_3218 serverLevel)) return;
        Set<Long> desired = new HashSet<>();
        class_1923 botChunk = new class_1923(method_24515());
        // Without a dock the bot's own chunk stands in for it, and the set removes the duplicates.
        class_1923 homeChunk = home != null ? new class_1923(home) : botChunk;
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                desired.add(class_1923.method_8331(botChunk.field_9181 + dx, botChunk.field_9180 + dz));
                desired.add(class_1923.method_8331(homeChunk.field_9181 + dx, homeChunk.field_9180 + dz));
            }
        }
        // Release chunks we lost, but only unforce if no other bot still needs them —
        // two bots sharing one dock must not un-force each other's home chunk.
        Iterator<Long> it = forcedChunks.iterator();
        while (it.hasNext()) {
            long packed = it.next();
            if (!desired.contains(packed)) {
                unforceUnlessShared(serverLevel, packed);
                it.remove();
            }
        }
        for (long packed : desired) {
            forcedChunks.add(packed);
            class_1923 pos = new class_1923(packed);
            serverLevel.method_17988(pos.field_9181, pos.field_9180, true);
        }
    }

    /** True when this bot's tickets (bot chunk or home chunk) cover the chunk. */
    private boolean desiresChunk(long packed) {
        class_1923 chunk = new class_1923(packed);
        class_1923 botChunk = new class_1923(method_24515());
        // A difference of at most 1 on both axes gives the same 3x3 squares that
        // refreshChunkTickets builds, so the two methods agree on what the bot wants.
        if (Math.abs(chunk.field_9181 - botChunk.field_9181) <= 1 && Math.abs(chunk.field_9180 - botChunk.field_9180) <= 1) {
            return true;
        }
        if (home == null) return false;
        class_1923 homeChunk = new class_1923(home);
        return Math.abs(chunk.field_9181 - homeChunk.field_9181) <= 1
                && Math.abs(chunk.field_9180 - homeChunk.field_9180) <= 1;
    }

    /**
     * Drops a chunk force only if no other living bot nearby still wants it.
     * If one does, the ticket is handed to that bot instead of unforcing the
     * chunk out from under it.
     */
    private void unforceUnlessShared(class_3218 level, long packed) {
        class_1923 pos = new class_1923(packed);
        // The search box reaches 64 blocks past the chunk's edges on each horizontal side and
        // spans the world's full height.
        class_238 around = new class_238(pos.method_8326() - 64, level.method_31607(), pos.method_8328() - 64,
                pos.method_8327() + 64, level.method_31600(), pos.method_8329() + 64);
        for (MechBotEntity other : level.method_8390(MechBotEntity.class, around,
                bot -> bot != this && bot.method_5805())) {
            if (other.desiresChunk(packed)) {
                other.forcedChunks.add(packed); // Hand off so they release it later
                return;
            }
        }
        // Reached only when no nearby bot wants the chunk, so forcing is switched off for it.
        level.method_17988(pos.field_9181, pos.field_9180, false);
    }

    /** Releases chunk tickets when the bot is destroyed (killed or packed up). */
    @Override
    public void method_5650(class_1297.class_5529 reason) {
        // Tickets are released only for removal reasons where method_31486 is true. For other
        // reasons forcedChunks is left untouched.
        if (reason.method_31486() && method_37908() instanceof class_3218 serverLevel) {
            for (long packed : forcedChunks) unforceUnlessShared(serverLevel, packed);
            forcedChunks.clear();
        }
        super.method_5650(reason);
    }

    @Override
    public void method_5773() {
        super.method_5773();
        // Everything below runs only on the server side of the world.
        if (method_37908().field_9236) return;
        // Flight and dig steering run on every tick, before the five-tick gate, so the bot moves
        // smoothly while the decisions below happen less often.
        if (flying) tickFlight();
        if (digSteer != null) {
            // Steer straight along the dig route; the navigator is stopped while digging
            method_5962().method_6239(digSteer.field_1352, digSteer.field_1351, digSteer.field_1350, 1.15D);
        }
        // Pickup also runs on every tick, so the forester only has to walk within reach of a drop
        // and wait.
        vacuumDrops();
        // Ticks 1, 101, 201 and so on leave a remainder of 1 when divided by 5, so a ticket
        // refresh never lands on the same tick as a work pass.
        if (field_6012 % 100 == 1) refreshChunkTickets();

        // Cooldowns mean sleeping, not stalling — the AI keeps idling while these run
        if (workCooldown > 0) workCooldown--;
        if (scanCooldown > 0) scanCooldown--;
        if (canopyCooldown > 0) canopyCooldown--;
        if (dropCooldown > 0) dropCooldown--;
        if (hopCooldown > 0) hopCooldown--;
        // Everything below runs on every fifth tick only.
        if (field_6012 % 5 != 0) return;

        // Stuck detection, sampled every 5 ticks
        if (method_24515().equals(lastPos)) {
            stuckTicks += 5;
        } else {
            stuckTicks = 0;
            lastPos = method_24515();
        }

        // Dock was removed - unbind it
        if (home != null && !(method_37908().method_8321(home) instanceof ChargingChestBlockEntity)) {
            home = null;
            stopFlight();
        }

        // While unbound the bot shows a fault and tries findDock each work tick, skipping all job
        // logic.
        if (home == null) {
            this.field_6011.method_12778(DATA_STATUS, STATUS_FAULT);
            findDock();
            return;
        }

        boolean bagsFull = isInventoryNearlyFull();
        // Low energy - with headroom for the round trip, so the bot gets
        // home on its own battery
        boolean lowPower = getBotEnergy() < MechConfig.get().botReturnEnergy;
        // Stranded - stuck far from the dock. Flatteners fly, so they are
        // never treated as stranded
        boolean stranded = getUpgrade() != UPGRADE_FLATTEN
                && stuckTicks > 150 && method_5707(homeCenter()) > 100.0D;

        // Entering the return resets the progress counters and drops the dig route and hover
        // point, so goHome starts with fresh measurements and the miner re-plans later.
        if ((bagsFull || lowPower || stranded) && !returning) {
            returning = true;
            stuckTicks = 0;
            noProgressTicks = 0;
            targetProgressDist = Double.MAX_VALUE;
            clearDigRoute();
            stopMineHover();
        }

        // Cleared here so that only a routine finding nothing to do can mark the bot idle for the
        // status light and the wander goal.
        idle = false;

        if (returning) {
            goHome();
        } else {
            switch (getUpgrade()) {
                case UPGRADE_AXE -> tickForester();
                case UPGRADE_XRAY -> tickMiner();
                case UPGRADE_FLATTEN -> tickFlattener();
                default -> { idle = true; loiterNearDock(9.0D); }
            }
        }
        // Status light is updated once per work tick
        updateStatusLight();
    }

    /**
     * Priority: fault beats returning, returning beats idle, and working is the fallback. A
     * starved flattener shows a fault even while it has a dock.
     */
    private void updateStatusLight() {
        int status;
        if (home == null || flattenStarved) status = STATUS_FAULT; // No dock, or out of dirt
        else if (returning) status = STATUS_RETURNING;
        else if (idle) status = STATUS_IDLE;
        else status = STATUS_WORKING;
        // Writes only on change, so an unchanged status is not written to the synced data again.
        if (this.field_6011.method_12789(DATA_STATUS) != status) {
            this.field_6011.method_12778(DATA_STATUS, status);
        }
    }

    private class_243 homeCenter() {
        // Centre of the cell above the dock. Every distance check against the dock measures from
        // this point.
        return class_243.method_24953(home.method_10084());
    }

    private void loiterNearDock(double distSqr) {
        // distSqr is squared, so 9.0 keeps the bot within 3 blocks and 12.0 within about 3.46
        // blocks of that point.
        if (method_5707(homeCenter()) > distSqr) {
            moveTowards(home.method_10084());
        }
    }

    /**
     * Single-target movement — a new path is only requested when the
     * navigator is idle or the destination changed, so the navigator can
     * actually finish walking.
     */
    private void moveTowards(class_2338 pos) {
        // Asks for a new path only when the navigator has stopped or the goal changed. Re-issuing
        // the same goal every pass would keep restarting the walk.
        if (method_5942().method_6357() || !pos.equals(lastMoveTarget)) {
            lastMoveTarget = pos.method_10062();
            method_5942().method_6337(pos.method_10263() + 0.5D, pos.method_10264(),
                    pos.method_10260() + 0.5D, 1.0D);
        }
        // Navigator gave up while the bot is stuck on the ground: hop toward the target
        if (method_5942().method_6357() && method_24828() && hopCooldown <= 0 && stuckTicks >= 10) {
            class_243 dir = class_243.method_24953(pos).method_1020(method_19538());
            // Skips the hop when the squared offset to the target is 0.5 or less, which also keeps
            // the normalisation away from a zero-length vector.
            if (dir.method_37268() > 0.5) {
                dir = dir.method_1029();
                // Adds a push of 0.2 along the direction and 0.25 upward to the current velocity.
                // The 30-tick cooldown allows at most one hop per six work ticks.
                method_18799(method_18798().method_1031(dir.field_1352 * 0.20D, 0.25D, dir.field_1350 * 0.20D));
                hopCooldown = 30;
            }
        }
    }

    private void findDock() {
        class_2338 base = method_24515();
        // Scans a 9x6x9 box from 4 blocks out on each side, 3 below to 2 above. The first charging
        // chest found in the iteration order becomes the dock, even when several are in range.
        for (class_2338 pos : class_2338.method_10097(base.method_10069(-4, -3, -4), base.method_10069(4, 2, 4))) {
            if (method_37908().method_8321(pos) instanceof ChargingChestBlockEntity) {
                bindHome(pos);
                this.method_5783(class_3417.field_21077, 0.5F, 1.8F);
                return;
            }
        }
    }

    private void goHome() {
        double dist = Math.sqrt(method_5707(homeCenter()));

        // Beyond 2.3 blocks the bot is still travelling. At or within that distance it counts as
        // docked and the unload, restock and charge steps below run.
        if (dist > 2.3D) {
            // Track best-approach distance rather than raw stuck ticks, and
            // teleport home if the bot keeps making no net progress
            if (dist < targetProgressDist - 0.5D) {
                targetProgressDist = dist;
                noProgressTicks = 0;
            } else {
                noProgressTicks += 5;
            }
            // Teleports onto the dock after more than 200 ticks in one block or 300 ticks, which
            // is 60 work ticks, without net progress, then resets the counters so the next trip
            // starts clean.
            if (stuckTicks > 200 || noProgressTicks > 300) {
                stopFlight();
                this.method_5859(home.method_10263() + 0.5D, home.method_10264() + 1.0D, home.method_10260() + 0.5D);
                if (method_37908() instanceof class_3218 serverLevel) {
                    serverLevel.method_14199(class_2398.field_11203, method_23317(), method_23318() + 0.5D,
                            method_23321(), 12, 0.3D, 0.3D, 0.3D, 0.02D);
                }
                this.method_5783(class_3417.field_14879, 0.6F, 1.5F);
                stuckTicks = 0;
                noProgressTicks = 0;
                targetProgressDist = Double.MAX_VALUE;
                return;
            }
            // Flying homeward — the fly tick is steering
            if (flying) return;
            moveTowards(home.method_10084());
            // A flattener switches to flight on the first pass of its trip, so tickFlight takes
            // over from the next tick.
            if (getUpgrade() == UPGRADE_FLATTEN) startFlight();
            if (getUpgrade() == UPGRADE_XRAY) {
                // A miner escalates: stuck over 40 ticks it digs a route to the cell above the
                // dock. Stuck over 60 ticks, or without progress for over 100, it flies instead. A
                // route already planned for that cell is reused.
                if (stuckTicks > 60 || noProgressTicks > 100) {
                    startFlight();
                } else if (stuckTicks > 40) {
                    // Walled in — dig the quick way home
                    class_2338 dockTop = home.method_10084();
                    if (digRoute == null || !dockTop.equals(digRouteGoal)) planDigRoute(dockTop);
                    followDigRoute();
                }
            }
            return;
        }

        // Docked: flight ends, and a bot for which method_17892 reports false is placed directly
        // above the dock.
        stopFlight();
        if (!method_37908().method_17892(this)) {
            this.method_5859(home.method_10263() + 0.5D, home.method_10264() + 1.0D, home.method_10260() + 0.5D);
        }
        if (method_37908().method_8321(home) instanceof ChargingChestBlockEntity chest) {
            int saplingsKept = 0;
            for (int i = 0; i < inventory.method_5439(); i++) {
                class_1799 stack = inventory.method_5438(i);
                if (stack.method_7960()) continue;
                if (getUpgrade() == UPGRADE_AXE && stack.method_31573(class_3489.field_15528)
                        && saplingsKept < SAPLINGS_KEPT) {
                    // Keep a stock of saplings for replanting; the surplus goes to the chest
                    int keep = Math.min(stack.method_7947(), SAPLINGS_KEPT - saplingsKept);
                    saplingsKept += keep;
                    stack.method_7933(chest.insert(stack.method_7971(stack.method_7947() - keep)).method_7947());
                } else if (getUpgrade() == UPGRADE_FLATTEN && !flattenDone
                        && stack.method_31574(class_1802.field_8831)) {
                    // Mid-job: dirt stays loaded
                } else {
                    // A copy is offered to the chest and the slot is replaced with whatever was
                    // not accepted, so a full chest leaves the items aboard.
                    class_1799 remainder = chest.insert(stack.method_7972());
                    inventory.method_5447(i, remainder);
                }
            }
            // Forester tops up its sapling stock from the chest
            if (getUpgrade() == UPGRADE_AXE) {
                int have = countSaplings();
                for (int i = 0; i < chest.method_5439() && have < SAPLINGS_KEPT; i++) {
                    class_1799 chestStack = chest.method_5438(i);
                    if (chestStack.method_7960() || !chestStack.method_31573(class_3489.field_15528)) continue;
                    // Example: 10 saplings aboard and a chest stack of 8 moves min(8, 6) = 6. What
                    // the bag cannot take goes back onto the chest stack, and an emptied chest
                    // slot is set to the empty stack.
                    class_1799 moving = chestStack.method_7971(Math.min(chestStack.method_7947(), SAPLINGS_KEPT - have));
                    class_1799 leftover = inventory.method_5491(moving);
                    have += moving.method_7947() - leftover.method_7947();
                    if (!leftover.method_7960()) chestStack.method_7933(leftover.method_7947());
                    if (chestStack.method_7960()) chest.method_5447(i, class_1799.field_8037);
                }
                chest.method_5431();
            }
            if (getUpgrade() == UPGRADE_FLATTEN && flattenConfirmed && !flattenDone) {
                for (int i = 0; i < chest.method_5439(); i++) {
                    class_1799 chestStack = chest.method_5438(i);
                    if (chestStack.method_7960() || !chestStack.method_31574(class_1802.field_8831)) continue;
                    // The whole chest stack is offered to the bag, and the chest slot keeps the
                    // leftover. The loop stops at the first stack that does not fit completely,
                    // because the bag is then full.
                    class_1799 leftover = inventory.method_5491(chestStack.method_7972());
                    chest.method_5447(i, leftover); // Take only what we can carry
                    if (!leftover.method_7960()) break;
                }
                chest.method_5431();
            }
            // Charges only the missing amount. chest.drawEnergy returns what it actually handed
            // over, and setBotEnergy clamps the sum.
            int need = maxEnergy() - getBotEnergy();
            if (need > 0) {
                setBotEnergy(getBotEnergy() + chest.drawEnergy(need));
            }
            // Resume once charged; hop off if standing on a block entity
            if (getBotEnergy() >= Math.min(maxEnergy(), 50) && !isInventoryNearlyFull()) {
                returning = false;
                workTarget = null;
                if (method_37908().method_8321(method_24515().method_10074()) != null && method_24828()) {
                    // A random angle in radians gives a 0.25 sideways push plus 0.30 upward, which
                    // lifts the bot off a block entity it landed on.
                    float angle = this.field_5974.method_43057() * 6.2831855F;
                    method_18800(class_3532.method_15362(angle) * 0.25D, 0.30D,
                            class_3532.method_15374(angle) * 0.25D);
                    hopCooldown = 20;
                }
            }
        }
    }

    private void startFlight() {
        flying = true;
        // Dropping the route here means a miner that later walks again has to plan from where it
        // lands.
        clearDigRoute();  // Re-plan from the ground later
        method_5942().method_6340(); // Stop the path follower while airborne
        this.method_5783(class_3417.field_21077, 0.4F, 2.0F);
    }

    private void tickFlight() {
        // Flight lasts only while returning to a bound dock, and ends within 1.2 blocks of the
        // dock-top centre.
        if (home == null || !returning) { stopFlight(); return; }
        class_243 delta = homeCenter().method_1020(method_19538());
        if (delta.method_1033() < 1.2D) { stopFlight(); return; }
        method_5875(true);
        this.field_5960 = true;
        this.field_6017 = 0.0F;
        // Velocity is set, not added, to 0.30 per tick straight at the dock point, so the bot
        // flies in a straight line through the air.
        method_18799(delta.method_1029().method_1021(0.30D));
        // Face the direction of travel
        float yaw = (float)(class_3532.method_15349(delta.field_1350, delta.field_1352) * (180D / Math.PI)) - 90.0F;
        method_36456(yaw);
        this.field_6283 = yaw;
        if (field_6012 % 4 == 0 && method_37908() instanceof class_3218 serverLevel) {
            serverLevel.method_14199(class_2398.field_11207, method_23317(), method_23318() + 0.4D, method_23321(),
                    1, 0.1D, 0.1D, 0.1D, 0.0D);
        }
    }

    private void stopFlight() {
        // Stop drifting momentum, or the bot slides off the dock after landing
        if (flying) method_18799(class_243.field_1353);
        flying = false;
        method_5875(false);
        this.field_5960 = false;
    }

    /**
     * True when at most one slot is free. Example: 8 occupied slots leaves free = 1, which already
     * counts as full. A flattener's dirt slots count as free, so a bag of nothing but dirt never
     * triggers a return.
     */
    private boolean isInventoryNearlyFull() {
        int free = 0;
        for (int i = 0; i < inventory.method_5439(); i++) {
            class_1799 stack = inventory.method_5438(i);
            // A flattener's dirt counts as free space
            if (stack.method_7960() || (getUpgrade() == UPGRADE_FLATTEN && stack.method_31574(class_1802.field_8831))) {
                free++;
            }
        }
        return free <= 1;
    }

    private boolean isInventoryEmpty() {
        for (int i = 0; i < inventory.method_5439(); i++) {
            if (!inventory.method_5438(i).method_7960()) return false;
        }
        return true;
    }

    private void vacuumDrops() {
        // Collects every live item entity inside the bot's box grown by 3 blocks and offers each
        // stack to the bag.
        List<class_1542> drops = method_37908().method_8390(class_1542.class, method_5829().method_1014(3.0D),
                class_1297::method_5805);
        for (class_1542 drop : drops) {
            class_1799 remainder = inventory.method_5491(drop.method_6983());
            // A drop the bag takes completely is removed from the world. Otherwise the drop keeps
            // only the remainder, so nothing is duplicated or lost.
            if (remainder.method_7960()) {
                drop.method_31472();
            } else {
                drop.method_6979(remainder);
            }
        }
    }

    // Forester: fells trees around the dock and replants
    private void tickForester() {
        if (workCooldown > 0) return;
        int radius = getFarmRadius();

        class_2338 base = findTreeBase(radius);
        // A tree on ground the owner may not edit sets canopyCooldown, which only gates the margin
        // scan in findTreeBase, and pauses work for 40 ticks.
        if (base != null && !canBotEdit(base)) {
            // Protected tree: back off for a while
            canopyCooldown = 200;
            workCooldown = 40;
            base = null;
        }

        if (base != null) {
            // Walk right up to the trunk
            double dx = base.method_10263() + 0.5D - method_23317();
            double dz = base.method_10260() + 0.5D - method_23321();
            // The squared horizontal distance must be within 7, about 2.65 blocks, before the bot
            // chops. Farther away it walks and re-checks every 10 ticks.
            if (dx * dx + dz * dz > 7.0D) {
                // Can't get close — give up on trees for a while
                if (stuckTicks > 100) {
                    canopyCooldown = 200;
                    workCooldown = 40;
                    stuckTicks = 0;
                    return;
                }
                moveTowards(base);
                workCooldown = 10;
                return;
            }
            // Fell a few logs per swing
            List<class_2338> tree = collectTree(base, radius);
            // Logs come farthest first, and each costs 2 energy. Protected logs are skipped
            // without using up the swing, and the loop stops at 3 logs or when energy runs short.
            int felled = 0;
            for (class_2338 log : tree) {
                if (!canBotEdit(log)) continue;
                if (felled >= LOGS_PER_SWING || !drainBotEnergy(2)) break;
                method_37908().method_8651(log, true, this);
                felled++;
            }
            // A swing that broke nothing sets no cooldown, so the bot tries again on the next work
            // tick.
            if (felled > 0) {
                method_6104(class_1268.field_5808);
                workCooldown = 8;
            }
            return;
        }

        // No trees — tidy up: replant from the sapling bag
        class_1799 sapling = findSapling();
        if (!sapling.method_7960()) {
            // Visits every second cell of the plot. With radius 3 the offsets are -3, -1, 1 and 3
            // on each axis, which gives 16 spots. With radius 2 the offsets are -2, 0 and 2, which
            // gives 9, minus the dock spot skipped below.
            for (int dx = -radius; dx <= radius; dx += 2) {
                for (int dz = -radius; dz <= radius; dz += 2) {
                    if (dx == 0 && dz == 0) continue;
                    class_2338 spot = home.method_10069(dx, 0, dz);
                    if (canPlantAt(spot) && canBotEdit(spot)) {
                        if (method_5707(class_243.method_24953(spot)) > 7.0D) {
                            moveTowards(spot);
                            workCooldown = 10;
                            return;
                        }
                        // The first plantable, editable spot ends this pass either way. One
                        // sapling is placed only when the item places a block and 1 energy is
                        // paid.
                        if (sapling.method_7909() instanceof class_1747 blockItem && drainBotEnergy(1)) {
                            method_37908().method_8501(spot, blockItem.method_7711().method_9564());
                            sapling.method_7934(1);
                            method_6104(class_1268.field_5808);
                            this.method_5783(class_3417.field_14653, 0.6F, 1.0F);
                            workCooldown = 12;
                        }
                        return;
                    }
                }
            }
        }

        // Walk to nearby drops so the vacuum picks them up
        class_1542 drop = findFarmDrop(radius);
        if (drop != null) {
            // A squared distance above 4 means the drop is more than 2 blocks away. A drop that
            // stays out of reach after 100 stuck ticks makes findFarmDrop ignore all drops for 200
            // ticks.
            if (method_5858(drop) > 4.0D) {
                // Unreachable drop: ignore drops for a while instead of freezing the bot
                if (stuckTicks > 100) {
                    dropCooldown = 200;
                    stuckTicks = 0;
                    return;
                }
                moveTowards(drop.method_24515());
                workCooldown = 10;
                return;
            }
            workCooldown = 5; // The vacuum pulls it in over the next ticks
            return;
        }

        // Nothing left to chop or replant — unload or restock if it needs it
        if (hasDepositableLoot() || (findSapling().method_7960() && dockHasSaplings())) {
            returning = true;
            noProgressTicks = 0;
            targetProgressDist = Double.MAX_VALUE;
            return;
        }

        // Whole yard is tidy — stand by
        idle = true;
        loiterNearDock(12.0D);
        workCooldown = 20;
    }

    @Nullable
    private class_1542 findFarmDrop(int radius) {
        // Backing off after an unreachable drop
        if (dropCooldown > 0) return null;
        // Drops are searched in a box around the dock, grown by radius + 8 horizontally and 24
        // vertically. The closest live item entity wins.
        class_238 plot = new class_238(home).method_1009(radius + 8, 24.0D, radius + 8);
        class_1542 nearest = null;
        double nearestDist = Double.MAX_VALUE;
        for (class_1542 item : method_37908().method_8390(class_1542.class, plot, class_1297::method_5805)) {
            double dist = method_5858(item);
            if (dist < nearestDist) {
                nearestDist = dist;
                nearest = item;
            }
        }
        return nearest;
    }

    private boolean hasDepositableLoot() {
        int saplings = 0;
        for (int i = 0; i < inventory.method_5439(); i++) {
            class_1799 stack = inventory.method_5438(i);
            if (stack.method_7960()) continue;
            // Any non-sapling item counts as loot right away. Saplings count only once the running
            // total passes 16, so stacks of 10 and 7 give 17 and return true.
            if (!stack.method_31573(class_3489.field_15528)) return true;
            saplings += stack.method_7947();
            if (saplings > SAPLINGS_KEPT) return true;
        }
        return false;
    }

    private int countSaplings() {
        int count = 0;
        for (int i = 0; i < inventory.method_5439(); i++) {
            class_1799 stack = inventory.method_5438(i);
            if (stack.method_31573(class_3489.field_15528)) count += stack.method_7947();
        }
        return count;
    }

    private boolean dockHasSaplings() {
        if (method_37908().method_8321(home) instanceof ChargingChestBlockEntity chest) {
            for (int i = 0; i < chest.method_5439(); i++) {
                if (chest.method_5438(i).method_31573(class_3489.field_15528)) return true;
            }
        }
        return false;
    }

    /** Finds a log inside the farm plot, or failing that in the wider margin around it. */
    @Nullable
    private class_2338 findTreeBase(int radius) {
        // First look inside the farm plot
        for (int y = 0; y <= 48; y++) {
            for (int dx = -radius; dx <= radius; dx++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    class_2338 pos = home.method_10069(dx, y, dz);
                    if (method_37908().method_8320(pos).method_26164(class_3481.field_15475)) {
                        return pos.method_10062();
                    }
                }
            }
        }
        // Then the margin around the plot, for canopies reaching outside it.
        // Gated by a cooldown so barren ground does not run this scan forever.
        if (canopyCooldown > 0) return null;
        // The margin reaches 8 blocks past the plot, starting 5 above the dock. With radius 2 that
        // is 441 - 25 = 416 columns times 44 layers, which is why a miss here sets a 100-tick
        // cooldown.
        int margin = radius + 8;
        for (int y = 5; y <= 48; y++) {
            for (int dx = -margin; dx <= margin; dx++) {
                for (int dz = -margin; dz <= margin; dz++) {
                    if (Math.abs(dx) <= radius && Math.abs(dz) <= radius) continue;
                    class_2338 pos = home.method_10069(dx, y, dz);
                    if (method_37908().method_8320(pos).method_26164(class_3481.field_15475)) {
                        return pos.method_10062();
                    }
                }
            }
        }
        canopyCooldown = 100;
        return null;
    }

    private List<class_2338> collectTree(class_2338 base, int radius) {
        List<class_2338> logs = new ArrayList<>();
        // Breadth-first flood fill over all 26 neighbours. seen marks cells once, so each cell is
        // queued at most once, and a cell is added to logs only if it still holds a log when
        // polled.
        Set<class_2338> seen = new HashSet<>();
        ArrayDeque<class_2338> queue = new ArrayDeque<>();
        queue.add(base);
        seen.add(base);
        int maxSpread = radius + 8; // Canopy logs sprawl wide
        while (!queue.isEmpty() && logs.size() < MAX_TREE_LOGS) {
            class_2338 pos = queue.poll();
            if (!method_37908().method_8320(pos).method_26164(class_3481.field_15475)) continue;
            logs.add(pos);
            for (int dx = -1; dx <= 1; dx++) {
                for (int dy = -1; dy <= 1; dy++) {
                    for (int dz = -1; dz <= 1; dz++) {
                        if (dx == 0 && dy == 0 && dz == 0) continue;
                        class_2338 next = pos.method_10069(dx, dy, dz);
                        if (seen.contains(next)) continue;
                        // The fill stays within radius + 8 of the dock horizontally and no more
                        // than 48 above it, matching the area findTreeBase searches.
                        if (Math.abs(next.method_10263() - home.method_10263()) > maxSpread
                                || Math.abs(next.method_10260() - home.method_10260()) > maxSpread
                                || next.method_10264() - home.method_10264() > 48) continue;
                        seen.add(next);
                        if (method_37908().method_8320(next).method_26164(class_3481.field_15475)) queue.add(next);
                    }
                }
            }
        }
        // Reversing the breadth-first order puts the cells found last, those farthest from the
        // base by steps, at the front, so swings cut from the outside in and the base goes last.
        Collections.reverse(logs); // Farthest logs first
        return logs;
    }

    private class_1799 findSapling() {
        for (int i = 0; i < inventory.method_5439(); i++) {
            class_1799 stack = inventory.method_5438(i);
            if (stack.method_31573(class_3489.field_15528)) return stack;
        }
        return class_1799.field_8037;
    }

    private boolean canPlantAt(class_2338 pos) {
        // The spot must be air with a block below that carries the tag checked here.
        return method_37908().method_8320(pos).method_26215()
                && method_37908().method_8320(pos.method_10074()).method_26164(class_3481.field_29822);
    }

    // Miner: scans for ore and digs its way to it

    private void tickMiner() {
        // Waits at the dock until the player confirms the scan
        if (!minerConfirmed) {
            idle = true;
            loiterNearDock(9.0D);
            // Show the scan area
            if (field_6012 % 20 == 0) {
                int radius = getScanRadius();
                drawAreaFence(home.method_10069(-radius, 0, -radius), radius * 2 + 1);
            }
            return;
        }
        if (workCooldown > 0) return;

        // Target is no longer ore
        if (workTarget != null && !method_37908().method_8320(workTarget).method_26164(ORES)) {
            workTarget = null;
            clearDigRoute();
        }

        if (workTarget == null) {
            stopMineHover();
            // After an empty scan, scanCooldown holds the bot by the dock for 100 ticks before the
            // next scan starts.
            if (scanCooldown > 0) {
                // Nothing found last scan — wait near the dock
                idle = true;
                loiterNearDock(12.0D);
                return;
            }
            tickOreScan();
            return;
        }

        double distSqr = method_5707(class_243.method_24953(workTarget));
        // Mining happens only once canReach passes. Protected ore is shelved rather than retried,
        // and with too little energy the pass ends and the bot tries again later.
        if (canReach(workTarget)) {
            if (!canBotEdit(workTarget)) {
                // Protected ore — shelve it so the scan is not wasted forever
                shelveTarget();
                return;
            }
            if (drainBotEnergy(MechConfig.get().botMineEnergyCost)) {
                method_37908().method_8651(workTarget, true, this);
                method_6104(class_1268.field_5808);
                if (method_37908() instanceof class_3218 serverLevel) {
                    serverLevel.method_14199(class_2398.field_11205, workTarget.method_10263() + 0.5D,
                            workTarget.method_10264() + 0.5D, workTarget.method_10260() + 0.5D, 8, 0.3D, 0.3D, 0.3D, 0.15D);
                }
                workTarget = null;
                workCooldown = MechConfig.get().botMineCooldownTicks;
                clearDigRoute();
                stopMineHover();
            }
            return;
        }

        // Not reachable yet — the A* planner digs a route to it. Progress
        // watchdog: an ore that cannot be approached within ~10s gets shelved
        // so the scan moves on instead of the bot dancing in place.
        double dist = Math.sqrt(distSqr);
        if (dist < targetProgressDist - 0.5D) {
            targetProgressDist = dist;
            noProgressTicks = 0;
        } else {
            noProgressTicks += 5;
            if (noProgressTicks > 200) {
                shelveTarget();
                return;
            }
        }
        if (mineHoverPoint != null) {
            tickMineHover();
            return;
        }
        // Plans only for a new goal or after the route was cleared. A failed plan first tries a
        // hover point and shelves the ore only when no neighbour of it is open.
        if (digRoute == null || !workTarget.equals(digRouteGoal)) {
            if (!planDigRoute(workTarget)) {
                // No dig route: hover to an open face of the ore instead
                if (startMineHover(workTarget)) return;
                shelveTarget(); // Genuinely sealed off - try something else
                return;
            }
        }
        followDigRoute();
    }

    /** Hovers to an open cell next to the ore when no dig route exists. */
    private boolean startMineHover(class_2338 ore) {
        for (class_2338 cell : new class_2338[] {ore.method_10074(), ore.method_10095(), ore.method_10072(),
                ore.method_10067(), ore.method_10078(), ore.method_10084()}) {
            if (!routeNeedsDig(method_37908().method_8320(cell), cell)) {
                mineHoverPoint = class_243.method_24953(cell);
                method_5942().method_6340();
                clearDigRoute();
                this.method_5783(class_3417.field_21077, 0.4F, 2.0F);
                return true;
            }
        }
        return false;
    }

    private void tickMineHover() {
        method_5875(true);
        this.field_6017 = 0.0F;
        class_243 delta = mineHoverPoint.method_1020(method_19538());
        // Runs on work ticks only. It moves at up to 0.30 per tick toward the point, and within
        // 0.30 it sets the exact remaining offset so the bot does not overshoot.
        method_18799(delta.method_1033() > 0.30D ? delta.method_1029().method_1021(0.30D) : delta);
        float yaw = (float)(class_3532.method_15349(delta.field_1350, delta.field_1352) * (180D / Math.PI)) - 90.0F;
        method_36456(yaw);
        this.field_6283 = yaw;
        if (field_6012 % 5 == 0 && method_37908() instanceof class_3218 serverLevel) {
            serverLevel.method_14199(class_2398.field_11207, method_23317(), method_23318() + 0.3D, method_23321(),
                    1, 0.1D, 0.1D, 0.1D, 0.0D);
        }
    }

    private void stopMineHover() {
        if (mineHoverPoint != null) {
            mineHoverPoint = null;
            method_18799(class_243.field_1353);
        }
        // Flight flags stay on while returning flight is active, so ending a hover does not drop a
        // bot that tickFlight is carrying.
        if (!flying) method_5875(false);
    }

    private void shelveTarget() {
        if (workTarget != null) {
            // Example: shelving a 17th ore evicts the oldest entry, which the scan may then pick
            // again.
            unreachable.addLast(workTarget);
            while (unreachable.size() > 16) unreachable.removeFirst();
        }
        workTarget = null;
        clearDigRoute();
        stopMineHover();
        stuckTicks = 0;
        noProgressTicks = 0;
        targetProgressDist = Double.MAX_VALUE;
    }

    private void tickOreScan() {
        // Columns are visited row by row: x is the cursor modulo side and z the cursor divided by
        // side. With radius 8, side is 17 and total 289, so four passes of at most 96 columns
        // cover the square.
        int radius = getScanRadius();
        int side = radius * 2 + 1;
        int total = side * side;
        int minY = method_37908().method_31607();
        // Scan from a little above the dock down to the bottom of the world
        int maxY = home.method_10264() + 8;
        class_2338.class_2339 cursor = new class_2338.class_2339();
        // A slice of columns per pass
        int end = Math.min(scanCursor + SCAN_COLUMNS_PER_PASS, total);
        while (scanCursor < end) {
            int x = home.method_10263() - radius + scanCursor % side;
            int z = home.method_10260() - radius + scanCursor / side;
            if (method_37908().method_22340(cursor.method_10103(x, home.method_10264(), z))) {
                // Only loaded columns are scanned
                for (int y = maxY; y >= minY; y--) {
                    cursor.method_10103(x, y, z);
                    if (!method_37908().method_8320(cursor).method_26164(ORES)
                            || unreachable.contains(cursor)) continue;
                    // Distance is measured from where the bot stands when that column is read.
                    double dist = cursor.method_10262(method_24515());
                    if (scanBest == null || dist < scanBestDist) {
                        scanBestDist = dist;
                        scanBest = cursor.method_10062();
                    }
                    break; // Only the topmost ore in each column counts
                }
            }
            scanCursor++;
        }

        // Only after the last column is the best ore adopted. The scan state resets so the next
        // scan starts from column 0.
        if (scanCursor >= total) {
            workTarget = scanBest;
            scanBest = null;
            scanCursor = 0;
            stuckTicks = 0;
            targetProgressDist = Double.MAX_VALUE;
            noProgressTicks = 0;
            if (workTarget == null) {
                // No ore — come home to unload, then go to sleep until the
                // delay has passed and scan again
                scanCooldown = 100;
                // With nothing found and items aboard, the bot goes home to unload. With an empty
                // bag it just waits by the dock until scanCooldown expires.
                if (!isInventoryEmpty()) {
                    returning = true;
                    noProgressTicks = 0;
                    targetProgressDist = Double.MAX_VALUE;
                    return;
                }
                idle = true;
                loiterNearDock(12.0D);
            }
        }
    }

    // Flattener status

    private String flattenActivity() {
        int total = flattenSize() * flattenSize();
        if (flattenDone) return "Done - area flattened";
        if (!flattenConfirmed) return "Awaiting confirmation (right-click)";
        if (flattenStarved) return "OUT OF DIRT - load the chest";
        // The column shown is 1-based and capped at the total, so a cursor of 1023 in a 32x32 area
        // reads 1024/1024.
        return (returning ? "Restocking | " : "Flattening | ") + "column "
                + Math.min(flattenCursor + 1, total) + "/" + total;
    }

    // Parked state — a finished flattener stays at the dock
    private boolean isParked() {
        return getUpgrade() == UPGRADE_FLATTEN && flattenDone;
    }

    private void parkAtDock() {
        // Walks back to within about 2.24 blocks of the dock-top centre, then stops the navigator
        // so the parked bot stays put.
        if (method_5707(homeCenter()) > 5.0D) moveTowards(home.method_10084());
        else if (!method_5942().method_6357()) method_5942().method_6340();
    }

    private void resetFlattenJob() {
        flattenConfirmed = false;
        flattenDone = false;
        flattenCursor = 0;
        flattenColumnSpent = 0;
        flattenSweeps = 0;
        flattenStarved = false;
    }

    private void resetOreScan() {
        scanCursor = 0;
        scanBest = null;
        scanCooldown = 0;
        // Clearing the shelf list lets every ore be considered again once the area or confirmation
        // changes.
        unreachable.clear();
        clearDigRoute();
    }

    // ---- Reach check: real line-of-sight, not a radius number ----

    private boolean canReach(class_2338 pos) {
        class_2338 feet = method_24515();
        int dx = Math.abs(pos.method_10263() - feet.method_10263());
        int dy = pos.method_10264() - feet.method_10264();
        int dz = Math.abs(pos.method_10260() - feet.method_10260());
        // The ore must be within 1 block horizontally and from 1 below to 1 above the feet.
        // Example: an ore 2 blocks east fails here without a ray cast.
        if (dx > 1 || dz > 1 || dy < -1 || dy > 1) return false;
        class_243 eye = method_19538().method_1031(0, 0.6D, 0);
        // Casts from 0.6 above the bot's position to the ore centre. The ore counts as reachable
        // when nothing is hit or the first block hit is the ore itself, so a block in the way
        // keeps the route planner working.
        class_3965 hit = method_37908().method_17742(new class_3959(eye,
                class_243.method_24953(pos), class_3959.class_3960.field_17558, class_3959.class_242.field_1348, this));
        return hit.method_17783() == class_239.class_240.field_1333 || hit.method_17777().equals(pos);
    }

    // ---- Dig route planner ----

    // Cost to pass a cell, or -1 if it cannot be passed. Water adds a wading
    // cost; other fluids block.
    private double routePassCost(class_2338 pos) {
        class_2680 state = method_37908().method_8320(pos);
        class_3610 fluid = state.method_26227();
        // Example costs: open air 0, open water 1, a solid block 2.5, a solid block under water
        // 3.5. Any other fluid, a block entity, a blacklisted block, or hardness below 0 or above
        // 30 returns -1.
        if (!fluid.method_15769() && !fluid.method_15767(class_3486.field_15517)) return -1;
        double wading = fluid.method_15769() ? 0.0 : 1.0; // Wet slog prices below a real dig
        if (!routeNeedsDig(state, pos)) return wading; // Air or plants - walk
        if (method_37908().method_8321(pos) != null) return -1; // Machines are walls
        if (BotPermissions.blacklisted(state)) return -1; // Blacklisted blocks are walls
        float hardness = state.method_26214(method_37908(), pos);
        if (hardness < 0 || hardness > 30.0F) return -1; // Unbreakable, or too hard
        return ROUTE_DIG_COST + wading;
    }

    // What pathing treats as impassable until dug
    private boolean routeNeedsDig(class_2680 state, class_2338 pos) {
        // Anything that is not air and has a non-empty collision shape needs digging, so plants
        // without collision count as open space.
        return !state.method_26215() && !state.method_26220(method_37908(), pos).method_1110();
    }

    // Open-set entry for the route planner
    private record RouteVisit(long key, double f) {}

    // Weighted A*; on success stores the route and returns true
    private boolean planDigRoute(class_2338 goal) {
        class_2338 start = method_24515();
        // Search box: 8 blocks beyond both start and goal on every axis, with y clamped inside the
        // world's height. Cells outside it are never added to the open set.
        int[] bounds = new int[] {
            Math.min(start.method_10263(), goal.method_10263()) - 8,
            Math.max(start.method_10263(), goal.method_10263()) + 8,
            Math.max(method_37908().method_31607(), Math.min(start.method_10264(), goal.method_10264()) - 8),
            Math.min(method_37908().method_31600() - 1, Math.max(start.method_10264(), goal.method_10264()) + 8),
            Math.min(start.method_10260(), goal.method_10260()) - 8,
            Math.max(start.method_10260(), goal.method_10260()) + 8
        };
        PriorityQueue<RouteVisit> open = new PriorityQueue<>(
                Comparator.comparingDouble(RouteVisit::f));
        Map<Long, Double> gScore = new HashMap<>();
        Map<Long, Long> cameFrom = new HashMap<>();
        long startKey = start.method_10063();
        gScore.put(startKey, 0.0);
        // Starts with g = 0 and f = 4 times the straight-line distance; 10 blocks from the goal
        // gives f = 40.
        open.add(new RouteVisit(startKey, ROUTE_GREED * Math.sqrt(start.method_10262(goal))));

        int expanded = 0;
        while (!open.isEmpty() && expanded < ROUTE_BUDGET) {
            RouteVisit visit = open.poll();
            class_2338 pos = class_2338.method_10092(visit.key());
            double g = gScore.getOrDefault(visit.key(), Double.MAX_VALUE);
            // Stale entry check: re-pushed better g-scores supersede this one
            if (visit.f() > g + ROUTE_GREED * Math.sqrt(pos.method_10262(goal)) + 1e-6) continue;
            expanded++;
            // Done when adjacent to the goal
            int gdx = Math.abs(goal.method_10263() - pos.method_10263());
            int gdy = Math.abs(goal.method_10264() - pos.method_10264());
            int gdz = Math.abs(goal.method_10260() - pos.method_10260());
            // Done when the cell touches a face of the goal. One directly below gives 0+1+0 = 1
            // and ends the search, while a diagonal (1,1,0) gives 2 and does not.
            if (gdx + gdy + gdz == 1) {
                digRoute = reconstructRoute(cameFrom, visit.key(), startKey);
                digRouteIndex = 0;
                digRouteGoal = goal.method_10062();
                return true;
            }
            // For each direction in this set, three moves are tried: a level step, a step up that
            // also needs the cell above the current one passable, and a step down that also needs
            // the cell ahead passable.
            for (class_2350 dir : class_2350.class_2353.field_11062) {
                class_2338 flat = pos.method_10093(dir);
                // Flat step
                relaxRouteMove(open, gScore, cameFrom, visit.key(), g, goal, flat, null, true, bounds);
                // Step up: the cell above the current one must be passable too
                relaxRouteMove(open, gScore, cameFrom, visit.key(), g, goal, flat.method_10084(), pos.method_10084(), true, bounds);
                // Step down: the cell in front must be passable too
                relaxRouteMove(open, gScore, cameFrom, visit.key(), g, goal, flat.method_10074(), flat, true, bounds);
            }
            // Straight down, no support needed
            relaxRouteMove(open, gScore, cameFrom, visit.key(), g, goal, pos.method_10074(), null, false, bounds);
        }
        // Running out of open cells, or reaching 2500 expansions, returns false and leaves any
        // previous route fields unchanged.
        return false;
    }

    // Bounds are minX, maxX, minY, maxY, minZ, maxZ. The goal cell itself is
    // never entered — the goal is the ore itself.
    private void relaxRouteMove(PriorityQueue<RouteVisit> open, Map<Long, Double> gScore, Map<Long, Long> cameFrom,
            long fromKey, double fromG, class_2338 goal, class_2338 dest, @Nullable class_2338 aux, boolean requireSupport, int[] bounds) {
        // The ore cell itself is never entered or used as an aux cell, so routes always end beside
        // it.
        if (dest.equals(goal)) return;
        if (dest.method_10263() < bounds[0] || dest.method_10263() > bounds[1] || dest.method_10264() < bounds[2]
                || dest.method_10264() > bounds[3] || dest.method_10260() < bounds[4] || dest.method_10260() > bounds[5]) return;
        if (requireSupport) {
            class_2338 below = dest.method_10074();
            // A destination whose cell below has an empty collision shape is rejected, so routes
            // never stand on open air.
            if (method_37908().method_8320(below).method_26220(method_37908(), below).method_1110()) return;
        }
        double destCost = routePassCost(dest);
        if (destCost < 0) return;
        double auxCost = 0;
        if (aux != null) {
            if (aux.equals(goal)) return;
            auxCost = routePassCost(aux);
            if (auxCost < 0) return;
        }
        // Each move costs 1 plus the cost of both cells. Example: a step up into stone while the
        // cell above the bot is clear costs 1 + 2.5 + 0 = 3.5.
        double g = fromG + 1 + destCost + auxCost;
        long key = dest.method_10063();
        Double known = gScore.get(key);
        // Keeps only strictly better costs; an equal or worse one leaves the earlier parent in
        // place.
        if (known != null && known <= g) return;
        gScore.put(key, g);
        cameFrom.put(key, fromKey);
        open.add(new RouteVisit(key, g + ROUTE_GREED * Math.sqrt(dest.method_10262(goal))));
    }

    private List<class_2338> reconstructRoute(Map<Long, Long> cameFrom, long endKey, long startKey) {
        List<class_2338> route = new ArrayList<>();
        // Walk parents back to the start
        long key = endKey;
        // Collects cells from the end back to the start, leaving the start out, then reverses
        // them. A missing parent stops the walk early and keeps what was collected.
        while (key != startKey) {
            route.add(class_2338.method_10092(key));
            Long prev = cameFrom.get(key);
            if (prev == null) break;
            key = prev;
        }
        Collections.reverse(route);
        return route;
    }

    private void followDigRoute() {
        if (digRoute == null) return;
        class_2338 feet = method_24515();
        // Advance to the furthest route node already occupied
        for (int j = digRouteIndex; j < Math.min(digRouteIndex + 5, digRoute.size()); j++) {
            if (digRoute.get(j).equals(feet)) digRouteIndex = j + 1;
        }
        if (digRouteIndex >= digRoute.size()) { clearDigRoute(); return; }
        class_2338 next = digRoute.get(digRouteIndex);
        // Drops the route when the next cell is more than sqrt 12, about 3.46 blocks, away, or
        // more than one level up, so the caller plans afresh from where the bot is.
        if (feet.method_10262(next) > 12.0 || next.method_10264() - feet.method_10264() > 1) {
            clearDigRoute(); // Drifted off the plan - route afresh
            return;
        }
        // Stepping up needs the cell above the bot cleared first; stepping
        // down sideways needs the cell in front cleared first.
        class_2338 aux = null;
        // A step up first needs the cell above the bot cleared. A sideways step down first needs
        // the cell ahead at foot level cleared. A drop straight down needs neither.
        if (next.method_10264() > feet.method_10264()) aux = feet.method_10084();
        else if (next.method_10264() < feet.method_10264()
                && (next.method_10263() != feet.method_10263() || next.method_10260() != feet.method_10260())) {
            aux = new class_2338(next.method_10263(), feet.method_10264(), next.method_10260());
        }
        // The aux cell is handled before the next cell, and at most one block is broken per call.
        for (class_2338 pos : aux != null ? new class_2338[] {aux, next} : new class_2338[] {next}) {
            if (routePassCost(pos) < 0) { clearDigRoute(); return; }
            if (routeNeedsDig(method_37908().method_8320(pos), pos)) {
                if (!canBotEdit(pos)) {
                    clearDigRoute();
                    // Route runs through protected ground — shelve the ore too
                    if (workTarget != null) shelveTarget();
                    return;
                }
                // Too little energy keeps the route and returns, so the same block is tried again
                // on a later pass.
                if (!drainBotEnergy(MechConfig.get().botDigEnergyCost)) return;
                digSteer = null;
                method_37908().method_8651(pos, true, this);
                method_6104(class_1268.field_5808);
                // digSteer is cleared so the bot stands still while breaking, and the dig cooldown
                // paces the next call.
                workCooldown = MechConfig.get().botDigCooldownTicks;
                stuckTicks = 0; // Breaking at the cadence is working, not stuck
                return;
            }
        }
        // Steer directly at the furthest open route node on the same level,
        // up to 3 ahead
        class_2338 steer = next;
        // Skips ahead up to 3 cells on the same level while they are open, so the bot steers at a
        // point farther along the route rather than stopping at every cell.
        for (int j = digRouteIndex + 1; j < Math.min(digRouteIndex + 4, digRoute.size()); j++) {
            class_2338 ahead = digRoute.get(j);
            if (ahead.method_10264() != next.method_10264()
                    || routeNeedsDig(method_37908().method_8320(ahead), ahead)) break;
            steer = ahead;
        }
        // The navigator is stopped because method_5773 steers toward digSteer directly on every
        // tick.
        method_5942().method_6340();
        digSteer = new class_243(steer.method_10263() + 0.5, steer.method_10264(), steer.method_10260() + 0.5);
        // Hop when stalled or standing on or in a block entity
        boolean atopMachine = method_37908().method_8321(feet.method_10074()) != null
                || method_37908().method_8321(feet) != null;
        // Hops when stalled for two work ticks or standing on or in a block entity, pushing 0.25
        // toward the steering point and 0.30 up, at most once per 20 ticks.
        if ((stuckTicks >= 10 || atopMachine) && hopCooldown <= 0 && method_24828()) {
            class_243 dir = digSteer.method_1020(method_19538());
            if (dir.method_37268() > 0.0001) {
                dir = dir.method_1029();
                method_18799(method_18798().method_1031(dir.field_1352 * 0.25D, 0.30D, dir.field_1350 * 0.25D));
                hopCooldown = 20;
            }
        }
    }

    /**
     * Clearing digSteer also ends the per-tick steering in method_5773.
     */
    private void clearDigRoute() {
        digRoute = null;
        digRouteIndex = 0;
        digRouteGoal = null;
        digSteer = null;
    }

    // ---- Flattening: column-by-column sweep down to just below the dock ----

    private int flattenSize() {
        return class_3532.method_15340(getScanRadius(), FLATTEN_SIZE_OPTIONS[0],
                FLATTEN_SIZE_OPTIONS[FLATTEN_SIZE_OPTIONS.length - 1]);
    }

    private int flattenTargetY() {
        return home.method_10264() - 1; // One below the dock's level
    }

    private class_2338 flattenOrigin(int size) {
        // Example: size 32 puts the origin 16 blocks west and north of the dock, so columns span
        // dock-16 through dock+15 and the dock sits in column 16 of row 16.
        return home.method_10069(-size / 2, 0, -size / 2);
    }

    // Serpentine sweep — each step is one tile along the lane
    private class_2338 flattenColumn(int cursor, int size, class_2338 origin) {
        // Rows alternate direction. Example: size 8 and cursor 10 give row 1 and col 2, and
        // because the row is odd the column flips to 5. The y is always the target level.
        int row = cursor / size;
        int col = cursor % size;
        if ((row & 1) == 1) col = size - 1 - col;
        return new class_2338(origin.method_10263() + col, flattenTargetY(), origin.method_10260() + row);
    }

    private void tickFlattener() {
        int size = flattenSize();
        // A finished flattener shows idle and stays parked at the dock. A new job needs a new
        // resize or a fresh upgrade install, both of which call resetFlattenJob.
        if (flattenDone) { idle = true; stopHover(); parkAtDock(); return; }
        if (!flattenConfirmed) {
            idle = true;
            stopHover();
            loiterNearDock(12.0D);
            if (field_6012 % 20 == 0) drawAreaFence(flattenOrigin(size), size);
            return;
        }
        if (workCooldown > 0) return; // Cooldowns mean sleeping — the pass cadence

        // Skip past finished or spent columns
        int total = size * size;
        class_2338 origin = flattenOrigin(size);
        int targetY = flattenTargetY();
        int checked = 0;
        // Skips at most 64 finished, dock or spent columns per work tick, so a mostly flat area is
        // worked through over several ticks.
        while (flattenCursor < total && checked++ < 64) {
            class_2338 column = flattenColumn(flattenCursor, size, origin);
            if (flattenColumnNeedsWork(column, targetY)) break;
            flattenCursor++;
            flattenColumnSpent = 0;
        }

        if (flattenCursor >= total) {
            // Verify before parking — any column still above the target level
            // or not capped with dirt gets a bounded re-sweep.
            if (flattenSweeps < FLATTEN_MAX_SWEEPS && flattenAreaDirty(size, origin, targetY)) {
                flattenSweeps++;
                flattenCursor = 0;
                flattenColumnSpent = 0;
                return;
            }
            flattenDone = true;
            flattenStarved = false;
            flattenSweeps = 0;
            stopHover();
            returning = true; // Head home to unload
            this.method_5783(class_3417.field_14709, 0.8F, 1.2F);
            return;
        }
        // Budget guard in case the skip loop hit the per-tick cap — the next
        // tick's skip loop will move past the spent columns shortly
        if (checked >= 64) return;

        class_2338 column = flattenColumn(flattenCursor, size, origin);
        // Top solid block of the column
        int topY = method_37908().method_8624(class_2902.class_2903.field_13202,
                column.method_10263(), column.method_10260()) - 1;

        // Hover a little above the column's top
        class_243 hover = new class_243(column.method_10263() + 0.5D,
                Math.max(topY, targetY) + 2.2D, column.method_10260() + 0.5D);
        if (method_19538().method_1022(hover) > 2.8D) {
            hoverToward(hover);
            return;
        }

        // Cut the column down a pass at a time
        if (topY > targetY && !drainBotEnergy(MechConfig.get().botDigEnergyCost)) return;
        int broken = 0;
        while (topY > targetY && broken < MechConfig.get().flattenBlocksPerPass) {
            class_2338 pos = new class_2338(column.method_10263(), topY, column.method_10260());
            // A false result ends the pass with no cooldown. The block may have been skipped or
            // refused, so the next work tick re-reads the column.
            if (!flattenClearBlock(pos)) return;
            broken++;
            topY = method_37908().method_8624(class_2902.class_2903.field_13202,
                    column.method_10263(), column.method_10260()) - 1;
        }
        // After a pass that broke something, the top is re-read next time. Capping waits until the
        // top reaches the target level.
        if (broken > 0) {
            method_6104(class_1268.field_5808);
            if (field_6012 % 20 == 0) this.method_5783(ModSounds.DRILL_GRIND, 0.6F, 0.7F);
            workCooldown = 2;
            return;
        }

        // Column at the target level: make sure its top is dirt
        flattenCapColumn(column);
    }

    // Full-area recheck, run when the column skip loop has reached the end of the area
    private boolean flattenAreaDirty(int size, class_2338 origin, int targetY) {
        // Checks every column, except the dock's, for a top above the target level or a block at
        // the target level that is not dirt. It stops and logs at the first dirty column.
        for (int cursor = 0; cursor < size * size; cursor++) {
            class_2338 column = flattenColumn(cursor, size, origin);
            // Dock column is left alone
            if (column.method_10263() == home.method_10263() && column.method_10260() == home.method_10260()) continue;
            int topY = method_37908().method_8624(class_2902.class_2903.field_13202,
                    column.method_10263(), column.method_10260()) - 1;
            if (topY > targetY
                    || !method_37908().method_8320(column).method_27852(class_2246.field_10566)) {
                ElriRel.LOGGER.info("FLATTEN sweep {} finds dirty col {} (top {})", flattenSweeps + 1, column, topY);
                return true;
            }
        }
        return false;
    }

    // Non-mutating check for column skip loop
    private boolean flattenColumnNeedsWork(class_2338 column, int targetY) {
        if (column.method_10263() == home.method_10263() && column.method_10260() == home.method_10260()) return false; // Dock
        // Spent columns report no work so the skip loop passes them. Only flattenAreaDirty looks
        // at them again.
        if (flattenColumnSpent > FLATTEN_COLUMN_BUDGET) return false; // Spent — the recheck catches it later
        int topY = method_37908().method_8624(class_2902.class_2903.field_13202,
                column.method_10263(), column.method_10260()) - 1;
        if (topY > targetY) return true; // Blocks above the target level
        // At the target level, anything other than dirt, including air, still needs work.
        return !method_37908().method_8320(column).method_27852(class_2246.field_10566); // Hollow, or foreign block at the target level
    }

    private boolean flattenClearBlock(class_2338 pos) {
        class_2680 state = method_37908().method_8320(pos);
        if (method_37908().method_8321(pos) != null || !canBotEdit(pos)) {
            // A block entity or protected block skips the whole column, and the pass returns
            // false.
            flattenCursor++; // Block entity or protected block — skip the column rather than wedge the sweep
            flattenColumnSpent = 0;
            return false;
        }
        if (state.method_26215()) return false; // Air — the column cap rebuilds it
        // Bounded column budget: one stubborn column must not wedge the
        // whole sweep. Skipped columns are rechecked by the verification pass.
        if (flattenColumnSpent++ > FLATTEN_COLUMN_BUDGET) {
            flattenCursor++;
            flattenColumnSpent = 0;
            return false;
        }
        // Fluid blocks are set to air instead of broken, and still count toward the column budget.
        if (state.method_26204() instanceof class_2404) {
            method_37908().method_8501(pos, class_2246.field_10124.method_9564());
            return true; // Fluids are simply removed
        }
        if (state.method_26214(method_37908(), pos) < 0) { // Unbreakable — skip the column
            flattenCursor++;
            flattenColumnSpent = 0;
            return false;
        }
        // The block is broken with the flag false, unlike the forester and miner, which pass true.
        // A dirt-family block instead adds one dirt item straight to the bag, which feeds later
        // caps.
        method_37908().method_8651(pos, false, this);
        if (isDirtFamily(state)) inventory.method_5491(new class_1799(class_1802.field_8831));
        if (method_37908() instanceof class_3218 serverLevel) {
            serverLevel.method_14199(class_2398.field_11237, pos.method_10263() + 0.5D, pos.method_10264() + 0.5D,
                    pos.method_10260() + 0.5D, 3, 0.3D, 0.3D, 0.3D, 0.01D);
        }
        return true;
    }

    private static boolean isDirtFamily(class_2680 state) {
        // The seven blocks accepted as dirt family. The first one is also the block that caps are
        // placed as and that the checks require.
        return state.method_27852(class_2246.field_10566) || state.method_27852(class_2246.field_10219)
                || state.method_27852(class_2246.field_10253) || state.method_27852(class_2246.field_28685)
                || state.method_27852(class_2246.field_10194) || state.method_27852(class_2246.field_10520)
                || state.method_27852(class_2246.field_10402);
    }

    private void flattenCapColumn(class_2338 column) {
        class_2680 ground = method_37908().method_8320(column);
        // The cap steps run in order: already capped, protected, cheap conversion, blocked, out of
        // dirt, place dirt. Every path that moves the cursor also resets the column budget.
        if (ground.method_27852(class_2246.field_10566)) { // Done — next column
            flattenCursor++;
            flattenColumnSpent = 0;
            return;
        }
        if (!canBotEdit(column)) {
            flattenCursor++; // Protected — can't cap it, move on
            flattenColumnSpent = 0;
            return;
        }
        // A dirt-family top is turned into the cap block for 1 energy without using a dirt item.
        if (isDirtFamily(ground)) { // Other dirt variant — cheap conversion
            if (!drainBotEnergy(1)) return;
            method_37908().method_8501(column, class_2246.field_10566.method_9564());
            method_6104(class_1268.field_5808);
            flattenCursor++;
            flattenColumnSpent = 0;
            workCooldown = 2;
            return;
        }
        if (method_37908().method_8321(column) != null
                || (!ground.method_26215() && ground.method_26214(method_37908(), column) < 0)) {
            // Block entity or unbreakable block: skip the column
            flattenCursor++;
            flattenColumnSpent = 0;
            return;
        }
        class_1799 dirt = findDirt();
        if (dirt.method_7960()) {
            // Out of dirt: fetch more from the dock
            if (dockHasDirt()) {
                returning = true;
                noProgressTicks = 0;
                targetProgressDist = Double.MAX_VALUE;
            } else {
                // No dirt anywhere — wait until the chest is reloaded
                flattenStarved = true;
                stopHover();
                loiterNearDock(12.0D);
                workCooldown = 40;
            }
            return;
        }
        flattenStarved = false; // A usable dirt stack exists
        // Too little energy leaves the cursor in place, so the same column is capped on a later
        // pass.
        if (!drainBotEnergy(1)) return; // Cap energy gate
        method_37908().method_8501(column, class_2246.field_10566.method_9564());
        dirt.method_7934(1);
        method_6104(class_1268.field_5808);
        this.method_5783(class_3417.field_28604, 0.6F, 1.0F);
        flattenCursor++;
        flattenColumnSpent = 0;
        workCooldown = 2;
    }

    private class_1799 findDirt() {
        for (int i = 0; i < inventory.method_5439(); i++) {
            class_1799 stack = inventory.method_5438(i);
            if (stack.method_31574(class_1802.field_8831)) return stack;
        }
        return class_1799.field_8037;
    }

    private boolean dockHasDirt() {
        if (method_37908().method_8321(home) instanceof ChargingChestBlockEntity chest) {
            for (int i = 0; i < chest.method_5439(); i++) {
                if (chest.method_5438(i).method_31574(class_1802.field_8831)) return true;
            }
        }
        return false;
    }

    // ---- Hover flight toward a point, used by the flattener ----

    private void hoverToward(class_243 target) {
        // Stops the navigator and moves at up to 0.35 per tick. Within 0.35 it sets the exact
        // remaining offset, the same way as tickMineHover but slightly faster.
        method_5942().method_6340();
        method_5875(true);
        this.field_5960 = true;
        this.field_6017 = 0.0F;
        class_243 delta = target.method_1020(method_19538());
        method_18799(delta.method_1033() > 0.35D ? delta.method_1029().method_1021(0.35D) : delta);
        float yaw = (float)(class_3532.method_15349(delta.field_1350, delta.field_1352) * (180D / Math.PI)) - 90.0F;
        method_36456(yaw);
        this.field_6283 = yaw;
        if (field_6012 % 5 == 0 && method_37908() instanceof class_3218 serverLevel) {
            serverLevel.method_14199(class_2398.field_11207, method_23317(), method_23318() + 0.3D, method_23321(),
                    1, 0.1D, 0.1D, 0.1D, 0.0D);
        }
    }

    private void stopHover() {
        // Does nothing while returning flight is active, so it cannot undo tickFlight's flags.
        // Otherwise it keeps 40% of horizontal speed and all vertical speed.
        if (flying) return;
        method_5875(false);
        this.field_5960 = false;
        // Damp horizontal drift
        method_18799(method_18798().method_18805(0.4, 1.0, 0.4));
    }

    // ---- Area preview fence drawn with particles ----

    private void drawAreaFence(class_2338 origin, int size) {
        if (!(method_37908() instanceof class_3218 serverLevel)) return;
        int x0 = origin.method_10263();
        int z0 = origin.method_10260();
        int x1 = x0 + size - 1;
        int z1 = z0 + size - 1;
        // Marks every second block along the four edges at surface height. With size 32, i runs 0
        // to 30, which gives 16 marks per edge and 64 in all.
        for (int i = 0; i < size; i += 2) {
            previewParticle(serverLevel, x0 + i, z0);
            previewParticle(serverLevel, x0 + i, z1);
            previewParticle(serverLevel, x0, z0 + i);
            previewParticle(serverLevel, x1, z0 + i);
        }
        // Vertical corner anchors mark the exact plot from the dock
        for (int[] corner : new int[][] {{x0, z0}, {x0, z1}, {x1, z0}, {x1, z1}}) {
            int top = serverLevel.method_8624(class_2902.class_2903.field_13202, corner[0], corner[1]);
            for (int dy = 0; dy < 8; dy += 2) {
                serverLevel.method_14199(class_2398.field_11207, corner[0] + 0.5D, top + 0.5D + dy, corner[1] + 0.5D,
                        1, 0.0D, 0.0D, 0.0D, 0.0D);
            }
        }
    }

    private void previewParticle(class_3218 level, int x, int z) {
        int top = level.method_8624(class_2902.class_2903.field_13202, x, z);
        level.method_14199(class_2398.field_11211, x + 0.5D, top + 0.6D, z + 0.5D, 1, 0.1D, 0.1D, 0.1D, 0.0D);
    }

    // ---- Interaction: the wrench packs it up, upgrades install by hand ----

    @Override
    public class_1269 method_5992(class_1657 player, class_1268 hand) {
        class_1799 stack = player.method_5998(hand);
        // Any right-click on the server records the first player as owner, before any other branch
        // runs.
        if (!method_37908().field_9236 && ownerProfile == null) setOwner(player); // Claimed on first touch
        if (stack.method_31574(ModItems.AXE_UPGRADE) || stack.method_31574(ModItems.XRAY_UPGRADE)
                || stack.method_31574(ModItems.FLATTEN_UPGRADE)) {
            if (!method_37908().field_9236) {
                // Only one upgrade fits. A second one is refused with a message and is not
                // consumed.
                if (getUpgrade() != UPGRADE_NONE) {
                    player.method_7353(class_2561.method_43470("Upgrade slot occupied"), true);
                    return class_1269.field_5814;
                }
                if (stack.method_31574(ModItems.AXE_UPGRADE)) {
                    this.field_6011.method_12778(DATA_UPGRADE, UPGRADE_AXE);
                    this.field_6011.method_12778(DATA_RADIUS, FARM_RADIUS_OPTIONS[0]); // Forester plot starts small
                } else if (stack.method_31574(ModItems.XRAY_UPGRADE)) {
                    this.field_6011.method_12778(DATA_UPGRADE, UPGRADE_XRAY);
                    this.field_6011.method_12778(DATA_RADIUS, MINER_RADIUS_OPTIONS[1]);
                    // The miner and flattener wait for confirmation after installing, while the
                    // forester starts at radius 2 right away.
                    minerConfirmed = false; // Awaits sneak-wrench size + confirm
                    player.method_7353(class_2561.method_43470("Scan area marked (r=" + getScanRadius()
                            + ") - right-click to confirm, sneak-wrench to resize"), true);
                } else {
                    this.field_6011.method_12778(DATA_UPGRADE, UPGRADE_FLATTEN);
                    this.field_6011.method_12778(DATA_RADIUS, FLATTEN_SIZE_OPTIONS[FLATTEN_SIZE_OPTIONS.length - 1]);
                    resetFlattenJob();
                    player.method_7353(class_2561.method_43470("Flatten area marked (" + flattenSize() + "x" + flattenSize()
                            + ") - right-click to confirm, sneak-wrench to resize"), true);
                }
                // Any install resets the ore scan and its shelf list.
                resetOreScan();
                if (!player.method_31549().field_7477) stack.method_7934(1);
                this.method_5783(class_3417.field_14559, 0.5F, 1.6F);
            }
            return class_1269.method_29236(method_37908().field_9236);
        }
        // Direct reload: right-click dirt onto a flattener
        if (getUpgrade() == UPGRADE_FLATTEN && stack.method_31574(class_1802.field_8831)) {
            if (!method_37908().field_9236) {
                class_1799 remainder = inventory.method_5491(stack.method_7972());
                // taken is what the bag accepted. Example: 64 dirt offered with room for 40 leaves
                // a remainder of 24, so 40 are taken from the hand and reported.
                int taken = stack.method_7947() - remainder.method_7947();
                if (taken > 0) {
                    if (!player.method_31549().field_7477) stack.method_7934(taken);
                    player.method_7353(class_2561.method_43470("Loaded " + taken + " dirt"), true);
                }
            }
            return class_1269.method_29236(method_37908().field_9236);
        }
        if (stack.method_31573(class_3489.field_15528)) {
            if (!method_37908().field_9236) {
                class_1799 remainder = inventory.method_5491(stack.method_7972());
                int taken = stack.method_7947() - remainder.method_7947();
                if (taken > 0) {
                    if (!player.method_31549().field_7477) stack.method_7934(taken);
                    player.method_7353(class_2561.method_43470("Loaded " + taken + " saplings"), true);
                }
            }
            return class_1269.method_29236(method_37908().field_9236);
        }
        if (stack.method_31574(ModItems.WRENCH)) {
            if (player.method_21823()) {
                // Sneak-wrench cycles the work radius — every upgrade shares the
                // same slot (forester 2-4, miner 8-16, flattener sides 8-32)
                if (!method_37908().field_9236 && getUpgrade() != UPGRADE_NONE) {
                    // Steps to the next option in the list, wrapping around. Example: a flattener
                    // at 32 sits at index 3, so (3+1) % 4 = 0 gives 8. A current value not in the
                    // list falls back to the first option.
                    int[] options = getUpgrade() == UPGRADE_FLATTEN ? FLATTEN_SIZE_OPTIONS
                            : getUpgrade() == UPGRADE_XRAY ? MINER_RADIUS_OPTIONS : FARM_RADIUS_OPTIONS;
                    int current = getUpgrade() == UPGRADE_XRAY ? getScanRadius()
                            : getUpgrade() == UPGRADE_FLATTEN ? flattenSize() : getFarmRadius();
                    int next = options[0];
                    for (int i = 0; i < options.length; i++) {
                        if (options[i] == current) next = options[(i + 1) % options.length];
                    }
                    this.field_6011.method_12778(DATA_RADIUS, next);
                    // Any resize drops the ore target and scan state. A flattener's job is fully
                    // reset and a miner's confirmation is withdrawn.
                    workTarget = null;
                    resetOreScan(); // The work area just changed
                    if (getUpgrade() == UPGRADE_FLATTEN) {
                        resetFlattenJob();
                        player.method_7353(class_2561.method_43470("Flatten area: " + next + "x" + next
                                + " - right-click to confirm"), true);
                    } else if (getUpgrade() == UPGRADE_XRAY) {
                        minerConfirmed = false; // Resize needs re-confirmation
                        player.method_7353(class_2561.method_43470("Scan radius: " + next
                                + " - right-click to confirm"), true);
                    } else {
                        // Farm radius is derived from the shared radius slot
                        player.method_7353(class_2561.method_43470("Farm radius: " + next), true);
                    }
                }
                return class_1269.method_29236(method_37908().field_9236);
            }
            // A plain wrench click packs the bot up, as does a sneaking click with an empty hand
            // below.
            if (!method_37908().field_9236) packUp(player);
            return class_1269.method_29236(method_37908().field_9236);
        }
        // Sneaking with an empty hand packs the bot up
        if (player.method_21823() && stack.method_7960()) {
            if (!method_37908().field_9236) packUp(player);
            return class_1269.method_29236(method_37908().field_9236);
        }
        // Empty hand: confirm a pending miner or flattener job, otherwise show status
        if (stack.method_7960()) {
            if (!method_37908().field_9236) {
                // Confirmation needs a bound dock. The miner's scan restarts from column 0 when
                // confirmed.
                if (getUpgrade() == UPGRADE_XRAY && home != null && !minerConfirmed) {
                    minerConfirmed = true;
                    resetOreScan(); // Start the scan fresh
                    player.method_7353(class_2561.method_43470("Scanning commenced - radius " + getScanRadius()
                            + ", down to bedrock"), true);
                    this.method_5783(class_3417.field_14703, 0.6F, 1.5F);
                    return class_1269.method_29236(method_37908().field_9236);
                }
                if (getUpgrade() == UPGRADE_FLATTEN && home != null && !flattenConfirmed && !flattenDone) {
                    // Refuse to start without any dirt in the bot or the dock
                    if (findDirt().method_7960() && !dockHasDirt()) {
                        player.method_7353(class_2561.method_43470("No dirt - load the Charging Chest with dirt first"), true);
                    } else {
                        flattenConfirmed = true;
                        int size = flattenSize();
                        player.method_7353(class_2561.method_43470("Flattening " + size + "x" + size + " to Y="
                                + flattenTargetY() + " - commencing"), true);
                        this.method_5783(ModSounds.THRUSTER_DASH, 0.7F, 1.3F);
                    }
                    return class_1269.method_29236(method_37908().field_9236);
                }
                String upgrade = switch (getUpgrade()) {
                    case UPGRADE_AXE -> "Forester (r=" + getFarmRadius() + ")";
                    case UPGRADE_XRAY -> "X-Ray Miner (r=" + getScanRadius() + ")";
                    case UPGRADE_FLATTEN -> "Flattener (" + flattenSize() + "x" + flattenSize() + ")";
                    default -> "No upgrade";
                };
                // The checks run in priority order: a flattener always shows its own activity, an
                // unconfirmed miner shows the wait, then returning, an active target, the miner's
                // no-ore wait or scanning, and finally idle or working.
                String activity = getUpgrade() == UPGRADE_FLATTEN
                        ? flattenActivity()
                        : getUpgrade() == UPGRADE_XRAY && !minerConfirmed ? "Awaiting confirmation (right-click)"
                        : returning ? "Returning"
                        : workTarget != null ? "Working"
                        : getUpgrade() == UPGRADE_XRAY && scanCooldown > 0 ? "Idle - no ore in range"
                        : getUpgrade() == UPGRADE_XRAY ? "Scanning"
                        : idle ? "Idle" : "Working";
                player.method_7353(class_2561.method_43470(upgrade + " | " + activity + " | "
                        + getBotEnergy() + "/" + maxEnergy() + " E"
                        + (home == null ? " | NO DOCK" : "")), true);
            }
            return class_1269.method_29236(method_37908().field_9236);
        }
        return super.method_5992(player, hand);
    }

    private void packUp(class_1657 player) {
        // Empties each bag slot into the player's inventory, dropping what does not fit, then
        // returns the upgrade and the bot item before removing the entity.
        for (int i = 0; i < inventory.method_5439(); i++) {
            class_1799 stack = inventory.method_5441(i);
            if (!stack.method_7960()) giveOrDrop(player, stack);
        }
        if (getUpgrade() == UPGRADE_AXE) {
            giveOrDrop(player, new class_1799(ModItems.AXE_UPGRADE));
        } else if (getUpgrade() == UPGRADE_XRAY) {
            giveOrDrop(player, new class_1799(ModItems.XRAY_UPGRADE));
        } else if (getUpgrade() == UPGRADE_FLATTEN) {
            giveOrDrop(player, new class_1799(ModItems.FLATTEN_UPGRADE));
        }
        giveOrDrop(player, new class_1799(ModItems.MECHBOT));
        this.method_5783(class_3417.field_14665, 0.6F, 1.4F);
        this.method_31472();
    }

    private static void giveOrDrop(class_1657 player, class_1799 stack) {
        // Falls back to dropping the stack near the player when the inventory does not accept it.
        if (!player.method_31548().method_7394(stack)) player.method_7328(stack, false);
    }

    /**
     * Drops the bag's contents and the installed upgrade at the bot. It is called only from the
     * death-loot hook below, alongside the normal loot.
     */
    private void dropEverything() {
        for (int i = 0; i < inventory.method_5439(); i++) {
            class_1799 stack = inventory.method_5441(i);
            if (!stack.method_7960()) this.method_5775(stack);
        }
        if (getUpgrade() == UPGRADE_AXE) {
            this.method_5775(new class_1799(ModItems.AXE_UPGRADE));
        } else if (getUpgrade() == UPGRADE_XRAY) {
            this.method_5775(new class_1799(ModItems.XRAY_UPGRADE));
        } else if (getUpgrade() == UPGRADE_FLATTEN) {
            this.method_5775(new class_1799(ModItems.FLATTEN_UPGRADE));
        }
    }

    @Override
    protected void method_6099(class_1282 source, int looting, boolean recentlyHit) {
        super.method_6099(source, looting, recentlyHit);
        dropEverything();
    }

    public boolean method_5747(float fallDistance, float multiplier, class_1282 source) {
        // Always false, so no fall is handled through this method.
        return false;
    }

    public boolean method_5675() {
        return false;
    }

    // Immune to two damage types; everything else goes through the normal check
    @Override
    public boolean method_5679(class_1282 source) {
        // The two damage types checked here are refused outright. All others follow the inherited
        // rules.
        if (source.method_49708(class_8111.field_42340)
                || source.method_49708(class_8111.field_42342)) {
            return true;
        }
        return super.method_5679(source);
    }

    /**
     * Always false, so distance to the nearest player never triggers this check.
     */
    public boolean method_5974(double distanceToClosestPlayer) {
        return false;
    }

    public boolean method_17326() {
        return true;
    }

    @Override
    public void method_5652(class_2487 tag) {
        super.method_5652(tag);
        tag.method_10569("Upgrade", getUpgrade());
        tag.method_10569("BotEnergy", getBotEnergy());
        tag.method_10569("Radius", getScanRadius());
        if (home != null) tag.method_10566("Home", class_2512.method_10692(home));
        tag.method_10566("BotItems", inventory.method_7660());
        if (ownerProfile != null) {
            tag.method_25927("OwnerId", ownerProfile.getId());
            tag.method_10582("OwnerName", ownerProfile.getName());
        }
        tag.method_10556("MinerConfirmed", minerConfirmed);
        tag.method_10556("FlattenConfirmed", flattenConfirmed);
        tag.method_10556("FlattenDone", flattenDone);
        tag.method_10569("FlattenCursor", flattenCursor);
        tag.method_10564("ForcedChunks", forcedChunks.stream().mapToLong(Long::longValue).toArray());
    }

    @Override
    public void method_5749(class_2487 tag) {
        super.method_5749(tag);
        this.field_6011.method_12778(DATA_UPGRADE, tag.method_10550("Upgrade"));
        // A missing energy key loads as a full battery. Radius is applied only when present and
        // positive, so otherwise the default of 12 stays.
        setBotEnergy(tag.method_10545("BotEnergy") ? tag.method_10550("BotEnergy") : maxEnergy());
        if (tag.method_10545("Radius") && tag.method_10550("Radius") > 0) this.field_6011.method_12778(DATA_RADIUS, tag.method_10550("Radius"));
        if (tag.method_10545("Home")) home = class_2512.method_10691(tag.method_10562("Home"));
        inventory.method_7659(tag.method_10554("BotItems", 10));
        if (tag.method_25928("OwnerId")) {
            ownerProfile = new GameProfile(tag.method_25926("OwnerId"), tag.method_10558("OwnerName"));
        }
        // Reading a missing boolean key gives false elsewhere, but here a missing MinerConfirmed
        // counts as confirmed, so a miner loaded without the key starts scanning at once.
        minerConfirmed = !tag.method_10545("MinerConfirmed") || tag.method_10577("MinerConfirmed"); // A missing key counts as confirmed
        flattenConfirmed = tag.method_10577("FlattenConfirmed");
        flattenDone = tag.method_10577("FlattenDone");
        flattenCursor = tag.method_10550("FlattenCursor");
        forcedChunks.clear();
        // Restores the held chunk set, so the next refresh or a removal can release chunks forced
        // before the save.
        for (long packed : tag.method_10565("ForcedChunks")) forcedChunks.add(packed);
        // Never load in flight
        method_5875(false);
        this.field_5960 = false;
    }
}
