/*
 * Runs the bots' progression through the game as activities: a camp chest and furnace, iron gear,
 * flint, a bucket, a stair mine, a nether portal, Blaze and Enderman hunts, eyes of ender, the
 * stronghold and the dragon fight. Each activity is ticked through tick(), may prepare itself in
 * start(), and ends itself with finish() or hands over through brain.setActivity. The camp's
 * chest, furnace, portal and stronghold positions live in brain.camp(); activities write them
 * there, and later activities, run by the same bot or another, read them back. The static helpers
 * insert and take move stacks between the group chest and a bot's inventory. Traveler is a
 * reusable mover for long trips, and the Nether, stronghold and End activities tick one until it
 * reports arrival or failure.
 */
package com.galnotra.iamenderman.fakeplayer;

import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.FluidTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.boss.enderdragon.EndCrystal;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.enderdragon.phases.EnderDragonPhase;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Blaze;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EndPortalFrameBlock;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.BuiltinStructures;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.structures.StrongholdPieces;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * The real-game activities: chests, furnaces, tools, the Nether, Endermen,
 * Blazes, strongholds.
 */
public final class QuestActivities {

    /**
     * Everything here is static or nested, so no instance is ever made.
     */
    private QuestActivities() {}

    /**
     * Raw ores Smelt loads into the furnace's input slot; findSlot picks the first inventory slot
     * that matches.
     */
    static final Predicate<ItemStack> SMELTABLE = s -> s.is(Items.RAW_IRON) || s.is(Items.RAW_GOLD)
            || s.is(Items.RAW_COPPER);
    /**
     * Fuel used only when no slot matches BotActions.COAL: any coal, planks or burnable logs.
     */
    static final Predicate<ItemStack> FUEL = s -> s.is(ItemTags.COALS) || s.is(ItemTags.PLANKS)
            || s.is(ItemTags.LOGS_THAT_BURN);
    /**
     * What Deposit never puts in the chest: tools, food, torches, buckets, flint and steel, eyes,
     * anything equippable, bows, arrows and the crafting table.
     */
    private static final Predicate<ItemStack> KEEP = s -> BotActions.isTool(s)
            || s.has(DataComponents.FOOD) || s.is(Items.TORCH) || s.is(Items.WATER_BUCKET)
            || s.is(Items.BUCKET) || s.is(Items.FLINT_AND_STEEL) || s.is(Items.ENDER_EYE)
            || s.has(DataComponents.EQUIPPABLE) || s.is(Items.BOW) || s.is(Items.ARROW)
            || s.is(Items.CRAFTING_TABLE);

    /**
     * First tops up partial stacks of the same item and components, then puts what is left into
     * the first empty slot. Example: 40 cobblestone against a slot holding 50 of 64 moves 14, and
     * the other 26 go to an empty slot. Returns false only when no empty slot is left, and the
     * caller's stack may by then already be smaller from the merges.
     */
    static boolean insert(Container chest, ItemStack stack) {
        for (int i = 0; i < chest.getContainerSize(); i++) {
            ItemStack slot = chest.getItem(i);
            // Empty slots are skipped in this first pass, so no new slot is opened while a
            // matching partial stack still has room.
            if (slot.isEmpty() || !ItemStack.isSameItemSameComponents(slot, stack)
                    || slot.getCount() >= slot.getMaxStackSize()) {
                continue;
            }
            // Moves what fits: a slot at 60 of 64 takes 4 from a stack of 10, leaving 6 for the
            // slots after it.
            int move = Math.min(stack.getCount(), slot.getMaxStackSize() - slot.getCount());
            slot.grow(move);
            stack.shrink(move);
            if (stack.isEmpty()) {
                // The container is marked changed before each successful return, so the new
                // contents are saved.
                chest.setChanged();
                return true;
            }
        }
        for (int i = 0; i < chest.getContainerSize(); i++) {
            if (chest.getItem(i).isEmpty()) {
                // The chest gets a copy because the next line zeroes the caller's stack, which
                // would otherwise empty the chest slot as well.
                chest.setItem(i, stack.copy());
                stack.setCount(0);
                chest.setChanged();
                return true;
            }
        }
        // Every slot is full or holds something else; the caller keeps the leftover amount in its
        // own stack.
        return false;
    }

    /** Moves up to {@code count} matching items from the chest into the bot's
     *  inventory. */
    static int take(Container chest, Predicate<ItemStack> predicate, int count, BotActions act) {
        // A count of zero or less never enters the loop and returns 0, which is what callers get
        // when passing a wanted count minus what she already holds.
        int taken = 0;
        for (int i = 0; i < chest.getContainerSize() && taken < count; i++) {
            ItemStack slot = chest.getItem(i);
            if (slot.isEmpty() || !predicate.test(slot)) {
                continue;
            }
            // Takes only what is still wanted. Example: wanting 10 with a first matching slot of 6
            // takes 6, then 4 from the next matching slot.
            int move = Math.min(slot.getCount(), count - taken);
            // split cuts the amount out of the chest slot itself, so the slot shrinks in place and
            // a slot taken whole becomes empty.
            act.give(slot.split(move));
            taken += move;
            chest.setChanged();
        }
        return taken;
    }

    /**
     * Moves a bot toward a far block across several ticks. It walks in hops of at most 32 blocks
     * toward a standable spot in each column. Two path failures in a row switch it to tunneling,
     * which mines, fills and pillars along the larger axis of the offset until 25 steps are made
     * or an unbreakable block is met, then hops again. The owning activity calls tick once per
     * tick and reads the returned status.
     */
    static final class Traveler {
        /**
         * MOVING while under way; ARRIVED within reach horizontally and 3 blocks vertically;
         * FAILED once the trip has run more than 24000 ticks.
         */
        enum Status { MOVING, ARRIVED, FAILED }

        private final BotBrain b;
        private final BlockPos target;
        private final double reach;
        /**
         * Aim of the current hop; null means a new hop is chosen on the next walking tick.
         */
        private @Nullable Vec3 waypoint;
        /**
         * Path failures in a row; reaching a waypoint or leaving tunneling sets it back to 0.
         */
        private int hopFails;
        private boolean tunneling;
        /**
         * Cells entered and pillar blocks placed since tunneling began; it picks when to pillar
         * and ends the tunnel past 24.
         */
        private int tunnelSteps;
        /**
         * Cell she last walked toward while tunneling; finding her inside it counts one step.
         */
        private @Nullable BlockPos lastStep;
        /**
         * Ticks spent tunneling without a step, plus 20 for each floor block that could not be
         * placed.
         */
        private int stuck;
        /**
         * Ticks since this Traveler was made; a new Traveler is the only way to restart the limit.
         */
        private int totalTicks;

        Traveler(BotBrain b, BlockPos target, double reach) {
            this.b = b;
            this.target = target;
            this.reach = reach;
        }

        Status tick() {
            totalTicks++;
            BlockPos me = b.bot.blockPosition();
            double dx = target.getX() - me.getX();
            double dz = target.getZ() - me.getZ();
            // Horizontal distance in blocks between block positions. Example: 30 east and 40 south
            // gives 50.
            double horizontal = Math.sqrt(dx * dx + dz * dz);
            // Arrival ignores reach on the vertical axis and allows a 3-block difference, so a
            // target inside a floor or in a pit still counts once she stands above or beside it.
            if (horizontal <= reach && Math.abs(target.getY() - me.getY()) <= 3) {
                // Navigation is stopped only if this Traveler was moving her, so a stop issued by
                // the caller is not repeated each tick.
                if (waypoint != null || tunneling) { b.nav.stop(); waypoint = null; tunneling = false; }
                return Status.ARRIVED;
            }
            // 24000 ticks, twenty minutes at the game's 20 ticks a second.
            if (totalTicks > 20 * 1200) {
                return Status.FAILED;
            }
            if (tunneling) {
                tunnelTick(me, dx, dz);
                return Status.MOVING;
            }
            if (waypoint == null) {
                // The hop length is capped at 32. Example: a target 50 blocks east gives a hop of
                // 32 east; one 10 blocks away gives a hop straight onto its column.
                double step = Math.min(32, horizontal);
                Vec3 dir = new Vec3(dx, 0, dz).normalize().scale(step);
                // The cast cuts fractions toward zero, so a hop of 22.6 east becomes 22.
                BlockPos guess = me.offset((int) dir.x, 0, (int) dir.z);
                // The hop aims at a standable spot in that column, not at the target's own height,
                // but the last hop aims at a target lying below it, and a failing path tunnels down.
                BlockPos spot = walkableAt(guess);
                // The target's own height is used only on the last hop when it lies more than 3
                // blocks below the standable spot.
                waypoint = Vec3.atBottomCenterOf(horizontal <= 32 && target.getY() < spot.getY() - 3 ? target : spot);
            }
            // Reaching the waypoint clears hopFails, so only failures in a row lead to tunneling. A
            // hop's reach is no wider than the trip's, so the last hop gets her within it.
            if (b.walkTo(waypoint, Math.min(2.5, reach))) {
                waypoint = null;
                hopFails = 0;
            } else if (b.nav.failed()) {
                waypoint = null;
                // The second failure in a row turns on tunneling; a single failure only picks a
                // new hop.
                if (++hopFails >= 2) {
                    tunneling = true;
                    tunnelSteps = 0;
                    // Navigation is stopped so it no longer steers her while tunnelTick moves her
                    // cell by cell.
                    b.nav.stop();
                }
            }
            return Status.MOVING;
        }

        /** The walkable spot at a column: surface height in the overworld and
         *  the End, an air-over-solid gap near body height elsewhere — worst
         *  case the same coordinates at body height. */
        private BlockPos walkableAt(BlockPos guess) {
            ServerLevel level = b.level();
            // In the Nether and any other dimension without a usable surface, a gap near her own
            // height is searched for instead.
            if (level.dimension() != Level.OVERWORLD && level.dimension() != Level.END) {
                int y = b.bot.blockPosition().getY();
                // Heights are tried outward from her feet: her own height, then one up, one down,
                // two up, and on to 11 either way. A spot needs two air blocks for her body and a
                // solid, lava-free block under them.
                for (int dy = 0; dy < 12; dy++) {
                    for (int sign : new int[] {1, -1}) {
                        BlockPos p = new BlockPos(guess.getX(), y + dy * sign, guess.getZ());
                        if (level.getBlockState(p).isAir() && level.getBlockState(p.above()).isAir()
                                && level.getBlockState(p.below()).isSolid()
                                && !level.getFluidState(p.below()).is(FluidTags.LAVA)) {
                            return p;
                        }
                    }
                }
                // No gap found: the hop aims at her own height and lets navigation or tunneling
                // sort it out.
                return new BlockPos(guess.getX(), y, guess.getZ());
            }
            // In the overworld and the End the hop aims at the column's surface spot as b.surface
            // gives it.
            BlockPos top = b.surface(guess.getX(), guess.getZ());
            // Over the End's void there is no surface: keep her own height.
            if (level.dimension() == Level.END && top.getY() <= level.getMinY() + 1) {
                return new BlockPos(guess.getX(), b.bot.blockPosition().getY(), guess.getZ());
            }
            return top;
        }

