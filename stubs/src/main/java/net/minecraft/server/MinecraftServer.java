// Stand-in for the host, written from what the mod calls.
package net.minecraft.server;

import com.mojang.logging.LogUtils;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.NameAndId;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import org.jspecify.annotations.Nullable;
import org.slf4j.Logger;

/** The integrated server: three levels, the player list, commands and the tick loop. */
public class MinecraftServer {
    private static final Logger LOGGER = LogUtils.getLogger();
    private final Path worldDir;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList;
    private final Commands commands = new Commands();
    private final RecipeManager recipeManager = new RecipeManager();
    /** Connections of real clients; only their listeners are ticked (fake connections are never listed). */
    public final List<Connection> connections = new ArrayList<>();
    private int tickCount;
    private boolean running = true;

    public MinecraftServer(Path worldDir) {
        this.worldDir = worldDir;
        // Only these three levels exist here, while Minecraft also creates a level for each
        // dimension a datapack adds.
        for (ResourceKey<Level> key : List.of(Level.OVERWORLD, Level.NETHER, Level.END)) {
            levels.put(key, new ServerLevel(this, key));
        }
        playerList = new PlayerList(this);
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));
    }

    /** Host helper: the world folder, or a dimension's folder inside it. */
    public Path getWorldPath() {
        return worldDir;
    }

    public Path getWorldPath(ResourceKey<Level> dimension) {
        if (dimension == Level.NETHER) return worldDir.resolve("DIM-1");
        if (dimension == Level.END) return worldDir.resolve("DIM1");
        return worldDir;
    }

    public int getTickCount() {
        return tickCount;
    }

    public boolean isRunning() {
        return running;
    }

    public void tickServer() {
        tickServer(() -> true);
    }

    public void tickServer(BooleanSupplier haveTime) {
        if (!running) return;
        tickCount++;
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(this));
        for (ServerLevel level : getAllLevels()) {
            level.tick(haveTime);
        }
        for (ServerPlayer player : List.copyOf(playerList.getPlayers())) {
            if (player.connection != null && connections.contains(player.connection.connection)) {
                player.connection.tick();
            }
        }
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
        if (tickCount % 6000 == 0) {
            saveEverything();
        }
    }

    public void stopServer() {
        if (!running) return;
        running = false;
        LOGGER.info("Stopping server");
        NeoForge.EVENT_BUS.post(new ServerStoppingEvent(this));
        playerList.removeAll();
        saveEverything();
    }

    public void saveEverything() {
        playerList.saveAll();
        for (ServerLevel level : getAllLevels()) {
            level.getDataStorage().saveAll();
        }
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    public @Nullable ServerLevel getLevel(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    public Iterable<ServerLevel> getAllLevels() {
        return levels.values();
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public Commands getCommands() {
        return commands;
    }

    public RecipeManager getRecipeManager() {
        return recipeManager;
    }

    public RegistryAccess registryAccess() {
        return overworld().registryAccess();
    }

    /** Op level of a profile: 4 for operators, 0 otherwise. */
    public int getProfilePermissions(NameAndId profile) {
        // Minecraft returns the level stored in the operator's entry, which can be 1 to 4, rather
        // than a fixed 4.
        return playerList.isOp(profile) ? 4 : 0;
    }

    public CommandSourceStack createCommandSourceStack() {
        // The source sits at the origin here, whereas Minecraft places the server's command source
        // at the overworld spawn.
        return new CommandSourceStack(this, null, overworld(), Vec3.ZERO, 4, "Server");
    }

    /** Console output of the server. */
    public void sendSystemMessage(Component message) {
        LOGGER.info(message.getString());
    }

    /** The status (player count, motd) would be resent; the stand-in has no status pings. */
    public void invalidateStatus() {
    }

    /**
     * Both results are fixed here, while Minecraft works them out from the kind of server and
     * whether it has a single-player owner.
     */
    public boolean isDedicatedServer() {
        return false;
    }

    public boolean isSingleplayer() {
        return true;
    }
}
