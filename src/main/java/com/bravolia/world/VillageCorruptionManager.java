/*
 * Runs a timed village event through tags kept in each villager's persistent data. runEvent tags
 * up to five of the nearest living villagers around a player. tick then visits tagged villagers
 * near any player every 10 game ticks. Each visited villager follows its target and, on its own
 * schedule, performs a random act; on its fourth act it starts one WindowManEventManager event
 * against that player. The tags are the only shared state: isMarked, the query helpers and clear
 * all read or remove the same five keys.
 */
package com.bravolia.world;

import com.bravolia.data.MessageBank;
import com.bravolia.network.PhoneMessagePacket;
import com.bravolia.network.WMNetwork;
import com.bravolia.registry.WMSounds;

import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.network.PacketDistributor;

public final class VillageCorruptionManager {
    private static final String UNTIL_TAG = "windowman_village_corrupted_until";
    private static final String TARGET_TAG = "windowman_village_target";
    private static final String NEXT_ACT_TAG = "windowman_village_next_act";
    private static final String ACT_COUNT_TAG = "windowman_village_act_count";
    private static final String BETRAYED_TAG = "windowman_village_betrayed";
    /**
     * 20 × 150 = 3000 ticks. Each villager's end time adds another 0–599 ticks, so each one lasts
     * between 3000 and 3599 ticks.
     */
    private static final int DURATION = 20 * 150;

    private VillageCorruptionManager() {
    }

    /**
     * Considers living villagers within 96 blocks of the player's bounding box, nearest first.
     * Fails when there are none, or when there is exactly one and no door lies near it. A lone
     * villager beside a house passes; a lone villager in an open field fails. showFailure only
     * decides whether the player sees the reason.
     */
    public static boolean runEvent(ServerLevel level, ServerPlayer player, boolean showFailure) {
        List<Villager> villagers = level.m_45976_(Villager.class, player.m_20191_().m_82400_(96.0D)).stream()
                .filter(Villager::m_6084_)
                .sorted(Comparator.comparingDouble(player::m_20280_))
                .toList();
        if (villagers.isEmpty()) {
            if (showFailure) {
                player.m_5661_(Component.m_237113_("There is no village close enough for this event."), false);
            }
            return false;
        }

        Villager sample = villagers.get(0);
        boolean villageStructure = hasVillageShape(level, sample.m_20183_());
        if (!villageStructure && villagers.size() < 2) {
            if (showFailure) {
                player.m_5661_(Component.m_237113_("The event needs villagers or a village house to continue."), false);
            }
            return false;
        }

        // The current level time is the base for both the end time and the first act time.
        long until = level.m_46467_();
        // Only the first five villagers in the distance-sorted list are marked. The first act
        // falls 30–109 ticks after the start. Resetting the count and the betrayal flag lets a
        // villager that is marked again start over.
        int marked = Math.min(5, villagers.size());
        for (int i = 0; i < marked; i++) {
            Villager villager = villagers.get(i);
            villager.getPersistentData().m_128356_(UNTIL_TAG, until + DURATION + level.f_46441_.m_188503_(600));
            villager.getPersistentData().m_128362_(TARGET_TAG, player.m_20148_());
            villager.getPersistentData().m_128356_(NEXT_ACT_TAG, until + 30L + level.f_46441_.m_188503_(80));
            villager.getPersistentData().m_128405_(ACT_COUNT_TAG, 0);
            villager.getPersistentData().m_128379_(BETRAYED_TAG, false);
            villager.m_21530_();
            villager.m_146915_(true);
        }
        level.m_5594_(null, sample.m_20183_(), SoundEvents.f_11699_, SoundSource.BLOCKS, 0.85F, 0.55F);
        return true;
    }

