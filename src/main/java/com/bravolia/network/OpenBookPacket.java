/*
 * An empty record sent from server to client. encode writes nothing and decode just builds a new
 * instance, so the packet works only as a signal. handle queues ClientPacketHandlers.openBook on
 * the main thread.
 */
package com.bravolia.network;

import com.bravolia.client.ClientPacketHandlers;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Tells the client to open the book screen; it carries no data.
 */
public record OpenBookPacket() {
    public static void encode(OpenBookPacket packet, FriendlyByteBuf buffer) {
    }

    public static OpenBookPacket decode(FriendlyByteBuf buffer) {
        return new OpenBookPacket();
    }

    public static void handle(OpenBookPacket packet, Supplier<NetworkEvent.Context> context) {
        // The method reference is the Runnable that unsafeRunWhenOn invokes, and only when running
        // on the client dist.
        context.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> ClientPacketHandlers::openBook));
        context.get().setPacketHandled(true);
    }
}
