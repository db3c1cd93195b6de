// Stand-in for the host, written from what the mod calls.
package net.minecraft.server.players;

import com.mojang.logging.LogUtils;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.ChatType;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.PlayerChatMessage;
import net.minecraft.server.MinecraftServer;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.CommonListenerCookie;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.storage.TagValueOutput;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import org.jspecify.annotations.Nullable;
import org.slf4j.Logger;

/** The players online, operators, broadcasts and the player data files (world/playerdata/UUID.dat). */
public class PlayerList {
    private static final Logger LOGGER = LogUtils.getLogger();
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Set<UUID> ops = new HashSet<>();
    private final Path playerDir;

    public PlayerList(MinecraftServer server) {
        this.server = server;
        this.playerDir = server.getWorldPath().resolve("playerdata");
    }

    public void placeNewPlayer(Connection connection, ServerPlayer player, CommonListenerCookie cookie) {
        new ServerGamePacketListenerImpl(server, connection, player, cookie);
        // The player's saved data file is not read here, while Minecraft loads a joining player's
        // data as it places them.
        players.add(player);
        player.level().addFreshEntity(player);
        broadcastSystemMessage(Component.translatable("multiplayer.player.joined", player.getDisplayName()).withStyle(ChatFormatting.YELLOW), false);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    /** Replaces a dead player (or one leaving the End) with a new object at the overworld spawn. */
    public ServerPlayer respawn(ServerPlayer player, boolean keepAllPlayerData, Entity.RemovalReason reason) {
        players.remove(player);
        player.level().getAllEntities().remove(player);
        player.remove(reason);
        ServerLevel level = server.overworld();
        ServerPlayer fresh = new ServerPlayer(server, level, player.getGameProfile(), player.clientInformation());
        fresh.setId(player.getId());
        fresh.connection = player.connection;
        if (fresh.connection != null) fresh.connection.player = fresh;
        fresh.restoreFrom(player, keepAllPlayerData);
        // The new player always goes to the overworld spawn. Minecraft first tries the player's
        // own respawn point, such as a bed, along with its dimension.
        BlockPos spawn = level.getRespawnData().globalPos().pos();
        fresh.snapTo(spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5, 0.0F, 0.0F);
        level.addFreshEntity(fresh);
        players.add(fresh);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(fresh, keepAllPlayerData));
        return fresh;
    }

    /** Logs a player out: saves its data and takes it out of its level. */
    public void remove(ServerPlayer player) {
        if (!players.contains(player)) return;
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        save(player);
        if (!player.isRemoved()) {
            player.remove(Entity.RemovalReason.UNLOADED_WITH_PLAYER);
        }
        players.remove(player);
    }

    public void removeAll() {
        for (ServerPlayer player : List.copyOf(players)) {
            player.disconnect();
            remove(player);
        }
    }

    public List<ServerPlayer> getPlayers() {
        return players;
    }

    public int getPlayerCount() {
        return players.size();
    }

    public @Nullable ServerPlayer getPlayer(UUID id) {
        for (ServerPlayer player : players) {
            if (player.getUUID().equals(id)) return player;
        }
        return null;
    }

    public @Nullable ServerPlayer getPlayerByName(String name) {
        for (ServerPlayer player : players) {
            if (player.getGameProfile().name().equalsIgnoreCase(name)) return player;
        }
        return null;
    }

    public void op(NameAndId profile) {
        // Ops are kept only in memory and have no permission level, unlike Minecraft, which stores
        // them with levels in ops.json.
        ops.add(profile.id());
    }

    public void deop(NameAndId profile) {
        ops.remove(profile.id());
    }

    public boolean isOp(NameAndId profile) {
        return ops.contains(profile.id());
    }

    public void broadcastSystemMessage(Component message, boolean overlay) {
        server.sendSystemMessage(message);
        for (ServerPlayer player : List.copyOf(players)) {
            player.sendSystemMessage(message, overlay);
        }
    }

    public void broadcastChatMessage(PlayerChatMessage message, ServerPlayer sender, ChatType.Bound chatType) {
        Component line = chatType.decorate(message.decoratedContent());
        server.sendSystemMessage(line);
        for (ServerPlayer player : List.copyOf(players)) {
            player.sendSystemMessage(line, false);
        }
    }

    private Path dataFile(UUID id) {
        return playerDir.resolve(id + ".dat");
    }

    public Optional<CompoundTag> loadPlayerData(NameAndId profile) {
        Path file = dataFile(profile.id());
        if (!Files.exists(file)) return Optional.empty();
        try {
            return Optional.of(NbtIo.read(file));
        } catch (IOException e) {
            LOGGER.warn("Failed to load player data for {}", profile.name(), e);
            return Optional.empty();
        }
    }

    public void save(ServerPlayer player) {
        TagValueOutput output = TagValueOutput.createWithContext(ProblemReporter.DISCARDING, player.registryAccess());
        player.saveWithoutId(output);
        try {
            Files.createDirectories(playerDir);
            // The file is written over directly. Minecraft writes a temporary file first and keeps
            // the previous file as a backup.
            NbtIo.write(output.buildResult(), dataFile(player.getUUID()));
        } catch (IOException e) {
            LOGGER.warn("Failed to save player data for {}", player.getGameProfile().name(), e);
        }
    }

    public void saveAll() {
        for (ServerPlayer player : players) {
            save(player);
        }
    }
}
