// Stand-in for Minecraft's Registry: only its type is named, by the keys in Registries.
package net.minecraft.core;

public interface Registry<T> {
}
