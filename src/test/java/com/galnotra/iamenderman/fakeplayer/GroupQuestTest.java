/*
 * Tests drive the visitors' shared quest from building a camp to leaving the End, either by asking
 * GroupPlan.assign which activity a bot picks for a given loadout and world, or by running one
 * quest activity for a bounded number of ticks until it reaches its goal. Each test starts a
 * singleplayer world, takes the shared camp record and moves the real player far away. The quest
 * stage and the chest, furnace, portal and structure positions are set by hand to put the group at
 * the step under test. Teardown releases every active bot through GroupPlan before the world
 * stops.
 */
package com.galnotra.iamenderman.fakeplayer;

import static org.junit.jupiter.api.Assertions.*;

import com.galnotra.iamenderman.fakeplayer.VisitorData.Quest;
import java.nio.file.Path;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Stream;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.Container;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.boss.enderdragon.EndCrystal;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.BuiltinStructures;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.structures.StrongholdPieces;
import net.minecraft.world.level.portal.PortalForcer;
import net.neoforged.fml.loading.Singleplayer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GroupQuestTest {
    @TempDir Path dir;
    Singleplayer sp;
    ServerLevel ow;
    VisitorData.Camp camp;

    @BeforeEach void start() {
        sp = Singleplayer.start(dir);
        ow = sp.server.overworld();
        // One camp record is shared by all visitors; tests write its fields directly to set the
        // stage.
        camp = FakePlayerManager.data(sp.server).camp;
        sp.player.teleportTo(ow, 500.5, 64, 500.5, 0, 0); // out of the visitors' sight
    }

    @AfterEach void stop() {
        // GroupPlan is reached through static calls, so whatever it holds for these bots is let go
        // before the server stops.
        FakePlayerManager.active().forEach(b -> GroupPlan.release(b.brain()));
        sp.stop();
    }

    FakeServerPlayer join(String name) {
        sp.input("/visitor join " + name);
        // Takes the last active bot, relying on the new one being appended at the end of the list.
        FakeServerPlayer bot = FakePlayerManager.active().getLast();
        bot.brain().visitor().stage = BotBrain.STAGE_FREE;
        return bot;
    }

    static ItemStack st(Item item, int n) { return new ItemStack(item, n); }

    /**
     * A basic iron loadout of pickaxe, sword, four bread, chestplate and leggings, followed by any
     * extra stacks.
     */
    static ItemStack[] kit(ItemStack... more) {
        return Stream.concat(Stream.of(st(Items.IRON_PICKAXE, 1), st(Items.IRON_SWORD, 1), st(Items.BREAD, 4),
                st(Items.IRON_CHESTPLATE, 1), st(Items.IRON_LEGGINGS, 1)), Stream.of(more)).toArray(ItemStack[]::new);
    }

    /**
     * Clears the bot's inventory, puts each equippable stack into its own equipment slot and gives
     * the rest, then returns the name of the activity GroupPlan.assign picks, or null when it
     * picks none. Copies are handed out, so the caller's stacks can be reused across calls.
     */
    static String beat(FakeServerPlayer bot, ItemStack... items) {
        bot.getInventory().clearContent();
        for (ItemStack s : items)
            if (s.has(DataComponents.EQUIPPABLE)) bot.setItemSlot(bot.getEquipmentSlotForItem(s), s.copy());
            else bot.brain().act.give(s.copy());
        Activity a = GroupPlan.assign(bot.brain());
        return a == null ? null : a.name();
    }

    /**
     * Places the block with update flag 3 and returns its block entity as a Container; for blocks
     * with no block entity the null comes back and callers ignore it.
     */
    Container place(BlockPos pos, Block block) {
        ow.setBlock(pos, block.defaultBlockState(), 3);
        return (Container) ow.getBlockEntity(pos);
    }

    /**
     * Builds the activity against the bot's own brain and makes it current, replacing whatever
     * GroupPlan chose.
     */
    static void run(FakeServerPlayer bot, Function<BotBrain, Activity> activity) { bot.brain().setActivity(activity.apply(bot.brain())); }

    /**
     * Registers a start for the given structure whose only piece is a stronghold portal room
     * filling the box; the fortress test uses the same piece. Example: the box 300..310, 20..30,
     * 0..10 leads the camp to record its centre, 305, 25, 5.
     */
    static void structure(ServerLevel level, ResourceKey<Structure> key, BoundingBox room) {
        level.structureManager().starts.add(new StructureStart(level.registryAccess().lookupOrThrow(Registries.STRUCTURE).getOrThrow(key).value(),
                List.of(new StrongholdPieces.PortalRoom(room))));
    }

    @Test void questBeatsFollowTheGroupsItemsAndCampAndStatusShowsThem() {
        var bot = join("Alex");
        camp.center = new BlockPos(0, 64, 0);
        // With no chest yet and eight planks in hand, the first pick is the chest.
        assertEquals("chest", beat(bot, st(Items.OAK_PLANKS, 8)));
        Container chest = place(camp.chest = new BlockPos(3, 64, 0), Blocks.CHEST);
        // With the chest placed, eight cobblestone lead to the furnace.
        assertEquals("furnace", beat(bot, st(Items.COBBLESTONE, 8)));
        place(camp.furnace = new BlockPos(0, 64, 3), Blocks.FURNACE);
        // With both built, assign returns null and moves the camp on to the iron quest.
        assertNull(beat(bot));
        assertEquals(Quest.IRON, camp.quest);
        // A stone pickaxe is enough to start mining iron.
        assertEquals("ironmine", beat(bot, st(Items.STONE_PICKAXE, 1)));
        chest.setItem(0, st(Items.IRON_INGOT, 24));
        // Twenty-four ingots in the camp chest count as the group's iron, so the pick becomes
        // making gear.
        assertEquals("gear", beat(bot));
        chest.clearContent();
        // A full iron kit ends the iron quest: no activity on this beat, and the quest moves to
        // diamonds.
        assertNull(beat(bot, kit()));
        assertEquals(Quest.DIAMONDS, camp.quest);
        assertEquals("deepmine", beat(bot, kit())); // no gravel near
        chest.setItem(0, st(Items.DIAMOND_PICKAXE, 1));
        assertEquals("gear", beat(bot, kit(st(Items.DIAMOND, 3)))); // her own, though the group has one
        chest.clearContent();
        // Gravel three blocks east and one down counts as near, so the pick turns to digging for
        // flint.
        place(bot.blockPosition().offset(3, -1, 0), Blocks.GRAVEL);
        assertEquals("flint", beat(bot, kit()));
        chest.setItem(0, st(Items.FLINT_AND_STEEL, 1));
        // With flint and steel already in the chest, a bot holding a bucket picks the bucket step.
        assertEquals("bucket", beat(bot, kit(st(Items.BUCKET, 1))));
        chest.setItem(1, st(Items.OBSIDIAN, 10));
        // Ten obsidian in the chest advance the quest to the portal.
        assertNull(beat(bot, kit()));
        assertEquals(Quest.PORTAL, camp.quest);
        assertEquals("deposit", beat(bot, kit(st(Items.OBSIDIAN, 4)))); // for the builder to take
        assertNull(beat(bot, kit())); // the flint and steel's holder builds
        assertEquals("portal", beat(bot, kit(st(Items.FLINT_AND_STEEL, 1))));
        place(camp.portal = new BlockPos(9, 65, 0), Blocks.NETHER_PORTAL);
        // A portal block at the camp's portal position gives no activity on this beat, and the
        // next beat sends the bot to the nether.
        assertNull(beat(bot, kit()));
        assertEquals("nether", beat(bot, kit()));
        assertEquals("deposit", beat(bot, kit(st(Items.BLAZE_ROD, 5)))); // so the next trip's rods add up
        ow.removeBlock(camp.portal, false);
        // Removing the portal block drops the quest back to PORTAL.
        assertNull(beat(bot, kit()));
        assertEquals(Quest.PORTAL, camp.quest);
        // The quest is set straight to PEARLS, with six rods already in the chest.
        camp.quest = Quest.PEARLS;
        chest.setItem(2, st(Items.BLAZE_ROD, 6));
        // Eleven pearls held give no activity and twelve lead to a deposit, so the switch comes
        // between those counts.
        assertNull(beat(bot, st(Items.ENDER_PEARL, 11)));
        assertEquals("deposit", beat(bot, st(Items.ENDER_PEARL, 12))); // for the crafter to take
        chest.setItem(3, st(Items.ENDER_PEARL, 12));
        assertNull(beat(bot)); // the crafter carries the eyes to the stronghold: one ready for the trip
        // With twelve pearls and six rods in the chest, this beat picks crafting the eyes.
        assertEquals("eyes", beat(bot, kit()));
        chest.clearContent();
        chest.setItem(0, st(Items.ENDER_EYE, 12));
        // Twelve eyes in the chest complete the pearls quest and move it to STRONGHOLD.
        assertNull(beat(bot, kit()));
        assertEquals(Quest.STRONGHOLD, camp.quest);
        // No stronghold is known yet, so there is still nothing to do.
        assertNull(beat(bot, kit()));
        structure(ow, BuiltinStructures.STRONGHOLD, new BoundingBox(300, 20, 0, 310, 30, 10));
        // Once a stronghold start exists, the bot withdraws from the chest and the camp records
        // the room's centre.
        assertEquals("withdraw", beat(bot, kit()));
        assertEquals(new BlockPos(305, 25, 5), camp.stronghold);
        assertEquals("stronghold", beat(bot, kit(st(Items.ENDER_EYE, 12))));
        sp.input("/visitor status");
        // The status command prints the current quest into the client chat.
        assertTrue(sp.client.gui.chat.stream().map(Component::getString).anyMatch(l -> l.contains("Quest: STRONGHOLD")));
        bot.teleportTo(sp.server.getLevel(Level.NETHER), 0, 64, 0, 0, 0);
        // In the nether the pick is nether_work; in the End it is the dragon until the camp marks
        // it killed.
        assertEquals("nether_work", beat(bot));
        bot.teleportTo(sp.server.getLevel(Level.END), 0, 64, 0, 0, 0);
        assertEquals("dragon", beat(bot));
        camp.dragonKilled = true;
        // Once the kill is recorded, the End activity becomes leaving it.
        assertEquals("leave_end", beat(bot));
    }

    @Test void claimsHoldTheirLimitRenewForTheHolderAndExpire() {
        BotBrain a = join("Alex").brain(), b = join("Mia").brain();
        // With the last argument 1, only one holder can take the job at a time.
        assertTrue(GroupPlan.claim("job", a, 1));
        assertFalse(GroupPlan.claim("job", b, 1));
        sp.tick(1000);
        // The holder can claim again after 1000 ticks, which renews the claim.
        assertTrue(GroupPlan.claim("job", a, 1));
        sp.tick(1000);
        // A thousand ticks after the renewal Mia is still refused, and 1801 ticks after it she
        // gets the job, so an unrenewed claim lapses somewhere in between.
        assertFalse(GroupPlan.claim("job", b, 1));
        sp.tick(801);
        assertTrue(GroupPlan.claim("job", b, 1));
    }

    int has(FakeServerPlayer bot, Item item) { return bot.brain().act.count(s -> s.is(item)); }

    @Test void depositKeepsGearAndFillsPartialStacksWithdrawTakesWhatIsAsked() {
        var bot = join("Alex");
        Container chest = place(camp.chest = bot.blockPosition().offset(1, 0, 0), Blocks.CHEST);
        // Slot 1 holds 60, four short of a full stack of 64; slot 0 starts empty.
        chest.setItem(1, st(Items.RAW_IRON, 60));
        chest.setItem(2, st(Items.ENDER_EYE, 20));
        beat(bot, st(Items.STONE_PICKAXE, 1), st(Items.BREAD, 3), st(Items.RAW_IRON, 10), st(Items.ENDER_EYE, 5));
        run(bot, QuestActivities.Deposit::new);
        sp.tick(5);
        // The ten raw iron go four into slot 1, topping it up to 64, and the other six into the
        // empty slot 0.
        assertEquals(List.of(6, 64), List.of(chest.getItem(0).getCount(), chest.getItem(1).getCount()));
        // The pickaxe, bread and ender eyes stay with the bot; only the raw iron leaves.
        assertEquals(List.of(1, 3, 0, 5), List.of(has(bot, Items.STONE_PICKAXE), has(bot, Items.BREAD), has(bot, Items.RAW_IRON), has(bot, Items.ENDER_EYE)));
        run(bot, b -> new QuestActivities.Withdraw(b, s -> s.is(Items.ENDER_EYE), 12));
        sp.tick(5);
        // Withdraw tops the bot up to exactly twelve eyes: she held 5 and takes 7, leaving 13 of
        // the chest's 20.
        assertEquals(12, has(bot, Items.ENDER_EYE));
        assertEquals(13, chest.getItem(2).getCount());
    }

    @Test void smeltAndCollectMoveItemsThroughTheFurnace() {
        var bot = join("Alex");
        // The furnace stands one block east of the bot and is also set as the camp's furnace.
        Container furnace = place(camp.furnace = bot.blockPosition().offset(1, 0, 0), Blocks.FURNACE);
        beat(bot, st(Items.RAW_IRON, 3), st(Items.OAK_PLANKS, 2), st(Items.COAL, 1));
        run(bot, QuestActivities.Smelt::new);
        sp.tick(5);
        // All three raw iron go into the furnace within five ticks.
        assertEquals(0, has(bot, Items.RAW_IRON));
        assertEquals(2, has(bot, Items.OAK_PLANKS)); // coal she holds burns before wood
        // Smelting takes 200 ticks per item, so three items take 600 ticks; one coal lasts longer
        // than that.
        sp.tick(600);
        // ItemStack has no value equality, so the output slot is compared with three ingots
        // through its string form.
        assertEquals(st(Items.IRON_INGOT, 3).toString(), furnace.getItem(2).toString());
        run(bot, QuestActivities.CollectFurnace::new);
        // Up to 2400 ticks are allowed, stopping as soon as the bot holds any ingot.
        for (int i = 0; i < 2400 && has(bot, Items.IRON_INGOT) == 0; i++) sp.tick();
        assertEquals(3, has(bot, Items.IRON_INGOT));
        assertTrue(furnace.getItem(2).isEmpty());
    }

    @Test void aGearUpWithoutWoodFetchesSomeThenLeavesItsSpareIronInTheChest() {
        var bot = join("Alex");
        camp.center = bot.blockPosition();
        camp.quest = Quest.IRON;
        Container chest = place(camp.chest = bot.blockPosition().offset(2, 0, 0), Blocks.CHEST);
        // The crafting table sits two blocks west and the chest two blocks east, so every step of
        // the gear-up takes a short walk.
        place(bot.brain().visitor().table = bot.blockPosition().offset(-2, 0, 0), Blocks.CRAFTING_TABLE);
        // She already wears the chestplate and leggings; the check only asks that more than ten
        // ingots end up in chest slot 0 and none stay with her.
        beat(bot, st(Items.IRON_INGOT, 34), st(Items.IRON_CHESTPLATE, 1), st(Items.IRON_LEGGINGS, 1));
        run(bot, QuestActivities.GearUp::new);
        // Ticks up to 6000, stopping once GroupPlan.hasIronGear holds.
        for (int i = 0; i < 6000 && !GroupPlan.hasIronGear(bot); i++) sp.tick();
        assertTrue(GroupPlan.hasIronGear(bot));
        assertEquals(0, has(bot, Items.IRON_INGOT));
        assertTrue(chest.getItem(0).is(Items.IRON_INGOT) && chest.getItem(0).getCount() > 10, chest.getItem(0).toString());
    }

    @Test void aTravelerPillaringUpOffTheMiddleOfHerBlockClearsTheCeilingSheReachesInto() {
        var bot = join("Alex");
        beat(bot, kit(st(Items.COBBLESTONE, 64)));
        // A spot 14 blocks below the bot, inside the ground.
        BlockPos at = bot.blockPosition().below(14);
        // Clears a two-wide pocket, three blocks tall in at's column and two tall in the column
        // east of it, whose stone above is left in place.
        for (BlockPos p : new BlockPos[] {at, at.above(), at.above(2), at.offset(1, 0, 0), at.offset(1, 1, 0)}) ow.removeBlock(p, false);
        // A player's box is 0.6 wide, so at x + 0.72 it spans 0.42 to 1.02 and reaches 0.02 into
        // the east column.
        bot.teleportTo(at.getX() + 0.72, at.getY(), at.getZ() + 0.5); // into the next column's air, under its stone
        // The goal is 16 blocks west and 10 blocks up from the pocket.
        var trip = new QuestActivities.Traveler(bot.brain(), at.offset(-16, 10, 0), 1.5);
        // The Traveler is wrapped in an Activity whose tick calls it, so the brain drives it like
        // any other activity.
        run(bot, b -> new Activity(b) {
            @Override public String name() { return "trip"; }
            @Override public void tick() { trip.tick(); }
        });
        // Passes once her feet are two blocks above the pocket floor, which puts her box into the
        // stone kept over the east column.
        for (int i = 0; i < 1000 && bot.getY() < at.getY() + 2; i++) sp.tick();
        assertTrue(bot.getY() >= at.getY() + 2);
    }

    @Test void flintDigEndsHoldingFlint() {
        var bot = join("Alex");
        // A 5 by 3 by 5 bed of gravel from two to six blocks east and from one to three blocks
        // below the bot's feet.
        for (BlockPos p : BlockPos.betweenClosed(bot.blockPosition().offset(2, -3, -2), bot.blockPosition().offset(6, -1, 2))) place(p, Blocks.GRAVEL);
        beat(bot, kit());
        run(bot, QuestActivities.FlintDig::new);
        // Up to 4000 ticks, stopping at the first flint.
        for (int i = 0; i < 4000 && has(bot, Items.FLINT) == 0; i++) sp.tick();
        assertTrue(has(bot, Items.FLINT) > 0);
    }

    @Test void deepMineRunsDownTheShaftAndAlongTheBranchPastADropOutOfReach() {
        var bot = join("Alex");
        bot.brain().visitor().mineDirection = Direction.EAST;
        // top is the surface four blocks east of the bot; the pocket is one block further east,
        // three blocks south and one block down.
        BlockPos top = ow.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, bot.blockPosition().offset(4, 0, 0)), pocket = top.offset(1, -1, 3);
        ow.removeBlock(pocket, false);
        place(pocket.above(), Blocks.STONE); // a sealed pocket beside the shaft's mouth
        // A diamond dropped inside the sealed pocket, out of her reach.
        ItemEntity drop = new ItemEntity(ow, pocket.getX() + 0.5, pocket.getY(), pocket.getZ() + 0.5, st(Items.DIAMOND, 1));
        ow.addFreshEntity(drop);
        beat(bot, kit());
        run(bot, b -> new QuestActivities.DeepMine(b, 56, false));
        // Runs until the bot is eleven blocks east of top or 3000 ticks pass.
        for (int i = 0; i < 3000 && bot.getX() < top.getX() + 11; i++) sp.tick();
        assertEquals(56, bot.blockPosition().getY());
        assertTrue(bot.getX() >= top.getX() + 11, "past the shaft's bottom at " + top.offset(8, -8, 0));
        // The drop is still there, so she did not dig toward it.
        assertTrue(drop.isAlive());
    }

    /** A DeepMine in its branch's fifth cell with her bags full, so she climbs out. */
    QuestActivities.DeepMine climbingBack(FakeServerPlayer bot, BlockPos top) {
        bot.brain().visitor().mineDirection = Direction.EAST;
        beat(bot, kit());
        // The mine's target depth is eight blocks below top.
        var mine = new QuestActivities.DeepMine(bot.brain(), top.getY() - 8, false);
        run(bot, b -> mine);
        // Mines east until the bot is twelve blocks past top; the loop below then fills her
        // inventory with sticks until 34 slots are used.
        for (int i = 0; i < 3000 && bot.getX() < top.getX() + 12; i++) sp.tick();
        while (GroupPlan.usedSlots(bot) < 34) bot.brain().act.give(st(Items.STICK, 64));
        return mine;
    }

    @Test void deepMineClimbsOutWhenACellOnTheWayBackHasNoHeadroom() {
        var bot = join("Alex");
        BlockPos top = ow.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, bot.blockPosition().offset(4, 0, 0));
        var mine = climbingBack(bot, top);
        place(top.offset(10, -7, 0), Blocks.COBBLESTONE); // over the branch's second cell
        for (int i = 0; i < 3000 && !mine.isDone(); i++) sp.tick();
        // She still finishes although a cell on her way back is blocked overhead.
        assertTrue(mine.isDone());
    }

    @Test void deepMineOutOfTimeOnTheWayBackEndsWhereverSheIs() {
        var bot = join("Alex");
        BlockPos top = ow.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, bot.blockPosition().offset(4, 0, 0));
        var mine = climbingBack(bot, top);
        mine.ticks = 20 * 1800; // spent, as by a climb that goes nowhere
        sp.tick(2);
        // Done within two ticks, with her feet still below top.y - 7, down in the branch rather
        // than back at the surface.
        assertTrue(mine.isDone() && bot.getY() < top.getY() - 7);
    }

    @Test void deepMinePoursWaterOnLavaBesideTheBranchTakesItBackAndTheObsidian() {
        var bot = join("Alex");
        bot.brain().visitor().mineDirection = Direction.EAST;
        BlockPos top = ow.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, bot.blockPosition().offset(4, 0, 0));
        BlockPos lava = top.offset(11, -8, -1); // beside the branch's fourth cell, under a pocket of air
        for (BlockPos p : new BlockPos[] {lava, lava.offset(8, 0, 0)}) { // and beside the twelfth: one bucket does both
            place(p, Blocks.LAVA);
            ow.removeBlock(p.above(), false);
        }
        // A diamond pickaxe can mine obsidian, and the water bucket is what turns lava into it.
        beat(bot, kit(st(Items.DIAMOND_PICKAXE, 1), st(Items.WATER_BUCKET, 1)));
        run(bot, b -> new QuestActivities.DeepMine(b, top.getY() - 8, true));
        for (int i = 0; i < 6000 && has(bot, Items.OBSIDIAN) < 2; i++) sp.tick();
        // Two lava sources give two obsidian, both picked up.
        assertEquals(2, has(bot, Items.OBSIDIAN));
    }

    @Test void deepMineTurnsALavaFloorAheadToObsidianWithoutFollowingTheDropsIntoIt() {
        var bot = join("Alex");
        bot.brain().visitor().mineDirection = Direction.EAST;
        BlockPos top = ow.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, bot.blockPosition().offset(4, 0, 0));
        // A lava lake four long, three wide and two deep under the branch floor from cells 12 to
        // 15, with the branch level above it cleared to air.
        for (BlockPos p : BlockPos.betweenClosed(top.offset(12, -10, -1), top.offset(15, -9, 1))) place(p.immutable(), Blocks.LAVA); // a lake under the branch
        for (BlockPos p : BlockPos.betweenClosed(top.offset(12, -8, -1), top.offset(15, -8, 1))) ow.removeBlock(p, false);
        beat(bot, kit(st(Items.DIAMOND_PICKAXE, 1), st(Items.WATER_BUCKET, 1)));
        run(bot, b -> new QuestActivities.DeepMine(b, top.getY() - 8, true));
        for (int i = 0; i < 4000 && bot.getX() < top.getX() + 16; i++) sp.tick();
        assertTrue(bot.getX() >= top.getX() + 16);
        // She crosses past cell 16 still at branch level, not down in the lake.
        assertEquals(top.getY() - 8, bot.blockPosition().getY());
    }

    @Test void deepMineHoldingFourteenObsidianSealsTheLavaBesideTheBranchAndGoesOn() {
        var bot = join("Alex");
        bot.brain().visitor().mineDirection = Direction.EAST;
        BlockPos top = ow.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, bot.blockPosition().offset(4, 0, 0));
        BlockPos lava = top.offset(11, -8, -1);
        place(lava, Blocks.LAVA);
        ow.removeBlock(lava.above(), false);
        // With fourteen obsidian held, the lava beside cell 11 must be gone once she passes cell
        // 12.
        beat(bot, kit(st(Items.DIAMOND_PICKAXE, 1), st(Items.WATER_BUCKET, 1), st(Items.OBSIDIAN, 14)));
        run(bot, b -> new QuestActivities.DeepMine(b, top.getY() - 8, true));
        for (int i = 0; i < 4000 && bot.getX() < top.getX() + 12; i++) sp.tick();
        assertTrue(bot.getX() >= top.getX() + 12);
        assertFalse(ow.getFluidState(lava).is(FluidTags.LAVA));
    }

    @Test void deepMineSealsALavaSourceWhoseTopIsOutOfSightWithoutPouring() {
        var bot = join("Alex");
        bot.brain().visitor().mineDirection = Direction.EAST;
        BlockPos top = ow.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, bot.blockPosition().offset(4, 0, 0));
        BlockPos lava = top.offset(11, -7, -1); // at head height beside the branch's fourth cell
        place(lava, Blocks.LAVA);
        ow.removeBlock(lava.above(), false);
        beat(bot, kit(st(Items.DIAMOND_PICKAXE, 1), st(Items.WATER_BUCKET, 1)));
        run(bot, b -> new QuestActivities.DeepMine(b, top.getY() - 8, true));
        for (int i = 0; i < 4000 && bot.getX() < top.getX() + 12; i++) sp.tick();
        assertTrue(bot.getX() >= top.getX() + 12);
        assertFalse(ow.getFluidState(lava).is(FluidTags.LAVA));
        // The water bucket is still held, so the source was sealed without pouring.
        assertEquals(1, has(bot, Items.WATER_BUCKET));
    }

    @Test void thePearlHuntPicksNoEndermanBeyondTheFightsReach() {
        var bot = join("Alex");
        camp.quest = Quest.PEARLS;
        // 13000 is night in the game's day cycle.
        ow.setDayTime(13000);
        beat(bot, kit());
        EnderMan far = new EnderMan(EntityType.ENDERMAN, ow);
        // The enderman stands thirty blocks east at the bot's height.
        far.snapTo(bot.getX() + 30, bot.getY(), bot.getZ(), 0, 0);
        ow.addFreshEntity(far);
        run(bot, QuestActivities.PearlHunt::new);
        for (int i = 0; i < 5; i++) {
            sp.tick();
            assertEquals("pearls", bot.brain().activityName());
        }
    }

    @Test void twoVisitorsPoolPearlsAndRodsIntoTwelveEyes() {
        var alex = join("Alex");
        var mia = join("Mia");
        camp.center = alex.blockPosition();
        place(camp.chest = alex.blockPosition().offset(2, 0, 2), Blocks.CHEST);
        camp.quest = Quest.PEARLS;
        // Six pearls and four rods each: neither bot alone has the twelve pearls, so the eyes need
        // both loads.
        beat(alex, kit(st(Items.ENDER_PEARL, 6), st(Items.BLAZE_ROD, 4)));
        beat(mia, kit(st(Items.ENDER_PEARL, 6), st(Items.BLAZE_ROD, 4)));
        for (int i = 0; i < 3000 && camp.quest != Quest.STRONGHOLD; i++) sp.tick();
        // groupCount counts eyes across the whole group; twelve pearls make exactly twelve eyes.
        assertEquals(12, GroupPlan.groupCount(sp.server, s -> s.is(Items.ENDER_EYE)));
        assertEquals(Quest.STRONGHOLD, camp.quest);
    }

    @Test void buildPortalEndsWithALitPortalInTheCamp() {
        var bot = join("Alex");
        camp.center = bot.blockPosition();
        camp.quest = Quest.PORTAL;
        // Ten obsidian are enough for a portal frame without corners.
        beat(bot, st(Items.OBSIDIAN, 10), st(Items.FLINT_AND_STEEL, 1));
        run(bot, QuestActivities.BuildPortal::new);
        // Up to 2000 ticks, until the quest leaves PORTAL.
        for (int i = 0; i < 2000 && camp.quest == Quest.PORTAL; i++) sp.tick();
        assertEquals(Quest.BLAZES, camp.quest);
        ServerLevel nether = sp.server.getLevel(Level.NETHER);
        // The fortress box's centre, 45, 65, 5, is what the camp records as the fortress.
        structure(nether, BuiltinStructures.FORTRESS, new BoundingBox(40, 60, 0, 50, 70, 10));
        assertEquals("nether", beat(bot, kit()));
        run(bot, QuestActivities.NetherGo::new);
        for (int i = 0; i < 1600 && bot.level() != nether; i++) sp.tick();
        sp.tick(3);
        assertSame(nether, bot.level());
        assertEquals("nether_work", bot.brain().activityName());
        assertEquals(new BlockPos(45, 65, 5), camp.fortress);
        // The portal she arrives through in the nether is recorded as camp.netherPortal.
        assertTrue(nether.getBlockState(camp.netherPortal).is(Blocks.NETHER_PORTAL));
        bot.brain().act.give(st(Items.BLAZE_ROD, 5)); // enough on her: home through the portal she came by
        for (int i = 0; i < 1000 && bot.level() == nether; i++) sp.tick();
        assertSame(ow, bot.level());
        // She comes home standing in the overworld portal.
        assertTrue(ow.getBlockState(bot.blockPosition()).is(Blocks.NETHER_PORTAL));
        for (int i = 0; i < 2000 && bot.level() == ow; i++) sp.tick(); // she waits 1200 ticks for company
        assertEquals(Quest.BLAZES, camp.quest); // 5 rods are short of the group's 8
        assertSame(nether, bot.level());
    }

    @Test void strongholdTripFillsTheFrameAndCrossesToTheEnd() {
        var bot = join("Alex");
        BlockPos room = new BlockPos(20, 30, 0); // underground: she digs her way down to it
        // Clears a 7 by 4 by 7 room whose floor is at y 30, around where the frame goes.
        for (BlockPos p : BlockPos.betweenClosed(room.offset(-3, 0, -3), room.offset(3, 3, 3))) ow.removeBlock(p, false);
        // The stronghold box contains the room.
        structure(ow, BuiltinStructures.STRONGHOLD, new BoundingBox(15, 29, -5, 25, 39, 5));
        // A frame goes where exactly one of dx and dz is ±2: at dx 2, dz 0 one is and a frame is
        // placed, at dx 2, dz 2 both are and none is. That gives three per side of the 3 by 3
        // centre, twelve in all, with no corners.
        for (int dx = -2; dx <= 2; dx++) for (int dz = -2; dz <= 2; dz++)
            if ((Math.abs(dx) == 2) != (Math.abs(dz) == 2)) place(room.offset(dx, 0, dz), Blocks.END_PORTAL_FRAME);
        camp.quest = Quest.STRONGHOLD;
        camp.center = room;
        // Twelve eyes fill the twelve empty frames.
        assertEquals("stronghold", beat(bot, kit(st(Items.ENDER_EYE, 12))));
        run(bot, QuestActivities.StrongholdTrip::new);
        for (int i = 0; i < 4000 && bot.level() == ow; i++) sp.tick();
        assertEquals(room, camp.portalRoom);
        // The filled frame lights the portal in the room's centre.
        assertTrue(ow.getBlockState(room).is(Blocks.END_PORTAL));
        assertEquals(Level.END, bot.level().dimension());
    }

    @Test void endFightBreaksTheCrystalKillsTheDragonAndLeavesThroughTheExitPortal() {
        var bot = join("Alex");
        ServerLevel end = sp.server.getLevel(Level.END);
        // Builds a disc of end stone around the origin from y 52 to 60.
        for (BlockPos p : BlockPos.betweenClosed(new BlockPos(-86, 52, -86), new BlockPos(86, 60, 86)))
            if (p.getX() * p.getX() + p.getZ() * p.getZ() <= 86 * 86) end.setBlock(p, Blocks.END_STONE.defaultBlockState(), 3);
        // A 3 by 3 obsidian pillar from y 61 to 68 centred on x 12, z 0; the crystal is placed on
        // its top at y 69.
        for (BlockPos p : BlockPos.betweenClosed(new BlockPos(11, 61, -1), new BlockPos(13, 68, 1))) end.setBlock(p, Blocks.OBSIDIAN.defaultBlockState(), 3);
        EndCrystal crystal = new EndCrystal(end, 12.5, 69, 0.5);
        end.addFreshEntity(crystal);
        EnderDragon dragon = new EnderDragon(EntityType.ENDER_DRAGON, end);
        dragon.snapTo(0, 80, 0, 0, 0);
        dragon.setHealth(30); // the stand-in's weapons add no damage: a hit takes about 1
        end.addFreshEntity(dragon);
        beat(bot, kit(st(Items.COBBLESTONE, 64)));
        BlockPos at = PortalForcer.endPlatform(end); // 12 blocks of void from the island's edge, 12 below its top
        bot.teleportTo(end, at.getX() + 0.5, at.getY(), at.getZ() + 0.5, 0, 0);
        // First the crystal must be broken, within 6000 ticks.
        for (int i = 0; i < 6000 && crystal.isAlive(); i++) sp.tick();
        assertFalse(crystal.isAlive());
        // Then the dragon, until the quest reaches DONE.
        for (int i = 0; i < 6000 && camp.quest != Quest.DONE; i++) sp.tick();
        assertTrue(camp.dragonKilled);
        assertEquals(Quest.DONE, camp.quest);
        // Finally the bot leaves the End for the overworld.
        for (int i = 0; i < 1000 && bot.level() == end; i++) sp.tick();
        assertSame(ow, bot.level());
    }
}
