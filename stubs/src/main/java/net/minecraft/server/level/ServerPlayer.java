// Stand-in for the host, written from what the mod calls.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundSetActionBarTextPacket;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.server.network.TextFilter;
import net.minecraft.server.players.NameAndId;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.portal.PortalForcer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import org.jspecify.annotations.Nullable;

/** A player on the server. Lines it is shown are kept in messages and actionBars. */
public class ServerPlayer extends Player {
    private final MinecraftServer server;
    public ServerGamePacketListenerImpl connection;
    public final ServerPlayerGameMode gameMode;
    public boolean seenCredits;
    private int portalTicks;
    private ClientInformation clientInformation;
    private boolean disconnected;
    private int containerCounter;
    /** System and chat lines shown to this player, in order. */
    public final List<Component> messages = new ArrayList<>();
    /** Action bar texts shown to this player, in order. */
    public final List<Component> actionBars = new ArrayList<>();

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile, ClientInformation clientInformation) {
        super(level, profile);
        this.server = server;
        this.clientInformation = clientInformation;
        this.gameMode = new ServerPlayerGameMode(this);
    }

    @Override
    public ServerLevel level() {
        return (ServerLevel) super.level();
    }

    public MinecraftServer getServer() {
        return server;
    }

    public NameAndId nameAndId() {
        return new NameAndId(getGameProfile());
    }

    public ClientInformation clientInformation() {
        return clientInformation;
    }

    public void updateOptions(ClientInformation clientInformation) {
        this.clientInformation = clientInformation;
    }

    /** Server-side upkeep, run by the level; the movement tick is doTick, run by the connection. */
    @Override
    public void tick() {
        gameMode.tick();
    }

    public void doTick() {
        super.tick();
        if (!isRemoved()) tickPortal();
    }

    /** In a nether portal for 80 ticks (1 in creative) or on stepping into an end portal, the player goes to the linked level; it must step out before the next trip. */
    private void tickPortal() {
        BlockState in = level().getBlockState(blockPosition());
        boolean nether = in.is(Blocks.NETHER_PORTAL);
        if (!nether && !in.is(Blocks.END_PORTAL)) {
            portalTicks = 0;
            return;
        }
        if (portalTicks < 0 || nether && ++portalTicks < (isCreative() ? 1 : 80)) return;
        portalTicks = -1;
        boolean home = level().dimension() != Level.OVERWORLD;
        ServerLevel to = server.getLevel(home ? Level.OVERWORLD : nether ? Level.NETHER : Level.END);
        BlockPos at = !nether ? (home ? to.getRespawnData().globalPos().pos() : PortalForcer.endPlatform(to))
                : PortalForcer.findOrCreate(to, BlockPos.containing(getX() * (home ? 8 : 0.125), getY(), getZ() * (home ? 8 : 0.125)));
        teleportTo(to, at.getX() + 0.5, at.getY(), at.getZ() + 0.5, getYRot(), getXRot());
    }

    /** Takes over what survives from the player object it replaces: copyOnDeath attachments, or everything when not a death. */
    public void restoreFrom(ServerPlayer old, boolean keepEverything) {
        copyAttachments(old, !keepEverything);
        setGameMode(old.gameMode.getGameModeForPlayer());
        if (keepEverything) { foodData = old.getFoodData(); setHealth(old.getHealth()); }
    }

    /** Moves the player, into another level too (then PlayerChangedDimensionEvent); the stand-in's form without the Relative set. */
    public boolean teleportTo(ServerLevel to, double x, double y, double z, float yRot, float xRot) {
        ServerLevel from = level();
        snapTo(x, y, z, yRot, xRot);
        if (from == to) return true;
        from.getAllEntities().remove(this);
        setLevel(to);
        to.addFreshEntity(this);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this, from.dimension(), to.dimension()));
        return true;
    }

    @Override
    public boolean isCreative() {
        return gameMode.getGameModeForPlayer() == GameType.CREATIVE;
    }

    @Override
    public boolean isSpectator() {
        return gameMode.getGameModeForPlayer() == GameType.SPECTATOR;
    }

    public boolean setGameMode(GameType type) {
        return gameMode.changeGameModeForPlayer(type);
    }

    public void sendSystemMessage(Component message) {
        sendSystemMessage(message, false);
    }

    public void sendSystemMessage(Component message, boolean overlay) {
        send(new ClientboundSystemChatPacket(message, overlay));
    }

    public void displayClientMessage(Component message, boolean overlay) {
        sendSystemMessage(message, overlay);
    }

    private void send(Packet<?> packet) {
        if (connection != null) {
            connection.send(packet);
        } else {
            recordPacket(packet);
        }
    }

    /** Host helper: keeps what a packet shows on the player's screen. */
    public void recordPacket(Packet<?> packet) {
        if (packet instanceof ClientboundSystemChatPacket chat) {
            (chat.overlay() ? actionBars : messages).add(chat.content());
        } else if (packet instanceof ClientboundSetActionBarTextPacket bar) {
            actionBars.add(bar.text());
        }
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(server, this, level(), position(), server.getProfilePermissions(nameAndId()), getGameProfile().name());
    }

    /** The stand-in has no menus on screen; an opened menu just gets its container id. */
    @Override
    public OptionalInt openMenu(@Nullable MenuProvider menu) {
        if (menu == null) return OptionalInt.empty();
        containerCounter = containerCounter % 100 + 1;
        return OptionalInt.of(containerCounter);
    }

    public TextFilter getTextFilter() {
        return TextFilter.DUMMY;
    }

    public void disconnect() {
        disconnected = true;
    }

    public boolean hasDisconnected() {
        return disconnected;
    }
}
