// Stand-in for Minecraft's MapColor.
package net.minecraft.world.level.material;

public record MapColor(int id) {
    public static final MapColor f_283808_ = new MapColor(0);
    public static final MapColor f_283818_ = new MapColor(11);
    public static final MapColor f_283825_ = new MapColor(13);
    public static final MapColor f_283913_ = new MapColor(28);
}
