/*
 * Runs the server-side rules for players, doors, blocks, noise, sanity and timed events by
 * listening to Forge events. Per-player transient values live in a PlayerRuntime fetched from
 * WindowManRuntime, while level-wide timestamps, the door lock and the house bounds live in
 * WindowManSavedData. Each level tick runs the shared timers and may start a man night. Each
 * player tick runs the police call, tracker, peephole, noise, sanity, darkness, kill delay and
 * phone steps in a fixed order, then sends one HUD packet. Noise gathered from movement and
 * interaction either reaches a nearby TheManEntity or may start an event through
 * WindowManEventManager.
 */
package com.bravolia.world;

import com.bravolia.block.HidingSpotBlock;
import com.bravolia.command.WindowManCommands;
import com.bravolia.config.WMConfig;
import com.bravolia.data.MessageBank;
import com.bravolia.data.WindowManSavedData;
import com.bravolia.entity.TheManEntity;
import com.bravolia.network.ClientEffectPacket;
import com.bravolia.network.HudSyncPacket;
import com.bravolia.network.PhoneMessagePacket;
import com.bravolia.network.WMNetwork;
import com.bravolia.registry.WMItems;
import com.bravolia.registry.WMSounds;

import java.util.Comparator;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.item.ItemTossEvent;
import net.minecraftforge.event.entity.living.LivingSwapItemsEvent;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.ForgeRegistries;

