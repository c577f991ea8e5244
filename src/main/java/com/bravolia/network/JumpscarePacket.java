/*
 * Sends a single tick count that the client hands to ClientPacketHandlers.startJumpscare on its
 * main thread; encode and decode move only that one int.
 */
package com.bravolia.network;

import com.bravolia.client.ClientPacketHandlers;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record JumpscarePacket(int durationTicks) {
    public static void encode(JumpscarePacket packet, FriendlyByteBuf buffer) { buffer.m_130130_(packet.durationTicks); }
    public static JumpscarePacket decode(FriendlyByteBuf buffer) { return new JumpscarePacket(buffer.m_130242_()); }
    public static void handle(JumpscarePacket packet, Supplier<NetworkEvent.Context> context) {
        // This runs only on the client distribution, and only after the work has been queued to
        // the main thread.
        context.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientPacketHandlers.startJumpscare(packet.durationTicks)));
        context.get().setPacketHandled(true);
    }
}
