// Stand-in for Minecraft's FluidState: the stand-in world has no fluids, so no block holds a fluid's source.
package net.minecraft.world.level.material;

public final class FluidState {
    public static final FluidState EMPTY = new FluidState();

    public boolean m_76170_() {
        return false;
    }
}
