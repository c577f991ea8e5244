/*
 * Tells a client to play one of the Effect values for a number of ticks. encode writes the effect
 * and then the duration, and decode reads them back in that order. handle then passes the whole
 * record to ClientPacketHandlers on the client's main thread.
 */
package com.bravolia.network;

import com.bravolia.client.ClientPacketHandlers;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record ClientEffectPacket(Effect effect, int durationTicks) {
    public enum Effect { CLOSE_CAMERAS, MAN_ENTERED, TAKEN_SOMEONE, POLICE_CALL, POLICE_REPORT, FALSE_MORNING, WRONG_ROOM, FRIEND_MARK }

    public static void encode(ClientEffectPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130068_(packet.effect);
        buffer.m_130130_(packet.durationTicks);
    }

    public static ClientEffectPacket decode(FriendlyByteBuf buffer) {
        return new ClientEffectPacket(buffer.m_130066_(Effect.class), buffer.m_130242_());
    }

    public static void handle(ClientEffectPacket packet, Supplier<NetworkEvent.Context> context) {
        // The nested supplier keeps ClientPacketHandlers from loading unless the running side is
        // the client, so a dedicated server never touches that class.
        context.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientPacketHandlers.handleEffect(packet)));
        context.get().setPacketHandled(true);
    }
}
