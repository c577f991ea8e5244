/*
 * Carries the HUD state as a record of floats, flags, ints and one string. encode and decode turn
 * that record into bytes and back in one fixed order. handle then passes the decoded record to
 * ClientPacketHandlers.handleHud on the client's main thread.
 */
package com.bravolia.network;

import com.bravolia.client.ClientPacketHandlers;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server-to-client snapshot of everything the HUD shows, sent at most every 5 ticks per player.
 */
public record HudSyncPacket(float noise, float sanity, boolean heartbeat, boolean peepholeActive, boolean peepholeMan, boolean manNear,
                            boolean night, boolean hunt, int countdown, int clockHour, int clockMinute, int dayCount,
                            int houseX, int houseY, int houseZ, int houseHalf, boolean daytimeMusicEnabled, boolean nighttimeMusicEnabled,
                            String actionMessage) {
    /**
     * Writes two floats, six booleans, the eight ints through m_130130_, two more booleans and the
     * message. decode reads them back in exactly this sequence, so adding, removing or reordering
     * a field here without the same change there shifts every later value.
     */
    public static void encode(HudSyncPacket packet, FriendlyByteBuf buffer) {
        buffer.writeFloat(packet.noise);
        buffer.writeFloat(packet.sanity);
        buffer.writeBoolean(packet.heartbeat);
        buffer.writeBoolean(packet.peepholeActive);
        buffer.writeBoolean(packet.peepholeMan);
        buffer.writeBoolean(packet.manNear);
        buffer.writeBoolean(packet.night);
        buffer.writeBoolean(packet.hunt);
        buffer.m_130130_(packet.countdown);
        buffer.m_130130_(packet.clockHour);
        buffer.m_130130_(packet.clockMinute);
        buffer.m_130130_(packet.dayCount);
        buffer.m_130130_(packet.houseX);
        buffer.m_130130_(packet.houseY);
        buffer.m_130130_(packet.houseZ);
        buffer.m_130130_(packet.houseHalf);
        buffer.writeBoolean(packet.daytimeMusicEnabled);
        buffer.writeBoolean(packet.nighttimeMusicEnabled);
        // The 256 cap must match the one used in decode.
        buffer.m_130072_(packet.actionMessage, 256);
    }

    public static HudSyncPacket decode(FriendlyByteBuf buffer) {
        // Java evaluates constructor arguments left to right, so these reads fill the record's
        // components in declaration order, matching encode. Each m_130242_ call reads one of the
        // eight ints.
        return new HudSyncPacket(buffer.readFloat(), buffer.readFloat(), buffer.readBoolean(), buffer.readBoolean(), buffer.readBoolean(),
                buffer.readBoolean(), buffer.readBoolean(), buffer.readBoolean(), buffer.m_130242_(), buffer.m_130242_(), buffer.m_130242_(),
                buffer.m_130242_(), buffer.m_130242_(), buffer.m_130242_(), buffer.m_130242_(), buffer.m_130242_(), buffer.readBoolean(),
                buffer.readBoolean(), buffer.m_130136_(256));
    }

    public static void handle(HudSyncPacket packet, Supplier<NetworkEvent.Context> context) {
        // enqueueWork defers the update to the main thread. unsafeRunWhenOn runs the inner
        // Runnable only on the client dist, so a dedicated server never touches
        // ClientPacketHandlers.
        context.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientPacketHandlers.handleHud(packet)));
        context.get().setPacketHandled(true);
    }
}
