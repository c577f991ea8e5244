/*
 * Delivers one phone line to the client along with a flag saying whether it comes from the man.
 * handle adds it through ClientPacketHandlers on the client thread.
 */
package com.bravolia.network;

import com.bravolia.client.ClientPacketHandlers;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record PhoneMessagePacket(String message, boolean fromMan) {
    public static void encode(PhoneMessagePacket packet, FriendlyByteBuf buffer) {
        // The 240 must match the 240 used in decode, and the boolean follows the text, so both
        // methods must keep this order.
        buffer.m_130072_(packet.message, 240);
        buffer.writeBoolean(packet.fromMan);
    }

    public static PhoneMessagePacket decode(FriendlyByteBuf buffer) {
        return new PhoneMessagePacket(buffer.m_130136_(240), buffer.readBoolean());
    }

    public static void handle(PhoneMessagePacket packet, Supplier<NetworkEvent.Context> context) {
        context.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientPacketHandlers.addPhoneMessage(packet)));
        context.get().setPacketHandled(true);
    }
}