        private void tunnelTick(BlockPos me, double dx, double dz) {
            ServerLevel level = b.level();
            BotActions act = b.act;
            // The axis with the larger offset wins, and a tie goes to east or west. Example: dx
            // -5, dz 3 gives WEST.
            Direction dir = Math.abs(dx) >= Math.abs(dz)
                    ? (dx > 0 ? Direction.EAST : Direction.WEST)
                    : (dz > 0 ? Direction.SOUTH : Direction.NORTH);
            // Height still to gain, positive when the target is above her.
            int dy = target.getY() - me.getY();

            BlockPos ahead = me.relative(dir);
            // Going up, every third tunnel step is a pillar block and the next two are cells
            // walked forward, since a placement and each entered cell both add one. The result is
            // a stair rising one block every two cells.
            if (dy > 2 && tunnelSteps % 3 == 0) {
                // Going up: pillar a block under her feet.
                // A solid block two above her is mined before jumping, on the ground: in the air
                // it is the block three above her feet. Replaceable blocks there are left for the
                // jump. Each column her body reaches into counts, as any of them stops the jump.
                AABB body = b.bot.getBoundingBox();
                for (BlockPos above : BlockPos.betweenClosed(BlockPos.containing(body.minX, me.getY() + 2, body.minZ), BlockPos.containing(body.maxX, me.getY() + 2, body.maxZ))) {
                    if (b.bot.onGround() && !level.getBlockState(above).isAir() && !level.getBlockState(above).canBeReplaced()) {
                        // betweenClosed hands out one mutable position that changes as the loop
                        // runs, so mining gets a fixed copy.
                        act.mineTick(above.immutable());
                        return;
                    }
                }
                // The jump is held every pillar tick; the block under her is placed only while she
                // is in the air.
                b.bot.setJumping(true);
                // Place the block only once the jump has lifted her clear of it.
                if (!b.bot.onGround()) {
                    BlockPos under = BlockPos.containing(b.bot.position()).below();
                    // The step is counted only when a block was placed, so a failed placement
                    // leaves the count on a pillar step and the pillar is tried again next tick.
                    if (level.getBlockState(under).isAir() && act.placeDirect(under, BotActions.FILLER)) {
                        tunnelSteps++;
                    }
                }
                return;
            }

            // Clear the way ahead, including the step down when descending.
            BlockPos stepTarget = dy < -2 ? ahead.below() : ahead;
            // Head height is cleared first, then body height, then the lower step when descending.
            BlockPos[] clear = dy < -2 ? new BlockPos[] {ahead.above(), ahead, stepTarget}
                    : new BlockPos[] {ahead.above(), ahead};
            for (BlockPos pos : clear) {
                BlockState state = level.getBlockState(pos);
                // Fluid is checked before anything else, so water or lava is sealed with filler
                // rather than walked into.
                if (!level.getFluidState(pos).isEmpty()) {
                    act.placeDirect(pos, BotActions.FILLER); // water/lava in the way
                    return;
                }
                if (state.isAir() || state.canBeReplaced()) {
                    continue;
                }
                if (state.getDestroySpeed(level, pos) < 0) {
                    // Unbreakable: give up tunneling and go back to walking.
                    tunnelSteps = 0;
                    // With hopFails at 0, walking gets two fresh path failures before tunneling
                    // can start again.
                    hopFails = 0;
                    tunneling = false;
                    return;
                }
                // Only one block is worked per tick; the walk below runs only once every block in
                // the list is open.
                act.mineTick(pos);
                return;
            }
            // Never step over air or fluid: fill the floor first. Going down, she steps off onto
            // ground at most three blocks below the step, a harmless fall, into a room or cave.
            BlockPos floor = stepTarget.below();
            BlockPos land = floor;
            while (dy < -2 && level.getBlockState(land).isAir() && floor.getY() - land.getY() < 3) land = land.below();
            // A drop is taken only onto a solid block found under air below the floor; otherwise
            // the floor itself must be solid.
            boolean drop = land != floor && level.getBlockState(land).isSolid();
            // A floor of fluid is filled even if the block there counts as solid.
            if (!drop && (!level.getBlockState(floor).isSolid() || !level.getFluidState(floor).isEmpty())) {
                if (!act.placeDirect(floor, BotActions.FILLER)) {
                    // A failed placement counts 20 toward the stuck limit.
                    stuck += 20;
                }
                if (level.getFluidState(floor).is(FluidTags.LAVA)) {
                    b.chat.say("lava", 20 * 120);
                }
                // She stays put until the floor is solid; a placement that worked falls through
                // and walks on this same tick.
                if (!level.getBlockState(floor).isSolid()) {
                    return;
                }
            }

            // Every cell stepped into counts as a tunnel step, and progress resets stuck. It counts
            // on entering the cell, as she walks on through it before the navigator sees her
            // arrive; a reach under half a block keeps the navigator from stopping her short of
            // it. After 100 ticks without a step, or on a path failure, she stops and jumps.
            boolean stepped = me.equals(lastStep);
            // The cell is recorded before walking, so next tick she is checked against the cell
            // she was sent to.
            lastStep = stepTarget;
            // A reach of 0.4 sends her right into the cell rather than stopping at its edge.
            b.walkTo(stepTarget, 0.4);
            if (stepped) {
                tunnelSteps++;
                stuck = 0;
            } else if (b.nav.failed() || ++stuck > 100) {
                // Navigation is stopped and the jump set, so a ledge or a stuck path is retried
                // with a jump.
                b.nav.stop();
                stuck = 0;
                b.bot.setJumping(true);
            }

            // After 25 tunnel steps walking resumes, with hopFails at 0 so the new hop gets two
            // tries.
            if (tunnelSteps > 24) {
                tunneling = false;
                hopFails = 0;
            }
        }
    }

    /** Empties loot into the camp chest, keeping food, some blocks and gear. */
    static final class Deposit extends Activity {
        /**
         * One visit per activity: walk to the camp chest, empty the bags but the working set, and
         * finish.
         */
        Deposit(BotBrain b) {
            super(b);
        }

        @Override
        public String name() {
            return "deposit";
        }

        @Override
        public void tick() {
            BlockPos chestPos = brain.camp().chest;
            // Without a recorded chest, or after 2400 ticks of trying, the activity ends without
            // depositing.
            if (chestPos == null || timedOut(20 * 120)) {
                finish();
                return;
            }
            // walkTo is taken as still under way while it returns false; only a navigation failure
            // gives up, and otherwise the walk goes on next tick.
            if (!brain.walkTo(chestPos, 2.5)) {
                if (brain.nav.failed()) {
                    finish();
                }
                return;
            }
            brain.nav.stop();
            brain.act.lookAt(Vec3.atCenterOf(chestPos));
            // The container comes from GroupPlan; when none is found the recorded chest position
            // is dropped from the camp.
            Container chest = GroupPlan.chest(brain.level().getServer());
            if (chest == null) {
                brain.camp().chest = null;
                finish();
                return;
            }
            // Dump loot, but keep her working set: some food, some blocks, gear
            int keptFood = 0;
            int keptBlocks = 0;
            // Stacks are judged in inventory slot order, so the food and filler kept are the first
            // ones found.
            for (int i = 0; i < brain.bot.getInventory().getContainerSize(); i++) {
                ItemStack stack = brain.bot.getInventory().getItem(i);
                if (stack.isEmpty()) {
                    continue;
                }
                if (stack.has(DataComponents.FOOD) && keptFood < 12) {
                    keptFood += stack.getCount();
                } else if (BotActions.FILLER.test(stack) && keptBlocks < 64) {
                    keptBlocks += stack.getCount();
                } else if (!KEEP.test(stack) && (BotActions.FILLER.test(stack) || insert(chest, stack))) {
                    // Filler past the kept blocks is left behind, so it never fills the chest. The
                    // slot is cleared only after a full insert. A partial insert has already
                    // shrunk this same stack, so the remainder stays in the slot as it is.
                    brain.bot.getInventory().setItem(i, ItemStack.EMPTY);
                }
            }
            // The swing shows the chest use to anyone watching; nothing else depends on it.
            brain.bot.swing(InteractionHand.MAIN_HAND);
            brain.chat.say("chest", 20 * 600);
            finish();
        }
    }

    /** Takes from the group chest until she holds the wanted count. */
    static final class Withdraw extends Activity {
        /**
         * Which items are wanted and how many she should hold in all after the visit.
         */
        private final Predicate<ItemStack> what;
        private final int count;

        Withdraw(BotBrain b, Predicate<ItemStack> what, int count) {
            super(b);
            this.what = what;
            this.count = count;
        }

        @Override
        public String name() {
            return "withdraw";
        }

        @Override
        public void tick() {
            BlockPos chestPos = brain.camp().chest;
            // Like Deposit, it ends without a chest or after 2400 ticks, and waits while the walk
            // is still under way.
            if (chestPos == null || timedOut(20 * 120)) {
                finish();
                return;
            }
            if (!brain.walkTo(chestPos, 2.5)) {
                if (brain.nav.failed()) {
                    finish();
                }
                return;
            }
            brain.nav.stop();
            Container chest = GroupPlan.chest(brain.level().getServer());
            if (chest != null) {
                // Only the shortfall is taken. Example: wanting 16 and holding 10 asks for 6;
                // holding 20 asks for -4, and take moves nothing.
                take(chest, what, count - brain.act.count(what), brain.act);
                brain.bot.swing(InteractionHand.MAIN_HAND);
            }
            finish();
        }
    }

    /** Crafts a chest or a furnace and places it beside the camp center. */
    static final class BuildCampBlock extends Activity {
        /**
         * The block to build, Items.CHEST or anything else, which is treated as a furnace
         * everywhere in this class.
         */
        private final Item item;
        /**
         * Failed placements counted toward giving up after 60.
         */
        private int stuck;

        BuildCampBlock(BotBrain b, Item item) {
            super(b);
            this.item = item;
        }

        @Override
        public String name() {
            return item == Items.CHEST ? "chest" : "furnace";
        }

        @Override
        public void tick() {
            // Without a camp center there is no spot to build at; the activity also ends after
            // 3600 ticks.
            BlockPos center = brain.data().campCenter();
            if (center == null || timedOut(20 * 180)) {
                finish();
                return;
            }
            // Crafting happens only if she does not already hold the item, so a carried chest or
            // furnace is placed directly.
            if (!brain.act.has(s -> s.is(item))) {
                // reachTable returns false while she is still walking to a crafting table; the
                // same check runs again next tick.
                if (!brain.reachTable()) {
                    return; // Still walking to the table
                }
                if (item == Items.CHEST) {
                    // Planks are made first so the eight-plank ring can be crafted; a null from
                    // craft means the recipe could not be made.
                    brain.ensurePlanks(8);
                    if (brain.act.craft(new String[] {"PPP", "P P", "PPP"}, 'P', BotActions.PLANKS) == null) {
                        finish();
                        return;
                    }
                } else if (brain.act.craft(new String[] {"CCC", "C C", "CCC"}, 'C', BotActions.COBBLE) == null) {
                    finish(); // Not enough cobblestone
                    return;
                }
            }
            // Each block has a fixed spot next to the camp center
            BlockPos spot = item == Items.CHEST ? center.offset(-1, 0, 1) : center.offset(0, 0, -1);
            BlockState existing = brain.level().getBlockState(spot);
            // A chest or furnace already at the spot is recorded as this item's block and no new
            // one is placed.
            if (existing.is(Blocks.CHEST) || existing.is(Blocks.FURNACE)) {
                record(spot); // Already standing
                finish();
                return;
            }
            if (!brain.act.inReach(spot)) {
                // She walks to the center itself with reach 1.5, from where both spots are within
                // reach.
                if (!brain.walkTo(center, 1.5) && brain.nav.failed()) {
                    finish();
                }
                return;
            }
            brain.nav.stop();
            // Anything solid at the spot is mined first, one tick at a time; placing waits until
            // the spot is replaceable.
            if (!existing.canBeReplaced()) {
                brain.act.mineTick(spot);
                return;
            }
            // place returning false counts toward the 60-tick limit.
            if (brain.act.place(spot, s -> s.is(item))) {
                record(spot);
                finish();
            } else if (++stuck > 60) {
                finish();
            }
        }

