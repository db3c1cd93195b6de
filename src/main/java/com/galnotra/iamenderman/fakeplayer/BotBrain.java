package com.galnotra.iamenderman.fakeplayer;

import com.galnotra.iamenderman.EndermanAttachments;
import com.galnotra.iamenderman.EndermanEntities;
import com.galnotra.iamenderman.IAmEnderman;
import com.mojang.datafixers.util.Either;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockItemTags;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.util.RandomSource;
import net.minecraft.util.Unit;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.sheep.Sheep;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * The behaviour of one visitor. Owns the current {@link Activity}, the navigator,
 * the relationship with the Friendly Enderman and the reactions to the world, and
 * runs every tick. Activities do one cheap step per tick and return, so long jobs
 * are spread over many ticks.
 */
public final class BotBrain {
    private static final boolean DEBUG = Boolean.getBoolean("iamenderman.debugVisitor");

    final FakeServerPlayer bot;
    final VisitorData.Visitor visitor;
    BotNavigator nav;
    final BotActions act;
    final BotChat chat;
    final RandomSource random;
    private PathGhost ghost;

    private @Nullable Activity current;
    private boolean wasNight;
    private boolean wasRaining;
    /**
     * Set far in the past so the first sighting counts as one after a long while: tickCount minus
     * this exceeds 1800 from the start.
     */
    private int lastEndermanSeen = -100000;
    /**
     * These cooldowns start at zero and drop by one every tick. Each is ready on first use and
     * goes negative while unused.
     */
    private int glanceCooldown;
    private int backOffCooldown;
    private int followCooldown;
    private int shareCooldown;
    private int lastHandledHurt;
    private boolean everHitByEnderman;
    private final Set<UUID> greeted = new HashSet<>();

    // Where to look while standing still, and for how many more ticks.
    @Nullable Vec3 lookTarget;
    int lookTicks;

    /** The camp stages a visitor works through, least to most advanced. */
    static final int STAGE_WOOD = 0;
    static final int STAGE_TOOLS = 1;
    static final int STAGE_HOUSE = 2;
    static final int STAGE_BED = 3;
    static final int STAGE_MINE = 4;
    static final int STAGE_FREE = 5;

    /**
     * Trust grows by 1 per tick within 12 blocks, or by 3 when the camp is a group friend.
     * Friendship therefore takes 3000 ticks (150 seconds at 20 ticks a second), or 1000 ticks.
     * Wary turns neutral past 1200.
     */
    static final int FRIEND_TRUST = 3000;

    /**
     * 4800 ticks is four minutes at 20 ticks a second.
     */
    static final int GRUDGE_TICKS = 4800;

    public BotBrain(FakeServerPlayer bot, VisitorData.Visitor visitor) {
        this.bot = bot;
        this.visitor = visitor;
        this.act = new BotActions(bot);
        this.chat = new BotChat(bot);
        this.random = bot.getRandom();
    }

    public VisitorData.Visitor visitor() {
        return visitor;
    }

    public BotChat chat() {
        return chat;
    }

    public String activityName() {
        return current == null ? "none" : current.name();
    }

    /**
     * This must run before tick can do anything, because tick returns at once while nav is null.
     * wasNight and lastHandledHurt are seeded from the current state, so joining at night, or with
     * an old hit on record, fires no night line and no enderman-hit reaction.
     */
    public void start(PathGhost ghost, boolean rejoined, boolean afterDeath) {
        this.ghost = ghost;
        nav = new BotNavigator(bot, ghost);
        wasNight = isNight();
        lastHandledHurt = bot.getLastHurtByMobTimestamp();
        if (afterDeath) {
            chat.say("died", 0);
        } else {
            chat.say(rejoined ? "rejoin" : "join", 0);
        }
    }

    public void shutdown() {
        if (ghost != null) {
            ghost.discard();
        }
    }

    void debug(String message) {
        if (DEBUG) {
            IAmEnderman.LOGGER.info("[visitor {}] {} @ {}", visitor.name, message,
                    bot.blockPosition().toShortString());
        }
    }

    /** Stop driving the body, so no movement input is left held. */
    public void clearInputs() {
        if (nav != null) {
            nav.clearInputs();
        }
    }

    VisitorData data() {
        return FakePlayerManager.data(bot.level().getServer());
    }

    VisitorData.Camp camp() {
        return data().camp;
    }

    ServerLevel level() {
        return bot.level();
    }

    boolean inOverworld() {
        return level().dimension() == Level.OVERWORLD;
    }

    /** Change activity, finishing the old one. */
    void setActivity(Activity activity) {
        if (current != null) {
            // The old activity is always finished before the new one starts.
            current.finish();
        }
        current = activity;
        activity.start();
        debug("activity: " + activity.name());
    }

    public void tick() {
        if (nav == null) {
            return;
        }
        // This runs before anything reads the navigator, since a dimension change replaces both
        // the ghost and the navigator. Perception and relations then run before the activity
        // check, so social can swap in ShareFood through setActivity on this same tick.
        keepGhostInDimension();
        ServerPlayer enderman = nearestHuman(40.0);
        relations(enderman);
        social();
        reactions();

        if (current == null || current.isDone()) {
            // A camp-wide group plan takes precedence over the visitor's own choice.
            Activity next = GroupPlan.assign(this);
            // Assigned directly rather than through setActivity, because the old activity is null
            // or already done and there is nothing to finish.
            current = next != null ? next : choose(enderman);
            current.start();
            debug("activity: " + current.name());
        } else if (current.interruptible()) {
            Activity urgent = urgent(enderman);
            if (urgent != null) {
                setActivity(urgent);
                debug("urgent: " + urgent.name());
            }
        }

        // The activity runs before the navigator, so a target set this tick is driven this tick.
        current.tick();
        nav.tick();

        if (lookTicks > 0 && lookTarget != null) {
            lookTicks--;
            // lookTicks counts down even while walking, but the stored look is applied only while
            // standing still.
            if (!nav.isMoving()) {
                act.lookAt(lookTarget);
            }
        }

        chat.tick();
    }

    /**
     * When the bot uses a portal its body changes dimension but its pathing ghost
     * does not. Replace a ghost that is elsewhere or gone with a fresh one beside
     * the bot, so replanning starts from the new body.
     */
    private void keepGhostInDimension() {
        if (ghost.level() == bot.level() && !ghost.isRemoved()) {
            return;
        }
        ghost.discard();
        // The old navigator holds the old ghost, so a new one is built for the fresh ghost. If no
        // ghost can be created, the old one is already discarded and the next tick tries again.
        PathGhost fresh = EndermanEntities.PATH_GHOST.get()
                .create(level(), EntitySpawnReason.TRIGGERED);
        if (fresh == null) {
            return;
        }
        fresh.snapTo(bot.getX(), bot.getY(), bot.getZ(), bot.getYRot(), 0);
        level().addFreshEntity(fresh);
        ghost = fresh;
        nav = new BotNavigator(bot, fresh);
        // The running activity is finished so the planner picks afresh in the new dimension.
        if (current != null) {
            current.finish();
        }
        debug("changed dimension to " + level().dimension().identifier());
    }

    // --- perception --------------------------------------------------------

    /** The closest other human player, visitors excluded. Null if none near. */
    @Nullable ServerPlayer nearestHuman(double range) {
        ServerPlayer nearest = null;
        double best = range * range;
        for (ServerPlayer player : level().players()) {
            // Impostor players, spectators and the dead are skipped. The range is compared
            // squared, so only players strictly inside it count.
            if (player instanceof Impostor || player.isSpectator() || !player.isAlive()) {
                continue;
            }
            double d = player.distanceToSqr(bot);
            if (d < best) {
                best = d;
                nearest = player;
            }
        }
        return nearest;
    }

    List<FakeServerPlayer> otherVisitors(double range) {
        List<FakeServerPlayer> list = new ArrayList<>();
        for (ServerPlayer player : level().players()) {
            if (player != bot && player instanceof FakeServerPlayer other
                    && other.isAlive() && other.distanceToSqr(bot) < range * range) {
                list.add(other);
            }
        }
        return list;
    }

    // --- relationship with the Friendly Enderman -----------------------------