    public static void tick(ServerLevel level) {
        long now = level.m_46467_();
        // Work is done only on times divisible by 10, so acts and expiry checks happen on 10-tick
        // steps.
        if (now % 10L != 0L) {
            return;
        }
        // A villager within 112 blocks of two players would otherwise be visited twice in one
        // pass; the UUID set keeps it to one. Tagged villagers far from every player are not
        // visited, so their tags stay until someone comes near.
        Set<UUID> processed = new HashSet<>();
        for (ServerPlayer player : level.m_6907_()) {
            AABB box = player.m_20191_().m_82400_(112.0D);
            for (Villager villager : level.m_6443_(Villager.class, box, VillageCorruptionManager::isMarked)) {
                if (processed.add(villager.m_20148_())) {
                    tickVillager(level, villager, now);
                }
            }
        }
    }

    public static boolean isNearVillage(ServerLevel level, BlockPos center) {
        // True if a door is found nearby or any villager entity lies within 36 blocks, tagged or
        // not.
        return hasVillageShape(level, center) || !level.m_45976_(Villager.class, new AABB(center).m_82400_(36.0D)).isEmpty();
    }

    public static boolean hasActiveEventNear(ServerLevel level, BlockPos center) {
        // Tag presence alone counts, so a villager whose time has run out but has not yet been
        // cleared by tickVillager still makes this true.
        return !level.m_6443_(Villager.class, new AABB(center).m_82400_(96.0D), VillageCorruptionManager::isMarked).isEmpty();
    }

    /**
     * The distance is the square root of the squared block distance, rounded and at least 1. A
     * squared distance of 30 gives 5, and a villager at the centre gives 1. The result is empty
     * when no tagged villager is within 96 blocks.
     */
    public static Optional<Integer> nearestAnomalyDistance(ServerLevel level, BlockPos center) {
        return level.m_6443_(Villager.class, new AABB(center).m_82400_(96.0D), VillageCorruptionManager::isMarked).stream()
                .map(villager -> Math.max(1, (int) Math.round(Math.sqrt(villager.m_20183_().m_123331_(center)))))
                .min(Integer::compareTo);
    }

    private static void tickVillager(ServerLevel level, Villager villager, long now) {
        long until = villager.getPersistentData().m_128454_(UNTIL_TAG);
        // Expired or dead villagers have all tags removed. This is the only place in the shown
        // code where clear is called.
        if (until <= now || !villager.m_6084_()) {
            clear(villager);
            return;
        }

        Optional<ServerPlayer> target = targetPlayer(level, villager);
        // With no eligible player the tags stay as they are, so the villager resumes once a player
        // appears.
        if (target.isEmpty()) {
            return;
        }
        ServerPlayer player = target.get();
        villager.m_21563_().m_148051_(player);
        // 36 is a squared distance: beyond 6 blocks the villager walks toward the player at speed
        // 0.55, and within 6 it stops.
        if (villager.m_20280_(player) > 36.0D) {
            villager.m_21573_().m_5624_(player, 0.55D);
        } else {
            villager.m_21573_().m_26573_();
        }

        long nextAct = villager.getPersistentData().m_128454_(NEXT_ACT_TAG);
        if (nextAct > now) {
            return;
        }
        // The next act is scheduled 55–149 ticks ahead before this act runs. The count is raised
        // first, so the first act sees acts = 1.
        villager.getPersistentData().m_128356_(NEXT_ACT_TAG, now + 55L + level.f_46441_.m_188503_(95));
        int acts = villager.getPersistentData().m_128451_(ACT_COUNT_TAG) + 1;
        villager.getPersistentData().m_128405_(ACT_COUNT_TAG, acts);
        runVillagerAct(level, villager, player, acts);
    }

