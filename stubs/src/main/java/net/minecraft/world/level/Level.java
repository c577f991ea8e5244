// Stand-in for Minecraft's Level: blocks (unset is air), entity queries by class and box, time, sounds and damage sources.
package net.minecraft.world.level;

import java.util.List;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public abstract class Level implements BlockGetter {
    public static final int MAX_Y = 320;
    public final RandomSource f_46441_;
    public final boolean f_46443_;
    private final DamageSources damageSources = new DamageSources();

    protected Level(boolean clientSide, long seed) {
        f_46443_ = clientSide;
        f_46441_ = RandomSource.create(seed);
    }

    public abstract boolean m_7731_(BlockPos pos, BlockState state, int flags);

    public abstract boolean m_7967_(Entity entity);

    public abstract List<? extends Player> m_6907_();

    public abstract long m_46467_();

    public abstract long m_46468_();

    public abstract void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch);

    public abstract MinecraftServer m_7654_();

    /** Every entity in the level that is not removed, players included. */
    public abstract List<Entity> entities();

    public boolean m_46953_(BlockPos pos, boolean drop, Entity breaker) {
        // The drop and breaker arguments are ignored, so no items drop and no break effects play,
        // unlike Minecraft.
        return !m_8055_(pos).m_60795_() && m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }

    /** True when no block stands above the position. */
    public boolean m_45527_(BlockPos pos) {
        for (int y = pos.m_123342_() + 1; y < MAX_Y; y++) {
            if (!m_8055_(new BlockPos(pos.m_123341_(), y, pos.m_123343_())).m_60795_()) {
                return false;
            }
        }
        return true;
    }

    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) {
        return m_6443_(type, box, entity -> true);
    }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        return entities().stream().filter(type::isInstance).map(type::cast)
                .filter(entity -> !entity.isRemoved() && entity.m_20191_().intersects(box) && filter.test(entity)).toList();
    }

    public boolean m_5776_() {
        return f_46443_;
    }

    public DamageSources m_269111_() {
        return damageSources;
    }
}