    private void relations(@Nullable ServerPlayer enderman) {
        glanceCooldown--;
        backOffCooldown--;
        followCooldown--;

        // The grudge counts down once per tick whether or not the enderman is near, so a hostile
        // visitor calms down by time alone. Trust restarts at zero, so a wary visitor needs more
        // than 1200 trust again to turn neutral.
        if (visitor.relationship == VisitorData.Relationship.HOSTILE && --visitor.grudge <= 0) {
            visitor.relationship = VisitorData.Relationship.WARY;
            visitor.trust = 0;
            chat.say("enderman_truce", 0);
        }

        if (enderman == null) {
            return;
        }

        // Compared with the last handled timestamp so that one hit is answered once, not on every
        // tick that getLastHurtByMob still names the enderman. The first hit ever and later hits
        // get different lines.
        int hurtStamp = bot.getLastHurtByMobTimestamp();
        if (bot.getLastHurtByMob() == enderman && hurtStamp != lastHandledHurt) {
            lastHandledHurt = hurtStamp;
            chat.say(everHitByEnderman ? "enderman_hostile" : "enderman_hit", 100);
            everHitByEnderman = true;
            FakePlayerManager.onEndermanAttacked(enderman, bot);
        }

        // Distance counts even without line of sight. Trust below builds through walls; only the
        // greeting lines and the glances need sight.
        double dist = Math.sqrt(enderman.distanceToSqr(bot));
        boolean canSee = dist < 24.0 && bot.hasLineOfSight(enderman);

        if (canSee) {
            // 1800 ticks is 90 seconds.
            boolean firstInAWhile = bot.tickCount - lastEndermanSeen > 1800;
            lastEndermanSeen = bot.tickCount;
            // Seen again after a long while: a line that fits the current attitude.
            if (firstInAWhile) {
                switch (visitor.relationship) {
                    case NEUTRAL -> chat.say(camp().groupFriend ? "enderman_friend_hi" : "enderman_first", 2400);
                    case WARY -> chat.say("enderman_look_away", 2400);
                    case FRIENDLY -> chat.say("enderman_friend_hi", 2400);
                    case HOSTILE -> chat.say("enderman_hostile", 2400);
                }
            }
            if (enderman.getData(EndermanAttachments.CREEPY) && dist < 16.0) {
                chat.say("enderman_scream", 1200);
                glanceAt(enderman, false, 40);
            }
        }

        // Time spent near the enderman builds trust.
        if (dist < 12.0 && visitor.relationship != VisitorData.Relationship.HOSTILE) {
            visitor.trust += camp().groupFriend ? 3 : 1;
            // Wary turns neutral once there is some trust.
            if (visitor.relationship == VisitorData.Relationship.WARY && visitor.trust > 1200) {
                visitor.relationship = VisitorData.Relationship.NEUTRAL;
            }
            if (visitor.relationship != VisitorData.Relationship.FRIENDLY
                    && visitor.trust >= FRIEND_TRUST) {
                visitor.relationship = VisitorData.Relationship.FRIENDLY;
                chat.say("enderman_friend", 0);
                FakePlayerManager.onEndermanBefriended(enderman, bot);
            }
        }

        // Glance at the enderman now and then; meet its eyes when it is calm, or by
        // chance depending on the attitude.
        boolean calm = enderman.getData(EndermanAttachments.CALM);
        if (canSee && glanceCooldown <= 0) {
            // The next glance comes in 60 to 159 ticks.
            glanceCooldown = 60 + random.nextInt(100);
            boolean eyes = calm
                    || (visitor.relationship == VisitorData.Relationship.NEUTRAL && random.nextFloat() < 0.4f)
                    || (visitor.relationship == VisitorData.Relationship.HOSTILE && random.nextFloat() < 0.7f);
            glanceAt(enderman, eyes, 20 + random.nextInt(30));
            // Looking away close by earns a comment on 15% of such glances within 10 blocks.
            if (!eyes && dist < 10.0 && random.nextFloat() < 0.15f) {
                chat.say("enderman_look_away", 3000);
            }
        }
    }

    void glanceAt(Entity target, boolean eyes, int ticks) {
        lookTarget = eyes ? target.getEyePosition() : target.position();
        lookTicks = ticks;
    }

    // --- other players -------------------------------------------------------

    private void social() {
        shareCooldown--;
        // The share cooldown drops every tick, but the scan itself runs only once a second.
        if (bot.tickCount % 20 != 0) {
            return;
        }
        for (FakeServerPlayer other : otherVisitors(16.0)) {
            // The UUID is recorded before the sight check, so each visitor is greeted at most once
            // for the life of this brain, even if it was out of sight at that moment.
            if (greeted.add(other.getUUID()) && bot.hasLineOfSight(other)) {
                chat.sayWith("greet_name", 600, other.getGameProfile().name());
                glanceAt(other, true, 30);
            }
            // Share food when they are hungry and we have more than we need.
            if (shareCooldown <= 0
                    && other.getFoodData().getFoodLevel() <= 8
                    && act.count(stack -> stack.has(DataComponents.FOOD)) >= 4
                    && other.distanceToSqr(bot) < 16.0
                    && (current == null || current.interruptible())) {
                // Food level is out of 20. Sharing needs the other at 8 or less, at least four
                // food items here, and the other within 4 blocks (16 is the squared distance),
                // although the scan covers 16 blocks. The cooldown is set before the switch, so
                // later visitors in this loop are not served too.
                shareCooldown = 2400;
                setActivity(new ShareFood(other));
            }
        }
    }

    // --- urgent interrupts ---------------------------------------------------

    private @Nullable Activity urgent(@Nullable ServerPlayer enderman) {
        LivingEntity threat = threat();
        if (threat != null) {
            // Below 8 health (four hearts) a threat is fled from, otherwise fought. Fight itself
            // switches to Flee below 7.
            return bot.getHealth() < 8.0f ? new Flee(threat) : new Fight(threat);
        }
        if (enderman == null) {
            return null;
        }
        double dist = Math.sqrt(enderman.distanceToSqr(bot));
        // Hide is never interrupted by the enderman, so a hidden visitor stays in its hole.
        if (visitor.relationship == VisitorData.Relationship.HOSTILE
                && dist < 9.0
                && bot.getHealth() > 12.0f
                && !(current instanceof Hide)) {
            return new Fight(enderman);
        }
        // A wary or neutral visitor with the enderman a step too close for comfort: back off,
        // once in a while.
        if ((visitor.relationship == VisitorData.Relationship.NEUTRAL
                        || visitor.relationship == VisitorData.Relationship.WARY)
                && !camp().groupFriend
                && dist < 3.5
                && backOffCooldown <= 0
                && !(current instanceof Hide)) {
            // 800 ticks (40 seconds) must pass before another back-off.
            backOffCooldown = 800;
            return new BackOff(enderman);
        }
        // Now and then, follow a friendly enderman for a short while.
        if (visitor.relationship == VisitorData.Relationship.FRIENDLY
                && dist > 7.0 && dist < 30.0
                && followCooldown <= 0
                && !isNight()
                && (current instanceof Idle || current instanceof Explore)
                && random.nextInt(600) == 0) {
            // A 1-in-600 roll per tick gives on average one follow per 600 eligible ticks, then
            // 2400 ticks of cooldown.
            followCooldown = 2400;
            return new Follow(enderman);
        }
        return null;
    }

    private @Nullable LivingEntity threat() {
        LivingEntity hurtBy = bot.getLastHurtByMob();
        // Other players never count as threats here; the enderman is handled through the
        // relationship in urgent. A hit more than 200 ticks old (10 seconds), or a mob more than
        // 16 blocks away (256 is 16 squared), is ignored.
        if (hurtBy == null || !hurtBy.isAlive() || hurtBy instanceof ServerPlayer) {
            return null;
        }
        if (bot.tickCount - bot.getLastHurtByMobTimestamp() > 200) {
            return null;
        }
        if (hurtBy.distanceToSqr(bot) > 256.0) {
            return null;
        }
        return hurtBy;
    }

    private void reactions() {
        // hurtTime equals one given value on only one tick per hit, so each hit gives one line.
        if (bot.hurtTime == 9) {
            chat.say(bot.getHealth() < 8.0f ? "hurt_low" : "hurt", 160);
        }
        // Night and rain speak only on the change, not every tick. The water line is a 1-in-200
        // roll per tick.
        boolean night = isNight();
        if (night && !wasNight) {
            chat.say("night", 1200);
        }
        wasNight = night;
        boolean raining = level().isRainingAt(bot.blockPosition());
        if (raining && !wasRaining) {
            chat.say("rain", 6000);
        }
        wasRaining = raining;
        if (bot.isInWater() && random.nextInt(200) == 0) {
            chat.say("water", 4800);
        }
        if (bot.isInLava()) {
            chat.say("lava", 600);
        }
    }

    // --- the planner ---------------------------------------------------------

