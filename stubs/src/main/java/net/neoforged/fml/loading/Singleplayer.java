// Stand-in for the host, written from what the mod calls.
package net.neoforged.fml.loading;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mojang.authlib.GameProfile;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelFutureListener;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.LinkedBlockingQueue;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.game.ClientboundSetActionBarTextPacket;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.CommonListenerCookie;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.storage.TagValueInput;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.neoforge.attachment.AttachmentHolder;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/** The singleplayer start: loads the mod, runs an integrated server with the local player "Dev" and a client mirroring it. */
public final class Singleplayer {
    public final MinecraftServer server;
    public final ServerPlayer player;
    public final Minecraft client = Minecraft.getInstance();
    private final Map<Entity, AbstractClientPlayer> mirrors = new HashMap<>();
    private final Queue<Runnable> work = new ConcurrentLinkedQueue<>();

    private Singleplayer(Path gameDir) {
        if (FMLLoader.getDist() == null) FMLLoader.gameDir = gameDir;
        FMLLoader.load(Dist.CLIENT);
        Map<String, String> lang = new HashMap<>();
        try {
            for (ModFile file : ModFile.find(ModFile.classLoader())) for (String id : file.modIds()) {
                var in = ModFile.classLoader().getResourceAsStream("assets/" + id + "/lang/en_us.json");
                if (in != null) try (in) { lang.putAll(new Gson().<Map<String, String>>fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), new TypeToken<Map<String, String>>() {}.getType())); }
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        MutableComponent.translator = lang::get;
        server = new MinecraftServer(gameDir.resolve("world"));
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes("OfflinePlayer:Dev".getBytes(StandardCharsets.UTF_8)), "Dev");
        ServerLevel level = server.overworld();
        player = new ServerPlayer(server, level, profile, ClientInformation.createDefault());
        server.getPlayerList().op(player.nameAndId());
        var saved = server.getPlayerList().loadPlayerData(player.nameAndId());
        if (saved.isPresent()) player.load(TagValueInput.create(ProblemReporter.DISCARDING, server.registryAccess(), saved.get()));
        else {
            var top = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING, level.getRespawnData().globalPos().pos());
            player.snapTo(top.getX() + 0.5, top.getY(), top.getZ() + 0.5, 0.0F, 0.0F);
        }
        // Packets sent to the player reach only show(), which keeps system chat and action bar
        // text and drops every other packet, so the client learns nothing else through the
        // network; mirror() copies the player state instead.
        Connection connection = new Connection(PacketFlow.CLIENTBOUND) {
            @Override
            public void send(Packet<?> packet, ChannelFutureListener listener, boolean flush) { show(packet); }
        };
        server.connections.add(connection);
        // Attachment syncs are copied straight from a server player to its client copy through the
        // sync codec's buffer, not sent as NeoForge sync packets; a holder with no copy is
        // skipped.
        AttachmentHolder.syncHook = (holder, type) -> { if (mirrors.get(holder) instanceof AbstractClientPlayer m) copy(holder, m, type); };
        ClientPacketDistributor.serverSink = this::receive;
        client.level = null;
        client.gui.chat.clear();
        client.gui.actionBar = null;
        server.getPlayerList().placeNewPlayer(connection, player, CommonListenerCookie.createInitial(profile, false));
        mirror();
    }

    public static Singleplayer start(Path gameDir) { return new Singleplayer(gameDir); }

    /** One server tick (after the work payloads queued), then the client copies the server, ticks and draws a frame. */
    public void tick() {
        for (Runnable task; (task = work.poll()) != null; ) task.run();
        server.tickServer();
        mirror();
        client.tick();
        // One frame is drawn per tick with DeltaTracker.ONE, whereas vanilla renders frames apart
        // from ticks and passes partial ticks.
        client.gameRenderer.render(DeltaTracker.ONE);
    }

    public void tick(int n) { for (int i = 0; i < n; i++) tick(); }

    /** A console line of the local player: "/command", "press KEY" or chat. */
    public void input(String line) {
        ServerPlayer self = self();
        if (line.startsWith("/")) self.connection.handleChatCommand(line.substring(1));
        else if (line.startsWith("press ")) {
            String key = line.substring(6).trim().toUpperCase();
            // A key matches only when the text is one character equal to a mapping's default key
            // code, and vanilla instead checks the bound key; for example "press r" becomes "R",
            // which equals GLFW's letter key code.
            var hit = KeyMapping.ALL.stream().filter(m -> key.length() == 1 && m.getDefaultKey().getValue() == key.charAt(0)).toList();
            hit.forEach(KeyMapping::click);
            if (hit.isEmpty()) client.gui.addMessage(Component.literal("No key mapping on " + key));
        } else if (!line.isBlank()) self.connection.handleChat(line);
    }

    public void stop() {
        server.stopServer();
        AttachmentHolder.syncHook = (holder, type) -> {};
        ClientPacketDistributor.serverSink = null;
    }

    private ServerPlayer self() {
        ServerPlayer now = server.getPlayerList().getPlayer(player.getUUID());
        return now != null ? now : player;
    }

    /** A packet for the local player's screen. */
    private void show(Packet<?> packet) {
        if (packet instanceof ClientboundSystemChatPacket p && !p.overlay()) client.gui.addMessage(p.content());
        else if (packet instanceof ClientboundSystemChatPacket p) client.gui.setOverlayMessage(p.content());
        else if (packet instanceof ClientboundSetActionBarTextPacket p) client.gui.setOverlayMessage(p.text());
    }

    /** A payload from the client, after its trip through the codec. */
    private void receive(CustomPacketPayload payload) {
        PayloadRegistrar.Registration<?> registration = PayloadRegistrar.get(payload.type());
        if (registration == null || !registration.toServer()) return;
        ServerPlayer sender = self();
        registration.handle(payload, new IPayloadContext() {
            public Player player() { return sender; }
            // Unlike NeoForge, whose enqueueWork returns a CompletableFuture, this one returns
            // nothing and queues the task, which runs at the start of the next tick() before the
            // server tick.
            public void enqueueWork(Runnable task) { work.add(task); }
        });
    }

    private static void copy(AttachmentHolder from, AttachmentHolder to, AttachmentType<?> type) {
        if (from.getExistingDataOrNull(type) == null) {
            to.removeData(type);
            return;
        }
        ByteBuf buf = Unpooled.buffer();
        from.writeSyncData(type, buf);
        to.readSyncData(type, buf);
        buf.release();
    }

    /** The client's level holds copies of the players in the local player's level. */
    private void mirror() {
        ServerPlayer self = self();
        ServerLevel level = self.level();
        if (client.level == null || client.level.dimension() != level.dimension() || !mirrors.containsKey(self)) {
            mirrors.clear();
            client.level = new ClientLevel(level);
            client.player = new LocalPlayer(client.level, self.getGameProfile());
            mirrors.put(self, added(self, client.player));
        }
        mirrors.entrySet().removeIf(e -> {
            boolean gone = e.getKey().isRemoved() || e.getKey().level() != level;
            if (gone) e.getValue().discard();
            return gone;
        });
        for (Player p : level.players()) {
            if (!mirrors.containsKey(p)) mirrors.put(p, added((ServerPlayer) p, new RemotePlayer(client.level, p.getGameProfile())));
        }
        mirrors.forEach((from, to) -> update((ServerPlayer) from, to));
        client.level.setDayTime(level.getDayTime());
        client.level.setRaining(level.isRaining());
    }

    private AbstractClientPlayer added(ServerPlayer from, AbstractClientPlayer to) {
        to.setId(from.getId());
        update(from, to);
        from.forEachAttachment((type, value) -> { if (type.syncCodec() != null) copy(from, to, type); });
        to.refreshDimensions();
        client.level.addFreshEntity(to);
        return to;
    }

    /**
     * Each tick, only these fields are copied onto a client player copy; the previous values are
     * kept first as the old position and rotation.
     */
    private static void update(ServerPlayer from, AbstractClientPlayer to) {
        to.setOldPosAndRot();
        to.setPos(from.position());
        to.setYRot(from.getYRot());
        to.setXRot(from.getXRot());
        to.setYHeadRot(from.getYHeadRot());
        to.setYBodyRot(from.getYBodyRot());
        to.setPose(from.getPose());
        to.setShiftKeyDown(from.isShiftKeyDown());
        to.setInvisible(from.isInvisible());
        to.gameMode = from.gameMode.getGameModeForPlayer();
        to.tickCount = from.tickCount;
    }

    /** The start: ticks 20 times a second, runs console lines and prints what the screen shows. Ends on EOF or /stop. */
    public static void main(String[] args) throws Exception {
        Singleplayer game = start(Path.of("").toAbsolutePath());
        LinkedBlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = in.readLine()) != null; ) lines.add(line.trim());
            } catch (java.io.IOException ignored) {
            }
            lines.add("/stop");
        });
        reader.setDaemon(true);
        reader.start();
        System.out.println("Logged in as Dev (operator). Type a /command, press R, press V, or chat; /stop or end of input quits.");
        int shown = 0;
        Component bar = null;
        String screen = "";
        boolean stopping = false;
        for (long next = System.nanoTime(); ; next += 50_000_000L) {
            String line = stopping ? null : lines.poll();
            if ("/stop".equals(line)) stopping = true;
            else if (line != null) game.input(line);
            game.tick();
            while (shown < game.client.gui.chat.size()) System.out.println(game.client.gui.chat.get(shown++).getString());
            if (game.client.gui.actionBar != bar && (bar = game.client.gui.actionBar) != null) System.out.println("[action bar] " + bar.getString());
            String texts = String.join(" / ", game.client.gameRenderer.graphics.texts.stream().map(t -> t.text().getString()).toList());
            if (!texts.equals(screen) && !(screen = texts).isEmpty()) System.out.println("[screen] " + texts);
            if (stopping) break;
            long wait = next + 50_000_000L - System.nanoTime();
            if (wait > 0) Thread.sleep(wait / 1_000_000L);
        }
        game.stop();
    }
}
