/*
 * Turns client action packets into server-side changes for the sending player: peephole state,
 * locking a door, phone replies, microphone noise, music toggles and answering the police call.
 * Per-player values go into the PlayerRuntime returned by WindowManRuntime.get. World-wide state
 * lives in WindowManSavedData: the music switches, the one door lock per night and the single
 * police answer. Handlers that need that saved data first check that the player's level is a
 * ServerLevel and return quietly if it is not. A successful door lock also hands the door to the
 * closest TheManEntity.
 */
package com.bravolia.world;

import com.bravolia.data.MessageBank;
import com.bravolia.data.WindowManSavedData;
import com.bravolia.entity.TheManEntity;
import com.bravolia.network.ClientActionPacket;
import com.bravolia.network.ClientEffectPacket;
import com.bravolia.network.PhoneMessagePacket;
import com.bravolia.network.WMNetwork;
import com.bravolia.registry.WMSounds;

import java.util.Comparator;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.network.PacketDistributor;

public final class ServerPacketHandlers {
    private ServerPacketHandlers() {
    }

    /**
     * A null player makes the call a no-op. Any action constant not listed in the switch falls
     * through and changes nothing.
     */
    public static void handleClientAction(ClientActionPacket packet, ServerPlayer player) {
        if (player == null) {
            return;
        }

        switch (packet.action()) {
            case PEEPHOLE_DOWN -> {
                PlayerRuntime runtime = WindowManRuntime.get(player);
                runtime.peepholeDown = true;
                runtime.peepholeTarget = packet.target();
                // The roll is taken once, when the peephole goes down, so it stays fixed for the
                // whole hold. The hold counter restarts from zero on every press.
                runtime.peepholeNightRoll = player.m_217043_().m_188499_();
                runtime.peepholeHoldTicks = 0;
            }
            case PEEPHOLE_UP -> {
                PlayerRuntime runtime = WindowManRuntime.get(player);
                // Releasing clears only the flag and the hold counter. The last target and roll
                // stay in the runtime until the next press overwrites them.
                runtime.peepholeDown = false;
                runtime.peepholeHoldTicks = 0;
            }
            case LOCK_DOOR -> lockDoor(packet.target(), player);
            case PHONE_ASK -> answerPhone(packet.text(), player);
            case MIC_LEVEL -> updateMicNoise(packet.text(), player);
            case SET_DAYTIME_MUSIC -> setDaytimeMusic(packet.text(), player);
            case SET_NIGHTTIME_MUSIC -> setNighttimeMusic(packet.text(), player);
            case ANSWER_POLICE -> answerPolice(player);
        }
    }

