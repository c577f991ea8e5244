// Stand-in for Minecraft's ResourceKey: the typed name of a registry.
package net.minecraft.resources;

public record ResourceKey<T>(ResourceLocation location) {
    public static <T> ResourceKey<T> create(String name) {
        return new ResourceKey<>(new ResourceLocation(name));
    }
}