public class ServerEvents {
    /**
     * Minimum game-time gap, in ticks, between RANDOM events started by runWorldTimers; near a
     * village it is halved, so 17000 becomes 8500.
     */
    private static final int WORLD_EVENT_INTERVAL = 17_000;
    /**
     * Minimum tick gap between STALK events started by runWorldTimers, with no village adjustment.
     */
    private static final int STALK_EVENT_INTERVAL = 13_000;
    /**
     * Tick gap between ambient whisper lines, played at the position of the player that
     * runWorldTimers picks.
     */
    private static final int VOICE_LINE_INTERVAL = 4_000;
    /**
     * Tick gap between single whisper words, tracked separately from the lines so the two sounds
     * keep their own schedules.
     */
    private static final int VOICE_WORD_INTERVAL = 8_000;
    /**
     * Tick gap between phone threats. The last send time is stored in the level's saved data, so
     * once one player in the level gets a threat, the others wait for the next gap too.
     */
    private static final int PHONE_INTERVAL_TICKS = 9_000;
    /**
     * Absolute game time in ticks after which the police call starts once. It is compared with
     * m_46467_, not with the time of day.
     */
    private static final int POLICE_CALL_DELAY = 1_000;

    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        // Hands the dispatcher to WindowManCommands so that its commands are added whenever this
        // event fires.
        WindowManCommands.register(event.getDispatcher());
    }

    /**
     * On login, players past the m_7500_ and m_5833_ checks have their capture and hiding tags
     * cleared and their protected items trimmed to one copy each. They also get the book if none
     * is found, and SafeHouseGenerator removes the level's generated house.
     */
    @SubscribeEvent
    public void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        // Only server players standing in a ServerLevel are handled; serverLevel is needed for the
        // saved data lookup below.
        if (!(event.getEntity() instanceof ServerPlayer player) || !(player.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }
        if (player.m_7500_() || player.m_5833_()) {
            return;
        }
        // Clearing the tags first means a player who left while caught or hidden does not rejoin
        // stuck in that state.
        clearCaptureTags(player);
        normalizeImportantItems(player);
        // giveIfMissing only searches the f_35974_ list, so a book held elsewhere does not count.
        giveIfMissing(player, new ItemStack(WMItems.WINDOW_MAN_BOOK.get()));
        WindowManSavedData data = WindowManSavedData.get(serverLevel);
        SafeHouseGenerator.deleteGeneratedHouse(serverLevel, data);
    }

    /**
     * A player who dies while the old body carries CAUGHT_TAG, while a hunt is still active, keeps
     * being treated as taken. Any other clone wipes the capture tags instead.
     */
    @SubscribeEvent
    public void onPlayerClone(PlayerEvent.Clone event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        if (event.isWasDeath()
                && event.getOriginal().getPersistentData().m_128471_(WindowManActions.CAUGHT_TAG)
                && player.m_284548_().m_6907_().size() > 0
                && WindowManSavedData.get(player.m_284548_()).isHuntActive(player.m_284548_().m_46467_())) {
            // Marking the new body lets updateTakenRespawnBlock hold it in spectator and later
            // restore it once the hunt ends.
            player.getPersistentData().m_128379_(WindowManActions.CAUGHT_TAG, true);
            player.m_143403_(GameType.SPECTATOR);
            player.m_5661_(Component.m_237113_("The Man From The Window has taken you. Wait until the hunt ends."), false);
        } else {
            clearCaptureTags(player);
        }
        // This runs after both branches, so the new body again holds one phone, one set of keys
        // and one tracker.
        normalizeImportantItems(player);
    }

    @SubscribeEvent
    public void onItemToss(ItemTossEvent event) {
        // Cancelling stops the drop of the phone, keys or tracker. normalizeImportantItems then
        // re-adds a copy if none remains, or trims any extra.
        if (isProtectedItem(event.getEntity().m_32055_())) {
            event.setCanceled(true);
            if (event.getPlayer() instanceof ServerPlayer player) {
                normalizeImportantItems(player);
            }
        }
    }

    @SubscribeEvent
    public void onSwapHands(LivingSwapItemsEvent.Hands event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        PlayerRuntime runtime = WindowManRuntime.get(player);
        // Hand swaps are refused while a police report counts down, and whenever a protected item
        // would move between hands.
        if (runtime.policeReportTicks > 0
                || isProtectedItem(event.getItemSwappedToMainHand())
                || isProtectedItem(event.getItemSwappedToOffHand())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        // Discards the runtime entry held for this player, keyed by m_20148_.
        WindowManRuntime.remove(event.getEntity().m_20148_());
    }

    @SubscribeEvent
    public void onLevelTick(TickEvent.LevelTickEvent event) {
        // m_5776_ and the ServerLevel pattern keep this on the server. The END phase check makes
        // the body run once per tick rather than twice.
        if (event.phase != TickEvent.Phase.END || event.level.m_5776_() || !(event.level instanceof ServerLevel level)) {
            return;
        }
        WindowManSavedData data = WindowManSavedData.get(level);
        // The door lock lasts only through the night: the first daytime tick with a used lock
        // clears it.
        if (!isNight(level) && data.lockedDoorUsedTonight()) {
            data.clearDoorLock();
        }
        runWorldTimers(level, data);
        VillageCorruptionManager.tick(level);

        // Time of day and day index both come from m_46468_. For example, 50100 gives dayTime 2100
        // and day 2.
        long dayTime = level.m_46468_() % 24_000L;
        long day = level.m_46468_() / 24_000L;
        // With HUNT_START_TIME at 2100, the window below accepts dayTime 2100 through 2119.
        int huntStart = WMConfig.HUNT_START_TIME.get();
        // Only a short window after the configured start time can begin the night, once per day
        if (dayTime >= huntStart && dayTime < huntStart + 20L && data.markAutoHuntIfNewDay(day)) {
            // The random roll happens after the once-per-day gate, so a failed roll is not retried
            // within the same day.
            if (shouldBecomeManNight(level)) {
                data.startManNight(level.m_46467_(), level.f_46441_);
                // The cue plays at the first player's position, or at BlockPos.f_121853_ when the
                // level has no players.
                level.m_5594_(null, level.m_6907_().isEmpty() ? BlockPos.f_121853_ : level.m_6907_().get(0).m_20183_(),
                        WMSounds.RANDOM_NOISE_2.get(), SoundSource.AMBIENT, 0.9F, 0.6F);
            }
        }
    }

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // f_46443_ on the player's level filters out client-side copies, so runtime and saved data
        // are only touched on the server.
        if (event.phase != TickEvent.Phase.END || event.player.m_9236_().f_46443_
                || !(event.player instanceof ServerPlayer player)) {
            return;
        }
        PlayerRuntime runtime = WindowManRuntime.get(player);
        WindowManSavedData data = WindowManSavedData.get(player.m_284548_());
        // Players caught by the m_7500_ or m_5833_ checks still get the capture release and the
        // HUD sync, but none of the gameplay steps below.
        if (player.m_7500_() || player.m_5833_()) {
            updateTakenRespawnBlock(player, data);
            syncHud(player, runtime, data);
            return;
        }

        // Order matters. Movement noise is added before maybeReactToNoise and updateSanity read
        // it. syncHud runs last so the packet carries the values from this tick.
        normalizeImportantItems(player);
        tickPoliceCall(player, runtime, data);
        tickAnomalyTracker(player, runtime);
        updatePeepholeEvent(player, runtime);
        updateMovementNoise(player, runtime);
        maybeReactToNoise(player, runtime);
        updateSanity(player, runtime);
        applyEventDarkness(player);
        updateKillDelay(player);
        maybeSendPhoneThreat(player, runtime, data);
        syncHud(player, runtime, data);
    }

    @SubscribeEvent
    public void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        // Respawned players past the m_7500_ and m_5833_ checks get their protected items
        // normalised in the new inventory.
        if (player.m_7500_() || player.m_5833_()) {
            return;
        }
        normalizeImportantItems(player);
    }

    @SubscribeEvent
    public void onMobFinalizeSpawn(MobSpawnEvent.FinalizeSpawn event) {
        if (!(event.getLevel() instanceof ServerLevel)) {
            return;
        }
        if (event.getEntity() instanceof Monster && !(event.getEntity() instanceof TheManEntity)) {
            return;
        }
    }

    @SubscribeEvent
    public void onBreakBlock(BlockEvent.BreakEvent event) {
        if (!(event.getPlayer() instanceof ServerPlayer player)) {
            return;
        }
        // Every break adds 5 noise before any other check. Both the noise and a window punishment
        // still happen when the break is cancelled below.
        WindowManRuntime.get(player).noise += 5.0F;
        punishBrokenWindow(player.m_284548_(), player, event.getPos(), event.getState());
        // The edit is blocked within the 96-block box around a man, or near an active village
        // event.
        if (shouldBlockWorldEdit(player)) {
            event.setCanceled(true);
            player.m_5661_(Component.m_237113_("Your hands will not move while he is here."), true);
        }
    }

    /**
     * Placing a block only adds noise (1.5) when the placement is refused; normal placement is
     * silent here.
     */
    @SubscribeEvent
    public void onPlaceBlock(BlockEvent.EntityPlaceEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        if (shouldBlockWorldEdit(player)) {
            WindowManRuntime.get(player).noise += 1.5F;
            event.setCanceled(true);
            player.m_5661_(Component.m_237113_("You cannot change the house while he is here."), true);
        }
    }

    /**
     * Looks for TheManEntity instances within 10 blocks of the broken block whose
     * isWatchingWindowAt matches that position. Only the one with the smallest m_20280_ to the
     * player reacts and punishes.
     */
    private static void punishBrokenWindow(ServerLevel level, ServerPlayer player, BlockPos pos, BlockState state) {
        if (!isWindowGlass(state)) {
            return;
        }
        level.m_45976_(TheManEntity.class, new AABB(pos).m_82400_(10.0)).stream()
                .filter(man -> man.isWatchingWindowAt(pos))
                .min(Comparator.comparingDouble(man -> man.m_20280_(player)))
                .ifPresent(man -> {
                    player.m_5661_(Component.m_237113_("The glass was the warning."), true);
                    man.punishBrokenWindow(player);
                });
    }

    /**
     * Five fixed block constants are matched first. Any other block counts only if its registry
     * path contains glass; for example, a path glass_door would also match.
     */
    private static boolean isWindowGlass(BlockState state) {
        if (state.m_60713_(Blocks.f_50058_) || state.m_60713_(Blocks.f_50185_) || state.m_60713_(Blocks.f_152498_)
                || state.m_60713_(Blocks.f_50147_) || state.m_60713_(Blocks.f_50303_)) {
            return true;
        }
        // Modded glass blocks are recognised by their registry path
        ResourceLocation key = ForgeRegistries.BLOCKS.getKey(state.m_60734_());
        return key != null && key.m_135815_().contains("glass");
    }

    @SubscribeEvent
    public void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Each server-side item use adds 0.4 noise, whether or not the use does anything.
            WindowManRuntime.get(player).noise += 0.4F;
        }
    }

    @SubscribeEvent
    public void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        if (event.getEntity() instanceof ServerPlayer player && player.m_9236_() instanceof ServerLevel level) {
            // Every block right-click adds 0.55 noise; the door rules below apply only when the
            // clicked block is a DoorBlock.
            WindowManRuntime.get(player).noise += 0.55F;
            BlockState state = level.m_8055_(event.getPos());
            if (!(state.m_60734_() instanceof DoorBlock)) {
                return;
            }
            // Doors are refused within 72 blocks of an event, a smaller radius than the 96 used
            // for breaking and placing.
            if (isEventActiveNear(player, 72.0D)) {
                player.m_5661_(Component.m_237113_("Do not open it while he is here."), true);
                event.setCanceled(true);
                return;
            }
            WindowManSavedData data = WindowManSavedData.get(level);
            // The lock comparison below uses the lower half, so a click on an upper half at y 65
            // is checked against y 64.
            BlockPos bottom = state.m_61138_(DoorBlock.f_52730_)
                    && state.m_61143_(DoorBlock.f_52730_) == DoubleBlockHalf.UPPER
                    ? event.getPos().m_7495_() : event.getPos();
            // All three conditions must hold: a lock used tonight, this exact door, and night.
            // Clicks on any other door pass through.
            if (data.lockedDoorUsedTonight() && data.lockedDoor().equals(bottom) && isNight(level)) {
                player.m_5661_(Component.m_237113_("The lock is holding."), true);
                event.setCanceled(true);
            }
        }
    }

    /**
     * Compares by item type only, ignoring stack count, and searches just the f_35974_ list before
     * adding the stack.
     */
    private static void giveIfMissing(ServerPlayer player, ItemStack stack) {
        boolean hasItem = player.m_150109_().f_35974_.stream()
                .anyMatch(existing -> existing.m_150930_(stack.m_41720_()));
        if (!hasItem) {
            player.m_150109_().m_36054_(stack);
        }
    }

    /**
     * Called on every gameplay player tick, so an extra copy of any of these three items is
     * removed quickly and a missing one is restored on a later tick.
     */
    private static void normalizeImportantItems(ServerPlayer player) {
        keepOne(player, WMItems.PHONE.get());
        keepOne(player, WMItems.KEYS.get());
        keepOne(player, WMItems.ANOMALY_TRACKER.get());
    }

    // Ensures the player holds exactly one copy of the item across main inventory and offhand
    private static void keepOne(ServerPlayer player, Item item) {
        // found carries across both lists. The first copy met in f_35974_ is kept, and every later
        // copy, including one in f_35976_, is cleared.
        int found = 0;
        found = trimExtra(player.m_150109_().f_35974_, item, found);
        found = trimExtra(player.m_150109_().f_35976_, item, found);
        // A fresh copy is added only when neither list held one.
        if (found == 0) {
            player.m_150109_().m_36054_(new ItemStack(item));
        }
    }

    /**
     * Counts matching stacks in list order and empties every match after the first one overall. A
     * kept stack with a count above one still counts once and stays whole. For example, with found
     * 0 and matches in slots 2 and 7, slot 2 is kept, slot 7 becomes ItemStack.f_41583_, and 2 is
     * returned.
     */
    private static int trimExtra(List<ItemStack> stacks, Item item, int found) {
        for (int i = 0; i < stacks.size(); i++) {
            ItemStack stack = stacks.get(i);
            if (stack.m_150930_(item)) {
                found++;
                if (found > 1) {
                    stacks.set(i, ItemStack.f_41583_);
                }
            }
        }
        return found;
    }

    private static boolean isProtectedItem(ItemStack stack) {
        // These three items are kept unique by normalizeImportantItems and cannot be tossed or
        // moved between hands.
        return stack.m_150930_(WMItems.PHONE.get()) || stack.m_150930_(WMItems.KEYS.get()) || stack.m_150930_(WMItems.ANOMALY_TRACKER.get());
    }

    /**
     * Turns movement since the last tick into noise, weighted by how the player moves, and holds
     * hidden players in place.
     */
    private static void updateMovementNoise(ServerPlayer player, PlayerRuntime runtime) {
        if (player.getPersistentData().m_128471_(HidingSpotBlock.HIDDEN_TAG)) {
            // m_6144_ while hidden leaves the spot. lastPos is reset so the exit is not counted as
            // movement on the next tick.
            if (player.m_6144_()) {
                HidingSpotBlock.leaveHiding(player);
                runtime.lastPos = player.m_20182_();
                return;
            }
            // Keep the hidden player pinned to the hiding spot
            BlockPos pos = new BlockPos(
                    player.getPersistentData().m_128451_(HidingSpotBlock.HIDDEN_X_TAG),
                    player.getPersistentData().m_128451_(HidingSpotBlock.HIDDEN_Y_TAG),
                    player.getPersistentData().m_128451_(HidingSpotBlock.HIDDEN_Z_TAG));
            // The player is placed at the block centre, 0.1 above its base, and velocity is zeroed
            // each tick so they cannot drift.
            player.m_6021_(pos.m_123341_() + 0.5D, pos.m_123342_() + 0.1D, pos.m_123343_() + 0.5D);
            player.m_20256_(Vec3.f_82478_);
            // Hidden players add no new noise, but their existing noise still decays.
            runtime.decay();
            runtime.lastPos = player.m_20182_();
            return;
        }

        Vec3 current = player.m_20182_();
        // A lastPos that is the very Vec3.f_82478_ instance means no sample yet, so the first tick
        // only records the position.
        if (runtime.lastPos == Vec3.f_82478_) {
            runtime.lastPos = current;
            return;
        }
        // Changes of 0.012 or less add nothing. Otherwise m_20142_ adds 1.4, m_6047_ adds 0.08,
        // and other movement adds 0.32, so 20 moving ticks in the last mode add 6.4 before decay.
        double moved = current.m_82546_(runtime.lastPos).m_165924_();
        if (moved > 0.012D && !player.m_7500_() && !player.m_5833_()) {
            runtime.noise += player.m_20142_() ? 1.4F : player.m_6047_() ? 0.08F : 0.32F;
            if (player.getPersistentData().m_128471_(HidingSpotBlock.HIDDEN_TAG) && moved > 0.05D) {
                player.getPersistentData().m_128379_(HidingSpotBlock.HIDDEN_TAG, false);
                player.m_5661_(Component.m_237113_("You left the hiding spot."), true);
            }
        }
        // Each tick off m_20096_ with upward velocity above 0.05 adds 0.6, so every rising tick of
        // a jump counts.
        if (!player.m_20096_() && player.m_20184_().f_82480_ > 0.05D) {
            runtime.noise += 0.6F;
        }
        // Decay runs after this tick's additions, and lastPos is stored for the next comparison.
        runtime.decay();
        runtime.lastPos = current;
    }

    /**
     * While the tracker is in either hand, it pings every 80 ticks. A man in range takes priority
     * over a village anomaly; with neither, it plays a searching pip.
     */
    private static void tickAnomalyTracker(ServerPlayer player, PlayerRuntime runtime) {
        if (!isHolding(player, WMItems.ANOMALY_TRACKER.get())) {
            return;
        }
        long now = player.m_9236_().m_46467_();
        if (now - runtime.lastTrackerPing < 80L) {
            return;
        }
        runtime.lastTrackerPing = now;
        Optional<TheManEntity> nearest = nearestMan(player, 96.0D);
        Optional<Integer> villageAnomaly = player.m_9236_() instanceof ServerLevel serverLevel
                ? VillageCorruptionManager.nearestAnomalyDistance(serverLevel, player.m_20183_())
                : Optional.empty();
        if (nearest.isPresent()) {
            // The distance is rounded and floored at 1, so a man 0.3 blocks away shows as 1.
            int distance = Math.max(1, Math.round(player.m_20270_(nearest.get())));
            player.m_5661_(Component.m_237113_("ANOMALY AT " + distance + " BLOCKS"), true);
            player.m_9236_().m_5594_(null, player.m_20183_(), WMSounds.TRACKER_ALARM.get(), SoundSource.PLAYERS, 0.9F, 0.65F);
        } else if (villageAnomaly.isPresent()) {
            player.m_5661_(Component.m_237113_("ANOMALY AT " + villageAnomaly.get() + " BLOCKS"), true);
            player.m_9236_().m_5594_(null, player.m_20183_(), WMSounds.TRACKER_ALARM.get(), SoundSource.PLAYERS, 0.8F, 0.6F);
        } else {
            player.m_5661_(Component.m_237113_("SEARCHING..."), true);
            player.m_9236_().m_5594_(null, player.m_20183_(), WMSounds.TRACKER_PIP.get(), SoundSource.PLAYERS, 0.75F, 1.0F);
        }
    }

    /**
     * The threshold drops by 1.5 below 35 sanity but never goes under 2. For example, a threshold
     * of 6 at sanity 30 becomes 4.5, so noise 3 plus micNoise 2 passes.
     */
    private static void maybeReactToNoise(ServerPlayer player, PlayerRuntime runtime) {
        double threshold = WMConfig.NOISE_THRESHOLD.get();
        if (runtime.sanity < 35.0F) {
            threshold -= 1.5D;
        }
        float totalNoise = runtime.noise + runtime.micNoise;
        if (totalNoise < Math.max(2.0D, threshold)) {
            return;
        }
        long now = player.m_9236_().m_46467_();
        // lastNoiseReaction is set only when a man actually hears, so a failed hearing is retried
        // on the next tick.
        if (now - runtime.lastNoiseReaction < 60L) {
            return;
        }
        // With no man inside HEAR_RADIUS, the noise may start a new event instead.
        Optional<TheManEntity> nearest = nearestMan(player, WMConfig.HEAR_RADIUS.get());
        if (nearest.isEmpty()) {
            maybeAttractEventFromNoise(player, runtime, totalNoise, threshold);
            return;
        }
        if (nearest.get().hearPlayerNoise(player)) {
            runtime.lastNoiseReaction = now;
            player.m_5661_(Component.m_237113_("He's coming..."), true);
        }
    }

    /**
     * Needs noise of at least threshold plus 5 and no event within 96 blocks, and tries at most
     * every 800 ticks. The attempt time is stored before the day and chance checks, so a failed
     * roll still uses up the cooldown.
     */
    private static void maybeAttractEventFromNoise(ServerPlayer player, PlayerRuntime runtime, float totalNoise, double threshold) {
        if (!(player.m_9236_() instanceof ServerLevel level) || isEventActiveNear(player, 96.0D)) {
            return;
        }
        long now = level.m_46467_();
        if (now - runtime.lastNoiseSpawnAttempt < 800L || totalNoise < threshold + 5.0D) {
            return;
        }
        runtime.lastNoiseSpawnAttempt = now;
        // A micNoise of 12 or more counts as a loud voice, which also lets an event start by day.
        boolean loudVoice = runtime.micNoise >= 12.0F;
        if (!isNight(level) && !loudVoice) {
            return;
        }
        // The base chance is 18%, or 38% for a loud voice, plus 12 points below 35 sanity. A loud
        // voice at low sanity succeeds when m_188501_ is 0.50 or less.
        float chance = loudVoice ? 0.38F : 0.18F;
        if (runtime.sanity < 35.0F) {
            chance += 0.12F;
        }
        if (player.m_217043_().m_188501_() > chance) {
            return;
        }
        // A loud voice at night calls a LISTENER event; every other case uses STALK.
        WindowManEventManager.EventType type = isNight(level)
                ? loudVoice ? WindowManEventManager.EventType.LISTENER
                : WindowManEventManager.EventType.STALK
                : WindowManEventManager.EventType.STALK;
        // Noise is cut to 45% only when runEvent reports that the event started; for example, 10
        // becomes 4.5.
        if (WindowManEventManager.runEvent(level, player, type, false)) {
            runtime.noise *= 0.45F;
            runtime.micNoise *= 0.45F;
        }
    }

    private static boolean hasItem(ServerPlayer player, Item item) {
        // Checks the f_35974_ and f_35976_ lists for any stack of the item type.
        return player.m_150109_().f_35974_.stream().anyMatch(stack -> stack.m_150930_(item))
                || player.m_150109_().f_35976_.stream().anyMatch(stack -> stack.m_150930_(item));
    }

    private static boolean isHolding(ServerPlayer player, Item item) {
        // True when either m_21205_ or m_21206_ holds the item type.
        return player.m_21205_().m_150930_(item) || player.m_21206_().m_150930_(item);
    }

    private static boolean shouldBlockWorldEdit(ServerPlayer player) {
        // Players past the m_7500_ and m_5833_ checks cannot break or place blocks while an event
        // is near.
        return !player.m_7500_() && !player.m_5833_()
                && isEventActiveNear(player, 96.0D);
    }

    /**
     * A man counts if he is inside the player's bounding box grown by radius on every axis. The
     * village check uses VillageCorruptionManager's own range and ignores radius.
     */
    private static boolean isEventActiveNear(ServerPlayer player, double radius) {
        boolean manNearby = !player.m_9236_().m_45976_(TheManEntity.class, player.m_20191_().m_82400_(radius)).isEmpty();
        boolean villageNearby = player.m_9236_() instanceof ServerLevel level && VillageCorruptionManager.hasActiveEventNear(level, player.m_20183_());
        return manNearby || villageNearby;
    }

    /**
     * Skipped for caught players and players in a kill delay. With a man within 20 blocks, sanity
     * drains; with none, it slowly returns unless the player is hidden.
     */
    private static void updateSanity(ServerPlayer player, PlayerRuntime runtime) {
        if (player.m_7500_() || player.m_5833_() || player.getPersistentData().m_128471_(WindowManActions.CAUGHT_TAG)
                || player.getPersistentData().m_128451_(WindowManActions.KILL_DELAY_TAG) > 0) {
            return;
        }
        Optional<TheManEntity> nearest = nearestMan(player, 20.0D);
        if (nearest.isPresent()) {
            double distance = nearest.get().m_20270_(player);
            // Inside HEARTBEAT_RADIUS the drain is 0.18 per tick, so 100 sanity reaches 0 in about
            // 556 ticks. A heartbeat and a whisper word play on every 35th f_19797_ tick.
            if (distance <= WMConfig.HEARTBEAT_RADIUS.get()) {
                runtime.sanity = Math.max(0.0F, runtime.sanity - 0.18F);
                if (player.f_19797_ % 35 == 0) {
                    player.m_9236_().m_5594_(null, player.m_20183_(), WMSounds.HEARTBEAT.get(), SoundSource.PLAYERS, 0.9F, 0.9F);
                    player.m_9236_().m_5594_(null, player.m_20183_(), WMSounds.randomWhisperWord(player.m_217043_()),
                            SoundSource.PLAYERS, 0.5F, 0.85F + player.m_217043_().m_188501_() * 0.3F);
                }
            } else {
                // Between the heartbeat radius and 20 blocks, the drain is 0.035 per tick, and
                // whisper lines start only below 35 sanity.
                runtime.sanity = Math.max(0.0F, runtime.sanity - 0.035F);
                if (runtime.sanity < 35.0F && player.f_19797_ % 160 == 0) {
                    player.m_9236_().m_5594_(null, player.m_20183_(), WMSounds.randomWhisperLine(player.m_217043_()),
                            SoundSource.PLAYERS, 0.45F, 0.8F);
                }
            }
            // Noise above the raw NOISE_THRESHOLD, without the low-sanity reduction, adds another
            // 0.06 drain.
            if (runtime.noise + runtime.micNoise > WMConfig.NOISE_THRESHOLD.get()) {
                runtime.sanity = Math.max(0.0F, runtime.sanity - 0.06F);
            }
            // The thresholds stack: at 12 sanity all three effects apply. Each lasts 60 ticks and
            // is reapplied every tick while a man is near.
            if (runtime.sanity < 50.0F) {
                player.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 60, 0, false, false));
            }
            if (runtime.sanity < 30.0F) {
                player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 60, 0, false, false));
            }
            if (runtime.sanity < 15.0F) {
                player.m_7292_(new MobEffectInstance(MobEffects.f_19599_, 60, 0, false, false));
            }
            // At zero sanity, a player with m_21223_ at or below 2 gets the jumpscare; otherwise
            // they take 1 damage on every 200th tick.
            if (runtime.sanity <= 0.0F) {
                if (player.m_21223_() <= 2.0F) {
                    WindowManActions.triggerJumpscare(player);
                } else if (player.f_19797_ % 200 == 0) {
                    player.m_6469_(player.m_269291_().m_269425_(), 1.0F);
                }
            }
        } else {
            if (!player.getPersistentData().m_128471_(HidingSpotBlock.HIDDEN_TAG)) {
                // The hallucination roll sees sanity before this tick's 0.06 regain.
                maybeRunSanityHallucination(player, runtime);
                runtime.sanity = Math.min(100.0F, runtime.sanity + 0.06F);
            }
        }
    }

    /**
     * Below 55 sanity, at most once per 360 ticks, rolls 32% under 25 sanity or 12% otherwise to
     * play a knock near the player. Under 20 sanity at night, about one in four of these also
     * starts a STALK or WRONG_ROOM event.
     */
    private static void maybeRunSanityHallucination(ServerPlayer player, PlayerRuntime runtime) {
        if (runtime.sanity >= 55.0F || !(player.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        long now = level.m_46467_();
        if (now - runtime.lastSanityHallucination < 360L) {
            return;
        }
        float chance = runtime.sanity < 25.0F ? 0.32F : 0.12F;
        if (player.m_217043_().m_188501_() > chance) {
            return;
        }
        // The cooldown starts only after a successful roll, so a failed roll is retried on the
        // next tick.
        runtime.lastSanityHallucination = now;
        // A random x and z offset around the player is chosen; y stays at the player's block
        // height.
        BlockPos pos = player.m_20183_().m_7918_(player.m_217043_().m_188503_(9) - 4, 0, player.m_217043_().m_188503_(9) - 4);
        if (player.m_217043_().m_188499_()) {
            level.m_5594_(null, pos, WMSounds.KNOCKING_DOOR.get(), SoundSource.HOSTILE, 0.45F, 0.55F);
        } else {
            level.m_5594_(null, pos, WMSounds.KNOCKING_WINDOW.get(), SoundSource.HOSTILE, 0.45F, 0.6F);
        }
        if (runtime.sanity < 20.0F && isNight(level) && player.m_217043_().m_188503_(4) == 0) {
            WindowManEventManager.EventType type = player.m_217043_().m_188499_()
                    ? WindowManEventManager.EventType.STALK
                    : WindowManEventManager.EventType.WRONG_ROOM;
            WindowManEventManager.runEvent(level, player, type, false);
        }
    }

    /**
     * Reapplies an 80-tick effect every tick while a man is inside the 96-block box. Unlike
     * isEventActiveNear, village events do not count here.
     */
    private static void applyEventDarkness(ServerPlayer player) {
        if (player.m_7500_() || player.m_5833_() || player.getPersistentData().m_128471_(WindowManActions.CAUGHT_TAG)
                || player.getPersistentData().m_128451_(WindowManActions.KILL_DELAY_TAG) > 0) {
            return;
        }
        boolean activeEventNearby = !player.m_9236_().m_45976_(TheManEntity.class,
                player.m_20191_().m_82400_(96.0D)).isEmpty();
        if (activeEventNearby) {
            player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 80, 0, false, false));
        }
    }

    /**
     * Counts KILL_DELAY_TAG down by one per tick and calls finishCapture on the tick it reaches 0,
     * so a delay of 3 finishes on the third tick. Players caught by the m_7500_ or m_5833_ checks
     * lose the tag instead.
     */
    private static void updateKillDelay(ServerPlayer player) {
        int delay = player.getPersistentData().m_128451_(WindowManActions.KILL_DELAY_TAG);
        if (delay <= 0) {
            return;
        }
        if (player.m_7500_() || player.m_5833_()) {
            player.getPersistentData().m_128473_(WindowManActions.KILL_DELAY_TAG);
            return;
        }
        delay--;
        player.getPersistentData().m_128405_(WindowManActions.KILL_DELAY_TAG, delay);
        if (delay == 0 && !player.m_7500_() && !player.m_5833_()) {
            WindowManActions.finishCapture(player);
        }
    }

    /**
     * All timers act on the first player in the level's list that passes the m_7500_ and m_5833_
     * checks. With no such player nothing runs, including the police call.
     */
    private static void runWorldTimers(ServerLevel level, WindowManSavedData data) {
        long time = level.m_46467_();
        long day = level.m_46468_() / 24_000L;
        Optional<ServerPlayer> target = level.m_6907_().stream()
                .filter(player -> !player.m_7500_() && !player.m_5833_())
                .findFirst();
        if (target.isEmpty()) {
            return;
        }

        // The police call starts once after game time 1000 and sends the POLICE_CALL effect to
        // each eligible player; tickPoliceCall repeats it until the call is answered.
        if (!data.policeCallStarted() && time >= POLICE_CALL_DELAY) {
            data.startPoliceCall();
            for (ServerPlayer player : level.m_6907_()) {
                if (!player.m_7500_() && !player.m_5833_()) {
                    WMNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                            new ClientEffectPacket(ClientEffectPacket.Effect.POLICE_CALL, 0));
                }
            }
        }

        // Events come twice as often near a village
        boolean nearVillage = VillageCorruptionManager.isNearVillage(level, target.get().m_20183_());
        // For example, near a village the RANDOM gap falls from 17000 to 8500 ticks, and such
        // events may run by day as well.
        int eventInterval = nearVillage ? WORLD_EVENT_INTERVAL / 2 : WORLD_EVENT_INTERVAL;
        // A negative last time means no event has run yet. The time is stored only when runEvent
        // reports success, so a failed attempt is retried on the next tick.
        if (day >= 1L && (isNight(level) || nearVillage)
                && (data.lastWorldEventTime() < 0L || time - data.lastWorldEventTime() >= eventInterval)
                && WindowManEventManager.runEvent(level, target.get(), WindowManEventManager.EventType.RANDOM, false)) {
            data.markWorldEvent(time);
        }

        // From day 1 on, STALK events run by day or night once their 13000-tick gap has passed.
        if (day >= 1L && (data.lastStalkEventTime() < 0L || time - data.lastStalkEventTime() >= STALK_EVENT_INTERVAL)
                && WindowManEventManager.runEvent(level, target.get(), WindowManEventManager.EventType.STALK, false)) {
            data.markStalkEvent(time);
        }

        // Voice lines and words have no day or night condition, and their time is stored before
        // the sound plays.
        if (data.lastVoiceLineTime() < 0L || time - data.lastVoiceLineTime() >= VOICE_LINE_INTERVAL) {
            data.markVoiceLine(time);
            level.m_5594_(null, target.get().m_20183_(), WMSounds.randomWhisperLine(level.f_46441_),
                    SoundSource.HOSTILE, 0.75F, 0.8F);
        }

        if (data.lastVoiceWordTime() < 0L || time - data.lastVoiceWordTime() >= VOICE_WORD_INTERVAL) {
            data.markVoiceWord(time);
            level.m_5594_(null, target.get().m_20183_(), WMSounds.randomWhisperWord(level.f_46441_),
                    SoundSource.HOSTILE, 0.65F, 0.85F);
        }
    }

    /**
     * While policeReportTicks counts down, f_35977_ is forced back to policeLockedSlot each tick,
     * and the slot lock clears when the count reaches 0. Until the call is answered, a ring and a
     * POLICE_CALL packet repeat every 40 ticks.
     */
    private static void tickPoliceCall(ServerPlayer player, PlayerRuntime runtime, WindowManSavedData data) {
        long time = player.m_9236_().m_46467_();
        if (runtime.policeReportTicks > 0) {
            runtime.policeReportTicks--;
            // Hotbar selection stays locked while the report is running
            if (runtime.policeLockedSlot >= 0) {
                player.m_150109_().f_35977_ = runtime.policeLockedSlot;
            }
            if (runtime.policeReportTicks == 0) {
                runtime.policeLockedSlot = -1;
            }
        }

        if (!data.policeCallStarted() || data.policeCallAnswered()) {
            return;
        }

        // lastCallingSound is kept per player, so each player rings on their own 40-tick cycle.
        if (time - runtime.lastCallingSound >= 40L) {
            runtime.lastCallingSound = time;
            player.m_9236_().m_5594_(null, player.m_20183_(), WMSounds.CALLING_SOUND.get(), SoundSource.PLAYERS, 1.0F, 1.0F);
            WMNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                    new ClientEffectPacket(ClientEffectPacket.Effect.POLICE_CALL, 0));
        }
    }

    /**
     * Holding the peephole for 100 straight ticks at night, with the night roll still set and a
     * usable door, spends the roll and starts a door event at that door. Any break in these
     * conditions resets the count.
     */
    private static void updatePeepholeEvent(ServerPlayer player, PlayerRuntime runtime) {
        if (!runtime.peepholeDown || !runtime.peepholeNightRoll || !isNight(player.m_9236_()) || !canUsePeephole(player, runtime)) {
            runtime.peepholeHoldTicks = 0;
            return;
        }
        runtime.peepholeHoldTicks++;
        if (runtime.peepholeHoldTicks >= 100) {
            runtime.peepholeNightRoll = false;
            runtime.peepholeHoldTicks = 0;
            peepholeDoorBottom(player.m_9236_(), runtime.peepholeTarget)
                    .ifPresent(door -> WindowManEventManager.runDoorAt(player.m_284548_(), player, door, false));
        }
    }

    private static void maybeSendPhoneThreat(ServerPlayer player, PlayerRuntime runtime, WindowManSavedData data) {
        long gameTime = player.m_9236_().m_46467_();
        // The first call only seeds the shared timestamp, so no threat fires right away.
        if (data.lastPhoneThreatTime() < 0L) {
            data.markPhoneThreat(gameTime);
            runtime.lastPhoneMessage = gameTime;
            return;
        }
        if (gameTime - data.lastPhoneThreatTime() < PHONE_INTERVAL_TICKS) {
            return;
        }

        data.markPhoneThreat(gameTime);
        // lastPhoneMessage is updated before MessageBank.randomThreat reads the runtime.
        runtime.lastPhoneMessage = gameTime;
        String message = MessageBank.randomThreat(player.m_217043_(), runtime);
        WMNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new PhoneMessagePacket(message, true));
        player.m_9236_().m_5594_(null, player.m_20183_(), WMSounds.MESSAGE_1.get(), SoundSource.PLAYERS, 1.4F, 1.0F);
    }

    /**
     * Sends at most one HudSyncPacket every 5 ticks, carrying noise, sanity, proximity flags, the
     * peephole state, clock, day, house bounds, music settings and the action line.
     */
    private static void syncHud(ServerPlayer player, PlayerRuntime runtime, WindowManSavedData data) {
        long time = player.m_9236_().m_46467_();
        if (time - runtime.lastHudSync < 5L) {
            return;
        }
        runtime.lastHudSync = time;

        // Three ranges are used: HEARTBEAT_RADIUS for the heartbeat, 20 blocks for manNear, and
        // the 96-block box for hunt.
        boolean heartbeat = nearestMan(player, WMConfig.HEARTBEAT_RADIUS.get()).isPresent();
        boolean manNear = nearestMan(player, 20.0D).isPresent();
        boolean hunt = !player.m_9236_().m_45976_(TheManEntity.class, player.m_20191_().m_82400_(96.0D)).isEmpty();
        boolean peepholeActive = runtime.peepholeDown && canUsePeephole(player, runtime);
        // The HUD reports a man outside when one is actually near the door, or at night whenever
        // the night roll is still pending.
        boolean peepholeMan = peepholeActive && (manAtPeephole(player, runtime) || isNight(player.m_9236_()) && runtime.peepholeNightRoll);
        int countdown = 0;
        int[] clock = clock(player.m_9236_());
        String action = actionMessage(player, runtime, heartbeat, hunt, peepholeActive, peepholeMan);
        WMNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new HudSyncPacket(runtime.micNoise, runtime.sanity, heartbeat, peepholeActive, peepholeMan, manNear, isNight(player.m_9236_()), hunt, countdown,
                        clock[0], clock[1], (int) (player.m_9236_().m_46468_() / 24_000L),
                        data.houseOrigin().m_123341_(), data.houseOrigin().m_123342_(), data.houseOrigin().m_123343_(), data.halfSize(),
                        data.daytimeMusicEnabled(), data.nighttimeMusicEnabled(), action));
    }

    // The peephole works only near a closed door while standing on its inner side
    private static boolean canUsePeephole(ServerPlayer player, PlayerRuntime runtime) {
        // BlockPos.f_121853_ is treated as unset, the same as null.
        if (runtime.peepholeTarget == null || runtime.peepholeTarget.equals(BlockPos.f_121853_)) {
            return false;
        }
        if (player.m_20183_().m_123331_(runtime.peepholeTarget) > 20.0D) {
            return false;
        }
        var doorBottom = peepholeDoorBottom(player.m_9236_(), runtime.peepholeTarget);
        if (doorBottom.isEmpty()) {
            return false;
        }
        BlockState lower = player.m_9236_().m_8055_(doorBottom.get());
        // The lower half must carry f_52727_ set to false, and the player must be on the more
        // enclosed side.
        return lower.m_60734_() instanceof DoorBlock
                && lower.m_61138_(DoorBlock.f_52727_)
                && !lower.m_61143_(DoorBlock.f_52727_)
                && isPlayerInsideDoor(player.m_9236_(), doorBottom.get(), player.m_20183_());
    }

    private static boolean manAtPeephole(ServerPlayer player, PlayerRuntime runtime) {
        // The 7-block box pre-filters men around the door, then the 49.0 bound is checked against
        // m_20238_ from the door block's centre.
        AABB box = new AABB(runtime.peepholeTarget).m_82400_(7.0D);
        return player.m_9236_().m_45976_(TheManEntity.class, box).stream()
                .anyMatch(man -> man.m_20238_(Vec3.m_82512_(runtime.peepholeTarget)) < 49.0D);
    }

    /**
     * Maps a target to the lower half of a door, or returns empty when the target is unset,
     * f_121853_, or not a door.
     */
    private static Optional<BlockPos> peepholeDoorBottom(Level level, BlockPos target) {
        if (target == null || target.equals(BlockPos.f_121853_)) {
            return Optional.empty();
        }
        BlockState state = level.m_8055_(target);
        if (!(state.m_60734_() instanceof DoorBlock)) {
            return Optional.empty();
        }
        if (state.m_61138_(DoorBlock.f_52730_) && state.m_61143_(DoorBlock.f_52730_) == DoubleBlockHalf.UPPER) {
            return Optional.of(target.m_7495_());
        }
        return Optional.of(target);
    }

    // The player counts as inside when their side of the door is clearly more enclosed than the other side
    private static boolean isPlayerInsideDoor(Level level, BlockPos door, BlockPos playerPos) {
        // Scores the spot two blocks toward the player against the spot two blocks away. For
        // example, scores 10 and 17 count as inside, while 10 and 16 do not.
        Direction playerSide = directionFromDoorToPlayer(door, playerPos);
        int playerSideScore = peepholeOutsideScore(level, door.m_5484_(playerSide, 2));
        int oppositeScore = peepholeOutsideScore(level, door.m_5484_(playerSide.m_122424_(), 2));
        return playerSideScore + 6 < oppositeScore;
    }

    /**
     * Picks the dominant horizontal axis, and ties go to north or south; for example, dx 3 and dz
     * -3 gives NORTH.
     */
    private static Direction directionFromDoorToPlayer(BlockPos door, BlockPos playerPos) {
        int dx = playerPos.m_123341_() - door.m_123341_();
        int dz = playerPos.m_123343_() - door.m_123343_();
        if (Math.abs(dx) > Math.abs(dz)) {
            return dx >= 0 ? Direction.EAST : Direction.WEST;
        }
        return dz >= 0 ? Direction.SOUTH : Direction.NORTH;
    }

    // Higher score means more open: sky access plus the count of air blocks around the point
    private static int peepholeOutsideScore(Level level, BlockPos center) {
        // The sampled box is 5 by 5 by 5, so air adds 0 to 125 points and sky access adds 40 on
        // top.
        int score = level.m_45527_(center.m_7494_()) ? 40 : 0;
        for (BlockPos pos : BlockPos.m_121940_(center.m_7918_(-2, -1, -2), center.m_7918_(2, 3, 2))) {
            if (level.m_8055_(pos).m_60795_()) {
                score++;
            }
        }
        return score;
    }

    /**
     * Priority order: peephole text first, then the heartbeat warning, then the low-sanity line
     * under 25, otherwise an empty string.
     */
    private static String actionMessage(ServerPlayer player, PlayerRuntime runtime, boolean heartbeat, boolean hunt, boolean peepholeActive, boolean peepholeMan) {
        if (runtime.peepholeDown) {
            if (!peepholeActive) {
                return "The peephole only works from inside a closed door.";
            }
            return peepholeMan ? "He is outside." : "there's nothing...";
        }
        if (heartbeat) {
            return "Do not make a sound.";
        }
        if (runtime.sanity < 25.0F) {
            return "You feel watched.";
        }
        return "";
    }

    /**
     * The search uses an axis-aligned box grown by radius, so a corner hit can lie up to about
     * 1.73 times radius away, roughly 166 blocks for 96. The match with the smallest m_20270_ is
     * returned.
     */
    private static Optional<TheManEntity> nearestMan(Player player, double radius) {
        AABB box = player.m_20191_().m_82400_(radius);
        return player.m_9236_().m_45976_(TheManEntity.class, box).stream()
                .min(Comparator.comparingDouble(player::m_20270_));
    }

    /**
     * Night covers time of day 13000 to 23000 inclusive; for example, 36500 gives 12500, which
     * counts as day.
     */
    private static boolean isNight(Level level) {
        long dayTime = level.m_46468_() % 24_000L;
        return dayTime >= 13_000L && dayTime <= 23_000L;
    }

    /**
     * True when no house is generated, or when any player in the level, whatever their mode,
     * stands outside it.
     */
    private static boolean isAnyPlayerMissingFromHouse(ServerLevel level, WindowManSavedData data) {
        if (!data.isHouseGenerated()) {
            return true;
        }
        return level.m_6907_().stream()
                .anyMatch(player -> !data.isInsideSafeHouse(player.m_20183_()));
    }

    // Day time 0 is 06:00, so the clock is shifted by 6000 ticks
    private static int[] clock(Level level) {
        long dayTime = (level.m_46468_() + 6_000L) % 24_000L;
        int hour = (int) (dayTime / 1_000L);
        // For example, m_46468_ of 7500 gives dayTime 13500, so hour 13 and minute 500 times 60
        // divided by 1000, which is 30.
        int minute = (int) ((dayTime % 1_000L) * 60L / 1_000L);
        return new int[] {hour, minute};
    }

    /**
     * The base chance is 35%. Any eligible player carrying the book in f_35974_ makes it certain,
     * and with no eligible player there is no man night.
     */
    private static boolean shouldBecomeManNight(ServerLevel level) {
        double chance = 0.35D;
        boolean hasVulnerablePlayer = false;
        for (ServerPlayer player : level.m_6907_()) {
            if (player.m_7500_() || player.m_5833_()) {
                continue;
            }
            hasVulnerablePlayer = true;
            if (player.m_150109_().f_35974_.stream().anyMatch(stack -> stack.m_150930_(WMItems.WINDOW_MAN_BOOK.get()))) {
                chance = 1.0D;
            }
        }
        return hasVulnerablePlayer && level.f_46441_.m_188500_() < chance;
    }

    /**
     * Moves eligible players who are outside the house to the centre of the safeSpawn block;
     * players already inside stay where they are.
     */
    private static void teleportPlayersIntoHouse(ServerLevel level, WindowManSavedData data) {
        BlockPos safe = safeSpawn(data);
        for (ServerPlayer player : level.m_6907_()) {
            if (player.m_7500_() || player.m_5833_()) {
                continue;
            }
            if (!data.isInsideSafeHouse(player.m_20183_())) {
                player.m_6021_(safe.m_123341_() + 0.5D, safe.m_123342_(), safe.m_123343_() + 0.5D);
            }
        }
    }

    /**
     * HIDDEN_TAG is written as false while the other two tags are removed.
     */
    private static void clearCaptureTags(ServerPlayer player) {
        player.getPersistentData().m_128473_(WindowManActions.KILL_DELAY_TAG);
        player.getPersistentData().m_128473_(WindowManActions.CAUGHT_TAG);
        player.getPersistentData().m_128379_(HidingSpotBlock.HIDDEN_TAG, false);
    }

    /**
     * While a hunt is active and more than one player is in the level, a caught player stays in
     * spectator. Otherwise the tag is cleared, and a player still in spectator is returned to
     * survival at safeSpawn.
     */
    private static void updateTakenRespawnBlock(ServerPlayer player, WindowManSavedData data) {
        if (!player.getPersistentData().m_128471_(WindowManActions.CAUGHT_TAG)) {
            return;
        }
        if (data.isHuntActive(player.m_9236_().m_46467_()) && player.m_284548_().m_6907_().size() > 1) {
            if (!player.m_5833_()) {
                player.m_143403_(GameType.SPECTATOR);
            }
            return;
        }
        player.getPersistentData().m_128473_(WindowManActions.CAUGHT_TAG);
        if (player.m_5833_()) {
            player.m_143403_(GameType.SURVIVAL);
            BlockPos safe = safeSpawn(data);
            player.m_6021_(safe.m_123341_() + 0.5D, safe.m_123342_(), safe.m_123343_() + 0.5D);
        }
    }

    private static BlockPos safeSpawn(WindowManSavedData data) {
        // The spawn point is one block above the house origin and two blocks toward negative z.
        return data.houseOrigin().m_7918_(0, 1, -2);
    }

    /**
     * Calls m_146870_ on every Monster except TheManEntity within halfSize horizontally and 10
     * blocks vertically of the house origin.
     */
    private static void clearHostilesInsideHouse(ServerLevel level, WindowManSavedData data) {
        AABB house = new AABB(data.houseOrigin()).m_82377_(data.halfSize(), 10.0D, data.halfSize());
        level.m_45976_(Monster.class, house).stream()
                .filter(entity -> !(entity instanceof TheManEntity))
                .forEach(Entity::m_146870_);
    }
}
