/*
 * Owns the single SimpleChannel the mod talks over and gives each packet type its numeric id.
 * register adds eight packet types in a fixed order. Both sides must run it identically so that
 * the same id maps to the same class.
 */
package com.bravolia.network;

import com.bravolia.WindowManMod;

import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public final class WMNetwork {
    /**
     * Both acceptance checks compare the peer's version string to exactly this value, so a client
     * and a server with different strings refuse to connect.
     */
    private static final String PROTOCOL = "6";
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            WindowManMod.id("main"),
            () -> PROTOCOL,
            PROTOCOL::equals,
            PROTOCOL::equals);

    /**
     * This counter is shared across the calls below, so OpenPhonePacket gets 0 and
     * ClientEffectPacket gets 7, and reordering the lines changes the ids on the wire.
     */
    private static int id;

    private WMNetwork() {
    }

    /**
     * id is never reset, so a second call would continue numbering from 8.
     */
    public static void register() {
        CHANNEL.registerMessage(id++, OpenPhonePacket.class, OpenPhonePacket::encode, OpenPhonePacket::decode, OpenPhonePacket::handle);
        CHANNEL.registerMessage(id++, OpenBookPacket.class, OpenBookPacket::encode, OpenBookPacket::decode, OpenBookPacket::handle);
        CHANNEL.registerMessage(id++, OpenConfigPacket.class, OpenConfigPacket::encode, OpenConfigPacket::decode, OpenConfigPacket::handle);
        CHANNEL.registerMessage(id++, HudSyncPacket.class, HudSyncPacket::encode, HudSyncPacket::decode, HudSyncPacket::handle);
        CHANNEL.registerMessage(id++, PhoneMessagePacket.class, PhoneMessagePacket::encode, PhoneMessagePacket::decode, PhoneMessagePacket::handle);
        CHANNEL.registerMessage(id++, JumpscarePacket.class, JumpscarePacket::encode, JumpscarePacket::decode, JumpscarePacket::handle);
        CHANNEL.registerMessage(id++, ClientActionPacket.class, ClientActionPacket::encode, ClientActionPacket::decode, ClientActionPacket::handle);
        CHANNEL.registerMessage(id++, ClientEffectPacket.class, ClientEffectPacket::encode, ClientEffectPacket::decode, ClientEffectPacket::handle);
    }
}