        /**
         * Stores the spot in the camp for the Deposit, Withdraw, Smelt and CollectFurnace
         * activities, announces it, and marks the group data changed so the spot is kept.
         */
        private void record(BlockPos spot) {
            if (item == Items.CHEST) {
                brain.camp().chest = spot;
                brain.chat.say("chest", 0);
            } else {
                brain.camp().furnace = spot;
                brain.chat.say("furnace", 0);
            }
            brain.data().setDirty();
        }
    }

    /**
     * Walks to the camp furnace and, in a single tick, loads raw ore into slot 0 and tops up fuel
     * in slot 1, then finishes. CollectFurnace takes the results out later.
     */
    static final class Smelt extends Activity {
        Smelt(BotBrain b) {
            super(b);
        }

        @Override
        public String name() {
            return "smelt";
        }

        @Override
        public void tick() {
            BlockPos pos = brain.camp().furnace;
            // Without a recorded furnace, or after 2400 ticks, it ends without loading anything.
            if (pos == null || timedOut(20 * 120)) {
                finish();
                return;
            }
            if (!brain.walkTo(pos, 2.5)) {
                if (brain.nav.failed()) {
                    finish();
                }
                return;
            }
            brain.nav.stop();
            // The furnace entity comes from GroupPlan; a null clears the recorded position from
            // the camp.
            AbstractFurnaceBlockEntity furnace = GroupPlan.furnace(brain.level().getServer());
            if (furnace == null) {
                brain.camp().furnace = null;
                finish();
                return;
            }
            brain.act.lookAt(Vec3.atCenterOf(pos));
            ItemStack input = furnace.getItem(0);
            int slot = brain.act.findSlot(SMELTABLE);
            // Ore is added only to an empty input slot or one holding the same item, so a
            // different ore already smelting is left alone.
            if (slot >= 0 && (input.isEmpty() || ItemStack.isSameItem(input, brain.bot.getInventory().getItem(slot)))) {
                ItemStack mine = brain.bot.getInventory().getItem(slot);
                // An empty slot takes up to 64, a partial one what is left of its stack size.
                // Example: 50 raw iron in the slot leaves room for 14.
                int room = input.isEmpty() ? 64 : input.getMaxStackSize() - input.getCount();
                int move = Math.min(mine.getCount(), room);
                if (input.isEmpty()) {
                    // split takes the amount out of her own stack, so her slot shrinks by what
                    // goes in.
                    furnace.setItem(0, mine.split(move));
                } else {
                    input.grow(move);
                    mine.shrink(move);
                }
            }
            ItemStack fuel = furnace.getItem(1);
            int fuelSlot = brain.act.findSlot(BotActions.COAL); // coal she holds burns before wood
            if (fuelSlot < 0) {
                fuelSlot = brain.act.findSlot(FUEL);
            }
            // Fuel is topped up only while the furnace holds fewer than 8. Example: 3 coal in the
            // slot and 20 in hand moves 5.
            if (fuelSlot >= 0 && fuel.getCount() < 8) {
                ItemStack mine = brain.bot.getInventory().getItem(fuelSlot);
                if (fuel.isEmpty()) {
                    // An empty fuel slot gets up to 8 of her chosen fuel.
                    furnace.setItem(1, mine.split(Math.min(mine.getCount(), 8)));
                } else if (ItemStack.isSameItem(fuel, mine)) {
                    int move = Math.min(mine.getCount(), 8 - fuel.getCount());
                    fuel.grow(move);
                    mine.shrink(move);
                }
            }
            // The furnace is marked changed after any edit so the new slots are saved.
            furnace.setChanged();
            brain.bot.swing(InteractionHand.MAIN_HAND);
            brain.chat.say("furnace", 6000);
            finish();
        }
    }

    /**
     * Walks to the camp furnace and takes the whole result slot into her inventory, then finishes.
     */
    static final class CollectFurnace extends Activity {
        CollectFurnace(BotBrain b) {
            super(b);
        }

        @Override
        public String name() {
            return "furnace_out";
        }

        @Override
        public void tick() {
            BlockPos pos = brain.camp().furnace;
            // Without a furnace or after 2400 ticks it ends with nothing taken.
            if (pos == null || timedOut(20 * 120)) {
                finish();
                return;
            }
            if (!brain.walkTo(pos, 2.5)) {
                if (brain.nav.failed()) {
                    finish();
                }
                return;
            }
            brain.nav.stop();
            AbstractFurnaceBlockEntity furnace = GroupPlan.furnace(brain.level().getServer());
            if (furnace != null) {
                ItemStack out = furnace.getItem(2);
                if (!out.isEmpty()) {
                    // She is given a copy and the slot is then emptied, so the furnace never keeps
                    // a stack that she also holds.
                    brain.act.give(out.copy());
                    furnace.setItem(2, ItemStack.EMPTY);
                    furnace.setChanged();
                    brain.bot.swing(InteractionHand.MAIN_HAND);
                }
            }
            finish();
        }
    }

    /**
     * Fetches iron, diamonds, flint, sticks, planks, food and armor from the chest once. Then it
     * fetches wood if short of handles, crafts what tools and armor the material allows at a
     * crafting table, wears any armor for an empty slot, and leaves her spare iron in the chest
     * once she has iron gear.
     */
    static final class GearUp extends Activity {
        /**
         * Set after the chest visit, or when the walk to it fails, so the chest is visited at most
         * once per run.
         */
        private boolean withdrew;

        GearUp(BotBrain b) {
            super(b);
        }

        @Override
        public String name() {
            return "gear";
        }

        @Override
        public void tick() {
            if (timedOut(20 * 180)) {
                finish();
                return;
            }
            BlockPos chestPos = brain.camp().chest;
            // With no recorded chest the visit is skipped and crafting starts with what she
            // carries.
            if (!withdrew && chestPos != null) {
                if (!brain.walkTo(chestPos, 2.5)) {
                    if (brain.nav.failed()) {
                        withdrew = true;
                    }
                    return;
                }
                brain.nav.stop();
                Container chest = GroupPlan.chest(brain.level().getServer());
                if (chest != null) {
                    // Up to 40 iron, 8 diamonds, 2 flint, 8 sticks and 16 planks; take stops at
                    // what the chest has.
                    take(chest, s -> s.is(Items.IRON_INGOT), 40, brain.act);
                    take(chest, s -> s.is(Items.DIAMOND), 8, brain.act);
                    take(chest, s -> s.is(Items.FLINT), 2, brain.act);
                    take(chest, s -> s.is(Items.STICK), 8, brain.act);
                    take(chest, BotActions.PLANKS, 16, brain.act);
                    // Food is taken only up to 12 in all, counting what she carries; holding 12 or
                    // more asks for nothing.
                    take(chest, s -> s.has(DataComponents.FOOD), 12 - brain.act.count(s -> s.has(DataComponents.FOOD)), brain.act);
                    take(chest, s -> s.has(DataComponents.EQUIPPABLE), 4, brain.act);
                }
                withdrew = true;
                return;
            }
            // With no wood left for the handles, she fetches some first.
            if (brain.act.count(BotActions.STICK) < 3 && brain.plankEquivalent() < 2) {
                // The activity is replaced by gathering wood, and no crafting happens on this
                // tick.
                brain.setActivity(brain.new GatherWood(2));
                return;
            }
            if (!brain.reachTable()) {
                if (brain.nav.failed()) {
                    finish(); // No table in reach
                }
                return;
            }
            // Six sticks cover one pickaxe, one sword and spare.
            brain.ensureSticks(6);
            BotActions act = brain.act;
            Predicate<ItemStack> iron = s -> s.is(Items.IRON_INGOT);
            Predicate<ItemStack> diamond = s -> s.is(Items.DIAMOND);
            boolean made = false;

            // The crafts run in this order on one tick, each from what is left. Example: 12 iron
            // makes an iron pickaxe (9 left) and a sword (7 left), skips the chestplate, which
            // needs 8, and makes leggings (0 left).
            if (!act.has(s -> s.is(Items.DIAMOND_PICKAXE)) && act.count(diamond) >= 3) {
                // made records whether anything was crafted or worn, for the chat line below.
                made |= act.craft(new String[] {"DDD", " S ", " S "}, 'D', diamond, 'S', BotActions.STICK) != null;
            }
            // A diamond pickaxe, held or just crafted, makes the iron one unnecessary.
            if (!act.has(s -> s.is(Items.IRON_PICKAXE) || s.is(Items.DIAMOND_PICKAXE)) && act.count(iron) >= 3) {
                made |= act.craft(new String[] {"III", " S ", " S "}, 'I', iron, 'S', BotActions.STICK) != null;
            }
            if (!act.has(s -> s.is(Items.IRON_SWORD) || s.is(Items.DIAMOND_SWORD)) && act.count(iron) >= 2) {
                made |= act.craft(new String[] {"I", "I", "S"}, 'I', iron, 'S', BotActions.STICK) != null;
            }
            // Flint and steel is made only when GroupPlan.groupCount finds none in the group, so
            // only one is made for the portal.
            if (!act.has(s -> s.is(Items.FLINT_AND_STEEL)) && act.has(s -> s.is(Items.FLINT)) && act.count(iron) >= 1
                    && GroupPlan.groupCount(brain.level().getServer(), s -> s.is(Items.FLINT_AND_STEEL)) == 0) {
                made |= act.craft(new String[] {"IF"}, 'I', iron, 'F', s -> s.is(Items.FLINT)) != null;
            }
            // A bucket is made on the same rule, only when the group has none, empty or full.
            if (!act.has(s -> s.is(Items.BUCKET) || s.is(Items.WATER_BUCKET)) && act.count(iron) >= 3
                    && GroupPlan.groupCount(brain.level().getServer(), s -> s.is(Items.BUCKET) || s.is(Items.WATER_BUCKET)) == 0) {
                made |= act.craft(new String[] {"I I", " I "}, 'I', iron) != null;
            }
            // Armor pieces one by one — the fullest set she can afford
            if (brain.bot.getItemBySlot(EquipmentSlot.CHEST).isEmpty() && act.count(iron) >= 8) {
                made |= act.craft(new String[] {"I I", "III", "III"}, 'I', iron) != null;
            }
            if (brain.bot.getItemBySlot(EquipmentSlot.LEGS).isEmpty() && act.count(iron) >= 7) {
                made |= act.craft(new String[] {"III", "I I", "I I"}, 'I', iron) != null;
            }
            if (brain.bot.getItemBySlot(EquipmentSlot.HEAD).isEmpty() && act.count(iron) >= 5) {
                made |= act.craft(new String[] {"III", "I I"}, 'I', iron) != null;
            }
            if (brain.bot.getItemBySlot(EquipmentSlot.FEET).isEmpty() && act.count(iron) >= 4) {
                made |= act.craft(new String[] {"I I", "I I"}, 'I', iron) != null;
            }
            // Equip whatever is wearable so far
            for (int i = 0; i < brain.bot.getInventory().getContainerSize(); i++) {
                ItemStack stack = brain.bot.getInventory().getItem(i);
                if (stack.isEmpty() || !stack.has(DataComponents.EQUIPPABLE)) {
                    continue;
                }
                EquipmentSlot slot = brain.bot.getEquipmentSlotForItem(stack);
                // Only armor slots that are empty are filled; the worn copy replaces the inventory
                // stack, which is cleared.
                if (slot.getType() == EquipmentSlot.Type.HUMANOID_ARMOR && brain.bot.getItemBySlot(slot).isEmpty()) {
                    brain.bot.setItemSlot(slot, stack.copy());
                    brain.bot.getInventory().setItem(i, ItemStack.EMPTY);
                    made = true;
                }
            }
            if (made) {
                brain.chat.say("iron_gear", 20 * 600);
            }
            // Geared, she leaves her spare iron in the chest, where the others' GearUp takes it from.
            Container chest = GroupPlan.chest(brain.level().getServer());
            if (chest != null && GroupPlan.hasIronGear(brain.bot)) {
                for (int i = 0; i < brain.bot.getInventory().getContainerSize(); i++) {
                    ItemStack stack = brain.bot.getInventory().getItem(i);
                    // insert shrinks the inventory stack in place, so any iron the chest cannot
                    // hold stays with her.
                    if (iron.test(stack)) insert(chest, stack);
                }
            }
            finish();
        }
    }

