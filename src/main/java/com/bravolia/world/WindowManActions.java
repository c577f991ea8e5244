/*
 * Runs a capture sequence against a player. triggerJumpscare arms it: it stores a 100-tick delay
 * in the player's persistent data, starts the nearest TheManEntity's jumpscare, plays sounds and
 * tells the client. finishCapture ends it: it swaps the delay for a caught flag, applies effects,
 * decides whether the hunt goes on for others, and kills the player. The two tag names are public
 * so other code can read the same persistent keys.
 */
package com.bravolia.world;

import com.bravolia.block.HidingSpotBlock;
import com.bravolia.data.WindowManSavedData;
import com.bravolia.entity.TheManEntity;
import com.bravolia.network.ClientEffectPacket;
import com.bravolia.network.JumpscarePacket;
import com.bravolia.network.WMNetwork;
import com.bravolia.registry.WMSounds;

import java.util.Comparator;
import java.util.Optional;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.network.PacketDistributor;

public final class WindowManActions {
    public static final String KILL_DELAY_TAG = "windowman_kill_delay";
    public static final String CAUGHT_TAG = "windowman_caught_by_man";

    private WindowManActions() {
    }

    public static void triggerJumpscare(ServerPlayer player) {
        // A pending delay or the caught flag blocks a second trigger, so a capture already under
        // way cannot restart.
        if (player.m_7500_() || player.m_5833_() || player.getPersistentData().m_128451_(KILL_DELAY_TAG) > 0
                || player.getPersistentData().m_128471_(CAUGHT_TAG)) {
            return;
        }
        // Only strikes players that are alive but down to 2 health or less.
        if (player.m_21224_() || player.m_21223_() > 2.0F) {
            return;
        }
        // The delay, sounds and 100-tick JumpscarePacket are applied even when no man is within 96
        // blocks.
        nearestMan(player).ifPresent(TheManEntity::beginJumpscare);
        player.getPersistentData().m_128405_(KILL_DELAY_TAG, 100);
        player.m_9236_().m_5594_(null, player.m_20183_(), WMSounds.JUMPSCARE_1.get(), SoundSource.HOSTILE, 1.0F, 1.0F);
        player.m_9236_().m_5594_(null, player.m_20183_(), WMSounds.randomWhisperLine(player.m_217043_()), SoundSource.HOSTILE, 0.9F, 0.6F);
        WMNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new JumpscarePacket(100));
    }

    public static void finishCapture(ServerPlayer player) {
        // Removing the delay and setting the caught flag makes triggerJumpscare refuse this player
        // from now on. The hidden-spot flag is cleared as well.
        player.getPersistentData().m_128473_(KILL_DELAY_TAG);
        player.getPersistentData().m_128379_(CAUGHT_TAG, true);
        player.getPersistentData().m_128379_(HidingSpotBlock.HIDDEN_TAG, false);
        // All three effects last 80 ticks, with amplifiers 0, 4 and 2, and both display flags set
        // to false.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 80, 0, false, false));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 80, 4, false, false));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 80, 2, false, false));
        if (player.m_9236_() instanceof ServerLevel serverLevel) {
            WindowManSavedData data = WindowManSavedData.get(serverLevel);
            boolean hasOtherPlayers = serverLevel.m_6907_().size() > 1;
            // The hunt goes on only if some other player passes the m_7500_ and m_5833_ checks and
            // is not yet caught. With two players where the other is already caught, the hunt
            // stops and the nearest man starts leaving.
            boolean anyoneElseStillPlaying = serverLevel.m_6907_().stream()
                    .anyMatch(other -> other != player && !other.m_7500_() && !other.m_5833_()
                            && !other.getPersistentData().m_128471_(CAUGHT_TAG));
            if (hasOtherPlayers && anyoneElseStillPlaying) {
                for (ServerPlayer other : serverLevel.m_6907_()) {
                    if (other != player) {
                        // Every other player in the level gets the 120-tick TAKEN_SOMEONE effect,
                        // caught or not.
                        WMNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> other),
                                new ClientEffectPacket(ClientEffectPacket.Effect.TAKEN_SOMEONE, 120));
                    }
                }
            } else {
                data.stopHunt();
                nearestMan(player).ifPresent(TheManEntity::beginLeavingAfterCatch);
            }
        }
        // The player is hit for maximum damage and a kill, then health is set to zero, so the
        // player dies even through effects that would soften damage.
        player.m_6469_(player.m_269291_().m_287172_(), Float.MAX_VALUE);
        player.m_6074_();
        player.m_21153_(0.0F);
    }

    /**
     * Looks within 96 blocks of the player's block position and chooses by squared distance, which
     * gives the same order as true distance.
     */
    private static Optional<TheManEntity> nearestMan(ServerPlayer player) {
        return player.m_9236_().m_45976_(TheManEntity.class, new AABB(player.m_20183_()).m_82400_(96.0D))
                .stream()
                .min(Comparator.comparingDouble(player::m_20280_));
    }
}