    /**
     * The progression. Each stage needs the one before it, so a bot never tries
     * to build what it cannot yet craft.
     */
    private Activity choose(@Nullable ServerPlayer enderman) {
        // Eating comes first, once the food level is 13 or less of 20 and there is something to
        // eat.
        if (bot.getFoodData().getFoodLevel() <= 13 && act.hasFood()) {
            return new Eat();
        }
        // Night shelter is sought only in the overworld. A remembered bed is used only if a bed
        // block still stands there; StayHome needs the roof that hasRoof checks for.
        if (isNight() && inOverworld()) {
            if (visitor.bed != null && level().getBlockState(visitor.bed).is(BlockTags.BEDS)) {
                return new Sleep();
            }
            if (visitor.home != null && hasRoof()) {
                return new StayHome();
            }
            return new Hide();
        }

        switch (visitor.stage) {
            case STAGE_WOOD -> {
                if (act.count(BotActions.LOG) >= 16) visitor.stage = STAGE_TOOLS;
                return new GatherWood(16);
            }
            case STAGE_TOOLS -> {
                // Wood is measured in logs, four planks to a log. For example, 3 logs and 12
                // planks give 6.0, enough to try crafting.
                double wood = act.count(BotActions.LOG) + act.count(BotActions.PLANKS) / 4.0;
                return wood < 6.0 ? new GatherWood(10) : new CraftBasics();
            }
            case STAGE_HOUSE -> {
                // The house plan takes 71 planks (46 wall blocks with the door gap, plus 25 roof),
                // the door 6 more and the table 4.
                return plankEquivalent() < 80 ? new GatherWood(22) : new BuildHouse();
            }
            case STAGE_BED -> {
                if (act.count(BotActions.WOOL) >= 3 || act.has(BotActions.BED)) {
                    return new CraftBed();
                }
                // Hunt sheep for a couple of tries, then give up: a camp can be
                // bedless.
                if (visitor.failedHunts >= 2) {
                    visitor.stage = STAGE_MINE;
                    return new Idle(60);
                }
                return new Hunt(true);
            }
            case STAGE_MINE -> {
                return new Mine();
            }
            default -> {
                // Established camp: rotate through useful work.
                int roll = random.nextInt(100);
                if (bot.getFoodData().getFoodLevel() < 16 && !act.hasFood() && roll < 25) {
                    return new Hunt(false);
                }
                if (roll < 35) {
                    return new Explore();
                }
                if (roll < 50) {
                    // The goal is relative: eight logs more than now.
                    return new GatherWood(act.count(BotActions.LOG) + 8);
                }
                if (roll < 65) {
                    return new Mine();
                }
                if (roll < 80 && visitor.home != null) {
                    return new ReturnHome();
                }
                return new Idle(200 + random.nextInt(400));
            }
        }
    }

    int plankEquivalent() {
        return act.count(BotActions.PLANKS) + act.count(BotActions.LOG) * 4;
    }

    boolean hasRoof() {
        if (visitor.home == null) {
            return false;
        }
        // home.above(3) is the roof layer of the house plan, so any non-air block there counts as
        // a roof.
        return !level().getBlockState(visitor.home.above(3)).isAir();
    }

    boolean isNight() {
        return level().isDarkOutside();
    }

    // --- shared movement helpers ----------------------------------------------

    /** Walk toward a point, and report arrival. Re-targets only when the point
     *  actually moved, so the navigator does not replan every few ticks. */
    boolean walkTo(Vec3 target, double reach) {
        Vec3 existing = nav.target();
        // 0.25 is squared, so the target must move more than half a block to replan.
        if (existing == null || existing.distanceToSqr(target) > 0.25) {
            nav.setTarget(target, reach);
        }
        nav.setPitch(10.0f);
        return nav.arrived();
    }

    boolean walkTo(BlockPos pos, double reach) {
        return walkTo(Vec3.atBottomCenterOf(pos), reach);
    }

    /** The surface position of a column, ignoring leaves. */
    BlockPos surface(int x, int z) {
        return level().getHeightmapPos(
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                new BlockPos(x, 0, z));
    }

    /** Nearest block matching a predicate within a box around the bot. */
    @Nullable BlockPos findNearestBlock(Predicate<BlockState> match,
                                        int radius, int vertical) {
        BlockPos origin = bot.blockPosition();
        BlockPos best = null;
        double bestDist = Double.MAX_VALUE;
        // Every block in the box is read. Radius 18 and vertical 8 give 37 x 17 x 37, about 23,000
        // reads per call.
        for (BlockPos pos : BlockPos.betweenClosed(
                origin.offset(-radius, -vertical, -radius),
                origin.offset(radius, vertical, radius))) {
            if (match.test(level().getBlockState(pos))) {
                double d = pos.distSqr(origin);
                if (d < bestDist) {
                    bestDist = d;
                    // betweenClosed reuses one mutable position, so the match is copied with
                    // immutable. On a tie the first found is kept.
                    best = pos.immutable();
                }
            }
        }
        return best;
    }

    @Nullable ItemEntity nearestDrop(double radius) {
        // Food she threw to another visitor is not taken back.
        List<ItemEntity> drops = level().getEntitiesOfClass(ItemEntity.class,
                bot.getBoundingBox().inflate(radius), item -> item.isAlive() && item.getOwner() != bot);
        ItemEntity best = null;
        double bestDist = Double.MAX_VALUE;
        for (ItemEntity item : drops) {
            double d = item.distanceToSqr(bot);
            if (d < bestDist) {
                bestDist = d;
                best = item;
            }
        }
        return best;
    }

    boolean nearLava(BlockPos pos) {
        for (Direction dir : Direction.values()) {
            if (level().getFluidState(pos.relative(dir)).is(FluidTags.LAVA)) {
                return true;
            }
        }
        return false;
    }

    boolean isOre(BlockState state) {
        return state.is(BlockItemTags.COAL_ORES.block()) || state.is(BlockItemTags.IRON_ORES.block())
                || state.is(BlockItemTags.COPPER_ORES.block()) || state.is(BlockItemTags.GOLD_ORES.block())
                || state.is(BlockItemTags.REDSTONE_ORES.block()) || state.is(BlockItemTags.LAPIS_ORES.block())
                || state.is(BlockItemTags.DIAMOND_ORES.block()) || state.is(BlockItemTags.EMERALD_ORES.block());
    }

    void oreChat(BlockState state) {
        if (state.is(BlockItemTags.DIAMOND_ORES.block())) {
            chat.say("diamond", 1200);
        } else if (state.is(BlockItemTags.IRON_ORES.block())) {
            chat.say("iron", 2400);
        } else if (state.is(BlockItemTags.COAL_ORES.block())) {
            chat.say("coal", 6000);
        }
    }

    /** Craft logs into planks until the bot has at least this many, if it can. */
    void ensurePlanks(int wanted) {
        int guard = 0;
        // At most 16 crafts, stopping at the first failed craft, so a craft that keeps failing
        // cannot loop.
        while (act.count(BotActions.PLANKS) < wanted && act.has(BotActions.LOG) && guard++ < 16) {
            if (act.craft(new String[] {"L"}, 'L', BotActions.LOG) == null) {
                return;
            }
        }
    }

    void ensureSticks(int wanted) {
        int guard = 0;
        // Each round first makes sure two planks are there for the two-plank stick recipe.
        while (act.count(BotActions.STICK) < wanted && guard++ < 8) {
            ensurePlanks(2);
            if (act.craft(new String[] {"P", "P"}, 'P', BotActions.PLANKS) == null) {
                return;
            }
        }
    }

    /** True if the remembered crafting table still exists and is within reach. */
    boolean atTable() {
        BlockPos table = visitor.table;
        return table != null && level().getBlockState(table).is(Blocks.CRAFTING_TABLE)
                && act.inReach(table);
    }

    boolean placeTableNearby(Direction... keepClear) {
        if (!act.has(BotActions.TABLE)) {
            ensurePlanks(4);
            if (act.craft(new String[] {"PP", "PP"}, 'P', BotActions.PLANKS) == null) {
                return false;
            }
        }
        // The facing side is tried first, then both sides, then behind, but none kept clear (a
        // shaft's way). A spot must be replaceable and have a non-replaceable block under it.
        Direction facing = Direction.fromYRot(bot.getYRot());
        for (Direction dir : new Direction[] {facing, facing.getClockWise(),
                facing.getCounterClockWise(), facing.getOpposite()}) {
            BlockPos pos = bot.blockPosition().relative(dir);
            if (!List.of(keepClear).contains(dir) && level().getBlockState(pos).canBeReplaced()
                    && !level().getBlockState(pos.below()).canBeReplaced()
                    && act.place(pos, BotActions.TABLE)) {
                visitor.table = pos.immutable();
                return true;
            }
        }
        return false;
    }

    /** Go to a table we own. True only once we can actually craft on it. */
    boolean reachTable() {
        if (atTable()) {
            nav.stop();
            return true;
        }
        BlockPos table = visitor.table;
        // A remembered table more than 40 blocks away (1600 squared) is left alone, and a new one
        // is placed here instead.
        if (table != null && level().getBlockState(table).is(Blocks.CRAFTING_TABLE)
                && table.distSqr(bot.blockPosition()) < 40 * 40) {
            if (!walkTo(table, 2.5) && nav.failed()) {
                visitor.table = null; // unreachable, forget it
            }
            return false;
        }
        nav.stop();
        return placeTableNearby();
    }

    // ======================================================================
    //  Activities
    // ======================================================================

    /** Stand around, look busy. */
    final class Idle extends Activity {
        private final int duration;
        private int nextGlance;

