/*
 * An empty record sent from server to client. encode writes nothing and decode just builds a new
 * instance, so the packet works only as a signal. handle queues ClientPacketHandlers.openConfig on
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
 * Tells the client to open the config screen; it carries no data.
 */
public record OpenConfigPacket() {
    public static void encode(OpenConfigPacket packet, FriendlyByteBuf buffer) {
    }

    public static OpenConfigPacket decode(FriendlyByteBuf buffer) {
        return new OpenConfigPacket();
    }

    public static void handle(OpenConfigPacket packet, Supplier<NetworkEvent.Context> context) {
        // The method reference is the Runnable that unsafeRunWhenOn invokes, and only when running
        // on the client dist.
        context.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> ClientPacketHandlers::openConfig));
        context.get().setPacketHandled(true);
    }
}
