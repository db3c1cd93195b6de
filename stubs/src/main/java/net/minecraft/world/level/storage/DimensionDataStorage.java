// Stand-in for the host, written from what the mod calls.
package net.minecraft.world.level.storage;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import com.mojang.logging.LogUtils;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

/** Saved data of one level, kept in memory and stored as data/<namespace>/<path>.dat files. */
public class DimensionDataStorage {
    private final Path dataDir;
    private final Map<Identifier, SavedData> cache = new HashMap<>();
    private final Map<Identifier, SavedDataType<?>> types = new HashMap<>();

    public DimensionDataStorage(Path dataDir) {
        this.dataDir = dataDir;
    }

    private Path file(Identifier id) {
        return dataDir.resolve(id.getNamespace()).resolve(id.getPath() + ".dat");
    }

    /**
     * Load here skips the data-version upgrade that Minecraft applies when it reads a saved data
     * file, so the codec always sees the stored tag as written.
     */
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedDataType<T> type) {
        SavedData data = cache.get(type.id());
        if (data == null) {
            data = load(type);
            cache.put(type.id(), data);
            types.put(type.id(), type);
        }
        return (T) data;
    }

    private <T extends SavedData> T load(SavedDataType<T> type) {
        Path file = file(type.id());
        if (Files.exists(file)) {
            try {
                Tag tag = NbtIo.read(file).get("data");
                return type.codec().parse(NbtOps.INSTANCE, tag).getOrThrow();
            } catch (Exception e) {
                LogUtils.getLogger().error("Could not load saved data {}", type.id(), e);
            }
        }
        return type.constructor().get();
    }

    /** Writes every dirty data to its file. */
    public void saveAll() {
        cache.forEach((id, data) -> {
            if (data.isDirty()) save(types.get(id), data);
        });
    }

    @SuppressWarnings("unchecked")
    private <T extends SavedData> void save(SavedDataType<T> type, SavedData data) {
        try {
            CompoundTag root = new CompoundTag();
            root.put("data", type.codec().encodeStart(NbtOps.INSTANCE, (T) data).getOrThrow());
            Path file = file(type.id());
            Files.createDirectories(file.getParent());
            // Writes synchronously and without the DataVersion entry that Minecraft adds to each
            // saved data file.
            NbtIo.write(root, file);
            data.setDirty(false);
        } catch (Exception e) {
            LogUtils.getLogger().error("Could not save saved data {}", type.id(), e);
        }
    }
}
