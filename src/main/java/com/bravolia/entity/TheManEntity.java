/*
 * Drives a scripted hostile visitor entirely from the server tick: one of the setup methods, or a
 * player noise, picks an EventMode, and serverTick counts modeTicks and runs the matching timeline
 * of sounds, door opening, block breaking and pursuit. Every timeline ends in CHASE or in leaving,
 * and leaving removes the entity after about 100 ticks. Each visible change goes through setState,
 * which writes the ManState both to a field and to synced data, so currentState can answer on
 * either side and the GeckoLib controller can pick a looping animation. Mode, event door and
 * target survive a save and load.
 */
package com.bravolia.entity;

import com.bravolia.registry.WMSounds;
import com.bravolia.world.WindowManActions;

import java.util.Comparator;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public class TheManEntity extends Monster implements GeoEntity {
    /**
     * Carries the ManState ordinal to the side that does not run serverTick, where currentState
     * reads it back.
     */
    private static final EntityDataAccessor<Integer> DATA_STATE =
            SynchedEntityData.m_135353_(TheManEntity.class, EntityDataSerializers.f_135028_);
    /**
     * NBT keys used only by the save and load overrides at the end of the class.
     */
    private static final String MODE_TAG = "windowman_event_mode";
    private static final String DOOR_TAG = "windowman_event_door";
    private static final String TARGET_TAG = "windowman_event_target";

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    private ManState state = ManState.IDLE_OUTSIDE;
    private EventMode mode = EventMode.CHASE;
    /**
     * BlockPos.f_121853_ is the "no door" value: leaveSoundDoor, doorEntryStep and the listener
     * branch of hearPlayerNoise test for it before using the position. Window events store their
     * window position here as well.
     */
    private BlockPos eventDoor = BlockPos.f_121853_;
    /**
     * UUID of the intended victim. targetPlayer falls back to the nearest eligible player when
     * this id does not resolve, and does not overwrite the id.
     */
    private UUID targetId;
    /**
     * Ticks spent in the current mode. Each setup method resets it to 0, and serverTick increments
     * it before dispatching, so every mode timeline sees 1 on its first tick. While leaving, leave
     * counts it instead.
     */
    private int modeTicks;
    private int attackCooldown;
    private int actionPoseTicks;
    /**
     * Counts down in tickChase. It starts at 0, so the steps sound plays on the first chase tick.
     */
    private int chaseSoundCooldown;
    /**
     * Set once, the first time tickDoor reaches tick 100, and never reset, so a later DOOR event
     * on the same entity skips the opening sounds and the door opening.
     */
    private boolean openingPlayed;
    private boolean leaving;
    private boolean leftSoundPlayed;
    /**
     * Read only on chase tick 1 to decide whether CHASE1 plays. Paths that play their own sound
     * first set it false.
     */
    private boolean playChaseSound;

    /**
     * f_21364_ is set to 0 and m_21530_ is called once, at construction.
     */
    public TheManEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.f_21364_ = 0;
        this.m_21530_();
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // A fresh entity reports IDLE_OUTSIDE until a setup method or tick changes it, so it
        // animates with the idle loop.
        this.f_19804_.m_135372_(DATA_STATE, ManState.IDLE_OUTSIDE.ordinal());
    }

    /**
     * Attribute values that the chase logic relies on: tickChase deals a fixed 2.2 itself rather
     * than reading the last value here.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 950.0D)
                .m_22268_(Attributes.f_22279_, 0.54D)
                .m_22268_(Attributes.f_22277_, 128.0D)
                .m_22268_(Attributes.f_22278_, 1.0D)
                .m_22268_(Attributes.f_22281_, 2.2D);
    }

    @Override
    protected void m_8099_() {
        // The only goal is FloatGoal. All steering and looking is issued directly by serverTick's
        // mode handlers.
        this.f_21345_.m_25352_(0, new FloatGoal(this));
    }

    /**
     * Each setup method follows the same pattern: set the mode, remember the target, restart
     * modeTicks at 0, then set the opening visual state. The next server tick runs the mode's
     * timeline from tick 1.
     */
    public void setupChase(ServerPlayer target) {
        this.mode = EventMode.CHASE;
        this.targetId = target.m_20148_();
        this.modeTicks = 0;
        this.playChaseSound = true;
        setState(ManState.PATHING_TO_PLAYER);
    }

    public void setupStalk(ServerPlayer target) {
        this.mode = EventMode.STALK;
        this.targetId = target.m_20148_();
        this.modeTicks = 0;
        this.m_21557_(true);
        this.m_20331_(true);
        setState(ManState.SEARCHING);
    }

    /**
     * DOOR and LISTENER both start in LISTENING at a door. They differ in tickDoor versus
     * tickDoorListener and in how hearPlayerNoise reacts.
     */
    public void setupDoorEvent(BlockPos door, ServerPlayer target) {
        this.mode = EventMode.DOOR;
        this.eventDoor = door.m_7949_();
        this.targetId = target.m_20148_();
        this.modeTicks = 0;
        setState(ManState.LISTENING);
    }

    public void setupDoorListenerEvent(BlockPos door, ServerPlayer target) {
        this.mode = EventMode.LISTENER;
        this.eventDoor = door.m_7949_();
        this.targetId = target.m_20148_();
        this.modeTicks = 0;
        setState(ManState.LISTENING);
    }

    /**
     * The window position goes into eventDoor, which is what isWatchingWindowAt compares against.
     */
    public void setupWindowEvent(BlockPos window, ServerPlayer target) {
        this.mode = EventMode.WINDOW;
        this.eventDoor = window.m_7949_();
        this.targetId = target.m_20148_();
        this.modeTicks = 0;
        this.m_21557_(true);
        setState(ManState.STALKING_WINDOW);
    }

    /**
     * Casts m_9236_() to ServerLevel without checking, so it may only be called on the server.
     * Blocks break immediately rather than on the next tick, and the mode becomes CHASE.
     */
    public void forceDoorBreak(BlockPos door, ServerPlayer target) {
        this.eventDoor = door.m_7949_();
        this.targetId = target.m_20148_();
        this.mode = EventMode.CHASE;
        this.modeTicks = 0;
        this.m_21557_(false);
        setState(ManState.ATTACK);
        breakDoorOrBlocks((ServerLevel) m_9236_(), door);
    }

    public String eventModeName() {
        return mode.name().toLowerCase();
    }

    public boolean isWatchingWindowAt(BlockPos pos) {
        // True only for an active, not leaving WINDOW event whose stored position has an m_123331_
        // value of at most 2.0 to the given position, for example a position one block beside it.
        return mode == EventMode.WINDOW && !leaving && eventDoor.m_123331_(pos) <= 2.0D;
    }

    /**
     * Switches straight to CHASE in the ATTACK pose. CHASE1 is played here at once, so
     * playChaseSound is cleared to stop tickChase from playing it again on tick 1.
     */
    public void punishBrokenWindow(ServerPlayer target) {
        this.targetId = target.m_20148_();
        this.mode = EventMode.CHASE;
        this.modeTicks = 0;
        this.m_21557_(false);
        this.m_20331_(false);
        this.playChaseSound = false;
        setState(ManState.ATTACK);
        if (m_9236_() instanceof ServerLevel serverLevel) {
            playAtTargetOrSelf(serverLevel, WMSounds.CHASE1.get(), 1.25F, 0.85F);
        }
    }

    /**
     * Returns true when the noise changed what the entity does. Leaving or CHASE ignores it
     * without even updating the target. STALK adopts the noisy player as target but still returns
     * false.
     */
    public boolean hearPlayerNoise(ServerPlayer target) {
        if (leaving || mode == EventMode.CHASE) {
            return false;
        }
        this.targetId = target.m_20148_();
        if (mode == EventMode.STALK) {
            return false;
        }
        if (mode == EventMode.LISTENER) {
            // The listener branch skips the door when eventDoor is still the "no door" value.
            if (m_9236_() instanceof ServerLevel serverLevel && !eventDoor.equals(BlockPos.f_121853_)) {
                openDoorOrBreak(serverLevel, eventDoor);
            }
            this.mode = EventMode.CHASE;
            this.modeTicks = 0;
            this.m_21557_(false);
            this.m_20331_(false);
            this.playChaseSound = false;
            setState(ManState.PATHING_TO_PLAYER);
            return true;
        }
        // Noise during the knocking phase skips the wait. For example, if modeTicks is 30, it
        // becomes 100, the next serverTick raises it to 101, and tickDoor opens the door on that
        // tick. After tick 100 the noise is ignored.
        if (mode == EventMode.DOOR && modeTicks < 100) {
            this.modeTicks = 100;
            return true;
        }
        if (mode == EventMode.DOOR) {
            return false;
        }
        // Only WINDOW can reach this point, because every other mode has already returned, so
        // playChaseSound is always set true here.
        this.playChaseSound = mode == EventMode.WINDOW;
        this.mode = EventMode.CHASE;
        this.modeTicks = 0;
        this.m_21557_(false);
        this.m_20331_(false);
        setState(ManState.PATHING_TO_PLAYER);
        return true;
    }

    public void beginJumpscare() {
        setState(ManState.JUMPSCARE);
    }

    public void beginLeavingAfterCatch() {
        this.leaving = true;
        this.modeTicks = 0;
        this.m_21557_(false);
        setState(ManState.RETREATING);
    }

    /**
     * Sets the same field and synced value that setState(ManState.JUMPSCARE) sets.
     */
    public void setClientJumpscarePose() {
        this.state = ManState.JUMPSCARE;
        this.f_19804_.m_135381_(DATA_STATE, ManState.JUMPSCARE.ordinal());
    }

    public boolean isJumpscarePose() {
        return currentState() == ManState.JUMPSCARE;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // serverTick runs only on a ServerLevel whose f_46443_ flag is false. The other side only
        // renders from DATA_STATE.
        if (m_9236_().f_46443_ || !(m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }
        serverTick(serverLevel);
    }

    private void serverTick(ServerLevel level) {
        // The cooldowns tick down even while leaving, before the leaving check returns.
        if (attackCooldown > 0) {
            attackCooldown--;
        }
        if (actionPoseTicks > 0) {
            actionPoseTicks--;
        }

        // Leaving overrides every mode. leave advances modeTicks itself, so the increment below is
        // skipped.
        if (leaving) {
            leave(level);
            return;
        }

        modeTicks++;
        switch (mode) {
            case STALK -> tickStalk(level);
            case WINDOW -> tickWindow(level);
            case DOOR -> tickDoor(level);
            case LISTENER -> tickDoorListener(level);
            case CHASE -> tickChase(level);
            default -> {
            }
        }
    }

    /**
     * Crouches and faces the target. At modeTicks 60 it plays HERE_I_AM at its own position and
     * calls m_146870_, without ever passing through CHASE.
     */
    private void tickStalk(ServerLevel level) {
        setState(ManState.SEARCHING);
        lookAtTarget(level);
        if (modeTicks >= 60) {
            level.m_5594_(null, m_20183_(), WMSounds.HERE_I_AM.get(), SoundSource.HOSTILE, 1.0F, 0.9F);
            m_146870_();
        }
    }

    /**
     * Window timeline: knock plus living sound at tick 1, whispers at 20 and 70, living sound at
     * 90, and at 100 the switch to CHASE with the chase sound enabled. forceTargetLook turns the
     * player's view to 0.7 of this entity's height every tick.
     */
    private void tickWindow(ServerLevel level) {
        setState(ManState.STALKING_WINDOW);
        lookAtTarget(level);
        forceTargetLook(level);
        if (modeTicks == 1) {
            level.m_5594_(null, m_20183_(), WMSounds.KNOCKING_WINDOW.get(), SoundSource.HOSTILE, 1.0F, 0.8F);
            playAtTargetOrSelf(level, WMSounds.THEMAN_LIVINGSOUND.get(), 1.35F, 0.9F);
        }
        if (modeTicks == 20 || modeTicks == 70) {
            level.m_5594_(null, m_20183_(), WMSounds.WHISPER.get(), SoundSource.HOSTILE, 0.9F, 0.72F);
        }
        if (modeTicks == 90) {
            playAtTargetOrSelf(level, WMSounds.THEMAN_LIVINGSOUND.get(), 1.35F, 0.8F);
        }
        if (modeTicks >= 100) {
            this.mode = EventMode.CHASE;
            this.modeTicks = 0;
            this.playChaseSound = true;
            this.m_21557_(false);
            this.m_20331_(false);
            setState(ManState.PATHING_TO_PLAYER);
        }
    }

    private void tickDoor(ServerLevel level) {
        lookAtTarget(level);
        // Ticks 1 to 99 stand still in LISTENING with knocking at 1 and a living sound at 80.
        // Ticks 100 to 169 open the door and walk in. Tick 170 switches to CHASE.
        if (modeTicks < 100) {
            setState(ManState.LISTENING);
            m_21573_().m_26573_();
            if (modeTicks == 1) {
                level.m_5594_(null, eventDoor, WMSounds.KNOCKING_DOOR.get(), SoundSource.HOSTILE, 1.0F, 0.75F);
                playAtTargetOrSelf(level, WMSounds.THEMAN_LIVINGSOUND.get(), 1.35F, 0.9F);
            }
            if (modeTicks == 80) {
                playAtTargetOrSelf(level, WMSounds.THEMAN_LIVINGSOUND.get(), 1.35F, 0.8F);
            }
            return;
        }

        // Runs on the first tick at or after 100. Because hearPlayerNoise can jump the counter to
        // 100, the flag rather than an exact tick check gates the opening.
        if (!openingPlayed) {
            openingPlayed = true;
            level.m_5594_(null, eventDoor, WMSounds.DOOR_OPENING.get(), SoundSource.BLOCKS, 1.0F, 0.85F);
            playAtTargetOrSelf(level, WMSounds.THE_MAN_VISIT.get(), 1.25F, 1.0F);
            openDoorOrBreak(level, eventDoor);
        }

        if (modeTicks < 170) {
            setState(ManState.BREAKING_IN);
            // When no target or door exists, doorEntryStep is empty and the entity walks to the
            // door block itself at speed 0.48.
            BlockPos step = doorEntryStep(level).orElse(eventDoor);
            m_21573_().m_26519_(step.m_123341_() + 0.5D, step.m_123342_(), step.m_123343_() + 0.5D, 0.48D);
            return;
        }

        this.mode = EventMode.CHASE;
        this.modeTicks = 0;
        this.playChaseSound = false;
        // On the hand-off tick, the entity is moved straight to the entry step, if there is one,
        // keeping its rotation, so the chase starts inside rather than at the frame.
        doorEntryStep(level).ifPresent(step -> m_7678_(step.m_123341_() + 0.5D, step.m_123342_(), step.m_123343_() + 0.5D, m_146908_(), m_146909_()));
        setState(ManState.PATHING_TO_PLAYER);
    }

    /**
     * Waits silently at the door for a noise. It knocks once at tick 1, plays living sounds at 65
     * and 150, and gives up and leaves at 240 if hearPlayerNoise never fired.
     */
    private void tickDoorListener(ServerLevel level) {
        setState(ManState.LISTENING);
        m_21573_().m_26573_();
        lookAtTarget(level);
        if (modeTicks == 1) {
            level.m_5594_(null, eventDoor, WMSounds.KNOCKING_DOOR.get(), SoundSource.HOSTILE, 0.9F, 0.62F);
        }
        if (modeTicks == 65 || modeTicks == 150) {
            playAtTargetOrSelf(level, WMSounds.THEMAN_LIVINGSOUND.get(), 1.05F, 0.72F);
        }
        if (modeTicks >= 240) {
            startLeaving();
        }
    }

    private void tickChase(ServerLevel level) {
        Optional<ServerPlayer> target = targetPlayer(level);
        // With no eligible player, for example all players in the filtered states, the chase ends
        // by leaving.
        if (target.isEmpty()) {
            startLeaving();
            return;
        }
        if (modeTicks == 1 && playChaseSound) {
            playAtTargetOrSelf(level, WMSounds.CHASE1.get(), 1.35F, 0.9F);
        }

        ServerPlayer player = target.get();
        m_21557_(false);
        // actionPoseTicks keeps the ATTACK pose for 14 ticks after a hit before the walking pose
        // returns.
        if (actionPoseTicks <= 0) {
            setState(ManState.PATHING_TO_PLAYER);
        }
        m_21573_().m_5624_(player, 0.72D);
        m_21563_().m_148051_(player);

        // The post-decrement means the steps sound plays every 41 ticks: it is set to 40 on tick
        // 1, then reads 40 on tick 2 and counts down until it reads 0 on tick 42.
        if (chaseSoundCooldown-- <= 0) {
            chaseSoundCooldown = 40;
            level.m_5594_(null, m_20183_(), WMSounds.THEMAN_STEPS.get(), SoundSource.HOSTILE, 0.75F, 0.8F);
        }

        // Every 12 chase ticks at most one block in front is broken, so the path is cleared
        // gradually.
        if (modeTicks % 12 == 0) {
            breakObstruction(level);
        }

        // Hits land within 2.4 blocks and at most once every 26 ticks, for a fixed 2.2.
        if (m_20270_(player) < 2.4F && attackCooldown <= 0) {
            attackCooldown = 26;
            actionPoseTicks = 14;
            setState(ManState.ATTACK);
            float before = player.m_21223_();
            player.m_6469_(m_269291_().m_269333_(this), 2.2F);
            // Both readings must be at or below 2.0. For example, 1.8 before a blocked hit still
            // triggers the jumpscare, while 3.0 before and 0.8 after does not.
            if (before <= 2.0F && player.m_21223_() <= 2.0F) {
                WindowManActions.triggerJumpscare(player);
            }
        }

        // A chase lasts at most 900 ticks before the entity gives up and leaves.
        if (modeTicks >= 900) {
            startLeaving();
        }
    }

    /**
     * Guarded so that repeated calls do not restart the 100 tick exit timer.
     */
    private void startLeaving() {
        if (!leaving) {
            this.leaving = true;
            this.modeTicks = 0;
            this.m_21557_(false);
            setState(ManState.RETREATING);
        }
    }

    /**
     * Each leaving tick it aims 12 blocks horizontally along the direction away from the target at
     * speed 0.9, or along m_20154_ when there is no target. It plays THEMAN_LEFT once at a door,
     * if one is found, and calls m_146870_ on the 101st leaving tick.
     */
    private void leave(ServerLevel level) {
        setState(ManState.RETREATING);
        Optional<ServerPlayer> target = targetPlayer(level);
        Vec3 away = target.map(player -> m_20182_().m_82546_(player.m_20182_()))
                .orElse(new Vec3(m_20154_().f_82479_, 0.0D, m_20154_().f_82481_));
        // When the player is almost exactly on top of it, the away vector is too short to
        // normalise, so a fixed z-axis direction is used instead.
        if (away.m_165925_() < 0.01D) {
            away = new Vec3(0.0D, 0.0D, 1.0D);
        }
        away = away.m_82541_();
        m_21573_().m_26519_(m_20185_() + away.f_82479_ * 12.0D, m_20186_(), m_20189_() + away.f_82481_ * 12.0D, 0.9D);

        Optional<BlockPos> leaveDoor = leaveSoundDoor(level);
        // leaveSoundDoor is evaluated every leaving tick, so the sound still plays later if a door
        // only comes into range after leaving starts.
        if (!leftSoundPlayed && leaveDoor.isPresent()) {
            leftSoundPlayed = true;
            level.m_5594_(null, leaveDoor.get(), WMSounds.THEMAN_LEFT.get(), SoundSource.HOSTILE, 1.0F, 0.9F);
        }

        if (++modeTicks > 100) {
            m_146870_();
        }
    }

    /**
     * Prefers the event door while it is still a DoorBlock, otherwise it falls back to the full
     * area scan in nearestDoor.
     */
    private Optional<BlockPos> leaveSoundDoor(ServerLevel level) {
        if (!eventDoor.equals(BlockPos.f_121853_) && level.m_8055_(eventDoor).m_60734_() instanceof DoorBlock) {
            return Optional.of(eventDoor);
        }
        return nearestDoor(level);
    }

    private void openDoorOrBreak(ServerLevel level, BlockPos door) {
        // When given the upper half of a door, it steps to m_7495_() first, so both halves are
        // handled from the same base position.
        BlockState state = level.m_8055_(door);
        BlockPos bottom = state.m_61138_(DoorBlock.f_52730_) && state.m_61143_(DoorBlock.f_52730_) == DoubleBlockHalf.UPPER
                ? door.m_7495_()
                : door;
        BlockState lower = level.m_8055_(bottom);
        BlockState upper = level.m_8055_(bottom.m_7494_());
        // If the base position holds a door with the f_52727_ property, that property is set to
        // true on it and on a matching door above with flag 3. Anything else at that position is
        // broken instead.
        if (lower.m_60734_() instanceof DoorBlock && lower.m_61138_(DoorBlock.f_52727_)) {
            level.m_7731_(bottom, lower.m_61124_(DoorBlock.f_52727_, true), 3);
            if (upper.m_60734_() instanceof DoorBlock && upper.m_61138_(DoorBlock.f_52727_)) {
                level.m_7731_(bottom.m_7494_(), upper.m_61124_(DoorBlock.f_52727_, true), 3);
            }
            return;
        }
        breakDoorOrBlocks(level, bottom);
    }

    /**
     * Searches 1 to 3 blocks from the door along the axis toward the target for the first position
     * where both it and the block above pass m_60795_. When none does, it returns the door itself,
     * and it is empty only without a target or door.
     */
    private Optional<BlockPos> doorEntryStep(ServerLevel level) {
        Optional<ServerPlayer> target = targetPlayer(level);
        if (target.isEmpty() || eventDoor.equals(BlockPos.f_121853_)) {
            return Optional.empty();
        }
        BlockPos targetPos = target.get().m_20183_();
        Direction direction = directionFromDoorToTarget(eventDoor, targetPos);
        for (int distance = 1; distance <= 3; distance++) {
            BlockPos step = eventDoor.m_5484_(direction, distance);
            if (level.m_8055_(step).m_60795_() && level.m_8055_(step.m_7494_()).m_60795_()) {
                return Optional.of(step);
            }
        }
        return Optional.of(eventDoor);
    }

    /**
     * The dominant horizontal axis wins and ties go to the z axis. For example, dx 5 and dz -3
     * gives EAST, dx 3 and dz -3 gives NORTH, and a zero offset gives SOUTH.
     */
    private static Direction directionFromDoorToTarget(BlockPos door, BlockPos target) {
        int dx = target.m_123341_() - door.m_123341_();
        int dz = target.m_123343_() - door.m_123343_();
        if (Math.abs(dx) > Math.abs(dz)) {
            return dx >= 0 ? Direction.EAST : Direction.WEST;
        }
        return dz >= 0 ? Direction.SOUTH : Direction.NORTH;
    }

    private void breakDoorOrBlocks(ServerLevel level, BlockPos pos) {
        setState(ManState.ATTACK);
        // Checks four positions: the given block, the one above, and the pair one step toward the
        // m_6350_ facing. Blocks passing m_60795_ and Blocks.f_50752_ are skipped, and the slam
        // sound plays even if nothing broke.
        for (BlockPos target : new BlockPos[]{pos, pos.m_7494_(), pos.m_121945_(m_6350_()), pos.m_121945_(m_6350_()).m_7494_()}) {
            BlockState state = level.m_8055_(target);
            if (!state.m_60795_() && !state.m_60713_(Blocks.f_50752_)) {
                level.m_46953_(target, true, this);
            }
        }
        level.m_5594_(null, pos, WMSounds.DOOR_SLAM.get(), SoundSource.HOSTILE, 1.0F, 0.75F);
    }

    private void breakObstruction(ServerLevel level) {
        Direction direction = m_6350_();
        BlockPos front = m_20183_().m_121945_(direction);
        for (BlockPos pos : new BlockPos[]{front, front.m_7494_()}) {
            BlockState state = level.m_8055_(pos);
            // A negative m_60800_ value also excludes a block, so blocks reporting that value are
            // never broken by the chase.
            if (!state.m_60795_() && !state.m_60713_(Blocks.f_50752_) && state.m_60800_(level, pos) >= 0.0F) {
                setState(ManState.ATTACK);
                level.m_46953_(pos, true, this);
                level.m_5594_(null, pos, WMSounds.DOOR_SLAM.get(), SoundSource.HOSTILE, 0.85F, 0.8F);
                return;
            }
        }
    }

    /**
     * Scans 37 by 9 by 37 positions, which is 12,321 checks, around the entity on every call. Ties
     * in m_123331_ distance go to the first position met by the stream.
     */
    private Optional<BlockPos> nearestDoor(ServerLevel level) {
        return BlockPos.m_121990_(m_20183_().m_7918_(-18, -3, -18), m_20183_().m_7918_(18, 5, 18))
                .map(BlockPos::m_7949_)
                .filter(pos -> level.m_8055_(pos).m_60734_() instanceof DoorBlock)
                .min(Comparator.comparingDouble(pos -> pos.m_123331_(m_20183_())));
    }

    private void lookAtTarget(ServerLevel level) {
        targetPlayer(level).ifPresent(player -> m_21563_().m_148051_(player));
    }

    private void playAtTargetOrSelf(ServerLevel level, SoundEvent sound, float volume, float pitch) {
        BlockPos soundPos = targetPlayer(level).map(Entity::m_20183_).orElse(m_20183_());
        level.m_5594_(null, soundPos, sound, SoundSource.HOSTILE, volume, pitch);
    }

    private void forceTargetLook(ServerLevel level) {
        targetPlayer(level).ifPresent(player -> player.m_7618_(EntityAnchorArgument.Anchor.EYES,
                m_20182_().m_82520_(0.0D, m_20206_() * 0.7D, 0.0D)));
    }

    /**
     * The stored target is used only while it resolves and passes both m_7500_ and m_5833_ checks.
     * Otherwise the nearest player passing the same checks by m_20280_ is returned, or empty if
     * none does.
     */
    private Optional<ServerPlayer> targetPlayer(ServerLevel level) {
        if (targetId != null) {
            ServerPlayer player = level.m_7654_().m_6846_().m_11259_(targetId);
            if (player != null && !player.m_7500_() && !player.m_5833_()) {
                return Optional.of(player);
            }
        }
        return level.m_6907_()
                .stream()
                .filter(player -> !player.m_7500_() && !player.m_5833_())
                .min(Comparator.comparingDouble(this::m_20280_));
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Damage is refused outright while stalking, before any handling in super.
        if (mode == EventMode.STALK) {
            return false;
        }
        return super.m_6469_(source, amount);
    }

    @Override
    public boolean m_7327_(Entity entity) {
        if (entity instanceof LivingEntity living) {
            return living.m_6469_(m_269291_().m_269333_(this), 2.2F);
        }
        return false;
    }

    /**
     * Only mode, event door and target are written. ManState, the counters and the leaving flag
     * are not, so a loaded entity resumes its mode timeline from modeTicks 0.
     */
    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128359_(MODE_TAG, mode.name());
        tag.m_128356_(DOOR_TAG, eventDoor.m_121878_());
        if (targetId != null) {
            tag.m_128362_(TARGET_TAG, targetId);
        }
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128441_(MODE_TAG)) {
            try {
                // An unknown stored mode name becomes CHASE. A missing tag keeps the constructor
                // default, which is also CHASE.
                this.mode = EventMode.valueOf(tag.m_128461_(MODE_TAG));
            } catch (IllegalArgumentException ignored) {
                this.mode = EventMode.CHASE;
            }
        }
        // Read without checking that DOOR_TAG is present.
        this.eventDoor = BlockPos.m_122022_(tag.m_128454_(DOOR_TAG));
        if (tag.m_128403_(TARGET_TAG)) {
            this.targetId = tag.m_128342_(TARGET_TAG);
        }
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // A single controller named "main" with transition length 4 re-evaluates the looping
        // animation on every animation update, so a state change shows on the next update without
        // any trigger call.
        controllers.add(new AnimationController<>(this, "main", 4, animationState -> {
            animationState.setAndContinue(animationForState());
            return PlayState.CONTINUE;
        }));
    }

    private RawAnimation animationForState() {
        return switch (currentState()) {
            case STALKING_WINDOW -> RawAnimation.begin().thenLoop("animation.man.window_watch");
            case BREAKING_IN -> RawAnimation.begin().thenLoop("animation.man.break_door");
            case SEARCHING -> RawAnimation.begin().thenLoop("crouch");
            case RETREATING -> RawAnimation.begin().thenLoop("walk");
            case PATHING_TO_PLAYER -> RawAnimation.begin().thenLoop("walk");
            case ATTACK -> RawAnimation.begin().thenLoop("attack");
            case JUMPSCARE -> RawAnimation.begin().thenLoop("jumpscare");
            // LISTENING and IDLE_OUTSIDE have no case of their own and use the idle loop.
            default -> RawAnimation.begin().thenLoop("animation.man.idle");
        };
    }

    /**
     * Every state change must go through here, or a field like setClientJumpscarePose does, so
     * that the field and the synced ordinal stay equal.
     */
    private void setState(ManState next) {
        this.state = next;
        this.f_19804_.m_135381_(DATA_STATE, next.ordinal());
    }

    /**
     * On the f_46443_ side the synced ordinal is clamped into range before indexing. For example,
     * 12 maps to the last state, JUMPSCARE, and -1 maps to IDLE_OUTSIDE.
     */
    private ManState currentState() {
        if (m_9236_().f_46443_) {
            ManState[] values = ManState.values();
            int index = Math.max(0, Math.min(values.length - 1, this.f_19804_.m_135370_(DATA_STATE)));
            return values[index];
        }
        return state;
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    /**
     * Saved by name, so reordering these constants does not affect stored entities, but renaming
     * one makes old saves fall back to CHASE.
     */
    public enum EventMode {
        WINDOW,
        CHASE,
        DOOR,
        LISTENER,
        STALK
    }

    /**
     * Synced by ordinal, so adding or reordering constants changes which animation the other side
     * shows for each stored number.
     */
    public enum ManState {
        IDLE_OUTSIDE,
        STALKING_WINDOW,
        LISTENING,
        PATHING_TO_PLAYER,
        BREAKING_IN,
        SEARCHING,
        RETREATING,
        ATTACK,
        JUMPSCARE
    }
}