        Idle(int duration) {
            super(BotBrain.this);
            this.duration = duration;
        }

        @Override
        public String name() {
            return "idle";
        }

        @Override
        public void tick() {
            if (--nextGlance <= 0) {
                nextGlance = 40 + random.nextInt(80);
                List<Entity> nearby = level().getEntities(bot, bot.getBoundingBox().inflate(10.0),
                        entity -> entity instanceof LivingEntity);
                if (!nearby.isEmpty() && random.nextBoolean()) {
                    Entity e = nearby.get(random.nextInt(nearby.size()));
                    boolean human = e instanceof ServerPlayer && !(e instanceof Impostor);
                    boolean eyes = !human
                            || visitor.relationship == VisitorData.Relationship.NEUTRAL
                            || visitor.relationship == VisitorData.Relationship.HOSTILE
                            || (e instanceof ServerPlayer p && p.getData(
                                    EndermanAttachments.CALM));
                    glanceAt(e, eyes, nextGlance);
                } else {
                    lookTarget = bot.getEyePosition().add(
                            random.nextDouble() * 10.0 - 5.0,
                            random.nextDouble() * 4.0 - 2.0,
                            random.nextDouble() * 10.0 - 5.0);
                    lookTicks = nextGlance;
                }
                if (random.nextInt(4) == 0) {
                    Vec3 step = bot.position().add(random.nextDouble() * 6.0 - 3.0, 0,
                            random.nextDouble() * 6.0 - 3.0);
                    nav.setTarget(step, 0.8);
                }
            }
            if (chat.quietTicks() > 2400 && random.nextInt(600) == 0) {
                chat.say("idle", 3600);
            }
            if (timedOut(duration)) {
                finish();
            }
        }
    }

    /** Fell trees until there is enough wood. One step at a time: pick up nearby
     *  drops, otherwise find the nearest log and break it, bottom first. */
    final class GatherWood extends Activity {
        private final int goal;
        private @Nullable BlockPos log;
        private int searches;
        private int collectTicks;

        GatherWood(int goal) {
            super(BotBrain.this);
            this.goal = goal;
        }

        @Override
        public String name() {
            return "wood";
        }

        @Override
        public void start() {
            chat.say("wood", 4800);
        }

        @Override
        public void tick() {
            // 4800 ticks is four minutes.
            if (act.count(BotActions.LOG) >= goal || timedOut(4800)) {
                finish();
                return;
            }

            // Pick up nearby drops first, for a limited time.
            ItemEntity drop = nearestDrop(6.0);
            if (drop != null && collectTicks++ < 200) {
                if (walkTo(drop.position(), 0.7) || nav.failed()) {
                    nav.stop();
                }
                return;
            }
            collectTicks = 0;

            // A new search starts when there is no log or the remembered block is no longer a log,
            // whoever broke it.
            if (log == null || !level().getBlockState(log).is(BlockItemTags.LOGS_THAT_BURN.block())) {
                log = findNearestBlock(state -> state.is(BlockItemTags.LOGS_THAT_BURN.block()), 18, 8);
                if (log == null) {
                    // No logs near: wander elsewhere a bounded number of times,
                    // then give up with what is in the inventory.
                    if (nav.isMoving()) return;
                    if (searches++ > 3) {
                        finish();
                        return;
                    }
                    Vec3 wander = bot.position().add(random.nextDouble() * 40.0 - 20, 0,
                            random.nextDouble() * 40.0 - 20);
                    BlockPos top = surface((int) wander.x, (int) wander.z);
                    if (walkTo(top, 2.0) || nav.failed()) {
                        nav.stop();
                    }
                    return;
                }
                // Chop from the bottom of the stack up.
                while (level().getBlockState(log.below()).is(BlockItemTags.LOGS_THAT_BURN.block())) {
                    log = log.below();
                }
            }

            if (act.inReach(log)) {
                nav.stop();
                if (act.mineTick(log)) {
                    BlockPos above = log.above();
                    // After a log breaks, the bot keeps climbing the same trunk while the next log
                    // is in reach; otherwise it searches again.
                    log = level().getBlockState(above).is(BlockItemTags.LOGS_THAT_BURN.block())
                            && act.inReach(above) ? above : null;
                }
            } else if (!walkTo(log, 2.6) && nav.failed()) {
                log = null;
                searches++;
                nav.stop();
            }
        }
    }

    /** Wood to the first tools: table, pickaxe, axe, sword. */
    final class CraftBasics extends Activity {
        CraftBasics() {
            super(BotBrain.this);
        }

        @Override
        public String name() {
            return "tools";
        }

        @Override
        public void tick() {
            if (timedOut(1800)) {
                finish();
                return;
            }
            // Planks and sticks come before the table, which takes 4 planks. Pickaxe, axe and
            // sword take 3, 3 and 2 planks with 2, 2 and 1 sticks.
            ensurePlanks(16);
            ensureSticks(6);
            if (!reachTable()) {
                if (!act.has(BotActions.LOG) && act.count(BotActions.PLANKS) < 4) {
                    finish();
                }
                return;
            }
            act.lookAt(Vec3.atCenterOf(visitor.table));
            boolean made = false;
            if (!act.has(s -> s.is(ItemTags.PICKAXES))) {
                made |= act.craft(new String[] {"PPP", " S ", " S "}, 'P', BotActions.PLANKS, 'S', BotActions.STICK) != null;
            }
            if (!act.has(s -> s.is(ItemTags.AXES))) {
                made |= act.craft(new String[] {"PP ", "PS ", " S "}, 'P', BotActions.PLANKS, 'S', BotActions.STICK) != null;
            }
            if (!act.has(s -> s.is(ItemTags.SWORDS))) {
                made |= act.craft(new String[] {"P", "P", "S"}, 'P', BotActions.PLANKS, 'S', BotActions.STICK) != null;
            }
            if (made) {
                chat.say("tools", 6000);
            }
            // The sword is optional: the stage moves on with a pickaxe and an axe. home is cleared
            // so BuildHouse picks a new site.
            if (act.has(s -> s.is(ItemTags.PICKAXES)) && act.has(s -> s.is(ItemTags.AXES))) {
                visitor.stage = STAGE_HOUSE;
                visitor.home = null;
                finish();
            } else if (!act.has(BotActions.LOG) && act.count(BotActions.PLANKS) < 3) {
                finish(); // out of materials
            }
        }
    }

    /**
     * Builds a 5x5, 4-high plank house with a one-wide door. The blueprint is
     * built layer by layer.
     */
    final class BuildHouse extends Activity {
        private List<BlockPos> plan = List.of();
        private int index;
        private int stuck;

        BuildHouse() {
            super(BotBrain.this);
        }

        @Override
        public String name() {
            return "house";
        }

        @Override
        public void start() {
            // The first house in a camp also becomes the camp centre.
            if (visitor.home == null) {
                visitor.home = findSite();
                if (visitor.home != null && camp().center == null) {
                    camp().center = visitor.home;
                    data().setDirty();
                }
            }
            if (visitor.home != null) {
                plan = makePlan(visitor.home);
                chat.say("house", 12000);
            }
        }

        private @Nullable BlockPos findSite() {
            BlockPos campCenter = data().campCenter();
            BlockPos origin = campCenter != null ? campCenter : bot.blockPosition();
            BlockPos best = null;
            int bestScore = Integer.MAX_VALUE;
            // Search rings around the camp centre, or around the bot if there is
            // no camp yet.
            int startRadius = campCenter != null ? 8 : 4;
            // Rings are two blocks apart out to radius 40, sampled every second block. A site
            // scoring 2 or less ends the search, and a best score of 12 or more is refused.
            for (int r = startRadius; r <= 40; r += 2) {
                for (int dx = -r; dx <= r; dx += 2) {
                    for (int dz = -r; dz <= r; dz += 2) {
                        if (Math.abs(dx) != r && Math.abs(dz) != r) {
                            continue; // ring only; inner rings were scanned already
                        }
                        BlockPos center = surface(origin.getX() + dx, origin.getZ() + dz);
                        if (tooCloseToOtherHouses(center)) {
                            continue;
                        }
                        int score = siteScore(center);
                        if (score < bestScore) {
                            bestScore = score;
                            best = center;
                        }
                    }
                }
                if (best != null && bestScore <= 2) {
                    break; // good enough, no point scanning a ring further out
                }
            }
            return best != null && bestScore < 12 ? best : null;
        }

        private boolean tooCloseToOtherHouses(BlockPos center) {
            for (VisitorData.Visitor other : data().visitors) {
                if (other == visitor || other.home == null) {
                    continue;
                }
                // Sites within 8 blocks of another house or of the camp portal are skipped (64 is
                // 8 squared).
                if (other.home.distSqr(center) < 8 * 8) {
                    return true;
                }
            }
            BlockPos portal = camp().portal;
            return portal != null && portal.distSqr(center) < 8 * 8;
        }

