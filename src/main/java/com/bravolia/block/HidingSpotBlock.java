/*
 * Block used as a hiding spot; each instance stores a category string. The class also holds the
 * player persistent-data keys for the hidden state. Using the block calls leaveHiding for a player
 * whose HIDDEN_TAG is set. leaveHiding reads the exit coordinates, clears every hiding key and
 * moves the player out.
 */
package com.bravolia.block;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public class HidingSpotBlock extends Block {
    /**
     * These keys live on the player's persistent data and are shared through these public
     * constants; leaveHiding reads only the EXIT ones and removes all of them.
     */
    public static final String HIDDEN_TAG = "windowman_hidden";
    public static final String HIDDEN_CATEGORY_TAG = "windowman_hidden_category";
    public static final String HIDDEN_X_TAG = "windowman_hidden_x";
    public static final String HIDDEN_Y_TAG = "windowman_hidden_y";
    public static final String HIDDEN_Z_TAG = "windowman_hidden_z";
    public static final String HIDDEN_EXIT_X_TAG = "windowman_hidden_exit_x";
    public static final String HIDDEN_EXIT_Y_TAG = "windowman_hidden_exit_y";
    public static final String HIDDEN_EXIT_Z_TAG = "windowman_hidden_exit_z";

    private final String category;

    public HidingSpotBlock(BlockBehaviour.Properties properties, String category) {
        super(properties);
        this.category = category;
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // When level.f_46443_ is set, the method returns m_19078_(true) at once, so the tag check
        // and teleport only run when it is false.
        if (level.f_46443_) {
            return InteractionResult.m_19078_(true);
        }
        // A player without HIDDEN_TAG gets only the message and CONSUME; nothing is moved or
        // cleared.
        if (!player.getPersistentData().m_128471_(HIDDEN_TAG)) {
            player.m_5661_(Component.m_237113_("This hiding spot is no longer safe."), true);
            return InteractionResult.CONSUME;
        }
        leaveHiding(player);
        return InteractionResult.SUCCESS;
    }

    public static void leaveHiding(Player player) {
        // The exit values must be read before the removals below. Each falls back to the player's
        // own m_146903_/m_146904_/m_146907_ value when m_128441_ reports its key absent, e.g. a
        // missing EXIT_Y keeps the current Y.
        int exitX = player.getPersistentData().m_128441_(HIDDEN_EXIT_X_TAG) ? player.getPersistentData().m_128451_(HIDDEN_EXIT_X_TAG) : player.m_146903_();
        int exitY = player.getPersistentData().m_128441_(HIDDEN_EXIT_Y_TAG) ? player.getPersistentData().m_128451_(HIDDEN_EXIT_Y_TAG) : player.m_146904_();
        int exitZ = player.getPersistentData().m_128441_(HIDDEN_EXIT_Z_TAG) ? player.getPersistentData().m_128451_(HIDDEN_EXIT_Z_TAG) : player.m_146907_();
        // HIDDEN_TAG is written as false rather than removed, while the category and coordinate
        // keys are removed outright.
        player.getPersistentData().m_128379_(HIDDEN_TAG, false);
        player.getPersistentData().m_128473_(HIDDEN_CATEGORY_TAG);
        player.getPersistentData().m_128473_(HIDDEN_X_TAG);
        player.getPersistentData().m_128473_(HIDDEN_Y_TAG);
        player.getPersistentData().m_128473_(HIDDEN_Z_TAG);
        player.getPersistentData().m_128473_(HIDDEN_EXIT_X_TAG);
        player.getPersistentData().m_128473_(HIDDEN_EXIT_Y_TAG);
        player.getPersistentData().m_128473_(HIDDEN_EXIT_Z_TAG);
        // The 0.5 offsets centre the player in the exit block, e.g. exit (10, 64, -3) gives (10.5,
        // 64, -2.5). Vec3.f_82478_ then goes to m_20256_.
        player.m_6021_(exitX + 0.5D, exitY, exitZ + 0.5D);
        player.m_20256_(Vec3.f_82478_);
        player.m_5661_(Component.m_237113_("You leave the hiding spot."), true);
    }

    public String category() {
        return category;
    }
}
