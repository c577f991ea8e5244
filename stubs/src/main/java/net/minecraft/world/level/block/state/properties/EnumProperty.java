// Stand-in for Minecraft's EnumProperty (and DirectionProperty): a property over some constants of an enum.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

public class EnumProperty<T extends Enum<T>> extends Property<T> {
    @SafeVarargs
    public EnumProperty(String name, T... values) {
        super(name, List.of(values));
    }
}
