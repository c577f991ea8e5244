/*
 * Applies server packets to the static fields of ClientState and opens the mod's client screens.
 * handleHud overwrites the whole HUD snapshot from a HudSyncPacket and, when no hunt is running,
 * clears the man-vision state. addPhoneMessage and the POLICE_REPORT effect both append to the
 * shared phone log, trimming it to 80 lines and capping the unread count at 99. Timed effects are
 * stored as tick counts that only grow when a packet arrives, because the handler keeps the larger
 * of the running and incoming durations. The three open methods each hand a new screen instance to
 * m_91152_.
 */
package com.bravolia.client;

import com.bravolia.network.ClientEffectPacket;
import com.bravolia.network.HudSyncPacket;
import com.bravolia.network.PhoneMessagePacket;
import com.bravolia.registry.WMSounds;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;

public final class ClientPacketHandlers {
    /**
     * Every HUD field is overwritten rather than merged, so each sync must carry the complete
     * state.
     */
    public static void handleHud(HudSyncPacket packet) {
        ClientState.noise = packet.noise();
        ClientState.sanity = packet.sanity();
        ClientState.heartbeat = packet.heartbeat();
        ClientState.peepholeActive = packet.peepholeActive();
        ClientState.peepholeMan = packet.peepholeMan();
        ClientState.manNear = packet.manNear();
        ClientState.night = packet.night();
        ClientState.hunt = packet.hunt();
        ClientState.countdown = packet.countdown();
        ClientState.clockHour = packet.clockHour();
        ClientState.clockMinute = packet.clockMinute();
        ClientState.dayCount = packet.dayCount();
        ClientState.houseX = packet.houseX();
        ClientState.houseY = packet.houseY();
        ClientState.houseZ = packet.houseZ();
        ClientState.houseHalf = packet.houseHalf();
        ClientState.daytimeMusicEnabled = packet.daytimeMusicEnabled();
        ClientState.nighttimeMusicEnabled = packet.nighttimeMusicEnabled();
        // Leaving a hunt drops any man-vision timer and lock, so the next hunt starts with both
        // cleared.
        if (!packet.hunt()) {
            ClientState.manVisionTicks = 0;
            ClientState.manVisionLocked = false;
            Minecraft minecraft = Minecraft.m_91087_();
            // Outside a hunt the camera returns to the player's own view
            if (minecraft.f_91074_ != null && minecraft.f_91080_ == null) {
                minecraft.m_91118_(minecraft.f_91074_);
            }
        }
        // Blank action messages, whether empty or whitespace only, produce no output; any other
        // text is wrapped in a component and shown.
        if (!packet.actionMessage().isBlank()) {
            Minecraft.m_91087_().f_91065_.m_93063_(Component.m_237113_(packet.actionMessage()), false);
        }
    }

    /**
     * Appends to the log that PhoneScreen reads, then shows the text through the same call
     * handleHud uses for action messages.
     */
    public static void addPhoneMessage(PhoneMessagePacket packet) {
        ClientState.phoneMessages.add(new ClientState.PhoneLine(packet.message(), packet.fromMan()));
        // Keeps at most 80 lines: adding the 81st removes index 0, the oldest, and the remaining
        // entries shift down.
        if (ClientState.phoneMessages.size() > 80) {
            ClientState.phoneMessages.remove(0);
        }
        // Only the man's lines count as unread, and not while a PhoneScreen is open, because
        // opening the phone resets the count anyway; the count stops at 99, so 99 plus one stays
        // 99.
        if (packet.fromMan() && !(Minecraft.m_91087_().f_91080_ instanceof PhoneScreen)) {
            ClientState.unreadPhoneMessages = Math.min(99, ClientState.unreadPhoneMessages + 1);
        }
        Minecraft.m_91087_().f_91065_.m_93063_(Component.m_237113_(packet.message()), false);
    }

    public static void startJumpscare(int durationTicks) {
        // Math.max means a shorter request never cuts a running scare short: with 30 ticks left, a
        // call for 20 keeps 30, while a call for 50 raises it to 50. The death-screen window is
        // likewise raised to at least 400 ticks.
        ClientState.jumpscareTicks = Math.max(ClientState.jumpscareTicks, durationTicks);
        ClientState.deathScreenArmedTicks = Math.max(ClientState.deathScreenArmedTicks, 400);
    }