        /** Lower is better: total height variation over a 7x7 footprint, rejected
         *  outright on fluid. */
        private int siteScore(BlockPos center) {
            // Each of the 49 columns adds its height difference from the centre column. For
            // example, twelve columns each one block off score 12, and that site is refused.
            int score = 0;
            for (int dx = -3; dx <= 3; dx++) {
                for (int dz = -3; dz <= 3; dz++) {
                    BlockPos top = surface(center.getX() + dx, center.getZ() + dz);
                    BlockState ground =
                            level().getBlockState(top.below());
                    if (!ground.getFluidState().isEmpty()
                            || level().getBlockState(top).getFluidState().is(FluidTags.WATER)) {
                        return Integer.MAX_VALUE;
                    }
                    score += Math.abs(top.getY() - center.getY());
                }
            }
            return score;
        }

        private List<BlockPos> makePlan(BlockPos home) {
            // The list runs wall layer by wall layer from the bottom, with the roof last, and tick
            // places strictly in list order. The door gap is the two bottom blocks at dx 0, dz 2;
            // the wall block above it stays in the plan.
            List<BlockPos> list = new ArrayList<>();
            // Walls, three high, with the door gap at the south middle.
            for (int layer = 0; layer < 3; layer++) {
                for (int dx = -2; dx <= 2; dx++) {
                    for (int dz = -2; dz <= 2; dz++) {
                        boolean wall = Math.abs(dx) == 2 || Math.abs(dz) == 2;
                        boolean door = dx == 0 && dz == 2 && layer < 2;
                        if (wall && !door) {
                            list.add(home.offset(dx, layer, dz));
                        }
                    }
                }
            }
            // Roof, flat.
            for (int dx = -2; dx <= 2; dx++) {
                for (int dz = -2; dz <= 2; dz++) {
                    list.add(home.offset(dx, 3, dz));
                }
            }
            return list;
        }

        @Override
        public void tick() {
            if (visitor.home == null || timedOut(12000)) {
                finish();
                return;
            }
            // Any plank block already at the next spot counts as placed, so a restarted build
            // resumes where it left off.
            BlockPos home = visitor.home;

            // Advance past blocks that are already placed.
            while (index < plan.size() && level().getBlockState(plan.get(index)).is(BlockTags.PLANKS)) {
                index++;
            }

            if (index < plan.size()) {
                BlockPos target = plan.get(index);
                // When out of planks, logs are crafted; with no logs either, the build ends.
                if (act.count(BotActions.PLANKS) == 0) {
                    ensurePlanks(16);
                    if (act.count(BotActions.PLANKS) == 0) {
                        finish();
                        return;
                    }
                }
                work(target, () -> {
                    // In reach and placeable: place. If something is in the way
                    // (tall grass, a leaf), break it first.
                    BlockState state = level().getBlockState(target);
                    if (!state.canBeReplaced()) {
                        act.mineTick(target);
                        return false;
                    }
                    if (bot.getBoundingBox().intersects(new AABB(target))) {
                        // Standing in the way: step out of the footprint first.
                        Vec3 away = bot.position().subtract(Vec3.atCenterOf(home)).normalize().scale(3.0);
                        nav.setTarget(bot.position().add(away), 0.8);
                        return false;
                    }
                    // A spot that keeps failing, such as one with no support, is given up on.
                    if (act.place(target, BotActions.PLANKS) || ++stuck > 60) {
                        index++;
                        return true;
                    }
                    return false;
                });
                return;
            }

            // Door next, placed from outside, then the table and a torch.
            BlockPos doorPos = home.offset(0, 0, 2);
            // The door goes in the wall gap at dz 2 and is placed from two blocks further south,
            // outside the house.
            if (!(level().getBlockState(doorPos).getBlock() instanceof DoorBlock)) {
                if (!act.has(BotActions.DOOR)) {
                    ensurePlanks(6);
                    if (act.craft(new String[] {"PP", "PP", "PP"}, 'P', BotActions.PLANKS) == null) {
                        finish();
                        return;
                    }
                }
                BlockPos outside = doorPos.offset(0, 0, 2);
                if (walkTo(outside, 1.2)) {
                    // Face north, so the door opens against the doorway's side.
                    bot.setYRot(180.0f);
                    if (!act.place(doorPos, BotActions.DOOR) && ++stuck > 40) {
                        finish();
                    }
                } else if (nav.failed()) {
                    finish();
                }
                return;
            }

            // Crafting table in the back corner.
            BlockPos tableSpot = home.offset(-1, 0, -1);
            // The table and the torch are optional. Without a table item this step falls through,
            // and the torch is placed only if one is held and its spot is air.
            if (!level().getBlockState(tableSpot).is(Blocks.CRAFTING_TABLE)) {
                if (!act.has(BotActions.TABLE)) {
                    ensurePlanks(4);
                    act.craft(new String[] {"PP", "PP"}, 'P', BotActions.PLANKS);
                }
                if (act.has(BotActions.TABLE) && !work(tableSpot, () -> {
                        if (act.place(tableSpot, BotActions.TABLE)) {
                            visitor.table = tableSpot;
                            return true;
                        }
                        return ++stuck > 40;
                    })) {
                    return;
                }
            }

            BlockPos torchSpot = home.offset(1, 1, -1);
            if (act.has(BotActions.TORCH) && level().getBlockState(torchSpot).isAir()
                    && !work(torchSpot, () -> act.place(torchSpot, BotActions.TORCH) || ++stuck > 20)) {
                return;
            }

            chat.say("house_done", 0);
            // Reaching this point means every plan block is planks or given up on and a door
            // stands, so the bed stage comes next.
            visitor.stage = STAGE_BED;
            data().setDirty();
            finish();
        }

        /** One unit of building work: walk close until the target is in reach,
         *  then run the action once this tick and return its result. Gives up
         *  after repeated path failures. */
        private boolean work(BlockPos target, BooleanSupplier action) {
            // stuck is shared by every step of this build and is not reset between steps, so path
            // failures add up over the whole house; past 80 the build ends.
            if (act.inReach(target)) {
                // The walk in stops here, but a step-out that the action sets is walked.
                Vec3 walk = nav.target();
                boolean done = action.getAsBoolean();
                if (nav.target() == walk) {
                    nav.stop();
                }
                return done;
            } else if (walkTo(target, 2.8)) {
                nav.stop();
            } else if (nav.failed()) {
                stuck += 10;
                if (stuck > 80) {
                    finish();
                }
                // The retarget aims one block above the target, for a different way in.
                nav.setTarget(target.above(), 2.8); // try another route in
            }
            return false;
        }
    }

    /** Find sheep (for a bed) or animals (for food), hit them until dead, take
     *  the drops. */
    final class Hunt extends Activity {
        private final boolean wantWool;
        private @Nullable Animal target;
        private int searches;
        private int kills;

        Hunt(boolean wantWool) {
            super(BotBrain.this);
            this.wantWool = wantWool;
        }

        @Override
        public String name() {
            return "hunt";
        }

        @Override
        public void start() {
            chat.say(wantWool ? "wool" : "hunt", 4800);
            act.equipWeapon();
        }

        @Override
        public void tick() {
            if (timedOut(3600)) {
                giveUp();
                return;
            }
            // && binds tighter than ||. A wool hunt ends at three wool; a food hunt ends at three
            // kills or six food items.
            if (wantWool && act.count(BotActions.WOOL) >= 3
                    || !wantWool && (kills >= 3 || act.count(s -> s.has(
                            DataComponents.FOOD)) >= 6)) {
                finish();
                return;
            }
            ItemEntity drop = nearestDrop(6.0);
            if (drop != null) {
                if (walkTo(drop.position(), 0.7) || nav.failed()) {
                    nav.stop();
                }
                return;
            }
            if (target == null || !target.isAlive()) {
                target = findPrey();
                if (target == null) {
                    if (nav.isMoving()) return;
                    if (searches++ >= 3) {
                        giveUp();
                        return;
                    }
                    Vec3 wander = bot.position().add(random.nextDouble() * 50.0 - 25, 0,
                            random.nextDouble() * 50.0 - 25);
                    if (walkTo(surface((int) wander.x, (int) wander.z), 2.0) || nav.failed()) {
                        nav.stop();
                    }
                    return;
                }
            }
            double dist = target.distanceTo(bot);
            if (dist > 2.6) {
                // Prey moves, so the target is refreshed every 10 ticks.
                if (ticks % 10 == 0 || nav.target() == null) {
                    nav.setTarget(target.position(), 2.0);
                }
                nav.setPitch(15.0f);
                if (nav.failed()) {
                    target = null;
                }
                return;
            }
            nav.stop();
            act.lookAt(target.getEyePosition());
            // The bot attacks only near full charge, so each swing does close to full damage.
            if (bot.getAttackStrengthScale(0.5f) >= 0.9f) {
                bot.attack(target);
                bot.swing(InteractionHand.MAIN_HAND);
                if (!target.isAlive()) {
                    kills++;
                }
            }
        }

