// Stand-in for Minecraft's BlockPlaceContext: who places a block, where, and which way they look.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;

public record BlockPlaceContext(Player getPlayer, BlockPos getClickedPos) {
    public Direction getHorizontalDirection() {
        return getPlayer.m_6350_();
    }
}