    /**
     * Each effect is tested by a separate if, so an effect value reaches at most one of the blocks
     * after the camera check.
     */
    public static void handleEffect(ClientEffectPacket packet) {
        Minecraft minecraft = Minecraft.m_91087_();
        // Only a CameraScreen is dismissed for these two effects; any other open screen is left
        // alone.
        if ((packet.effect() == ClientEffectPacket.Effect.CLOSE_CAMERAS || packet.effect() == ClientEffectPacket.Effect.MAN_ENTERED)
                && minecraft.f_91080_ instanceof CameraScreen) {
            minecraft.m_91152_(null);
        }
        // MAN_ENTERED zeroes the darkness and man-vision timers and unlocks man vision before the
        // m_120186_ call, the same call FALSE_MORNING makes.
        if (packet.effect() == ClientEffectPacket.Effect.MAN_ENTERED) {
            ClientState.darknessTicks = 0;
            ClientState.manVisionTicks = 0;
            ClientState.manVisionLocked = false;
            minecraft.m_91397_().m_120186_();
        }
        if (packet.effect() == ClientEffectPacket.Effect.TAKEN_SOMEONE) {
            // The alert timer grows to the packet's duration if that is longer, and the sound
            // plays on every packet, even while the timer is still running.
            ClientState.takenAlertTicks = Math.max(ClientState.takenAlertTicks, packet.durationTicks());
            minecraft.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(WMSounds.THE_MAN_HAS_TAKEN_SOMEONE.get(), 1.0F, 1.0F));
        }
        if (packet.effect() == ClientEffectPacket.Effect.POLICE_CALL) {
            // Setting policeCalling before the phone opens lets the new PhoneScreen build its
            // Answer button; if the phone is already open, its tick check adds the button instead.
            ClientState.policeCalling = true;
            if (!(minecraft.f_91080_ instanceof PhoneScreen)) {
                minecraft.m_91152_(new PhoneScreen());
            }
        }
        if (packet.effect() == ClientEffectPacket.Effect.POLICE_REPORT) {
            ClientState.policeCalling = false;
            ClientState.policeReportTicks = Math.max(ClientState.policeReportTicks, packet.durationTicks());
            // The report line is stored with fromMan true, so PhoneScreen draws it on the left in
            // the man's colours. Unlike addPhoneMessage, it counts as unread even while the phone
            // is open.
            ClientState.phoneMessages.add(new ClientState.PhoneLine("Report received. Do not open the door. Do not invite it in.", true));
            if (ClientState.phoneMessages.size() > 80) {
                ClientState.phoneMessages.remove(0);
            }
            ClientState.unreadPhoneMessages = Math.min(99, ClientState.unreadPhoneMessages + 1);
        }
        if (packet.effect() == ClientEffectPacket.Effect.FALSE_MORNING) {
            ClientState.falseMorningTicks = Math.max(ClientState.falseMorningTicks, packet.durationTicks());
            minecraft.m_91397_().m_120186_();
        }
        if (packet.effect() == ClientEffectPacket.Effect.WRONG_ROOM) {
            ClientState.wrongRoomTicks = Math.max(ClientState.wrongRoomTicks, packet.durationTicks());
        }
        if (packet.effect() == ClientEffectPacket.Effect.FRIEND_MARK) {
            ClientState.friendMarkTicks = Math.max(ClientState.friendMarkTicks, packet.durationTicks());
        }
    }

    private static void showStoryScreen(int index, int ticks) {
        ClientState.storyScreenIndex = 0;
        ClientState.storyScreenTicks = 0;
    }

    /**
     * Each open method builds a new screen, so a reopened phone starts with zero drag offsets and
     * a reopened book starts on its first page.
     */
    public static void openPhone() {
        Minecraft.m_91087_().m_91152_(new PhoneScreen());
    }

    public static void openBook() {
        Minecraft.m_91087_().m_91152_(new WindowManBookScreen());
    }

    public static void openConfig() {
        Minecraft.m_91087_().m_91152_(new WindowManConfigScreen());
    }

    private ClientPacketHandlers() {
    }
}
