/*
 * Runs visitor bots: fake server players that arrive, play for a session, respawn after death and
 * leave again, plus the /visitor operator command. Live sessions are kept only in the static BOTS
 * list, while per-visitor records and the next-arrival time persist in VisitorData on the
 * overworld. Each tick advances goodbye countdowns, and once per 20 ticks the same handler
 * schedules arrivals, respawns dead bots and ends sessions. join builds the profile, connection
 * and player, restores or picks a position, registers it with the player list, spawns its path
 * ghost and starts its brain. leave, remove and respawn undo that setup in the reverse direction.
 */
package com.galnotra.iamenderman.fakeplayer;

import com.galnotra.iamenderman.Config;
import com.galnotra.iamenderman.EndermanAttachments;
import com.galnotra.iamenderman.EndermanEntities;
import com.galnotra.iamenderman.EndermanPlayerHandler;
import com.galnotra.iamenderman.IAmEnderman;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.CommonListenerCookie;
import net.minecraft.server.players.NameAndId;
import net.minecraft.server.players.PlayerList;
import net.minecraft.util.ProblemReporter;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.storage.TagValueInput;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.jspecify.annotations.Nullable;

/**
 * Spawns and tracks the fake visitor players: their arrivals, sessions,
 * respawns and departures, plus the /visitor command.
 */
public final class FakePlayerManager {
    /**
     * Pool of names for brand-new visitors; join draws from it at random and skips any name that
     * VisitorData already knows.
     */
    private static final List<String> NAMES = List.of(
            "Alex_Miner",   "xXCrafterXx",  "diamondhunter22", "Mia_builds",   "Toby",
            "pixelpete",    "notch_fan_01", "Ryan",            "Sofia_plays",  "BlockyBen",
            "creeper_aw_man", "Jade",       "MaxPower",        "oak_and_stone", "kai_mc",
            "Ellie",        "Noah_G",       "redstoneless",    "Luna_",        "Steve_2",
            "grassblock",   "Milo",         "Zoe_mines",       "Theo",         "Ivy",
            "Leo_Blocks",   "sammy",        "Nora",            "Finn_",        "Aria",
            "Ezra99",       "Wren");

    /**
     * Bookkeeping for one live session, which is dropped when the bot leaves or dies, while the
     * matching VisitorData.Visitor record is kept.
     */
    private static final class Bot {
        final FakeServerPlayer player;
        /**
         * Wall-clock time in milliseconds after which the once-per-second check in onServerTick
         * starts the bot's goodbye.
         */
        long sessionEndMillis;
        /**
         * Counts once-per-second checks while the bot is dead or removed, and is reset to 0
         * whenever it is found alive.
         */
        int respawnTimer;
        /**
         * -1 means no goodbye is pending; leave sets it to 70 and onServerTick decrements it each
         * tick, so removal happens on the 70th tick after the goodbye.
         */
        int leaveTimer = -1;

        Bot(FakeServerPlayer player, long sessionEndMillis) {
            this.player = player;
            this.sessionEndMillis = sessionEndMillis;
        }
    }

    /**
     * Only live sessions, never saved; every loop that may call remove, respawn or leave iterates
     * over a copy because those calls modify this list.
     */
    private static final List<Bot> BOTS = new ArrayList<>();

    private FakePlayerManager() {
    }

    /**
     * Persistent visitor state lives on the overworld, so every caller shares one instance
     * whatever level a bot is in.
     */
    public static VisitorData data(MinecraftServer server) {
        return VisitorData.get(server.overworld());
    }

    /**
     * Builds a new list on each call, so callers cannot add or remove entries in BOTS through it.
     */
    public static List<FakeServerPlayer> active() {
        List<FakeServerPlayer> list = new ArrayList<>();
        for (Bot bot : BOTS) {
            list.add(bot.player);
        }
        return list;
    }