        private @Nullable Animal findPrey() {
            List<Animal> animals = level().getEntitiesOfClass(Animal.class,
                    bot.getBoundingBox().inflate(40.0),
                    animal -> animal.isAlive() && !animal.isBaby());
            Animal best = null;
            double bestScore = Double.MAX_VALUE;
            for (Animal animal : animals) {
                boolean sheep = animal instanceof Sheep;
                if (wantWool && !sheep) {
                    continue;
                }
                // On a food hunt, sheep cost 400 extra squared distance. For example, a sheep 10
                // blocks off scores 500 and loses to a cow 22 blocks off at 484.
                double score = animal.distanceToSqr(bot) + (sheep && !wantWool ? 400.0 : 0.0);
                if (score < bestScore) {
                    bestScore = score;
                    best = animal;
                }
            }
            return best;
        }

        private void giveUp() {
            if (wantWool) {
                // Only wool hunts count toward the two failures after which the bed is skipped.
                visitor.failedHunts++;
            }
            chat.say("hunt_fail", 6000);
            finish();
        }
    }

    /** Wool plus planks to a bed. Skipped forever after two failed hunts. */
    final class CraftBed extends Activity {
        CraftBed() {
            super(BotBrain.this);
        }

        @Override
        public String name() {
            return "bed";
        }

        @Override
        public void tick() {
            // Without a home, or after 2400 ticks, the bed is skipped and mining starts.
            if (visitor.home == null || timedOut(2400)) {
                visitor.stage = STAGE_MINE;
                finish();
                return;
            }
            if (!act.has(BotActions.BED)) {
                // Need three wool of one colour and three planks: any stack of
                // three or more wool will do.
                ItemStack wool = null;
                // The last stack with three or more wool wins. The craft then matches that exact
                // item, so all three wool are of one colour.
                for (int i = 0; i < bot.getInventory().getContainerSize(); i++) {
                    ItemStack stack = bot.getInventory().getItem(i);
                    if (BotActions.WOOL.test(stack) && stack.getCount() >= 3) {
                        wool = stack;
                    }
                }
                if (wool == null) {
                    // Having no usable stack counts as a failed hunt too.
                    visitor.failedHunts++;
                    finish(); // will be retried after hunting again
                    return;
                }
                if (!reachTable()) {
                    return;
                }
                ensurePlanks(3);
                final ItemStack chosen = wool;
                if (act.craft(new String[] {"WWW", "PPP"}, 'W', s -> s.is(chosen.getItem()), 'P',
                        BotActions.PLANKS) == null) {
                    finish();
                    return;
                }
            }
            // Place it inside the house.
            BlockPos foot = visitor.home.offset(1, 0, 0);
            // Foot and head sit in the east interior column with the head to the north; the bot
            // stands at dx -1, dz 1 to place it.
            BlockPos head = foot.offset(0, 0, -1);
            if (walkTo(visitor.home.offset(-1, 0, 1), 1.0)) {
                nav.stop();
                // Face north, so the head end goes on the block north of the foot.
                bot.setYRot(180.0f);
                bot.setYHeadRot(180.0f);
                if (level().getBlockState(foot).canBeReplaced()
                        && level().getBlockState(head).canBeReplaced()
                        && act.place(foot, BotActions.BED)) {
                    visitor.bed = foot;
                    visitor.stage = STAGE_MINE;
                    chat.say("bed", 0);
                    finish();
                } else if (ticks > 600) {
                    visitor.stage = STAGE_MINE;
                    finish();
                }
            } else if (nav.failed()) {
                finish();
            }
        }
    }

    /** Walk to the bed and sleep through the night. */
    final class Sleep extends Activity {
        private boolean inBed;

        Sleep() {
            super(BotBrain.this);
        }

        @Override
        public String name() {
            return "sleep";
        }

        @Override
        public boolean interruptible() {
            // Once the bot is in bed, nothing urgent may pull it out.
            return !inBed;
        }

        @Override
        public void tick() {
            BlockPos bed = visitor.bed;
            if (bed == null || !level().getBlockState(bed).is(BlockTags.BEDS)) {
                visitor.bed = null;
                finish();
                return;
            }
            if (inBed) {
                // Being woken, by morning or anything else, ends the activity.
                if (!bot.isSleeping()) {
                    chat.say("morning", 6000);
                    finish();
                }
                return;
            }
            if (!isNight()) {
                finish();
                return;
            }
            if (walkTo(bed, 2.0)) {
                nav.stop();
                act.lookAt(Vec3.atCenterOf(bed));
                Either<Player.BedSleepingProblem, Unit> result = bot.startSleepInBed(bed);
                if (result.left().isPresent()) {
                    chat.say("no_sleep", 2400);
                    // The refusal line repeats as its cooldown allows; after 400 ticks the
                    // activity gives up.
                    if (ticks > 400) {
                        done = true;
                    }
                } else {
                    inBed = true;
                    chat.say("sleep", 6000);
                }
            } else if (nav.failed() || timedOut(2400)) {
                finish();
            }
        }
    }

    /** Night at home without a bed: go inside, keep the door shut, look around. */
    final class StayHome extends Activity {
        StayHome() {
            super(BotBrain.this);
        }

        @Override
        public String name() {
            return "home";
        }

        @Override
        public void tick() {
            BlockPos home = visitor.home;
            if (home == null || !isNight()) {
                finish();
                return;
            }
            if (walkTo(home, 1.0)) {
                nav.stop();
                // Shut the door if it is open.
                BlockPos doorPos = home.offset(0, 0, 2);
                BlockState door = level().getBlockState(doorPos);
                if (door.getBlock() instanceof DoorBlock doorBlock
                        && door.getValue(DoorBlock.OPEN) && ticks % 40 == 0) {
                    // Via the block method so both halves close and neighbours see it.
                    doorBlock.setOpen(bot, level(), door, doorPos, false);
                    bot.swing(InteractionHand.MAIN_HAND);
                }
                if (ticks % 80 == 0) {
                    lookTarget = bot.getEyePosition().add(random.nextDouble() * 6.0 - 3.0,
                            random.nextDouble() * 2.0 - 1.0, random.nextDouble() * 6.0 - 3.0);
                    lookTicks = 60;
                }
            } else if (nav.failed()) {
                finish();
            }
        }
    }

    /** No bed or house: dig down two blocks, cover up, wait out the night, then
     *  climb back up. */
    final class Hide extends Activity {
        private int depth;
        private int floorY;
        private boolean covered;
        private boolean climbing;

        Hide() {
            super(BotBrain.this);
        }

        @Override
        public String name() {
            return "hide";
        }

        @Override
        public void start() {
            chat.say("hide", 6000);
            // floorY is the ground level before digging, and climbing ends once the feet are back
            // at it or above, beside open ground.
            floorY = bot.blockPosition().getY();
        }

        @Override
        public void tick() {
            nav.stop();
            if (climbing) {
                if (timedOut(18000)) { // give up digging up after 15 minutes, whatever the climb is doing
                    finish();
                    return;
                }
                // Break our own ceiling out first: a two-block shaft leaves the
                // bot trying to jump into the block still sitting over its head.
                BlockPos above = bot.blockPosition().above(2);
                // After digging two down, the roof went two blocks above the feet, and this is
                // that block; one she can pass through, such as a portal's, is no ceiling.
                if (level().getBlockState(above).blocksMotion()) {
                    act.mineTick(above);
                    return;
                }
                // Only on her feet: mid-jump she is not yet standing on the block placed under her;
                // and out at the ground around the hole, since she may have begun in an older one.
                if (bot.blockPosition().getY() >= floorY && bot.onGround() && Direction.Plane.HORIZONTAL.stream()
                        .anyMatch(d -> level().getBlockState(bot.blockPosition().relative(d)).canBeReplaced())) {
                    finish();
                    return;
                }
                // Jump and place underfoot, ladder-style, while rising.
                bot.setJumping(true);
                // A filler block goes under the feet only while airborne, and only into air, so
                // once the feet have risen past the block below.
                if (!bot.onGround()) {
                    BlockPos under = BlockPos.containing(bot.position()).below();
                    if (level().getBlockState(under).isAir()) {
                        act.placeDirect(under, BotActions.FILLER);
                    }
                }
                return;
            }
            if (depth < 2) {
                // Dig straight down, but not into lava or water.
                BlockPos below = bot.blockPosition().below();
                // nearLava looks only at the six neighbours, so the water test covers the block
                // itself.
                if (nearLava(below) || level().getBlockState(below).getFluidState().is(FluidTags.WATER)) {
                    finish();
                    return;
                }
                if (act.mineTick(below)) {
                    depth++;
                }
                return;
            }
            if (!covered && bot.onGround()) {
                // Roof over our head, then wait out the night.
                BlockPos roof = bot.blockPosition().above(2);
                // covered is set even when the roof block was already solid.
                if (level().getBlockState(roof).isAir()) {
                    act.placeDirect(roof, BotActions.FILLER);
                }
                covered = true;
            }
            // At daylight the bot starts climbing. Digging cannot resume, since depth is already
            // 2.
            if (!isNight()) {
                climbing = true;
                chat.say("morning", 6000);
            }
        }
    }