    private static void setDaytimeMusic(String text, ServerPlayer player) {
        if (!(player.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }
        // Boolean.parseBoolean gives true only for "true" in any letter case, so any other text
        // turns daytime music off.
        boolean enabled = Boolean.parseBoolean(text);
        WindowManSavedData.get(serverLevel).setDaytimeMusicEnabled(enabled);
        player.m_5661_(Component.m_237113_("Daytime music is now " + (enabled ? "ON." : "OFF.")), true);
    }

    private static void setNighttimeMusic(String text, ServerPlayer player) {
        if (!(player.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }
        // Same parsing rule as the daytime switch: anything other than "true" in any case switches
        // nighttime music off.
        boolean enabled = Boolean.parseBoolean(text);
        WindowManSavedData.get(serverLevel).setNighttimeMusicEnabled(enabled);
        player.m_5661_(Component.m_237113_("Nighttime music is now " + (enabled ? "ON." : "OFF.")), true);
    }

    private static void lockDoor(BlockPos target, ServerPlayer player) {
        if (!(player.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }
        // Door must be within 6 blocks of the player.
        if (target.m_123331_(player.m_20183_()) > 36.0D) {
            return;
        }
        BlockState state = serverLevel.m_8055_(target);
        if (!(state.m_60734_() instanceof DoorBlock)) {
            player.m_5661_(Component.m_237113_("There is no lock here."), true);
            return;
        }
        WindowManSavedData data = WindowManSavedData.get(serverLevel);
        // The flag is world-wide, so after one lock nobody can lock another door that night.
        if (data.lockedDoorUsedTonight()) {
            player.m_5661_(Component.m_237113_("Only one door can be locked each night."), true);
            return;
        }

        // Both halves are worked from the lower one. Clicking the upper half of a door at y=65
        // resolves to lower=64, and its upper half is then read at 65.
        BlockPos lower = state.m_61143_(DoorBlock.f_52730_) == DoubleBlockHalf.LOWER ? target : target.m_7495_();
        BlockState lowerState = serverLevel.m_8055_(lower);
        BlockState upperState = serverLevel.m_8055_(lower.m_7494_());
        // Each half is closed only if it carries the open property. The upper position is also
        // checked to be a door, since the block above may be something else. Flag 3 lets clients
        // and neighbouring blocks see the change.
        if (lowerState.m_61138_(DoorBlock.f_52727_)) {
            serverLevel.m_7731_(lower, lowerState.m_61124_(DoorBlock.f_52727_, false), 3);
        }
        if (upperState.m_60734_() instanceof DoorBlock && upperState.m_61138_(DoorBlock.f_52727_)) {
            serverLevel.m_7731_(lower.m_7494_(), upperState.m_61124_(DoorBlock.f_52727_, false), 3);
        }
        // Recording the lower half means one door always maps to one saved position, whichever
        // half was clicked.
        data.markDoorLocked(lower);
        serverLevel.m_5594_(null, lower, WMSounds.DOOR_SLAM.get(), SoundSource.BLOCKS, 0.7F, 0.65F);
        player.m_5661_(Component.m_237113_("The door is locked for tonight."), true);

        // Only men within 8 blocks of the door are considered, and the one closest to the player
        // is chosen. With no man in range, the door stays locked and nothing more happens.
        serverLevel.m_45976_(TheManEntity.class, new AABB(lower).m_82400_(8.0D)).stream()
                .min(Comparator.comparingDouble(man -> man.m_20280_(player)))
                .ifPresent(man -> man.forceDoorBreak(lower, player));
    }

    private static void answerPhone(String text, ServerPlayer player) {
        PlayerRuntime runtime = WindowManRuntime.get(player);
        // Noise goes up by 0.35 on every ask, whether or not a reply comes back; three asks add
        // 1.05. Nothing here caps it.
        runtime.noise += 0.35F;
        // A float draw below 0.55 gives roughly a 55% chance of a reply. The reply is sent only to
        // this player, with a message sound at their position.
        if (player.m_217043_().m_188501_() < 0.55F) {
            String response = MessageBank.randomResponse(player.m_217043_(), runtime, text);
            WMNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new PhoneMessagePacket(response, true));
            player.m_9236_().m_5594_(null, player.m_20183_(), WMSounds.MESSAGE_1.get(), SoundSource.PLAYERS, 1.4F, 1.0F);
        }
    }

    private static void answerPolice(ServerPlayer player) {
        if (!(player.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }
        WindowManSavedData data = WindowManSavedData.get(serverLevel);
        // Only the first answer in this world's saved data does anything; later calls return at
        // once.
        if (data.policeCallAnswered()) {
            return;
        }
        data.answerPoliceCall();
        PlayerRuntime runtime = WindowManRuntime.get(player);
        // The same 280-tick value is kept in the runtime and sent to the client as the length of
        // the POLICE_REPORT effect. The player's current f_35977_ inventory value is stored as the
        // locked slot.
        runtime.policeReportTicks = 280;
        runtime.policeLockedSlot = player.m_150109_().f_35977_;
        WMNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new ClientEffectPacket(ClientEffectPacket.Effect.POLICE_REPORT, runtime.policeReportTicks));
        serverLevel.m_5594_(null, player.m_20183_(), WMSounds.REPORT_POLICE.get(), SoundSource.PLAYERS, 1.0F, 1.0F);
    }

    private static void updateMicNoise(String text, ServerPlayer player) {
        try {
            // The value is clamped into 0..20: "35.5" stores 20, "-3" stores 0. Text that does not
            // parse leaves the previous micNoise unchanged.
            float value = Math.max(0.0F, Math.min(20.0F, Float.parseFloat(text)));
            WindowManRuntime.get(player).micNoise = value;
        } catch (NumberFormatException ignored) {
        }
    }
}
