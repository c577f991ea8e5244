// Stand-in for Minecraft's DimensionDataStorage: one SavedData per name, loaded from its stored bytes when there are some, else created; save() stores the dirty ones.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> loaded = new HashMap<>();
    private final Map<String, byte[]> stored = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        return (T) loaded.computeIfAbsent(name, key -> stored.containsKey(key) ? load.apply(CompoundTag.fromBytes(stored.get(key))) : create.get());
    }

    public void save() {
        loaded.forEach((name, data) -> {
            if (data.isDirty()) {
                // Bytes stay in memory, unlike Minecraft, which writes each to a file.
                stored.put(name, data.m_7176_(new CompoundTag()).toBytes());
                data.setClean();
            }
        });
    }

    /** Forgets what is loaded, as a restart does; the next computeIfAbsent reads the stored bytes. */
    public void unload() {
        loaded.clear();
    }
}