    /** Dig a staircase tunnel down from near home, mining ore seen on the way and
     *  lighting it with a torch now and then. */
    final class Mine extends Activity {
        /**
         * 28 steps from a surface start means 28 blocks of descent.
         */
        private static final int MAX_STEPS = 28;
        private BlockPos start;
        private Direction dir;
        // step = how many blocks of the tunnel have been fully cleared and
        // entered. clearing = progress on the three blocks at the current step.
        private int step;
        private int clearing;
        private @Nullable BlockPos ore;
        private boolean returning;
        private int lastTorch;

        Mine() {
            super(BotBrain.this);
        }

        @Override
        public String name() {
            return "mine";
        }

        @Override
        public void start() {
            if (visitor.mineDirection == null) {
                visitor.mineDirection = Direction.Plane.HORIZONTAL.getRandomDirection(random);
            }
            dir = visitor.mineDirection;
            BlockPos base = visitor.home != null ? visitor.home : bot.blockPosition();
            start = surface(base.getX() + dir.getStepX() * 4, base.getZ() + dir.getStepZ() * 4);
            // A tunnel left part-way resumes from the saved step. start is recomputed from home,
            // four blocks out along the saved direction.
            step = Math.min(visitor.mineSteps, MAX_STEPS);
            lastTorch = step;
            chat.say("mine", 6000);
            if (!act.has(s -> s.is(ItemTags.PICKAXES))) {
                finish();
            }
        }

        /** Tunnel position i: one block forward and one block down per step. */
        private BlockPos cell(int i) {
            // For example, cell 3 is three blocks along dir and three blocks down from start.
            return start.relative(dir, i).below(i);
        }

        @Override
        public void tick() {
            if (timedOut(14400) || !act.has(s -> s.is(ItemTags.PICKAXES))) {
                returning = true;
            }
            if (returning) {
                walkBackUp();
                return;
            }

            ItemEntity drop = nearestDrop(4.0);
            // Drops within 4 blocks are fetched only if more than one block off and within two
            // levels, so items far up or down the shaft are not chased, and only in their first
            // 200 ticks, so one out of reach is given up.
            if (drop != null && drop.distanceToSqr(bot) > 1.0
                    && Math.abs(drop.getY() - bot.getY()) < 2.0 && drop.getAge() < 200) {
                if (walkTo(drop.position(), 0.6) || nav.failed()) {
                    nav.stop();
                }
                return;
            }

            if (ore != null) {
                // A remembered ore is mined only while it is still ore, in reach and clear of
                // lava.
                if (isOre(level().getBlockState(ore)) && act.inReach(ore) && !nearLava(ore)) {
                    nav.stop();
                    if (act.mineTick(ore)) {
                        ore = null;
                    }
                    return;
                }
                ore = null;
            }

            if (step >= MAX_STEPS) {
                // Tunnel done: make stone tools and head back up.
                craftStoneTools();
                returning = true;
                chat.say("mine_done", 6000);
                return;
            }
            BlockPos target = cell(step);
            // Clear the three blocks at this step, top first.
            BlockPos[] toClear = {target.above(2), target.above(), target};
            // Three blocks high, because stepping forward from the cell before, the bot's head
            // passes through target.above(2), which is level with its head there.
            if (clearing < toClear.length) {
                BlockPos block = toClear[clearing];
                if (nearLava(block) || level().getFluidState(block).is(FluidTags.WATER)) {
                    // Lava or water ahead: turn around and say so.
                    returning = true;
                    chat.sayRaw(nearLava(block) ? "lava. nope" : "water in my mine :(");
                    return;
                }
                if (level().getBlockState(block).isAir()) {
                    clearing++;
                    return;
                }
                if (act.inReach(block)) {
                    nav.stop();
                    BlockState state = level().getBlockState(block);
                    if (act.mineTick(block)) {
                        clearing++;
                        oreChat(state);
                    }
                } else if (!walkTo(step == 0 ? target.above() : cell(step - 1), 0.8) && nav.failed()) {
                    // Cut off from a cell on the way down: dig again from the top.
                    if (step > 0) {
                        step = 0;
                        clearing = 0;
                    } else {
                        returning = true;
                    }
                }
                return;
            }

            // Move into the cleared cell and light it now and then.
            if (walkTo(target, 0.7)) {
                nav.stop();
                clearing = 0;
                step++;
                // Progress is saved every step so the next Mine continues this tunnel.
                visitor.mineSteps = step;
                lookForOre(target);
                // A torch goes every 7 steps, one block to the right of dir at head height.
                // Without torches, coal and a stick become one.
                if (step - lastTorch >= 7 && act.has(BotActions.TORCH)) {
                    // Wall torch on the right-hand side so the path stays lit.
                    act.place(target.above().relative(dir.getClockWise()), BotActions.TORCH);
                    lastTorch = step;
                } else if (act.has(BotActions.COAL) && !act.has(BotActions.TORCH)) {
                    ensureSticks(1);
                    if (act.craft(new String[] {"C", "S"}, 'C', BotActions.COAL, 'S', BotActions.STICK) != null) {
                        chat.say("torch", 12000);
                    }
                }
                // Enough cobble for a full set of stone tools.
                if (act.count(BotActions.COBBLE) >= 11 && !act.has(s -> s.is(Items.STONE_PICKAXE))) {
                    craftStoneTools();
                }
            } else if (nav.failed()) {
                returning = true;
            }
        }

        private void lookForOre(BlockPos around) {
            for (BlockPos pos : BlockPos.betweenClosed(around.offset(-2, -1, -2), around.offset(2, 2, 2))) {
                if (isOre(level().getBlockState(pos)) && act.inReach(pos)) {
                    oreChat(level().getBlockState(pos));
                    ore = pos.immutable();
                    return;
                }
            }
        }

        private void craftStoneTools() {
            if (act.count(BotActions.COBBLE) < 3) {
                return;
            }
            // The remembered table is used if in reach; otherwise one is placed beside the bot,
            // underground included, but not in the shaft's way.
            if (atTable() || placeTableNearby(dir, dir.getOpposite())) {
                ensureSticks(4);
                boolean made = false;
                if (!act.has(s -> s.is(Items.STONE_PICKAXE))) {
                    made |= act.craft(new String[] {"CCC", " S ", " S "}, 'C', BotActions.COBBLE, 'S', BotActions.STICK) != null;
                }
                if (!act.has(s -> s.is(Items.STONE_SWORD))) {
                    made |= act.craft(new String[] {"C", "C", "S"}, 'C', BotActions.COBBLE, 'S', BotActions.STICK) != null;
                }
                if (!act.has(s -> s.is(Items.STONE_AXE))) {
                    made |= act.craft(new String[] {"CC ", "CS ", " S "}, 'C', BotActions.COBBLE, 'S', BotActions.STICK) != null;
                }
                if (made) {
                    chat.say("stone_tools", 12000);
                }
            }
        }

        private void walkBackUp() {
            // Back at the start. The stage only moves forward from MINE, and saved progress is
            // kept unless the tunnel was finished.
            // Out at the shaft's top, wherever the climb began (the surface above a cut-off shaft).
            if (step <= 0 || bot.getY() >= start.getY()) {
                if (visitor.stage == STAGE_MINE) {
                    visitor.stage = STAGE_FREE;
                }
                // A finished tunnel makes the next one start fresh, in a new
                // direction.
                if (visitor.mineSteps >= MAX_STEPS) {
                    visitor.mineSteps = 0;
                    visitor.mineDirection = null;
                }
                finish();
                return;
            }
            BlockPos up = cell(step - 1);
            // A floor an ore was mined out of is filled before she climbs on.
            for (BlockPos floor : new BlockPos[] {cell(step).below(), up.below()}) {
                if (!level().getBlockState(floor).isSolid()) {
                    act.placeDirect(floor, BotActions.FILLER);
                }
            }
            if (walkTo(up, 0.8)) {
                // step counts down as the bot climbs, but mineSteps keeps the deepest step
                // reached.
                step--;
            } else if (nav.failed()) {
                // Path blocked: dig toward the exit, head height then above, and try again.
                BlockPos ahead = bot.blockPosition().relative(dir.getOpposite()).above();
                BlockPos dig = level().getBlockState(ahead).isAir() ? ahead.above() : ahead;
                if (act.mineTick(dig) && dig != ahead) {
                    nav.setTarget(ahead, 0.7);
                }
                if (timedOut(16800)) {
                    finish();
                }
            }
        }
    }

    /** Walk somewhere new: sometimes toward a distant player, otherwise to a
     *  random point nearby. */
    final class Explore extends Activity {
        private Vec3 goal;

