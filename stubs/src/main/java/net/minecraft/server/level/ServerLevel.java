// Stand-in for the host, written from what the mod calls.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.Registries;
import net.minecraft.tags.StructureTags;
import net.minecraft.world.level.levelgen.structure.BuiltinStructures;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.level.storage.LevelData;
import org.jspecify.annotations.Nullable;

/** A server-side level of one dimension; saved data lives in the dimension's data folder. */
public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;
    private final StructureManager structureManager = new StructureManager();
    private final ServerChunkCache chunkSource;
    private LevelData.@Nullable RespawnData respawnData;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false);
        this.server = server;
        this.dataStorage = new DimensionDataStorage(server.getWorldPath(dimension).resolve("data"));
        this.chunkSource = new ServerChunkCache(getGenerator());
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }

    public StructureManager structureManager() {
        return structureManager;
    }

    public ServerChunkCache getChunkSource() {
        return chunkSource;
    }

    /** One server tick of this level: time, weather and every entity. */
    public void tick(BooleanSupplier haveTime) {
        // haveTime is ignored here, while Minecraft passes it on to the chunk source's tick to
        // limit work in a busy tick.
        super.tick();
    }

    @Override
    public List<ServerPlayer> players() {
        List<ServerPlayer> list = new ArrayList<>();
        for (Player player : super.players()) {
            if (player instanceof ServerPlayer sp) list.add(sp);
        }
        return list;
    }

    public List<EnderDragon> getDragons() {
        List<EnderDragon> list = new ArrayList<>();
        for (Entity entity : getAllEntities()) {
            if (entity instanceof EnderDragon dragon && dragon.isAlive()) list.add(dragon);
        }
        return list;
    }

    /** Spawn point; by default the surface at 0,0. */
    @Override
    public LevelData.RespawnData getRespawnData() {
        return respawnData != null ? respawnData : super.getRespawnData();
    }

    public void setRespawnData(LevelData.RespawnData data) {
        respawnData = data;
    }

    /** Nearest placed structure of the tag within radius chunks; the eye of ender tag holds the stronghold. */
    public @Nullable BlockPos findNearestMapStructure(TagKey<Structure> tag, BlockPos from, int radius, boolean skipKnown) {
        // Any tag other than the eye of ender tag gives null here, whereas Minecraft searches
        // every structure the tag holds.
        if (!tag.equals(StructureTags.EYE_OF_ENDER_LOCATED)) return null;
        var found = getChunkSource().getGenerator().findNearestMapStructure(this,
                HolderSet.direct(registryAccess().lookupOrThrow(Registries.STRUCTURE).getOrThrow(BuiltinStructures.STRONGHOLD)), from, radius, skipKnown);
        return found == null ? null : found.getFirst();
    }
}
