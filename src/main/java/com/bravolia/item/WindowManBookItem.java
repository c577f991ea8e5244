/*
 * An Item subclass whose m_7203_ override sends an empty OpenBookPacket to the one player who
 * triggered it, then hands back the stack held in the hand that was used; the screen itself is
 * opened by the packet's client-side handler.
 */
package com.bravolia.item;

import com.bravolia.network.OpenBookPacket;
import com.bravolia.network.WMNetwork;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.PacketDistributor;

/**
 * Using the item on the server tells its user's client to open the book screen.
 */
public class WindowManBookItem extends Item {
    public WindowManBookItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // Only a ServerPlayer gets a packet. On the client copy the check fails and the method
        // just returns. PLAYER.with aims the send at this single connection.
        if (player instanceof ServerPlayer serverPlayer) {
            WMNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> serverPlayer), new OpenBookPacket());
        }
        return InteractionResultHolder.m_19092_(hand == InteractionHand.MAIN_HAND ? player.m_21205_() : player.m_21206_(), level.f_46443_);
    }
}