    /**
     * Mines gravel near her until a flint drop is picked up, then finishes; drops are collected
     * before any more digging.
     */
    static final class FlintDig extends Activity {
        /**
         * The gravel block being mined, kept across ticks until it is gone or unreachable.
         */
        private @Nullable BlockPos gravel;

        FlintDig(BotBrain b) {
            super(b);
        }

        @Override
        public String name() {
            return "flint";
        }

        @Override
        public void tick() {
            // Ends as soon as any flint is held, or after 4800 ticks.
            if (brain.act.has(s -> s.is(Items.FLINT)) || timedOut(20 * 240)) {
                finish();
                return;
            }
            // Drops within 5 blocks are collected first, in their first 200 ticks; this is how the
            // result of mining reaches her.
            ItemEntity drop = brain.nearestDrop(5);
            if (drop != null && drop.getAge() < 200) {
                // Navigation is stopped on arrival or failure, so a drop out of reach does not
                // hold the path forever; it is ignored once 200 ticks old.
                if (brain.walkTo(drop.position(), 0.7) || brain.nav.failed()) {
                    brain.nav.stop();
                }
                return;
            }
            // A new block is found when none is locked or the locked one is no longer gravel, as
            // after it was mined or fell.
            if (gravel == null || !brain.level().getBlockState(gravel).is(Blocks.GRAVEL)) {
                gravel = brain.findNearestBlock(s -> s.is(Blocks.GRAVEL), 24, 10);
                if (gravel == null) {
                    finish();
                    return;
                }
            }
            if (brain.act.inReach(gravel)) {
                brain.nav.stop();
                brain.act.mineTick(gravel);
            } else if (!brain.walkTo(gravel, 2.6) && brain.nav.failed()) {
                // Clearing the lock makes the next tick search again from where she stands.
                gravel = null;
            }
        }
    }

    /** Fills an empty bucket at the nearest water source. */
    static final class FillBucket extends Activity {
        /**
         * The source block being approached, dropped when it stops being a source or cannot be
         * reached.
         */
        private @Nullable BlockPos water;

        FillBucket(BotBrain b) {
            super(b);
        }

        @Override
        public String name() {
            return "bucket";
        }

        @Override
        public void tick() {
            // Ends once a water bucket is held, when no empty bucket is held, or after 3600 ticks.
            if (brain.act.has(s -> s.is(Items.WATER_BUCKET)) || !brain.act.has(s -> s.is(Items.BUCKET)) || timedOut(20 * 180)) {
                finish();
                return;
            }
            if (water == null || !brain.level().getFluidState(water).isSource()) {
                water = brain.findNearestBlock(s -> s.getFluidState().is(FluidTags.WATER) && s.getFluidState().isSource(), 24, 6);
                if (water == null) {
                    finish();
                    return;
                }
            }
            // She must be within reach and within 3 blocks by squared distance. Example: 2 east
            // and 2 down is 8, close enough.
            if (brain.act.inReach(water) && water.distSqr(brain.bot.blockPosition()) <= 9) {
                brain.nav.stop();
                brain.act.lookAt(Vec3.atCenterOf(water));
                brain.act.selectInHotbar(s -> s.is(Items.BUCKET));
                // The bucket is used in her look direction toward the water; the water-bucket
                // check above ends the activity once it fills.
                brain.bot.gameMode.useItem(brain.bot, brain.level(), brain.bot.getMainHandItem(), InteractionHand.MAIN_HAND);
                brain.bot.swing(InteractionHand.MAIN_HAND);
            } else if (!brain.walkTo(water, 1.8) && brain.nav.failed()) {
                // A failed path drops this source, so the next tick searches again.
                water = null;
            }
        }
    }

    /**
     * Digs a stair shaft, one block forward and one down per cell, from a surface spot four blocks
     * from home down to targetY, then a level branch from the bottom. Each tick does one thing, in
     * priority order: climb out if returning, pick up a drop, work a lava source into obsidian,
     * mine a locked ore, then clear and enter the next cell. Shaft progress is stored on the
     * visitor and the branch count on the camp, so later runs resume the shaft and turn a new
     * branch.
     */
    static final class DeepMine extends Activity {
        /**
         * Length of the first branch round; each later round of three adds this much.
         */
        private static final int BRANCH_LENGTH = 40;
        private final int targetY;
        private final boolean wantObsidian;
        /**
         * Surface spot above the shaft's first cell, fixed in start.
         */
        private BlockPos start;
        private Direction dir;
        /**
         * Direction of the branch, chosen from the camp's count of finished branches.
         */
        private Direction branchDir;
        private int branchEnd;
        /**
         * Shaft cells entered so far; cell(step) is the next to dig.
         */
        private int step;
        /**
         * Shaft length, equal to its depth.
         */
        private int steps;
        private int clearing; // blocks already cleared within the current cell
        /**
         * Branch cells entered; the branch ends when this reaches branchEnd.
         */
        private int branch; // Steps along the branch at the bottom
        private @Nullable BlockPos ore; // Vein-following lock
        /**
         * A lava source next to a cell, locked while obsidian is wanted.
         */
        private @Nullable BlockPos lavaSource;
        /**
         * Set once and never cleared within a run; from then on each tick climbs back.
         */
        private boolean returning;
        /**
         * Progress value at the last torch placed.
         */
        private int lastTorch;

        DeepMine(BotBrain b, int targetY, boolean wantObsidian) {
            super(b);
            this.targetY = targetY;
            this.wantObsidian = wantObsidian;
        }

        @Override
        public String name() {
            // A target below zero names the deep mine; any other target names the iron mine.
            return targetY < 0 ? "deepmine" : "ironmine";
        }

        @Override
        public void start() {
            VisitorData.Visitor v = brain.visitor;
            // The direction is chosen once per visitor and kept, so every run digs the same shaft.
            if (v.mineDirection == null) {
                v.mineDirection = Direction.Plane.HORIZONTAL.getRandomDirection(brain.random);
            }
            dir = v.mineDirection;
            // The group's finished branches turn the next one: on, right, then left, each round a
            // branch length further.
            int k = brain.camp().deepBranch;
            // k counts finished branches in the camp. Example: k 4 gives 4 % 3 = 1, a clockwise
            // branch, and a length of 40 * (1 + 4 / 3) = 80.
            branchDir = k % 3 == 0 ? dir : k % 3 == 1 ? dir.getClockWise() : dir.getCounterClockWise();
            branchEnd = BRANCH_LENGTH * (1 + k / 3);
            BlockPos base = v.home != null ? v.home : brain.bot.blockPosition();
            // The shaft begins at the surface four blocks from home along the mine direction.
            start = brain.surface(base.getX() + dir.getStepX() * 4, base.getZ() + dir.getStepZ() * 4);
            // One cell per block of depth, at least one. Example: a start at y 70 and targetY 16
            // gives 54 cells.
            steps = Math.max(1, start.getY() - targetY);
            // Resume the shaft where it was left; the branch starts over
            step = Math.min(v.mineSteps, steps);
            // Torches are counted from the resume point, so the first torch of a resumed run comes
            // 7 cells in.
            lastTorch = step;
            brain.chat.say(targetY < 0 ? "deep" : "mine", 20 * 300);
            // An empty hand is selected before digging starts.
            brain.act.selectEmptyHand();
        }

        /**
         * Shaft cell i is i blocks along dir and i blocks down from start. Example: cell(3) is 3
         * ahead and 3 below.
         */
        private BlockPos cell(int i) {
            return start.relative(dir, i).below(i);
        }

        /** The branch runs level from the bottom of the shaft. */
        private BlockPos branchCell(int i) {
            // Branch cell i is level with the shaft's last cell, i blocks along branchDir.
            return cell(steps).relative(branchDir, i);
        }

        @Override
        public void tick() {
            // Every 100 ticks GroupPlan is told this activity is still running for her.
            if (ticks % 100 == 0) {
                GroupPlan.touch(name(), brain);
            }
            // Starvation guard: climb out when hungry with nothing left to eat.
            boolean lowFood = brain.bot.getFoodData().getFoodLevel() <= 6 && !brain.act.hasFood();
            // 20 * 1500 is 30000 ticks. Bags count as full at 34 used slots.
            if (timedOut(20 * 1500) || !brain.act.has(s -> s.is(ItemTags.PICKAXES)) || lowFood
                    || GroupPlan.usedSlots(brain.bot) >= 34) {
                returning = true; // Time spent, no pickaxe, hungry or bags full: climb out
            }
            if (returning) {
                walkBackUp();
                return;
            }
            // A tempting drop only on the same floor
            ItemEntity drop = brain.nearestDrop(4);
            // Skips a drop within 1 block of her, any drop 2 or more blocks above or below, one
            // lying 200 ticks or more (out of her reach), and one over no floor, such as the hole a
            // mined floor leaves over lava.
            if (drop != null && drop.distanceToSqr(brain.bot) > 1 && Math.abs(drop.getY() - brain.bot.getY()) < 2
                    && drop.getAge() < 200 && brain.level().getBlockState(drop.blockPosition().below()).isSolid()) {
                if (brain.walkTo(drop.position(), 0.6) || brain.nav.failed()) {
                    brain.nav.stop();
                }
                return;
            }
            // A locked lava source is worked only while obsidian is wanted; once obsidianTick
            // declines, normal digging continues on this tick.
            if (lavaSource != null && wantObsidian && obsidianTick()) {
                return;
            }
            // Vein following: mine the locked ore before digging on
            if (ore != null) {
                // The lock is dropped when the block is neither ore nor obsidian, or is out of
                // reach.
                if (!(brain.isOre(brain.level().getBlockState(ore)) || brain.level().getBlockState(ore).is(Blocks.OBSIDIAN))
                        || !brain.act.inReach(ore)) {
                    ore = null;
                } else {
                    brain.nav.stop();
                    // mineTick returning true is taken as the block broken, which releases the
                    // lock.
                    if (brain.act.mineTick(ore)) {
                        ore = null;
                    }
                    return;
                }
            }
            // The shaft is dug first; once step reaches steps every cell comes from the branch.
            boolean descending = step < steps;
            BlockPos target = descending ? cell(step) : branchCell(branch);
            // A finished branch bumps the camp's count, so the next run turns a new way and goes
            // further, then she climbs out.
            if (!descending && branch >= branchEnd) {
                brain.camp().deepBranch++;
                returning = true;
                brain.chat.say("mine_done", 20 * 300);
                return;
            }
            // Each shaft cell clears three blocks, and so does the branch's first, a step down
            // from the shaft; stepping down diagonally needs headroom above the next cell.
            BlockPos[] toClear = descending || branch == 0
                    ? new BlockPos[] {target.above(2), target.above(), target}
                    : new BlockPos[] {target.above(), target};
            // clearing indexes the blocks of the current cell, so each tick works on one of them.
            if (clearing < toClear.length) {
                BlockPos block = toClear[clearing];
                // A false return means a neighbouring fluid was sealed or a lava source locked
                // this tick; the block is tried again next tick.
                if (!handleFluids(block)) {
                    return;
                }
                // A block already open counts as cleared without mining.
                if (brain.level().getBlockState(block).isAir()) {
                    clearing++;
                    return;
                }
                if (brain.act.inReach(block)) {
                    brain.nav.stop();
                    // The state is read before mining, as oreChat needs to know what the block
                    // was.
                    BlockState state = brain.level().getBlockState(block);
                    if (brain.act.mineTick(block)) {
                        clearing++;
                        brain.oreChat(state);
                    }
                } else {
                    // Walk back to the last foothold (or the branch start)
                    BlockPos standing = descending
                            ? (step == 0 ? target.above() : cell(step - 1))
                            : (branch == 0 ? cell(steps) : branchCell(branch - 1));
                    if (!brain.walkTo(standing, 0.8) && brain.nav.failed()) {
                        // Cut off from a cell on the way down (one filled since): dig again from
                        // the top, where the open cells pass quickly.
                        if (descending && step > 0) {
                            step = 0;
                            clearing = 0;
                        } else {
                            returning = true; // Lost in our own hole
                        }
                    }
                }
                return;
            }
            // Headroom cleared: make sure there is a floor, then advance
            BlockPos floor = target.below();
            if (!brain.level().getBlockState(floor).isSolid() || !brain.level().getFluidState(floor).isEmpty()) {
                brain.act.placeDirect(floor, BotActions.FILLER);
            }
            // The cell counts as entered only when walkTo reports arrival; clearing then restarts
            // for the next cell.
            if (brain.walkTo(target, 0.7)) {
                brain.nav.stop();
                clearing = 0;
                if (descending) {
                    step++;
                    // Shaft progress is written to the visitor at once, so a run cut short resumes
                    // here.
                    brain.visitor.mineSteps = step;
                } else {
                    branch++;
                }
                // Ore seen around the new cell locks a vein for the next ticks.
                lookAround(target);
                // A torch every 7 steps; craft torches from coal when out
                int progress = descending ? step : steps + branch;
                if (progress - lastTorch >= 7 && brain.act.has(BotActions.TORCH)) {
                    brain.act.place(target.above().relative(dir.getClockWise()), BotActions.TORCH);
                    lastTorch = progress;
                } else if (brain.act.has(BotActions.COAL) && !brain.act.has(BotActions.TORCH)) {
                    brain.ensureSticks(1);
                    brain.act.craft(new String[] {"C", "S"}, 'C', BotActions.COAL, 'S', BotActions.STICK);
                }
            } else if (brain.nav.failed()) {
                // A failed walk into a cleared cell ends the dig.
                returning = true;
            }
        }