    private static void runVillagerAct(ServerLevel level, Villager villager, ServerPlayer player, int acts) {
        // Five equally likely outcomes: hurt self, hurt a neighbour, open a door, sound with a
        // local line, or a phone line to the target.
        int roll = level.f_46441_.m_188503_(5);
        if (roll == 0) {
            harmWithoutKilling(level, villager);
            sendLocalLine(level, villager.m_20183_(), "I do not want to help him.");
        } else if (roll == 1) {
            hurtNearbyVillager(level, villager);
        } else if (roll == 2) {
            openNearbyDoor(level, villager.m_20183_());
            sendLocalLine(level, villager.m_20183_(), "A door opened by itself.");
        } else if (roll == 3) {
            level.m_5594_(null, villager.m_20183_(), SoundEvents.f_11699_, SoundSource.BLOCKS, 1.0F, 0.45F);
            sendLocalLine(level, villager.m_20183_(), MessageBank.randomVillageLine(level.f_46441_));
        } else {
            sendPhone(player, MessageBank.randomVillageLine(level.f_46441_));
        }

        // After enough acts, the villager gives the player away once.
        if (acts >= 4 && !villager.getPersistentData().m_128471_(BETRAYED_TAG)) {
            villager.getPersistentData().m_128379_(BETRAYED_TAG, true);
            // Sheltered means the sky is not visible above the player's head and a door is nearby.
            // Sheltered players get DOOR, falling back to STALK; exposed players get CHASE, tried
            // twice. The flag is set first, so a failed start is not retried on later acts.
            boolean sheltered = isShelteredInVillage(level, player);
            sendPhone(player, sheltered ? "A house pointed the way." : "The street pointed at you.");
            boolean started = WindowManEventManager.runEvent(level, player, sheltered ? WindowManEventManager.EventType.DOOR : WindowManEventManager.EventType.CHASE, false);
            if (!started) {
                WindowManEventManager.runEvent(level, player, sheltered ? WindowManEventManager.EventType.STALK : WindowManEventManager.EventType.CHASE, false);
            }
        }
    }

    private static void harmWithoutKilling(ServerLevel level, Villager villager) {
        // Damage is dealt only above 6 health and only 1 point is requested, so a villager at 7
        // drops to 6 and is then left alone.
        if (villager.m_21223_() > 6.0F) {
            villager.m_6469_(level.m_269111_().m_269264_(), 1.0F);
            level.m_5594_(null, villager.m_20183_(), SoundEvents.f_12506_, SoundSource.NEUTRAL, 0.65F, 0.65F);
        }
    }

    private static void hurtNearbyVillager(ServerLevel level, Villager source) {
        // Picks the nearest other living villager within 4 blocks whose health is above 6. If none
        // qualifies, nothing happens and no line is sent.
        Optional<Villager> other = level.m_45976_(Villager.class, source.m_20191_().m_82400_(4.0D)).stream()
                .filter(candidate -> candidate != source && candidate.m_6084_() && candidate.m_21223_() > 6.0F)
                .min(Comparator.comparingDouble(source::m_20280_));
        other.ifPresent(candidate -> {
            candidate.m_6469_(level.m_269111_().m_269264_(), 1.0F);
            level.m_5594_(null, candidate.m_20183_(), SoundEvents.f_12506_, SoundSource.NEUTRAL, 0.55F, 0.55F);
            sendLocalLine(level, source.m_20183_(), "Someone whispered that they did not choose this.");
        });
    }

    private static void openNearbyDoor(ServerLevel level, BlockPos center) {
        // Scans an 11×5×11 box around the villager, one block below to three above. It keeps
        // closed doors whose half is lower, or that have no half property, and picks the one
        // nearest the centre.
        BlockPos.m_121990_(center.m_7918_(-5, -1, -5), center.m_7918_(5, 3, 5))
                .map(BlockPos::m_7949_)
                .filter(pos -> {
                    BlockState state = level.m_8055_(pos);
                    return state.m_60734_() instanceof DoorBlock
                            && (!state.m_61138_(DoorBlock.f_52730_) || state.m_61143_(DoorBlock.f_52730_) == DoubleBlockHalf.LOWER)
                            && state.m_61138_(DoorBlock.f_52727_)
                            && !state.m_61143_(DoorBlock.f_52727_);
                })
                .min(Comparator.comparingDouble(pos -> pos.m_123331_(center)))
                .ifPresent(pos -> {
                    BlockState state = level.m_8055_(pos);
                    BlockState upper = level.m_8055_(pos.m_7494_());
                    // Both halves are opened so the door looks whole. The upper half is changed
                    // only if it really is a door with the open property.
                    level.m_7731_(pos, state.m_61124_(DoorBlock.f_52727_, true), 3);
                    if (upper.m_60734_() instanceof DoorBlock && upper.m_61138_(DoorBlock.f_52727_)) {
                        level.m_7731_(pos.m_7494_(), upper.m_61124_(DoorBlock.f_52727_, true), 3);
                    }
                    level.m_5594_(null, pos, WMSounds.DOOR_OPENING.get(), SoundSource.BLOCKS, 0.85F, 0.7F);
                });
    }

