package com.elrirel;

import com.mojang.authlib.GameProfile;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.entity.FakePlayer;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_6862;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

import org.jetbrains.annotations.Nullable;

/**
 * Decides whether a bot may break a block: the blacklist tag, the config
 * blacklist, and a block break event fired for the owner's fake player, which
 * claim/protection mods listening on that event can cancel.
 */
public final class BotPermissions {
    /** Block-tag blacklist. Bots never touch these, whatever the config says. */
    public static final class_6862<class_2248> BOT_UNBREAKABLE = class_6862.method_40092(class_7924.field_41254, ElriRel.id("bot_unbreakable"));

    /** Identity for break-event checks when a bot has no owner. */
    private static final GameProfile NEUTRAL_PROFILE =
            new GameProfile(UUID.nameUUIDFromBytes("elrirel:bot".getBytes(StandardCharsets.UTF_8)), "[ElriRel Bot]");

    // Parsed lazily from the config on first use.
    @Nullable
    private static Set<class_2960> configBlacklist;

    private BotPermissions() {
    }

    /**
     * Returns true for blocks bots must not break: anything in the tag, or any block whose
     * registry id is listed in the config blacklist.
     */
    public static boolean blacklisted(class_2680 state) {
        if (state.method_26164(BOT_UNBREAKABLE)) {
            return true;
        }
        // The set is built once and kept, so edits to botBlockBlacklist after the first call are
        // not seen here. Ids that fail to parse are logged and dropped.
        if (configBlacklist == null) {
            configBlacklist = new HashSet<>();
            for (String id : MechConfig.get().botBlockBlacklist) {
                class_2960 parsed = class_2960.method_12829(id);
                if (parsed != null) {
                    configBlacklist.add(parsed);
                } else {
                    ElriRel.LOGGER.warn("botBlockBlacklist entry '{}' is not a valid block id", id);
                }
            }
        }
        // An empty set skips the registry id lookup.
        return !configBlacklist.isEmpty()
                && configBlacklist.contains(class_7923.field_41175.method_10221(state.method_26204()));
    }

    /**
     * Ask the permission layer if {@code owner}'s bot may break/dig {@code pos}.
     * Always allowed when {@code botsRespectClaims} is off; otherwise returns
     * {@code false} only when some listener cancels the break event.
     */
    public static boolean claimAllows(class_3218 level, class_2338 pos, @Nullable GameProfile owner) {
        if (!MechConfig.get().botsRespectClaims) {
            return true;
        }
        // A null owner falls back to the shared neutral profile, so unowned bots still go through
        // the event and claim mods can still cancel their breaks.
        FakePlayer player = FakePlayer.get(level, owner != null ? owner : NEUTRAL_PROFILE);
        return PlayerBlockBreakEvents.BEFORE.invoker().beforeBlockBreak(level, player, pos, level.method_8320(pos),
                level.method_8321(pos));
    }
}