        /** Seals water or lava next to a block before it is mined; a lava
         *  source is kept for obsidian when wanted. True when the block is
         *  safe to mine. */
        private boolean handleFluids(BlockPos block) {
            // The six neighbours are checked in a fixed order and only the first fluid found is
            // handled, so a block with several wet sides takes several ticks.
            ServerLevel level = brain.level();
            for (Direction d : Direction.values()) {
                BlockPos n = block.relative(d);
                if (level.getFluidState(n).is(FluidTags.LAVA)) {
                    // Only a source beside or below the block is locked; flowing lava or lava
                    // above is sealed like any other.
                    if (wantObsidian && level.getFluidState(n).isSource() && d != Direction.UP) {
                        lavaSource = n;
                        return false; // switch to obsidian mode next tick
                    }
                    brain.chat.say("lava", 20 * 120);
                    brain.act.placeDirect(n, BotActions.FILLER);
                    return false;
                }
                if (level.getFluidState(n).is(FluidTags.WATER)) {
                    brain.act.placeDirect(n, BotActions.FILLER);
                    return false;
                }
            }
            return true;
        }

        /** Returns true while she is busy turning a lava source into obsidian;
         *  false to fall back to normal shaft work. */
        private boolean obsidianTick() {
            // Stops once she holds 14 obsidian. Each tick the steps are tried in order: take the
            // water back up and mine finished obsidian with a diamond pickaxe, give up if the lava
            // is gone, wait while water stands above it, pour water into open air above it in
            // sight, refill an empty bucket nearby, and as a last resort seal the source with filler.
            ServerLevel level = brain.level();
            // Local copy of the lock, as the field is cleared in some steps below.
            BlockPos lava = lavaSource;
            if (brain.act.count(s -> s.is(Items.OBSIDIAN)) >= 14) {
                lavaSource = null;
                brain.act.placeDirect(lava, BotActions.FILLER); // sealed, or it is found again
                return false;
            }
            // Water has turned the source into obsidian.
            if (level.getBlockState(lava).is(Blocks.OBSIDIAN)) {
                // The poured water is taken back up first, for the next source.
                if (refill()) {
                    return true;
                }
                // Only a diamond pickaxe is used here. Without one, or standing on it, she leaves
                // the obsidian in place and drops the source.
                if (brain.act.has(s -> s.is(Items.DIAMOND_PICKAXE)) && !lava.equals(brain.bot.blockPosition().below())) {
                    brain.act.selectInHotbar(s -> s.is(Items.DIAMOND_PICKAXE));
                    if (brain.act.inReach(lava) && brain.act.mineTick(lava)) {
                        brain.chat.say("obsidian", 20 * 120);
                        lavaSource = null;
                    }
                    return true;
                }
                // The source is dropped but the obsidian stays, and digging goes on around it.
                lavaSource = null; // No pick to harvest with
                return false;
            }
            // The lava went away some other way; the lock is dropped.
            if (!level.getFluidState(lava).is(FluidTags.LAVA)) {
                lavaSource = null;
                return false;
            }
            // Pour water into the block above the source
            BlockPos above = lava.above();
            // Water already stands above: this tick just waits for it to work.
            if (level.getFluidState(above).is(FluidTags.WATER)) {
                return true;
            }
            if (brain.act.has(s -> s.is(Items.WATER_BUCKET)) && brain.act.inReach(above)
                    && level.getBlockState(above).isAir()) {
                // Aimed at a point of the source's top face in sight through the block above it
                Vec3 top = inSight(lava, Direction.UP, 0.95);
                if (top != null) {
                    brain.act.lookAt(top);
                    brain.act.selectInHotbar(s -> s.is(Items.WATER_BUCKET));
                    // The item is used only once her look lines up with the source's top face;
                    // otherwise she turns this tick and tries next tick.
                    if (brain.act.sees(lava, Direction.UP, null)) { // she pours once she faces the spot
                        brain.bot.gameMode.useItem(brain.bot, level, brain.bot.getMainHandItem(), InteractionHand.MAIN_HAND);
                        brain.bot.swing(InteractionHand.MAIN_HAND);
                    }
                    return true;
                }
            }
            if (refill()) {
                return true;
            }
            // No water at hand, or the source out of sight: seal the lava and move on
            lavaSource = null;
            brain.act.placeDirect(lava, BotActions.FILLER);
            return false;
        }

        /** True while she takes up water close by, in sight, into an empty bucket. */
        private boolean refill() {
            // Only an empty bucket with no full one held starts a refill, so water taken back
            // after pouring comes first.
            if (brain.act.has(s -> s.is(Items.BUCKET)) && !brain.act.has(s -> s.is(Items.WATER_BUCKET))) {
                // An empty bucket is refilled only from a source found close by, in sight.
                BlockPos water = brain.findNearestBlock(s -> s.getFluidState().is(FluidTags.WATER) && s.getFluidState().isSource(), 6, 3);
                // Mid-height points of the source are tried when it is within reach.
                Vec3 point = water != null && brain.act.inReach(water) ? inSight(water, null, 0.5) : null;
                if (point != null) {
                    brain.act.lookAt(point);
                    brain.act.selectInHotbar(s -> s.is(Items.BUCKET));
                    // As with pouring, the bucket is used only once she faces the water.
                    if (brain.act.sees(water, null, null)) {
                        brain.bot.gameMode.useItem(brain.bot, brain.level(), brain.bot.getMainHandItem(), InteractionHand.MAIN_HAND);
                    }
                    return true;
                }
            }
            return false;
        }

        /** The first of nine points across the block at height dy that she sees it at. */
        private @Nullable Vec3 inSight(BlockPos pos, @Nullable Direction face, double dy) {
            for (int i = 0; i < 9; i++) {
                // The points lie at 0.2, 0.5 and 0.8 across the block, x from i % 3 and z from i /
                // 3. Example: i 4 is the center, and i 5 is x 0.8, z 0.5.
                Vec3 point = new Vec3(pos.getX() + 0.2 + i % 3 * 0.3, pos.getY() + dy, pos.getZ() + 0.2 + i / 3 * 0.3);
                if (brain.act.sees(pos, face, point)) {
                    return point;
                }
            }
            return null;
        }

        private void lookAround(BlockPos around) {
            // Checks 100 blocks: two each way horizontally, from one below the cell to two above
            // it.
            for (BlockPos pos : BlockPos.betweenClosed(around.offset(-2, -1, -2), around.offset(2, 2, 2))) {
                BlockState state = brain.level().getBlockState(pos);
                if (!brain.isOre(state) && !(state.is(Blocks.OBSIDIAN) && wantObsidian)) {
                    continue;
                }
                // Ore out of reach or next to lava is passed over.
                if (!brain.act.inReach(pos) || brain.nearLava(pos)) {
                    continue;
                }
                brain.oreChat(state); // Announce a fresh seam, then follow it
                // The position from betweenClosed changes as the loop goes on, so a fixed copy is
                // locked.
                ore = pos.immutable();
                return; // One ore at a time
            }
        }

        private void walkBackUp() {
            // The give-up holds whatever the climb is doing.
            if (ticks > 20 * 1800) {
                finish();
                return;
            }
            // Branch first, then the shaft
            if (branch > 0) {
                if (brain.walkTo(branchCell(branch - 1), 0.8)) {
                    branch--;
                } else if (brain.nav.failed()) {
                    // A failed walk along the branch gives up on it and climbs the shaft from
                    // here.
                    branch = 0;
                }
                return;
            }
            // Out at the shaft's top, wherever the climb began (the surface above a cut-off shaft).
            if (step <= 0 || brain.bot.getY() >= start.getY()) {
                finish();
                return;
            }
            // Climbs one stair cell at a time, filling a floor an ore was mined out of.
            BlockPos up = cell(step - 1);
            // The floor of her cell and of the cell above are filled before she steps up.
            for (BlockPos floor : new BlockPos[] {cell(step).below(), up.below()}) {
                if (!brain.level().getBlockState(floor).isSolid()) {
                    brain.act.placeDirect(floor, BotActions.FILLER);
                }
            }
            // Each cell reached lowers step; step is not saved to the visitor here, so the next
            // run resumes at the depth reached before the climb.
            if (brain.walkTo(up, 0.8)) {
                step--;
            } else if (brain.nav.failed()) {
                // Blocked: dig back toward the surface
                BlockPos ahead = brain.bot.blockPosition().relative(dir.getOpposite()).above();
                // Digs at head height toward the surface, then the block above it. Once both are
                // dug the navigator goes there.
                BlockPos dig = brain.level().getBlockState(ahead).isAir() ? ahead.above() : ahead;
                if (brain.act.mineTick(dig) && dig != ahead) {
                    brain.nav.setTarget(ahead, 0.7);
                }
            }
        }
    }

