/*
 * Carries a client request to the server as an Action, a block position and a short text. encode
 * and decode must stay mirrored. handle runs the request on the server's work queue together with
 * the player who sent it.
 */
package com.bravolia.network;

import com.bravolia.world.ServerPacketHandlers;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public record ClientActionPacket(Action action, BlockPos target, String text) {
    public enum Action { PEEPHOLE_DOWN, PEEPHOLE_UP, LOCK_DOOR, PHONE_ASK, MIC_LEVEL, SET_DAYTIME_MUSIC, SET_NIGHTTIME_MUSIC, ANSWER_POLICE }

    /**
     * decode reads the fields back in this same order (action, then target, then text) and with
     * the same 160, so changing either side alone breaks the read.
     */
    public static void encode(ClientActionPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130068_(packet.action);
        buffer.m_130064_(packet.target);
        buffer.m_130072_(packet.text, 160);
    }

    public static ClientActionPacket decode(FriendlyByteBuf buffer) {
        return new ClientActionPacket(buffer.m_130066_(Action.class), buffer.m_130135_(), buffer.m_130136_(160));
    }

    public static void handle(ClientActionPacket packet, Supplier<NetworkEvent.Context> context) {
        // The work is queued rather than run inline, so ServerPacketHandlers runs on the main
        // server thread, and the sender is looked up inside that task.
        context.get().enqueueWork(() -> ServerPacketHandlers.handleClientAction(packet, context.get().getSender()));
        context.get().setPacketHandled(true);
    }
}