    private static void sendLocalLine(ServerLevel level, BlockPos center, String line) {
        // 96 × 96 = 9216 is compared with the squared distance, so players within 96 blocks in
        // this level see the line.
        level.m_6907_().stream()
                .filter(player -> player.m_20183_().m_123331_(center) < 96.0D * 96.0D)
                .forEach(player -> player.m_5661_(Component.m_237113_(line), true));
    }

    /**
     * Sends the line to this one player's phone and plays a message sound at their position.
     */
    private static void sendPhone(ServerPlayer player, String line) {
        WMNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new PhoneMessagePacket(line, true));
        player.m_9236_().m_5594_(null, player.m_20183_(), WMSounds.MESSAGE_1.get(), SoundSource.PLAYERS, 1.35F, 0.82F);
    }

    private static Optional<ServerPlayer> targetPlayer(ServerLevel level, Villager villager) {
        // The stored target is looked up among all online players and used if it passes the
        // m_7500_ and m_5833_ checks. Otherwise the nearest player in this level that passes the
        // same checks is used.
        if (villager.getPersistentData().m_128403_(TARGET_TAG)) {
            ServerPlayer target = level.m_7654_().m_6846_().m_11259_(villager.getPersistentData().m_128342_(TARGET_TAG));
            if (target != null && !target.m_7500_() && !target.m_5833_()) {
                return Optional.of(target);
            }
        }
        return level.m_6907_().stream()
                .filter(player -> !player.m_7500_() && !player.m_5833_())
                .min(Comparator.comparingDouble(villager::m_20280_));
    }

    private static boolean hasVillageShape(ServerLevel level, BlockPos center) {
        boolean door = false;
        boolean bed = false;
        // Scans a 41×9×41 box. The result is true whenever a door appears anywhere in it; seeing a
        // bed as well only ends the scan early.
        for (BlockPos pos : BlockPos.m_121940_(center.m_7918_(-20, -3, -20), center.m_7918_(20, 5, 20))) {
            BlockState state = level.m_8055_(pos);
            door |= state.m_60734_() instanceof DoorBlock;
            bed |= state.m_60734_() instanceof BedBlock;
            if (door && bed) {
                return true;
            }
        }
        return door;
    }

    private static boolean isShelteredInVillage(ServerLevel level, ServerPlayer player) {
        return !level.m_45527_(player.m_20183_().m_7494_()) && hasVillageShape(level, player.m_20183_());
    }

    private static boolean isMarked(Villager villager) {
        // Only the end-time tag decides whether a villager is marked; the other four tags are not
        // checked.
        return villager.getPersistentData().m_128441_(UNTIL_TAG);
    }

    private static void clear(Villager villager) {
        villager.getPersistentData().m_128473_(UNTIL_TAG);
        villager.getPersistentData().m_128473_(TARGET_TAG);
        villager.getPersistentData().m_128473_(NEXT_ACT_TAG);
        villager.getPersistentData().m_128473_(ACT_COUNT_TAG);
        villager.getPersistentData().m_128473_(BETRAYED_TAG);
        // Undoes the m_146915_(true) call made when the villager was marked.
        villager.m_146915_(false);
    }
}