    /** Builds an obsidian nether portal frame beside camp and lights it. */
    static final class BuildPortal extends Activity {
        /**
         * The 10 frame positions in placing order, empty until start fills them.
         */
        private List<BlockPos> frame = List.of();
        /**
         * Lowest-west cell of the portal's inside, also stored as the camp's portal position.
         */
        private BlockPos inside;
        /**
         * Set after the chest visit, so the chest is visited at most once per run.
         */
        private boolean withdrew;
        /**
         * First frame position not yet known to be obsidian; it only moves forward.
         */
        private int index;
        /**
         * Failed placements and lighting ticks counted toward giving up.
         */
        private int stuck;

        BuildPortal(BotBrain b) {
            super(b);
        }

        @Override
        public String name() {
            return "portal";
        }

        @Override
        public void start() {
            BlockPos center = brain.data().campCenter();
            if (center == null) {
                finish();
                return;
            }
            // Reuse the recorded portal spot if there is one
            BlockPos base = brain.camp().portal != null
                    ? brain.camp().portal.offset(-1, -1, 0)
                    : brain.surface(center.getX() + 9, center.getZ());
            List<BlockPos> list = new ArrayList<>();
            // A frame 4 wide and 5 tall in the x-y plane, corners left out: 2 blocks each on the
            // top and bottom rows and 2 on each of the three middle rows, 10 in all.
            for (int y = 0; y < 5; y++) {
                for (int x = 0; x < 4; x++) {
                    boolean corner = (x == 0 || x == 3) && (y == 0 || y == 4);
                    boolean edge = x == 0 || x == 3 || y == 0 || y == 4;
                    if (edge && !corner) {
                        list.add(base.offset(x, y, 0));
                    }
                }
            }
            frame = list;
            inside = base.offset(1, 1, 0);
            // The camp portal is recorded before any block is placed, so other visitors see it
            // while it is still being built.
            brain.camp().portal = inside;
            brain.data().setDirty();
            brain.chat.say("portal", 20 * 300);
        }

