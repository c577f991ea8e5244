/*
 * Door variant with an extra LOCKED block-state property, which is false in the default state and
 * on placement. Using either half looks up the lower half's state. If that lower block is this
 * type and locked, the player gets a message and the parent door interaction is skipped.
 */
package com.bravolia.block;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.BlockHitResult;

public class WindowManDoorBlock extends DoorBlock {
    /**
     * Only the lower half's LOCKED value is read in m_6227_, so the upper half's value has no
     * effect on interaction.
     */
    public static final BooleanProperty LOCKED = BooleanProperty.m_61465_("locked");

    public WindowManDoorBlock(BlockBehaviour.Properties properties) {
        super(properties, BlockSetType.f_271198_);
        // This runs after the parent constructor has built the state definition via m_7926_ below,
        // which is what makes LOCKED a valid property here.
        this.m_49959_(this.m_49966_().m_61124_(LOCKED, false));
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        BlockState state = super.m_5573_(context);
        // A null result from the parent placement is passed straight through; otherwise the placed
        // door is forced unlocked.
        return state == null ? null : state.m_61124_(LOCKED, false);
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        super.m_7926_(builder);
        builder.m_61104_(LOCKED);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // Clicks on the upper half are redirected one block down via m_7495_, so both halves are
        // governed by one lock value.
        BlockPos bottom = state.m_61143_(DoorBlock.f_52730_) == DoubleBlockHalf.LOWER ? pos : pos.m_7495_();
        BlockState bottomState = level.m_8055_(bottom);
        // The instanceof test avoids reading LOCKED from a block that lacks the property, e.g.
        // when the block below is not this door.
        if (bottomState.m_60734_() instanceof WindowManDoorBlock && bottomState.m_61143_(LOCKED)) {
            if (!level.f_46443_) {
                player.m_5661_(Component.m_237113_("The lock is holding."), true);
            }
            // Both sides return m_19078_ with the f_46443_ flag, but the message is sent only
            // where f_46443_ is false, so it is not shown twice.
            return InteractionResult.m_19078_(level.f_46443_);
        }
        return super.m_6227_(state, level, pos, player, hand, hit);
    }

    // The door cannot be broken by players.
    @Override
    public float m_5880_(BlockState state, Player player, BlockGetter level, BlockPos pos) {
        return 0.0F;
    }
}
