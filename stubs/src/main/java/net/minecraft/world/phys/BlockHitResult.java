// Stand-in for Minecraft's BlockHitResult: the aimed block and the face the look enters it by, or a miss.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class BlockHitResult extends HitResult {
    private final BlockPos pos;
    private final Direction direction;
    private final boolean miss;

    public BlockHitResult(BlockPos pos, Direction direction, boolean miss) {
        this.pos = pos;
        this.direction = direction;
        this.miss = miss;
    }

    /**
     * Always origin and UP here; Minecraft's miss takes position and face.
     */
    public static BlockHitResult miss() {
        return new BlockHitResult(BlockPos.f_121853_, Direction.UP, true);
    }

    @Override
    public Type m_6662_() {
        return miss ? Type.MISS : Type.BLOCK;
    }

    public BlockPos m_82425_() {
        return pos;
    }

    public Direction getDirection() {
        return direction;
    }
}