        @Override
        public void tick() {
            if (frame.isEmpty() || timedOut(20 * 360)) {
                finish();
                return;
            }
            if (ticks % 100 == 0) {
                GroupPlan.touch("portal", brain);
            }
            // Need = missing frame blocks, counted up front
            int needed = 0;
            for (BlockPos pos : frame) {
                if (!brain.level().getBlockState(pos).is(Blocks.OBSIDIAN)) {
                    needed++;
                }
            }
            // The chest is visited only when she lacks obsidian for the missing blocks or flint
            // and steel.
            if (!withdrew && (brain.act.count(s -> s.is(Items.OBSIDIAN)) < needed
                    || !brain.act.has(s -> s.is(Items.FLINT_AND_STEEL)))) {
                BlockPos chestPos = brain.camp().chest;
                // Without a recorded chest the walk is skipped and GroupPlan is asked for a chest
                // at once.
                if (chestPos != null && !brain.walkTo(chestPos, 2.5)) {
                    if (brain.nav.failed()) {
                        withdrew = true;
                    }
                    return;
                }
                brain.nav.stop();
                Container chest = GroupPlan.chest(brain.level().getServer());
                if (chest != null) {
                    // Only the missing number is taken, counting what she holds.
                    take(chest, s -> s.is(Items.OBSIDIAN), needed - brain.act.count(s -> s.is(Items.OBSIDIAN)), brain.act);
                    take(chest, s -> s.is(Items.FLINT_AND_STEEL), 1, brain.act);
                }
                withdrew = true;
                if (brain.act.count(s -> s.is(Items.OBSIDIAN)) < needed) {
                    finish(); // Not enough obsidian yet
                }
                return;
            }
            // Positions already obsidian are skipped, from the bottom row upward in x order.
            while (index < frame.size() && brain.level().getBlockState(frame.get(index)).is(Blocks.OBSIDIAN)) {
                index++;
            }
            if (index < frame.size()) {
                BlockPos target = frame.get(index);
                if (!brain.act.inReach(target)) {
                    // She walks to a spot two blocks south and one below the target; if that path
                    // fails she tries the north side.
                    if (!brain.walkTo(target.offset(0, -1, 2), 2.5) && brain.nav.failed()) {
                        brain.nav.setTarget(target.offset(0, -1, -2), 2.5);
                    }
                    return;
                }
                brain.nav.stop();
                BlockState state = brain.level().getBlockState(target);
                // Anything solid in a frame spot is mined first, then obsidian is placed in its
                // place.
                if (!state.canBeReplaced()) {
                    brain.act.mineTick(target);
                } else if (brain.bot.getBoundingBox().intersects(new AABB(target))) {
                    brain.nav.setTarget(brain.bot.position().add(0, 0, 3), 0.8);
                } else if (!brain.act.placeDirect(target, s -> s.is(Items.OBSIDIAN)) && ++stuck > 80) {
                    finish();
                }
                return;
            }
            // Frame complete: clear the interior 2x3
            for (int x = 0; x < 2; x++) {
                for (int y = 0; y < 3; y++) {
                    BlockPos p = inside.offset(x, y, 0);
                    BlockState s = brain.level().getBlockState(p);
                    if (!s.isAir() && !s.is(Blocks.NETHER_PORTAL)) {
                        if (brain.act.inReach(p)) {
                            brain.act.mineTick(p);
                        } else {
                            // Out of reach, she walks toward the spot two south and one below the
                            // inside, reach 2.
                            brain.walkTo(inside.offset(0, -1, 2), 2.0);
                        }
                        return;
                    }
                }
            }
            // Once the inside is portal, the group's quest moves on to Blazes.
            if (brain.level().getBlockState(inside).is(Blocks.NETHER_PORTAL)) {
                brain.chat.say("portal_done", 0);
                GroupPlan.advance(brain.data(), VisitorData.Quest.BLAZES);
                finish();
                return;
            }
            BlockPos floor = inside.below();
            if (!brain.act.inReach(floor)) {
                if (!brain.walkTo(inside.offset(0, -1, 2), 1.5) && brain.nav.failed()) {
                    finish();
                }
                return;
            }
            brain.nav.stop();
            brain.act.lookAt(Vec3.atCenterOf(floor));
            if (brain.act.selectInHotbar(s -> s.is(Items.FLINT_AND_STEEL))) {
                // Flint and steel is used on the top face of the block under the inside, the
                // bottom of the frame.
                BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(floor).add(0, 0.5, 0), Direction.UP, floor, false);
                brain.bot.gameMode.useItemOn(brain.bot, brain.level(), brain.bot.getMainHandItem(), InteractionHand.MAIN_HAND, hit);
                brain.bot.swing(InteractionHand.MAIN_HAND);
            }
            // Each lighting attempt counts toward the same limit as placement failures, so about
            // 100 tries end the run.
            if (++stuck > 100) {
                finish();
            }
        }
    }

    /** Waits by the lit portal for company, then steps into it. */
    static final class NetherGo extends Activity {
        /**
         * Ticks spent waiting without company.
         */
        private int waited;
        private boolean out; // she has stood outside the portal, so stepping in starts a trip

        NetherGo(BotBrain b) {
            super(b);
        }

        @Override
        public String name() {
            return "nether";
        }

        @Override
        public void start() {
            brain.chat.say("nether", 20 * 300);
        }

        @Override
        public void tick() {
            BlockPos portal = brain.camp().portal;
            // Ends if the camp has no portal, it is no longer lit, or 7200 ticks have passed.
            if (portal == null || !brain.level().getBlockState(portal).is(Blocks.NETHER_PORTAL) || timedOut(20 * 360)) {
                finish();
                return;
            }
            if (ticks % 100 == 0) {
                GroupPlan.touch("nether", brain);
            }
            // The waiting spot two blocks south and one below the portal's inside cell.
            BlockPos outside = portal.offset(0, -1, 2);
            out |= !brain.level().getBlockState(brain.bot.blockPosition()).is(Blocks.NETHER_PORTAL);
            // She walks out while she has not yet been outside, or while she is more than 4 blocks
            // from the portal by squared distance 16.
            if ((!out || brain.bot.blockPosition().distSqr(portal) > 16) && !brain.walkTo(outside, 1.5)) {
                if (brain.nav.failed()) {
                    finish();
                }
                return;
            }
            // Wait a while for someone ready for danger; go alone after that.
            int company = 0;
            for (FakeServerPlayer other : brain.otherVisitors(12)) {
                if (GroupPlan.readyForDanger(other)) {
                    company++;
                }
            }
            // Alone, she waits up to 1200 ticks; any ready companion ends the wait at once.
            if (company == 0 && waited++ < 20 * 60) {
                brain.nav.stop();
                // The waiting line is tried on ticks 1, 401 and 801 of the wait.
                if (waited % 400 == 1) {
                    brain.chat.say("nether_wait", 20 * 60);
                }
                return;
            }
            // A reach of 0.3 takes her right into the portal, with her gaze level.
            brain.walkTo(portal, 0.3);
            brain.nav.setPitch(0);
            if (ticks > 20 * 300) {
                finish();
            }
        }
    }

    /** Finds a nether fortress and fights Blazes there, heading back to the
     *  portal once there are enough rods or she is in trouble. */
    static final class NetherWork extends Activity {
        /**
         * The current trip, toward the fortress or back to the portal; null means one is made
         * next.
         */
        private @Nullable Traveler traveler;
        /**
         * Set once she should return to the portal; it stays set for this run.
         */
        private boolean goingHome;
        private boolean out; // she has stood outside the portal, so stepping in starts a trip

        NetherWork(BotBrain b) {
            super(b);
        }

        @Override
        public String name() {
            return "nether_work";
        }

        @Override
        public void start() {
            VisitorData.Camp camp = brain.camp();
            // Remember the portal she arrived through
            if (camp.netherPortal == null || camp.netherPortal.distSqr(brain.bot.blockPosition()) < 256) {
                BlockPos portalBlock = brain.findNearestBlock(s -> s.is(Blocks.NETHER_PORTAL), 8, 4);
                if (portalBlock != null) {
                    camp.netherPortal = portalBlock;
                    brain.data().setDirty();
                }
            }
        }

        @Override
        public void tick() {
            VisitorData.Camp camp = brain.camp();
            MinecraftServer server = brain.level().getServer();
            int rods = brain.act.count(s -> s.is(Items.BLAZE_ROD));
            // Enough rods means the group holds 8 or she holds 5.
            boolean enough = GroupPlan.groupCount(server, s -> s.is(Items.BLAZE_ROD)) >= 8 || rods >= 5;
            // Hurt means under 9 health with no food to eat.
            boolean hurt = brain.bot.getHealth() < 9 && !brain.act.hasFood();
            // The quest having moved past Blazes also sends her home.
            if (!goingHome && (enough || hurt || camp.quest.ordinal() > VisitorData.Quest.BLAZES.ordinal())) {
                goingHome = true;
                traveler = null; // Re-aim at the portal, not the fortress
            }
            if (goingHome) {
                if (camp.netherPortal == null) {
                    finish();
                    return;
                }
                if (traveler == null) {
                    // A reach of 1.5 brings her to the portal itself.
                    traveler = new Traveler(brain, camp.netherPortal, 1.5);
                }
                Traveler.Status status = traveler.tick();
                if (status == Traveler.Status.ARRIVED) {
                    // Standing in the portal she came through, she steps out beside it first. Back
                    // in it she stops at once, as walking on to its middle carries her through it.
                    boolean in = brain.level().getBlockState(brain.bot.blockPosition()).is(Blocks.NETHER_PORTAL);
                    out |= !in;
                    if (out && in) {
                        brain.nav.stop();
                    } else {
                        // Not yet out, she walks to the block one south of the portal; once out
                        // she walks into it.
                        brain.walkTo(out ? camp.netherPortal : camp.netherPortal.offset(0, 0, 1), 0.3);
                    }
                    brain.nav.setPitch(0);
                } else if (status == Traveler.Status.FAILED) {
                    // A failed trip gets a new Traveler next tick, with a fresh tick limit.
                    traveler = null; // Start the trip over
                }
                return;
            }
            if (camp.fortress == null) {
                Holder<Structure> fortress = brain.level().registryAccess().lookupOrThrow(Registries.STRUCTURE).getOrThrow(BuiltinStructures.FORTRESS);
                // The nearest fortress is searched with radius 60, not skipping ones already
                // known.
                Pair<BlockPos, Holder<Structure>> found = brain.level().getChunkSource()
                        .getGenerator().findNearestMapStructure(brain.level(), HolderSet.direct(fortress), brain.bot.blockPosition(), 60, false);
                if (found == null) {
                    // Without a fortress there is nothing to do, so she heads home.
                    goingHome = true; // No fortress in range
                    return;
                }
                camp.fortress = found.getFirst();
                brain.data().setDirty();
                brain.chat.say("fortress", 20 * 300);
            }
            Blaze blaze = nearestBlaze();
            if (blaze != null) {
                // Below 14 food she starts eating before the fight, if she has food.
                if (brain.act.hasFood() && brain.bot.getFoodData().getFoodLevel() < 14) {
                    brain.act.startEating();
                }
                brain.chat.say("blaze", 20 * 120);
                // The fight replaces this activity, so a later run returns to the fortress.
                brain.setActivity(brain.new Fight(blaze));
                return;
            }
            ItemEntity drop = brain.nearestDrop(6);
            if (drop != null) {
                if (brain.walkTo(drop.position(), 0.7) || brain.nav.failed()) {
                    brain.nav.stop();
                }
                return;
            }
            if (traveler == null) {
                // The fortress position is aimed at no lower than y 64, with a reach of 12.
                traveler = new Traveler(brain,
                        new BlockPos(camp.fortress.getX(), Math.max(camp.fortress.getY(), 64), camp.fortress.getZ()), 12);
            }
            Traveler.Status status = traveler.tick();
            if (status == Traveler.Status.ARRIVED) {
                // Drift through the fortress; occasionally re-aim for variety
                if (ticks % 200 == 0) {
                    Vec3 around = Vec3.atCenterOf(camp.fortress)
                            .add(brain.random.nextDouble() * 60 - 30, 0, brain.random.nextDouble() * 60 - 30);
                    traveler = new Traveler(brain, BlockPos.containing(around), 4);
                }
            } else if (status == Traveler.Status.FAILED) {
                // A failed trip to the fortress ends the hunt and sends her home.
                goingHome = true;
            }
        }

        private @Nullable Blaze nearestBlaze() {
            // The box finds candidates; the filter keeps only living Blazes within a 24-block
            // radius.
            List<Blaze> blazes = brain.level().getEntitiesOfClass(Blaze.class, brain.bot.getBoundingBox().inflate(24),
                    e -> e.isAlive() && e.distanceToSqr(brain.bot) <= 24 * 24);
            Blaze best = null;
            double bestDist = Double.MAX_VALUE;
            for (Blaze blaze : blazes) {
                double d = blaze.distanceToSqr(brain.bot);
                if (d < bestDist) {
                    bestDist = d;
                    best = blaze;
                }
            }
            return best;
        }
    }

    /** Hunts Endermen at night for ender pearls. */
    static final class PearlHunt extends Activity {
        PearlHunt(BotBrain b) {
            super(b);
        }

        @Override
        public String name() {
            return "pearls";
        }

        @Override
        public void start() {
            brain.chat.say("pearls", 20 * 300);
            brain.act.equipWeapon();
        }

        @Override
        public void tick() {
            // Ends at daybreak, after 9600 ticks, or with 12 pearls.
            if (!brain.isNight() || timedOut(20 * 480)
                    || brain.act.count(s -> s.is(Items.ENDER_PEARL)) >= 12) {
                finish();
                return;
            }
            if (ticks % 100 == 0) {
                GroupPlan.touch("pearls", brain);
            }
            // Drops within 8 blocks are picked up before any hunting.
            ItemEntity drop = brain.nearestDrop(8);
            if (drop != null) {
                if (brain.walkTo(drop.position(), 0.7) || brain.nav.failed()) {
                    brain.nav.stop();
                }
                return;
            }
            // The nearest living Enderman within 24 blocks, the range a Fight keeps to, gets one.
            List<EnderMan> endermen = brain.level().getEntitiesOfClass(EnderMan.class,
                    brain.bot.getBoundingBox().inflate(24), e -> e.isAlive() && e.distanceToSqr(brain.bot) <= 24 * 24);
            EnderMan target = null;
            double bestDist = Double.MAX_VALUE;
            for (EnderMan e : endermen) {
                double d = e.distanceToSqr(brain.bot);
                if (d < bestDist) {
                    bestDist = d;
                    target = e;
                }
            }
            if (target != null) {
                brain.setActivity(brain.new Fight(target));
                return;
            }
            // Wander while no Enderman is near
            if (ticks % 200 == 0) {
                Vec3 wander = brain.bot.position().add(brain.random.nextDouble() * 60 - 30, 0, brain.random.nextDouble() * 60 - 30);
                brain.nav.setTarget(Vec3.atBottomCenterOf(brain.surface((int) wander.x, (int) wander.z)), 2.0);
            }
        }
    }

    /** Crafts eyes of ender from blaze rods and ender pearls. */
    static final class CraftEyes extends Activity {
        /**
         * Set after the chest visit or a failed walk, so the chest is tried at most once.
         */
        private boolean withdrew;

        CraftEyes(BotBrain b) {
            super(b);
        }

        @Override
        public String name() {
            return "eyes";
        }

        @Override
        public void tick() {
            if (timedOut(20 * 180)) {
                finish();
                return;
            }
            BlockPos chestPos = brain.camp().chest;
            if (!withdrew && chestPos != null) {
                if (!brain.walkTo(chestPos, 2.5)) {
                    if (brain.nav.failed()) {
                        withdrew = true;
                    }
                    return;
                }
                brain.nav.stop();
                Container chest = GroupPlan.chest(brain.level().getServer());
                if (chest != null) {
                    // Up to 12 pearls, 6 rods, 12 powder and 12 eyes.
                    take(chest, s -> s.is(Items.ENDER_PEARL), 12, brain.act);
                    take(chest, s -> s.is(Items.BLAZE_ROD), 6, brain.act);
                    take(chest, s -> s.is(Items.BLAZE_POWDER), 12, brain.act);
                    take(chest, s -> s.is(Items.ENDER_EYE), 12, brain.act);
                }
                withdrew = true;
                return;
            }
            // Rods into powder, then powder and pearls into eyes
            BotActions act = brain.act;
            int guard = 0;
            // Rods are crafted one at a time while powder plus eyes is under 12, at most 8 times;
            // a failed craft ends the loop. The work is all in the condition.
            while (act.count(s -> s.is(Items.BLAZE_POWDER)) + act.count(s -> s.is(Items.ENDER_EYE)) < 12
                    && act.has(s -> s.is(Items.BLAZE_ROD)) && guard++ < 8
                    && act.craft(new String[] {"R"}, 'R', s -> s.is(Items.BLAZE_ROD)) != null) {
            }
            guard = 0;
            // Eyes are crafted one per pass from one powder and one pearl, up to 12 eyes, at most
            // 12 passes.
            while (act.count(s -> s.is(Items.ENDER_EYE)) < 12 && act.has(s -> s.is(Items.BLAZE_POWDER))
                    && act.has(s -> s.is(Items.ENDER_PEARL)) && guard++ < 12
                    && act.craft(new String[] {"PE"}, 'P', s -> s.is(Items.BLAZE_POWDER), 'E', s -> s.is(Items.ENDER_PEARL)) != null) {
            }
            // With fewer than 12 eyes the quest stays and the activity simply ends.
            if (act.count(s -> s.is(Items.ENDER_EYE)) >= 12) {
                brain.chat.say("eyes", 0);
                GroupPlan.advance(brain.data(), VisitorData.Quest.STRONGHOLD);
            }
            finish();
        }
    }

    /** Travels to the stronghold, finds its portal room, fills the frame
     *  with eyes and steps into the End portal. */
    static final class StrongholdTrip extends Activity {
        private @Nullable Traveler traveler;
        private int phase; // 0 travel, 1 locate the portal room, 2 travel to it
        /**
         * Counted ticks toward giving up while waiting at the portal room; the portal, no-eyes and
         * all-filled cases share it.
         */
        private int stuck;

        StrongholdTrip(BotBrain b) {
            super(b);
        }

        @Override
        public String name() {
            return "stronghold";
        }

        @Override
        public void start() {
            brain.chat.say("stronghold", 20 * 600);
        }

        @Override
        public void tick() {
            VisitorData.Camp camp = brain.camp();
            // Ends without a recorded stronghold or after 48000 ticks.
            if (camp.stronghold == null || timedOut(20 * 2400)) {
                finish();
                return;
            }
            if (ticks % 100 == 0) {
                GroupPlan.touch("stronghold", brain);
            }
            // Below 12 food, a tick spent starting to eat does nothing else.
            if (brain.bot.getFoodData().getFoodLevel() < 12 && brain.act.hasFood() && brain.act.startEating()) {
                return;
            }
            ServerLevel level = brain.level();
            if (camp.portalRoom == null) {
                if (phase == 0) {
                    if (traveler == null) {
                        // Phase 0 travels to the surface above the stronghold, within 10 blocks.
                        traveler = new Traveler(brain, brain.surface(camp.stronghold.getX(), camp.stronghold.getZ()), 10);
                    }
                    Traveler.Status status = traveler.tick();
                    if (status == Traveler.Status.ARRIVED) {
                        phase = 1;
                        traveler = null;
                    } else if (status == Traveler.Status.FAILED) {
                        finish();
                    }
                    return;
                }
                // Locate the portal room among the stronghold's pieces
                Structure stronghold = level.registryAccess().lookupOrThrow(Registries.STRUCTURE).getOrThrow(BuiltinStructures.STRONGHOLD).value();
                // The stronghold is looked up at the recorded position, and 20 blocks below it
                // when that holds no valid start.
                StructureStart start = level.structureManager().getStructureAt(camp.stronghold, stronghold);
                if (!start.isValid()) {
                    start = level.structureManager().getStructureAt(camp.stronghold.below(20), stronghold);
                }
                for (StructurePiece piece : start.getPieces()) {
                    if (piece instanceof StrongholdPieces.PortalRoom) {
                        BoundingBox box = piece.getBoundingBox();
                        // The room's spot is its box center in x and z, one block above the box's
                        // bottom.
                        camp.portalRoom = new BlockPos(box.getCenter().getX(), box.minY() + 1, box.getCenter().getZ());
                        brain.data().setDirty();
                        brain.chat.say("end_portal", 20 * 600);
                        break;
                    }
                }
                // Without a portal room among the pieces the trip ends.
                if (camp.portalRoom == null) {
                    finish();
                }
                return;
            }
            // Travel to the portal room
            if (traveler == null || phase < 2) {
                traveler = new Traveler(brain, camp.portalRoom, 6);
                phase = 2;
            }
            Traveler.Status status = traveler.tick();
            if (status == Traveler.Status.FAILED) {
                finish();
                return;
            }
            if (status != Traveler.Status.ARRIVED) {
                return;
            }
            // A lit portal near the room means the eyes are in.
            BlockPos portalBlock = brain.findNearestBlock(s -> s.is(Blocks.END_PORTAL), 12, 6);
            if (portalBlock != null) {
                // The portal is lit: step in
                if (brain.walkTo(portalBlock, 0.3)) {
                    // Pitch 60 is set once she arrives, looking down into the portal under her.
                    brain.nav.setPitch(60); // Looking down through the floor
                }
                // The quest moves to the dragon as soon as a lit portal is seen, whoever lit it.
                GroupPlan.advance(brain.data(), VisitorData.Quest.DRAGON);
                if (++stuck > 20 * 60) {
                    finish();
                }
                return;
            }
            if (!brain.act.has(s -> s.is(Items.ENDER_EYE))) {
                // Out of eyes: wait by the frame
                brain.nav.stop();
                if (ticks % 200 == 0) {
                    brain.chat.say("end_portal", 20 * 300);
                }
                // Without eyes she waits by the frame, saying so every 200 ticks, for up to 6000
                // counted ticks.
                if (++stuck > 20 * 300) {
                    finish();
                }
                return;
            }
            // Only frame blocks without an eye are looked for.
            BlockPos frame = brain.findNearestBlock(s -> s.is(Blocks.END_PORTAL_FRAME)
                    && !s.getValue(EndPortalFrameBlock.HAS_EYE), 12, 6);
            if (frame == null) {
                // All filled; the portal lights up shortly
                if (++stuck > 10 * 20) {
                    finish();
                }
                return;
            }
            if (brain.act.inReach(frame)) {
                brain.nav.stop();
                brain.act.lookAt(Vec3.atCenterOf(frame));
                if (brain.act.selectInHotbar(s -> s.is(Items.ENDER_EYE))) {
                    // The eye is used on the frame's top face.
                    BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(frame).add(0, 0.5, 0), Direction.UP, frame, false);
                    brain.bot.gameMode.useItemOn(brain.bot, level, brain.bot.getMainHandItem(), InteractionHand.MAIN_HAND, hit);
                    brain.bot.swing(InteractionHand.MAIN_HAND);
                }
            } else if (!brain.walkTo(frame, 2.5) && brain.nav.failed()) {
                // A failed walk to the frame aims at the block above it instead.
                brain.nav.setTarget(frame.above(), 2.5);
            }
        }
    }

    /** Destroys the End crystals by pillaring up to them, then hits the
     *  dragon's head while it is perched. */
    static final class EndFight extends Activity {
        /**
         * The current trip to the island center or to a crystal.
         */
        private @Nullable Traveler traveler;
        /**
         * The crystal being hunted, renewed when it dies.
         */
        private @Nullable EndCrystal crystal;
        /**
         * Her height where the current pillar began; Integer.MIN_VALUE means no pillar stands.
         */
        private int pillarBase = Integer.MIN_VALUE;
        /**
         * Set while she mines her pillar back down after its crystal is gone.
         */
        private boolean descending;

        EndFight(BotBrain b) {
            super(b);
        }

        @Override
        public String name() {
            return "dragon";
        }

        @Override
        public void start() {
            brain.chat.say("end", 20 * 600);
            brain.bot.seenCredits = true;
        }

        @Override
        public void tick() {
            if (timedOut(20 * 1800)) {
                finish();
                return;
            }
            ServerLevel level = brain.level();
            List<? extends EnderDragon> dragons = level.getDragons();
            // Only the first dragon in the level is fought.
            EnderDragon dragon = dragons.isEmpty() ? null : dragons.get(0);
            if (dragon == null || dragon.isDeadOrDying()) {
                // The kill is recorded and the quest finished once, however many visitors see it.
                if (!brain.camp().dragonKilled) {
                    brain.camp().dragonKilled = true;
                    GroupPlan.advance(brain.data(), VisitorData.Quest.DONE);
                    brain.chat.say("dragon_dead", 0);
                }
                finish();
                return;
            }
            // Below 14 food, a tick spent starting to eat does nothing else.
            if (brain.bot.getFoodData().getFoodLevel() < 14 && brain.act.hasFood() && brain.act.startEating()) {
                return;
            }
            BlockPos me = brain.bot.blockPosition();
            // Only the x distance from the center is checked; over 40 blocks out, with no pillar
            // standing, she travels toward x 0, z 0 within 30 blocks, at least at y 60.
            if (Math.abs(me.getX()) > 40 && pillarBase == Integer.MIN_VALUE) {
                if (traveler == null) {
                    traveler = new Traveler(brain, new BlockPos(0, Math.max(me.getY(), 60), 0), 30);
                }
                if (traveler.tick() == Traveler.Status.FAILED) {
                    finish();
                }
                return;
            }
            if (crystal == null || !crystal.isAlive()) {
                // One gone while her pillar stands (another visitor broke it) takes her down first.
                descending |= pillarBase != Integer.MIN_VALUE;
                crystal = nearestCrystal();
            }
            // Crystals first, while she has blocks to pillar with
            if (crystal != null && brain.act.count(BotActions.FILLER) >= 8 || descending) {
                // Crystals come first only while she holds 8 or more filler blocks; with fewer she
                // fights the dragon directly. After the last crystal she still takes her pillar down.
                crystalTick(level);
                return;
            }
            // Hit the head while the dragon is perched
            EnderDragonPhase<?> phase = dragon.getPhaseManager().getCurrentPhase().getPhase();
            // The dragon counts as landed in its landing and three sitting phases.
            boolean landed = phase == EnderDragonPhase.SITTING_SCANNING || phase == EnderDragonPhase.SITTING_ATTACKING
                    || phase == EnderDragonPhase.SITTING_FLAMING || phase == EnderDragonPhase.LANDING;
            Vec3 head = dragon.head.position();
            // She attacks only while above 8 health.
            if (landed && brain.bot.getHealth() > 8) {
                brain.act.equipWeapon();
                // Squared distance 12 is about 3.5 blocks from the head.
                if (head.distanceToSqr(brain.bot.position()) < 12) {
                    brain.nav.stop();
                    brain.act.lookAt(head);
                    // A hit is made only once the attack cooldown is 90 percent recharged.
                    if (brain.bot.getAttackStrengthScale(0.5F) >= 0.9F) {
                        brain.bot.attack(dragon.head);
                        brain.bot.swing(InteractionHand.MAIN_HAND);
                        brain.chat.say("dragon_hit", 20 * 90);
                    }
                } else if (ticks % 10 == 0) {
                    brain.nav.setTarget(head, 2.5);
                }
                return;
            }
            // While the dragon flies she heads every 60 ticks for the surface within 12 blocks of
            // the center in x and z, and keeps glancing at it.
            if (ticks % 60 == 0) {
                Vec3 spot = new Vec3(brain.random.nextDouble() * 24 - 12, 0, brain.random.nextDouble() * 24 - 12);
                brain.nav.setTarget(Vec3.atBottomCenterOf(brain.surface((int) spot.x, (int) spot.z)), 2.0);
            }
            brain.glanceAt(dragon, true, 20);
        }

        private @Nullable EndCrystal nearestCrystal() {
            // The search box reaches 120 blocks each way from her.
            List<EndCrystal> crystals = brain.level().getEntitiesOfClass(EndCrystal.class,
                    brain.bot.getBoundingBox().inflate(120), e -> e.isAlive());
            EndCrystal best = null;
            double bestDist = Double.MAX_VALUE;
            for (EndCrystal c : crystals) {
                double d = c.distanceToSqr(brain.bot);
                if (d < bestDist) {
                    bestDist = d;
                    best = c;
                }
            }
            return best;
        }

        private void crystalTick(ServerLevel level) {
            EndCrystal target = crystal;
            BlockPos me = brain.bot.blockPosition();
            // Down from the pillar: the block under her is mined until she stands no more than one
            // block above its base. Example: base 60 at height 64 mines down to 61.
            if (descending) {
                if (pillarBase != Integer.MIN_VALUE && me.getY() > pillarBase + 1) {
                    brain.nav.stop();
                    brain.act.mineTick(me.below());
                    return;
                }
                // The pillar is then forgotten, so the next crystal gets its own.
                descending = false;
                pillarBase = Integer.MIN_VALUE;
                return;
            }
            // Walk to the crystal's pillar before building up
            double horizontal = Math.sqrt(Math.pow(target.getX() - brain.bot.getX(), 2)
                    + Math.pow(target.getZ() - brain.bot.getZ(), 2));
            if (pillarBase == Integer.MIN_VALUE) {
                // Beyond 3.5 blocks she travels to the crystal, with a fresh Traveler every 200
                // ticks, as it moved or the old one stalled.
                if (horizontal > 3.5) {
                    if (traveler == null || ticks % 200 == 0) {
                        traveler = new Traveler(brain, target.blockPosition(), 3);
                    }
                    traveler.tick();
                    return;
                }
                // Pillaring starts from the height she stands at on arrival.
                pillarBase = me.getY();
                brain.chat.say("crystal", 20 * 120);
            }
            // She builds up until she is within 2.5 blocks below the crystal's height.
            if (brain.bot.getY() < target.getY() - 2.5) {
                brain.nav.stop();
                // Pillar up: jump and place a block underfoot
                BlockPos above = me.above(2);
                // Anything two above her feet is mined before a jump.
                if (!level.getBlockState(above).isAir()) {
                    brain.act.mineTick(above);
                    return;
                }
                brain.bot.setJumping(true);
                if (!brain.bot.onGround()) {
                    BlockPos under = BlockPos.containing(brain.bot.position()).below();
                    if (level.getBlockState(under).isAir()) {
                        brain.act.placeDirect(under, BotActions.FILLER);
                    }
                }
                return;
            }
            // Aimed one block above the crystal's base.
            brain.act.lookAt(target.position().add(0, 1, 0));
            // Squared distance 20 is about 4.5 blocks; she hits with an empty hand once the
            // cooldown is 90 percent.
            if (target.distanceToSqr(brain.bot) < 20 && brain.bot.getAttackStrengthScale(0.5F) >= 0.9F) {
                brain.act.selectEmptyHand();
                brain.bot.attack(target);
                brain.bot.swing(InteractionHand.MAIN_HAND);
            }
            // A destroyed crystal starts the climb down.
            if (!target.isAlive()) {
                crystal = null;
                descending = true;
            }
        }
    }

    /** Walks into the exit portal at the island's center. */
    static final class LeaveEnd extends Activity {
        private @Nullable Traveler traveler;

        LeaveEnd(BotBrain b) {
            super(b);
        }

        @Override
        public String name() {
            return "leave_end";
        }

        @Override
        public void start() {
            brain.bot.seenCredits = true;
            brain.chat.say("done", 20 * 300);
        }

        @Override
        public void tick() {
            // A portal found nearby is walked into with reach 0.3 and pitch 60, looking down into
            // it.
            BlockPos portal = brain.findNearestBlock(s -> s.is(Blocks.END_PORTAL), 10, 6);
            if (portal != null) {
                brain.walkTo(portal, 0.3);
                brain.nav.setPitch(60);
                return;
            }
            if (traveler == null) {
                // The trip goes to x 0, z 0 at y 62, within 6 blocks; it ends on a failed trip or
                // after 24000 ticks.
                traveler = new Traveler(brain, new BlockPos(0, 62, 0), 6);
            }
            if (traveler.tick() == Traveler.Status.FAILED || timedOut(20 * 1200)) {
                finish();
            }
        }
    }
}
