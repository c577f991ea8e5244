// Stand-in for Minecraft's BlockPos: an immutable block position, packed into a long as the game packs it.
package net.minecraft.core;

import java.util.Iterator;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;
import net.minecraft.world.phys.Vec3;

public class BlockPos extends Vec3i {
    public static final BlockPos f_121853_ = new BlockPos(0, 0, 0);

    public BlockPos(int x, int y, int z) {
        super(x, y, z);
    }

    public BlockPos m_7918_(int dx, int dy, int dz) {
        return new BlockPos(m_123341_() + dx, m_123342_() + dy, m_123343_() + dz);
    }

    public BlockPos m_7494_() {
        return m_6630_(1);
    }

    public BlockPos m_7495_() {
        return m_6630_(-1);
    }

    public BlockPos m_6630_(int distance) {
        return m_7918_(0, distance, 0);
    }

    public BlockPos m_5484_(Direction direction, int distance) {
        return m_7918_(direction.stepX() * distance, direction.stepY() * distance, direction.stepZ() * distance);
    }

    public BlockPos m_121945_(Direction direction) {
        return m_5484_(direction, 1);
    }

    public BlockPos m_7949_() {
        return this;
    }

    // 26 bits of x, 26 of z, 12 of y.
    public long m_121878_() {
        return ((long) m_123341_() & 0x3FFFFFFL) << 38 | ((long) m_123343_() & 0x3FFFFFFL) << 12 | (long) m_123342_() & 0xFFFL;
    }

    public static BlockPos m_122022_(long packed) {
        return new BlockPos((int) (packed >> 38), (int) (packed << 52 >> 52), (int) (packed << 26 >> 38));
    }

    public static Iterable<BlockPos> m_121940_(BlockPos from, BlockPos to) {
        int minX = Math.min(from.m_123341_(), to.m_123341_()), minY = Math.min(from.m_123342_(), to.m_123342_()), minZ = Math.min(from.m_123343_(), to.m_123343_());
        int sizeX = Math.abs(to.m_123341_() - from.m_123341_()) + 1, sizeY = Math.abs(to.m_123342_() - from.m_123342_()) + 1;
        int count = sizeX * sizeY * (Math.abs(to.m_123343_() - from.m_123343_()) + 1);
        return () -> new Iterator<>() {
            private int index;

            @Override
            public boolean hasNext() {
                return index < count;
            }

            @Override
            public BlockPos next() {
                int i = index++;
                // Each step yields a fresh BlockPos, while the game's betweenClosed reuses one
                // mutable position that callers must copy.
                return new BlockPos(minX + i % sizeX, minY + i / sizeX % sizeY, minZ + i / (sizeX * sizeY));
            }
        };
    }

    public static Stream<BlockPos> m_121990_(BlockPos from, BlockPos to) {
        return StreamSupport.stream(m_121940_(from, to).spliterator(), false);
    }

    public static BlockPos m_274446_(Vec3 vec) {
        return m_274561_(vec.f_82479_, vec.f_82480_, vec.f_82481_);
    }

    public static BlockPos m_274561_(double x, double y, double z) {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }
}