        Explore() {
            super(BotBrain.this);
        }

        @Override
        public String name() {
            return "explore";
        }

        @Override
        public void start() {
            // Sometimes head part of the way toward a far-off player.
            ServerPlayer human = nearestHuman(400.0);
            // Half the time, the bot heads toward a player more than 60 blocks away, with the goal
            // 40 blocks along that line.
            if (human != null && human.distanceToSqr(bot) > 60 * 60 && random.nextBoolean()) {
                Vec3 toward = human.position().subtract(bot.position()).normalize().scale(40.0);
                goal = bot.position().add(toward);
            } else {
                double angle = random.nextDouble() * Math.PI * 2.0;
                // Otherwise the goal is a random point 25 to 55 blocks away.
                double r = 25.0 + random.nextDouble() * 30.0;
                goal = bot.position().add(Math.cos(angle) * r, 0, Math.sin(angle) * r);
            }
            // The goal is moved to the surface of its column.
            goal = Vec3.atBottomCenterOf(surface((int) Math.floor(goal.x), (int) Math.floor(goal.z)));
            if (random.nextInt(3) == 0) {
                chat.say("explore", 8000);
            }
        }

        @Override
        public void tick() {
            if (walkTo(goal, 2.0) || nav.failed() || timedOut(1500)) {
                finish();
                return;
            }
            if (ticks % 60 == 0) {
                nav.setPitch(random.nextFloat() * 20.0f - 5.0f);
            }
        }
    }

    /** Walk back home. */
    final class ReturnHome extends Activity {
        ReturnHome() {
            super(BotBrain.this);
        }

        @Override
        public String name() {
            return "return";
        }

        @Override
        public void tick() {
            if (visitor.home == null || walkTo(visitor.home, 2.5) || nav.failed() || timedOut(1800)) {
                finish();
            }
        }
    }

    /** Eat something. */
    final class Eat extends Activity {
        Eat() {
            super(BotBrain.this);
        }

        @Override
        public String name() {
            return "eat";
        }

        @Override
        public void start() {
            nav.stop();
            if (random.nextInt(3) == 0) {
                chat.say("eat", 6000);
            }
        }

        @Override
        public void tick() {
            // Ends once eating cannot start, or after 80 ticks.
            if (!act.startEating() || timedOut(80)) {
                finish();
            }
        }
    }

    /** Fight a target until it dies or gets away, fleeing when badly hurt. */
    final class Fight extends Activity {
        private final LivingEntity target;

        Fight(LivingEntity target) {
            super(BotBrain.this);
            this.target = target;
        }

        @Override
        public String name() {
            return "fight";
        }

        @Override
        public boolean interruptible() {
            return false;
        }

        @Override
        public void start() {
            act.equipWeapon();
            if (target instanceof Monster) {
                chat.say("fight", 1800);
            }
        }

        @Override
        public void tick() {
            boolean humanTarget = target instanceof ServerPlayer;
            // A fight with a player ends once the grudge has worn off.
            if (!target.isAlive() || target.distanceToSqr(bot) > 24 * 24 || timedOut(800)
                    || (humanTarget && visitor.relationship != VisitorData.Relationship.HOSTILE)) {
                finish();
                return;
            }
            // Badly hurt: run instead.
            if (bot.getHealth() < 7.0f) {
                // Marked done before the switch, since setActivity finishes this activity and
                // starts Flee.
                done = true;
                setActivity(new Flee(target));
                return;
            }
            double dist = target.distanceTo(bot);
            act.lookAt(target.getEyePosition());
            if (dist > 2.8) {
                // The target is refreshed every 5 ticks to keep up with a moving target.
                if (ticks % 5 == 0 || nav.target() == null) {
                    nav.setTarget(target.position(), 2.2);
                }
                return;
            }
            nav.stop();
            if (bot.getAttackStrengthScale(0.5f) >= 0.9f) {
                bot.attack(target);
                bot.swing(InteractionHand.MAIN_HAND);
            }
        }
    }

    /** Run away for a little while, then re-pick. */
    final class Flee extends Activity {
        private final LivingEntity threat;

        Flee(LivingEntity threat) {
            super(BotBrain.this);
            this.threat = threat;
        }

        @Override
        public String name() {
            return "flee";
        }

        @Override
        public boolean interruptible() {
            return false;
        }

        @Override
        public void start() {
            chat.say("hurt_low", 1200);
        }

        @Override
        public void tick() {
            if (!threat.isAlive() || threat.distanceToSqr(bot) > 22 * 22 || timedOut(400)) {
                finish();
                return;
            }
            if (ticks % 10 == 1) {
                // Every 10 ticks the bot aims 12 blocks straight away from the threat, on the
                // surface.
                Vec3 away = bot.position().subtract(threat.position()).normalize().scale(12.0);
                Vec3 goal = bot.position().add(away);
                nav.setTarget(Vec3.atBottomCenterOf(
                        surface((int) Math.floor(goal.x), (int) Math.floor(goal.z))), 1.5);
                nav.setSprintAllowed(true);
            }
            // Eat on the run once there is some distance.
            if (bot.getHealth() < 10.0f && threat.distanceToSqr(bot) > 10 * 10) {
                // The bot eats only below 10 health and when more than 10 blocks clear.
                act.startEating();
            }
        }
    }

    /**
     * Tags along with another visitor, or with the Friendly Enderman, for a while.
     */
    final class Follow extends Activity {
        private final ServerPlayer friend;
        private final int duration;

        Follow(ServerPlayer friend) {
            super(BotBrain.this);
            this.friend = friend;
            // Lasts 20 to 59 seconds, that is 400 to 1180 ticks.
            this.duration = 20 * (20 + random.nextInt(40));
        }

        @Override
        public String name() {
            return "follow";
        }

        @Override
        public void start() {
            // A fellow visitor is named; anyone else gets a generic line.
            if (friend instanceof FakeServerPlayer) {
                chat.sayWith("buddy", 2400, friend.getGameProfile().name());
            } else {
                chat.say("follow", 2400);
            }
        }

        @Override
        public void tick() {
            if (!friend.isAlive() || friend.distanceToSqr(bot) > 45 * 45
                    || timedOut(duration) || isNight()) {
                finish();
                return;
            }
            double dist = friend.distanceTo(bot);
            if (dist > 5.0) {
                if (ticks % 10 == 0 || nav.target() == null) {
                    nav.setTarget(friend.position(), 3.5);
                }
                nav.setPitch(20.0f);
            } else {
                nav.stop();
                // The bot always meets a visitor's eyes, but anyone else's only when that player
                // has CALM.
                boolean eyes = friend instanceof FakeServerPlayer
                        || friend.getData(EndermanAttachments.CALM);
                glanceAt(friend, eyes, 10);
            }
        }
    }

    /** Step away from an enderman that is a touch too close for comfort, once. */
    final class BackOff extends Activity {
        private final ServerPlayer enderman;

        BackOff(ServerPlayer enderman) {
            super(BotBrain.this);
            this.enderman = enderman;
        }

        @Override
        public String name() {
            return "backoff";
        }

        @Override
        public void start() {
            chat.say("enderman_close", 1200);
            Vec3 away = bot.position().subtract(enderman.position()).normalize().scale(5.0);
            nav.setTarget(bot.position().add(away), 1.0);
            nav.setSprintAllowed(false); // no running from an enderman
        }

        @Override
        public void tick() {
            nav.setPitch(25.0f);
            if (nav.arrived() || nav.failed() || timedOut(80)) {
                finish();
            }
        }

        @Override
        public void finish() {
            nav.setSprintAllowed(true); // also when another activity takes over
            super.finish();
        }
    }

    /** Walk to a visitor and hand over up to two food items. */
    final class ShareFood extends Activity {
        private final FakeServerPlayer friend;

        ShareFood(FakeServerPlayer friend) {
            super(BotBrain.this);
            this.friend = friend;
        }

        @Override
        public String name() {
            return "share";
        }

        @Override
        public void tick() {
            if (!friend.isAlive() || timedOut(600)) {
                finish();
                return;
            }
            if (walkTo(friend.position(), 2.5)) {
                nav.stop();
                act.lookAt(friend.getEyePosition());
                int slot = act.findSlot(stack -> stack.has(DataComponents.FOOD));
                if (slot >= 0) {
                    ItemStack stack = bot.getInventory().getItem(slot);
                    // split takes up to two items out of the slot's own stack and leaves the rest
                    // there.
                    ItemStack gift = stack.split(Math.min(2, stack.getCount()));
                    bot.drop(gift, false, true);
                    bot.swing(InteractionHand.MAIN_HAND);
                    chat.sayWith("share", 1200, friend.getGameProfile().name());
                    // The thanks comes from the receiving visitor's own chat.
                    friend.brain().chat().say("thanks", 600);
                }
                finish();
            } else if (nav.failed()) {
                finish();
            }
        }
    }
}