    /**
     * Matches by identity and returns null for a player that is no longer tracked, for example
     * after removal.
     */
    private static @Nullable Bot find(FakeServerPlayer player) {
        for (Bot bot : BOTS) {
            if (bot.player == player) {
                return bot;
            }
        }
        return null;
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        MinecraftServer server = event.getServer();

        // Visitors that said goodbye are removed once their countdown runs out.
        for (Bot bot : new ArrayList<>(BOTS)) {
            // The >= 0 test keeps idle bots (-1) untouched; a timer set to 70 reaches 0 after 70
            // decrements and the bot is removed with an announcement.
            if (bot.leaveTimer >= 0 && --bot.leaveTimer == 0) {
                remove(server, bot, true);
            }
        }

        // Everything below runs only on ticks divisible by 20, so session, join and respawn checks
        // happen once a second at the normal tick rate.
        if (server.getTickCount() % 20 != 0) {
            return;
        }

        VisitorData data = data(server);
        long now = System.currentTimeMillis();
        // Only non-Impostor players count as humans, so bots alone never keep the visitor system
        // running.
        boolean humansOnline = server.getPlayerList().getPlayers().stream().anyMatch(p -> !(p instanceof Impostor));

        boolean enabled = Config.VISITOR_ENABLED.get() && humansOnline;

        // Join timing only moves while someone plays.
        if (enabled) {
            // A negative value means no arrival has been scheduled yet, so the first one is set
            // relative to now.
            if (data.nextJoinMillis < 0L) {
                data.nextJoinMillis = now + Config.VISITOR_FIRST_JOIN_MINUTES.get() * 60_000L;
                data.setDirty();
                IAmEnderman.LOGGER.info("First visitor arrives in {} minute(s)", Config.VISITOR_FIRST_JOIN_MINUTES.get());
            }
            // At most one arrival per check. The schedule is reset even when join returns without
            // adding a bot.
            if (BOTS.size() < Config.VISITOR_MAX.get() && now >= data.nextJoinMillis) {
                join(server, null, false);
                long interval = Config.VISITOR_JOIN_INTERVAL_MINUTES.get() * 60_000L;
                // The next arrival falls between one and two intervals from now: with a 10-minute
                // interval it comes 10 to 20 minutes later.
                data.nextJoinMillis = now + interval + (long) (server.overworld().getRandom().nextDouble() * interval);
                data.setDirty();
            }
        }

        for (Bot bot : new ArrayList<>(BOTS)) {
            // Bots already saying goodbye are left to the per-tick countdown above.
            if (bot.leaveTimer >= 0) {
                continue;
            }
            // When visitors are disabled or no human is online, each remaining bot is removed at
            // once without a goodbye.
            if (!enabled) {
                remove(server, bot, true);
                continue;
            }
            if (bot.player.isDeadOrDying() || bot.player.isRemoved()) {
                // Dead visitors rejoin under the same name after a short delay.
                if (++bot.respawnTimer > 60) {
                    // respawn fires on the 61st dead check, about a minute at 20 ticks per second.
                    respawn(server, bot);
                }
                continue;
            }
            bot.respawnTimer = 0;
            if (now >= bot.sessionEndMillis) {
                // leave sets leaveTimer, so later checks skip this bot instead of repeating the
                // goodbye.
                leave(server, bot.player, true);
            }
        }
    }

    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        for (Bot bot : new ArrayList<>(BOTS)) {
            // Removes each bot without a chat announcement; remove still marks the visitor data
            // dirty so it is saved.
            remove(event.getServer(), bot, false);
        }
    }

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        // Gamemaster permission is required. join takes an optional name, leave acts on all bots
        // or on names matched case-insensitively, and status prints the camp state and each bot.
        event.getDispatcher().register(Commands.literal("visitor")
                .requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .then(Commands.literal("join")
                        .executes(ctx -> {
                            // A manual join bypasses the VISITOR_MAX cap and the enabled check
                            // used by the tick handler.
                            join(ctx.getSource().getServer(), null, false);
                            return 1;
                        })
                        .then(Commands.argument("name", StringArgumentType.word())
                                .executes(ctx -> {
                                    join(ctx.getSource().getServer(), StringArgumentType.getString(ctx, "name"), false);
                                    return 1;
                                })))
                .then(Commands.literal("leave")
                        .executes(ctx -> {
                            for (Bot bot : new ArrayList<>(BOTS)) {
                                // Each bot gets a goodbye; bots that are already leaving are
                                // ignored by leave.
                                leave(ctx.getSource().getServer(), bot.player, true);
                            }
                            return 1;
                        })
                        .then(Commands.argument("name", StringArgumentType.word())
                                .executes(ctx -> {
                                    String name = StringArgumentType.getString(ctx, "name");
                                    for (Bot bot : new ArrayList<>(BOTS)) {
                                        // The match ignores case, and every bot with a matching
                                        // name is sent away.
                                        if (bot.player.getGameProfile().name().equalsIgnoreCase(name)) {
                                            leave(ctx.getSource().getServer(), bot.player, true);
                                        }
                                    }
                                    return 1;
                                })))
                .then(Commands.literal("status")
                        .executes(ctx -> {
                            MinecraftServer server = ctx.getSource().getServer();
                            VisitorData data = data(server);
                            // An overdue or unscheduled (-1) time gives a negative value, which is
                            // shown as 0; the division truncates, so 119,999 ms shows as 1 min.
                            long in = data.nextJoinMillis - System.currentTimeMillis();
                            ctx.getSource().sendSuccess(() -> Component.literal(
                                    "Quest: " + data.camp.quest
                                            + (data.camp.groupFriend ? ", enderman is in the group" : "") + ". "
                                            + BOTS.size() + " visitor(s) online, next arrival in "
                                            + Math.max(0L, in / 60_000L) + " min."), false);
                            for (Bot bot : BOTS) {
                                VisitorData.Visitor view = bot.player.brain().visitor();
                                ctx.getSource().sendSuccess(() -> Component.literal("  "
                                        + view.name + ": " + bot.player.brain().activityName() + ", "
                                        + view.relationship.name().toLowerCase() + " (trust " + view.trust / 20 + "s), stage "
                                        + view.stage + ", hp " + (int) bot.player.getHealth() + ", food "
                                        + bot.player.getFoodData().getFoodLevel() + ", in "
                                        + bot.player.level().dimension().identifier().getPath()), false);
                            }
                            return 1;
                        })));
    }

    /** Lets every other living visitor hear what one visitor said. */
    public static void onVisitorSaid(FakeServerPlayer speaker, String key) {
        for (Bot bot : BOTS) {
            // The speaker never hears itself, and dead bots hear nothing.
            if (bot.player != speaker && bot.player.isAlive()) {
                bot.player.brain().chat().hear(speaker, key);
            }
        }
    }

    /**
     * The enderman hit a visitor: the victim and nearby witnesses turn hostile,
     * and if the enderman was the group's friend, everyone else turns wary.
     */
    public static void onEndermanAttacked(ServerPlayer enderman, FakeServerPlayer victim) {
        VisitorData data = data(enderman.level().getServer());
        // The old flag is read before it is cleared so the loop can still tell whether bystanders
        // should turn wary.
        boolean wasGroupFriend = data.camp.groupFriend;
        data.camp.groupFriend = false;
        data.setDirty();
        // Calm is revoked on every hit, whether or not the enderman was a friend.
        EndermanPlayerHandler.revokeCalm(enderman);

        for (Bot bot : BOTS) {
            VisitorData.Visitor visitor = bot.player.brain().visitor();
            boolean self = bot.player == victim;
            // A witness is in the same level and within 32 blocks, since 1024 is 32 squared.
            boolean witness = bot.player.level() == victim.level() && bot.player.distanceToSqr(victim) < 1024;
            if (self || witness) {
                visitor.relationship = VisitorData.Relationship.HOSTILE;
                visitor.grudge = BotBrain.GRUDGE_TICKS;
                visitor.trust = 0;
                if (!self) {
                    // Only witnesses react in chat, and they pass the victim's name to the line
                    // they say.
                    bot.player.brain().chat().sayWith("enderman_hit_group", 20 * 60, victim.getGameProfile().name());
                }
            } else if (wasGroupFriend) {
                visitor.relationship = VisitorData.Relationship.WARY;
                visitor.trust = 0;
            }
        }
    }

    /** The enderman befriended a visitor: every visitor that isn't hostile becomes friendly. */
    public static void onEndermanBefriended(ServerPlayer enderman, FakeServerPlayer friend) {
        VisitorData data = data(enderman.level().getServer());
        // The group announcement comes from the befriended visitor, and only when the flag changes
        // from false to true.
        if (!data.camp.groupFriend) {
            data.camp.groupFriend = true;
            data.setDirty();
            friend.brain().chat().say("enderman_group", 0);
        }
        for (Bot bot : BOTS) {
            VisitorData.Visitor visitor = bot.player.brain().visitor();
            // Hostile visitors stay hostile, and already friendly ones keep their current trust
            // untouched.
            if (visitor.relationship != VisitorData.Relationship.HOSTILE && visitor.relationship != VisitorData.Relationship.FRIENDLY) {
                visitor.relationship = VisitorData.Relationship.FRIENDLY;
                // Trust is raised to at least FRIEND_TRUST, never lowered.
                visitor.trust = Math.max(visitor.trust, BotBrain.FRIEND_TRUST);
            }
        }
        // Calm is granted on every befriending, even when the group was already friendly.
        EndermanPlayerHandler.grantCalm(enderman);
    }

    /**
     * afterDeath marks a respawn: saved player data is not loaded, health and food are restored,
     * and the visit count is not raised.
     */
    public static void join(MinecraftServer server, @Nullable String requestedName, boolean afterDeath) {
        ServerLevel level = server.overworld();
        VisitorData data = data(server);
        RandomSource random = level.getRandom();

        VisitorData.Visitor visitor = null;
        if (requestedName != null) {
            // A requested name reuses its existing record and UUID, which is how respawn brings
            // back the same visitor.
            visitor = data.byName(requestedName);
            if (visitor == null) {
                visitor = new VisitorData.Visitor(requestedName, UUID.randomUUID());
                data.visitors.add(visitor);
            }
        } else {
            // Usually bring back a known offline visitor; otherwise pick a new name.
            List<VisitorData.Visitor> offline = new ArrayList<>();
            for (VisitorData.Visitor v : data.visitors) {
                if (!isOnline(v.uuid)) {
                    offline.add(v);
                }
            }
            // When known visitors are offline, one of them is brought back with a 2-in-3 chance.
            if (!offline.isEmpty() && random.nextInt(3) != 0) {
                visitor = offline.get(random.nextInt(offline.size()));
            } else {
                String forced = Config.VISITOR_NAME.get();
                String name = null;
                // The configured name is used only if it is not blank and does not yet belong to a
                // known visitor.
                if (!forced.isBlank() && data.byName(forced) == null) {
                    name = forced;
                } else {
                    // Up to 40 random draws with repeats allowed, so this can fail even while
                    // unused names remain.
                    for (int attempt = 0; attempt < 40 && name == null; attempt++) {
                        String candidate = NAMES.get(random.nextInt(NAMES.size()));
                        if (data.byName(candidate) == null) {
                            name = candidate;
                        }
                    }
                }
                // If no free name was found, fall back to an offline visitor, or give up when
                // there is none.
                if (name == null) {
                    if (offline.isEmpty()) {
                        return;
                    }
                    visitor = offline.get(random.nextInt(offline.size()));
                } else {
                    visitor = new VisitorData.Visitor(name, UUID.randomUUID());
                    data.visitors.add(visitor);
                }
            }
        }
        // A requested name can belong to a bot already in BOTS; joining it again would create a
        // second player with the same UUID.
        if (isOnline(visitor.uuid)) {
            return;
        }

        // The stored UUID lets playerList find the same saved player data on a later visit.
        GameProfile profile = new GameProfile(visitor.uuid, visitor.name);
        FakeConnection connection = new FakeConnection();
        FakeServerPlayer player = new FakeServerPlayer(server, level, profile, connection, visitor);

        PlayerList playerList = server.getPlayerList();

        // A returning visitor loads their saved player data, the way a normal
        // player does.
        boolean loaded = false;
        if (!afterDeath) {
            Optional<CompoundTag> saved = playerList.loadPlayerData(new NameAndId(profile));
            if (saved.isPresent()) {
                try (ProblemReporter.ScopedCollector problems =
                             new ProblemReporter.ScopedCollector(player.problemPath(), IAmEnderman.LOGGER)) {
                    player.load(TagValueInput.create(problems, server.registryAccess(), saved.get()));
                    loaded = true;
                }
            }
        }
        // A fresh position is chosen when nothing was loaded or the saved position lies below the
        // level's minimum Y.
        if (!loaded || player.getY() < level.getMinY()) {
            BlockPos spawn = level.getRespawnData().globalPos().pos();
            BlockPos campCenter = data.campCenter();
            // When a camp centre exists, it is used instead of the world spawn with a 2-in-3
            // chance.
            if (campCenter != null && random.nextInt(3) != 0) {
                spawn = campCenter;
            }
            // Place on the surface a few blocks around the chosen spot.
            BlockPos top = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                    spawn.offset(random.nextInt(7) - 3, 0, random.nextInt(7) - 3));
            // The spot is offset by -3 to 3 blocks on x and z, lifted to the heightmap top and
            // centred on the block with +0.5, and the bot faces a random direction.
            player.snapTo(top.getX() + 0.5, top.getY(), top.getZ() + 0.5,
                    random.nextFloat() * 360.0f, 0.0f);
        }
        if (afterDeath) {
            player.setHealth(player.getMaxHealth());
            player.getFoodData().setFoodLevel(20);
        }

        CommonListenerCookie cookie = CommonListenerCookie.createInitial(profile, false);
        // Registers the bot through the normal login path; the IS_FAKE attachment is set only
        // after the player is placed.
        playerList.placeNewPlayer(connection, player, cookie);
        player.setData(EndermanAttachments.IS_FAKE, true);

        // The ghost is created in the player's own level, which can differ from the overworld
        // after saved data is loaded.
        PathGhost ghost = EndermanEntities.PATH_GHOST.get().create(player.level(), EntitySpawnReason.TRIGGERED);
        if (ghost == null) {
            throw new IllegalStateException("Could not create the visitor's path ghost");
        }
        ghost.snapTo(player.getX(), player.getY(), player.getZ(), player.getYRot(), 0.0f);
        player.level().addFreshEntity(ghost);

        // The brain is told whether this visitor has been here before, using the visit count
        // before it is raised.
        player.brain().start(ghost, visitor.visits > 0, afterDeath);
        if (!afterDeath) {
            visitor.visits++;
        }
        data.setDirty();

        long session = Config.VISITOR_SESSION_MINUTES.get() * 60_000L;
        // A session lasts the configured length plus up to a third more: 30 minutes gives 30 to 40
        // minutes. Adding the bot here makes isOnline see it.
        BOTS.add(new Bot(player, System.currentTimeMillis() + session + (long) (random.nextDouble() * session / 3)));
        IAmEnderman.LOGGER.info("Visitor {} joined ({} visits, {}, {} online)",
                visitor.name, visitor.visits, visitor.relationship, BOTS.size());
    }

    /**
     * Checks only live sessions in BOTS, comparing by UUID.
     */
    private static boolean isOnline(UUID uuid) {
        for (Bot bot : BOTS) {
            if (bot.player.getUUID().equals(uuid)) {
                return true;
            }
        }
        return false;
    }

    public static void leave(MinecraftServer server, FakeServerPlayer player, boolean sayGoodbye) {
        Bot bot = find(player);
        // Untracked bots, and bots already counting down, are ignored, so repeated leave calls
        // have no further effect.
        if (bot == null || bot.leaveTimer >= 0) {
            return;
        }
        // The next arrival comes no sooner than returnMinutes after a leave.
        VisitorData data = data(server);
        // max only pushes the next arrival later: if it is 8 minutes away and the return delay is
        // 5, it stays at 8; an unscheduled -1 becomes now plus the delay.
        data.nextJoinMillis = Math.max(data.nextJoinMillis, System.currentTimeMillis() + Config.VISITOR_RETURN_MINUTES.get() * 60_000L);
        data.setDirty();
        // Without chat, without a goodbye request, or when the bot is dead, it is removed at once
        // instead.
        if (sayGoodbye && player.isAlive() && Config.VISITOR_CHAT.get()) {
            // Say goodbye first; onServerTick removes the visitor when the timer runs out.
            player.brain().chat().goodbye();
            bot.leaveTimer = 70;
            return;
        }
        remove(server, bot, true);
    }

    private static void remove(MinecraftServer server, Bot bot, boolean announce) {
        // Taking the bot out of BOTS first means isOnline no longer reports it while the teardown
        // runs.
        BOTS.remove(bot);
        FakeServerPlayer player = bot.player;
        PlayerList playerList = server.getPlayerList();
        // The bot's claim in any group plan is released before the player is torn down.
        GroupPlan.release(player.brain());

        // Makes the server rebuild its status so the player count reflects the departure.
        server.invalidateStatus();
        if (announce) {
            playerList.broadcastSystemMessage(Component.translatable("multiplayer.player.left",
                    player.getDisplayName()).withStyle(ChatFormatting.YELLOW), false);
        }
        player.disconnect();
        playerList.remove(player);
        player.getTextFilter().leave();
        player.fakeConnection().shutdown();
        player.brain().shutdown();
        // Visitor state outlives the session, so a returning visitor is remembered.
        data(server).setDirty();
        IAmEnderman.LOGGER.info("Visitor {} left", player.getPlainTextName());
    }

    /**
     * Uses the same teardown as remove but without a chat message or status refresh, then rejoins
     * under the same name so the record and UUID are reused with afterDeath set.
     */
    private static void respawn(MinecraftServer server, Bot bot) {
        BOTS.remove(bot);
        FakeServerPlayer dead = bot.player;
        VisitorData.Visitor visitor = dead.brain().visitor();
        GroupPlan.release(dead.brain());
        dead.disconnect();
        server.getPlayerList().remove(dead);
        dead.getTextFilter().leave();
        dead.fakeConnection().shutdown();
        dead.brain().shutdown();
        join(server, visitor.name, true);
    }

    public static boolean isFake(ServerPlayer player) {
        // Uses the same Impostor test that onServerTick uses to tell humans from bots.
        return player instanceof Impostor;
    }
}
