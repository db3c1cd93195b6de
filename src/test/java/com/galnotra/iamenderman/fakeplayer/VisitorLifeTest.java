/*
 * Drives visitors through their day by ticking the server only: felling trees and crafting,
 * building and sleeping in a house, digging in at night, mining, searching, walking round a wall,
 * eating, fighting and fleeing. Several tests set BotBrain fields such as visitor.stage, home or
 * mineDirection, or set an activity directly, to start part-way through a visitor's progress. Most
 * waits tick until a condition holds or a cap runs out and then assert, so each cap is an upper
 * bound, and a slow bot fails the assertion rather than hanging the run.
 */
package com.galnotra.iamenderman.fakeplayer;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.Singleplayer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J25: a visitor's life on the stand-in world, driven only by ticking. */
class VisitorLifeTest {
    @TempDir Path dir;
    Singleplayer sp;
    /**
     * The server's overworld, used to read and place blocks and to spawn entities.
     */
    ServerLevel level;

    @BeforeEach void start() {
        sp = Singleplayer.start(dir);
        level = sp.server.overworld();
        sp.player.teleportTo(300.5, 64, 300.5); // the enderman stays out of the way
    }

    @AfterEach void stop() { sp.stop(); }

    FakeServerPlayer join(String name) {
        sp.input("/visitor join " + name);
        return FakePlayerManager.active().stream().filter(p -> p.getGameProfile().name().equals(name)).findFirst().orElseThrow();
    }

    int logsAround() {
        int n = 0;
        // The box spans 41 by 7 by 41 blocks around the origin, so logs felled anywhere in it
        // lower the count.
        for (BlockPos pos : BlockPos.betweenClosed(new BlockPos(-20, 64, -20), new BlockPos(20, 70, 20))) if (level.getBlockState(pos).is(Blocks.OAK_LOG)) n++;
        return n;
    }

    @Test void visitorFellsTreesAndCraftsItsFirstTools() {
        int logs = logsAround(); // the flat world has a small grove by the spawn
        FakeServerPlayer ann = join("Ann");
        BotBrain brain = ann.brain();
        // Up to 8000 ticks, about 6.7 minutes, for the visitor to reach the house stage on her
        // own.
        for (int i = 0; i < 8000 && brain.visitor.stage < BotBrain.STAGE_HOUSE; i++) sp.tick();
        assertEquals(BotBrain.STAGE_HOUSE, brain.visitor.stage);
        // Compared with the count taken before she joined, at least ten logs must be gone.
        assertTrue(logs - logsAround() >= 10);
        assertTrue(brain.act.has(s -> s.is(ItemTags.PICKAXES)) && brain.act.has(s -> s.is(ItemTags.AXES)));
        assertTrue(level.getBlockState(brain.visitor.table).is(Blocks.CRAFTING_TABLE));
    }

    @Test void givenPlanksTheVisitorBuildsItsHouseWithADoorAndSleepsInside() {
        FakeServerPlayer ann = join("Ann");
        BotBrain brain = ann.brain();
        // Skips straight to the house stage with a fixed home, so the door, walls, roof and torch
        // can be checked at known offsets from it.
        brain.visitor.stage = BotBrain.STAGE_HOUSE;
        BlockPos home = brain.visitor.home = new BlockPos(-6, 64, -6);
        ann.teleportTo(-7.5, 64, -3.5); // in a corner of the walls: she steps out first
        ann.getInventory().add(new ItemStack(Items.OAK_PLANKS, 64));
        ann.getInventory().add(new ItemStack(Items.OAK_PLANKS, 64));
        ann.getInventory().add(new ItemStack(Items.TORCH, 2));
        level.removeBlock(home.offset(-2, -1, -2), false); // a corner with no support, given up on
        level.setBlock(home.offset(-1, 0, -1), Blocks.STONE.defaultBlockState(), 3); // the table's spot, taken
        // Up to 12000 ticks, ten minutes, for the stage to move on to STAGE_BED once the house is
        // done.
        for (int i = 0; i < 12000 && brain.visitor.stage < BotBrain.STAGE_BED; i++) sp.tick();
        assertEquals(BotBrain.STAGE_BED, brain.visitor.stage);
        assertTrue(level.getBlockState(home.offset(0, 0, 2)).getBlock() instanceof DoorBlock);
        assertTrue(level.getBlockState(home.offset(2, 1, 0)).is(Blocks.OAK_PLANKS) && level.getBlockState(home.above(3)).is(Blocks.OAK_PLANKS));
        assertTrue(level.getBlockState(home.offset(1, 1, -1)).is(Blocks.TORCH));
        ann.getInventory().add(new ItemStack(Items.WHITE_BED)); // she walks in through the door to place it
        // The loop ends once visitor.bed is set; only then is the time set to 13000, nightfall, so
        // that she lies down.
        for (int i = 0; i < 2400 && brain.visitor.bed == null; i++) sp.tick();
        level.setDayTime(13000);
        for (int i = 0; i < 600 && !ann.isSleeping(); i++) sp.tick();
        assertTrue(ann.isSleeping());
    }

    @Test void atNightWithoutBedOrRoofTheVisitorDigsInAndCoversUpThenClimbsOutToTheGround() {
        // Night before she joins, so she goes to hide without any daytime first.
        level.setDayTime(13000);
        FakeServerPlayer ann = join("Ann");
        int ground = ann.blockPosition().getY();
        level.removeBlock(ann.blockPosition().below(), false); // she begins in an older, open hole
        level.removeBlock(ann.blockPosition().below(2), false);
        // Stands her at the centre of the hole's floor, two blocks below the ground.
        ann.teleportTo(Math.floor(ann.getX()) + 0.5, ground - 2, Math.floor(ann.getZ()) + 0.5);
        ann.getInventory().add(new ItemStack(Items.DIRT, 8)); // filler for the climb
        sp.tick(300);
        assertEquals("hide", ann.brain().activityName());
        // She ends two blocks deeper than she started, and the block two above her feet is filled
        // to cover the hole.
        assertEquals(ground - 4, ann.blockPosition().getY());
        assertFalse(level.getBlockState(ann.blockPosition().above(2)).isAir());
        level.setDayTime(24000); // sunrise: she climbs back out
        sp.tick(600);
        assertNotEquals("hide", ann.brain().activityName());
        assertTrue(ann.getY() >= ground);
        // Under a ceiling she cannot mine, the climb gives up after 15 minutes.
        level.setDayTime(13000);
        ann.teleportTo(Math.floor(ann.getX()) + 0.5, ground, Math.floor(ann.getZ()) + 0.5);
        // A Hide built and set directly, so that isDone can be watched on this same instance.
        Activity hide = ann.brain().new Hide();
        ann.brain().setActivity(hide);
        sp.tick(300);
        // After 300 ticks of digging in, the cover two above her is swapped for bedrock, which
        // cannot be mined.
        level.setBlock(ann.blockPosition().above(2), Blocks.BEDROCK.defaultBlockState(), 3);
        level.setDayTime(24000);
        // 20000 ticks, about 16.7 minutes, is the longest this waits for the hide to end by
        // itself.
        for (int i = 0; i < 20000 && !hide.isDone(); i++) sp.tick();
        assertTrue(hide.isDone());
        // Under a portal she climbs through it.
        level.setDayTime(13000);
        ann.teleportTo(Math.floor(ann.getX()) + 4.5, ground, Math.floor(ann.getZ()) + 0.5);
        ann.brain().setActivity(hide = ann.brain().new Hide());
        sp.tick(300);
        // Once she has dug in, a nether portal block replaces the cover, and the hide must end
        // within 300 ticks of sunrise.
        level.setBlock(ann.blockPosition().above(2), Blocks.NETHER_PORTAL.defaultBlockState(), 3);
        level.setDayTime(24000);
        sp.tick(300);
        assertTrue(hide.isDone());
    }

    @Test void aMineCraftsItsStoneToolsAtATableBesideTheShaftNotInItsWay() {
        FakeServerPlayer ann = join("Ann");
        BotBrain brain = ann.brain();
        ann.teleportTo(-19.5, 64, 0.5);
        ann.setYRot(-90); // facing east, down the shaft
        // Home and direction are set by hand, so the shaft runs east along z = 0 from x = -20.
        brain.visitor.home = new BlockPos(-20, 64, 0);
        brain.visitor.mineDirection = Direction.EAST;
        ann.getInventory().add(new ItemStack(Items.WOODEN_PICKAXE));
        ann.getInventory().add(new ItemStack(Items.COBBLESTONE, 11));
        ann.getInventory().add(new ItemStack(Items.OAK_PLANKS, 8));
        brain.setActivity(brain.new Mine());
        // The loop ends as soon as visitor.table is set, within 600 ticks.
        for (int i = 0; i < 600 && brain.visitor.table == null; i++) sp.tick();
        assertNotEquals(0, brain.visitor.table.getZ()); // beside the shaft's line, not on it
        assertTrue(brain.act.has(s -> s.is(Items.STONE_PICKAXE)));
    }

    @Test void withNoPreyOrLogsNearTheVisitorWalksItsSearchesOut() {
        BotBrain brain = join("Ann").brain();
        // 100 blocks west, outside the box that logsAround counts, where neither search should
        // find anything.
        brain.bot.teleportTo(-100.5, 64, 0.5); // away from the grove
        for (Activity search : java.util.List.of(brain.new Hunt(false), brain.new GatherWood(4))) {
            brain.setActivity(search);
            double walked = 0;
            for (int i = 0; i < 4800 && !search.isDone(); i++) {
                Vec3 from = brain.bot.position();
                sp.tick();
                // Distance is summed tick by tick, so walking back and forth also counts toward
                // the ten blocks.
                walked += brain.bot.position().distanceTo(from);
            }
            // The search must both end and have walked more than ten blocks; the activity's name
            // tells which search failed.
            assertTrue(search.isDone() && walked > 10, search.name());
        }
    }

    @Test void aVisitorAgainstAWallRaisedAcrossHerPathWalksRoundIt() {
        BotBrain brain = join("Ann").brain();
        brain.bot.teleportTo(-60.5, 64, 0.5);
        Vec3 goal = new Vec3(-40.5, 64, 0.5);
        // A one-off activity that finishes as soon as walkTo reports the goal, 20 blocks east,
        // reached.
        Activity walk = new Activity(brain) {
            public String name() { return "walk"; }
            public void tick() { if (brain.walkTo(goal, 1.0)) finish(); }
        };
        brain.setActivity(walk);
        // Two ticks let the walk begin before the wall goes up, so the wall blocks a path she is
        // already following.
        sp.tick(2);
        // Stone two blocks high and five wide at x = -56, z from -2 to 2, straight across her line
        // at z = 0.5.
        for (BlockPos pos : BlockPos.betweenClosed(new BlockPos(-56, 64, -2), new BlockPos(-56, 65, 2))) level.setBlock(pos, Blocks.STONE.defaultBlockState(), 3);
        for (int i = 0; i < 600 && !walk.isDone(); i++) sp.tick();
        assertTrue(walk.isDone());
    }

    @Test void aMineWithADropOutOfReachEnds() {
        FakeServerPlayer ann = join("Ann");
        BotBrain brain = ann.brain();
        ann.teleportTo(-20.5, 64, 0.5);
        brain.visitor.home = new BlockPos(-21, 64, 0);
        brain.visitor.mineDirection = Direction.EAST;
        brain.visitor.stage = BotBrain.STAGE_MINE;
        ann.getInventory().add(new ItemStack(Items.STONE_PICKAXE));
        // Coal in a pocket under a pillar, beside the tunnel's mouth.
        level.setBlock(new BlockPos(-16, 63, 2), Blocks.AIR.defaultBlockState(), 3);
        level.setBlock(new BlockPos(-16, 64, 2), Blocks.STONE.defaultBlockState(), 3);
        level.setBlock(new BlockPos(-16, 65, 2), Blocks.STONE.defaultBlockState(), 3);
        ItemEntity coal = new ItemEntity(level, -15.5, 63, 2.5, new ItemStack(Items.COAL));
        // With no velocity the coal stays in the pocket at (-16, 63, 2), under the stone pillar.
        coal.setDeltaMovement(Vec3.ZERO);
        level.addFreshEntity(coal);
        sp.tick();
        assertEquals("mine", brain.activityName());
        for (int i = 0; i < 5000 && brain.activityName().equals("mine"); i++) sp.tick();
        // The mine must end within 5000 ticks and leave her in STAGE_FREE rather than chasing the
        // coal forever.
        assertEquals(BotBrain.STAGE_FREE, brain.visitor.stage);
    }

    @Test void hungryVisitorWithFoodEats() {
        FakeServerPlayer ann = join("Ann");
        ann.getFoodData().setFoodLevel(10);
        ann.getInventory().add(new ItemStack(Items.BREAD, 2));
        sp.tick(60);
        // One bread restores 5 food, taking her from 10 to 15, and one of the two loaves is left.
        assertEquals(15, ann.getFoodData().getFoodLevel());
        assertEquals(1, ann.brain().act.count(s -> s.is(Items.BREAD)));
    }

    Zombie zombieBeside(FakeServerPlayer target) {
        Zombie zombie = new Zombie(level);
        // Four blocks east at the same height, with yaw and pitch zero.
        zombie.snapTo(target.getX() + 4, target.getY(), target.getZ(), 0, 0);
        level.addFreshEntity(zombie);
        return zombie;
    }

    @Test void visitorHitByAZombieFightsItButFleesWhenLow() {
        FakeServerPlayer ann = join("Ann");
        Zombie zombie = zombieBeside(ann);
        // Up to 200 ticks, ten seconds, for the zombie's presence to switch her activity to fight.
        for (int i = 0; i < 200 && !ann.brain().activityName().equals("fight"); i++) sp.tick();
        assertEquals("fight", ann.brain().activityName());
        for (int i = 0; i < 600 && zombie.isAlive(); i++) sp.tick();
        assertFalse(zombie.isAlive());
        ann.setHealth(10.5F); // 7.5 after the next hit: still enough to fight on, too little to start a fight
        // Minecraft heals from food only at a food level of 18 or more.
        ann.getFoodData().setFoodLevel(17); // no healing meanwhile
        sp.tick(20);
        // doHurtTarget makes the new zombie hit her at once rather than waiting for its own
        // attack, and the hit must land.
        assertTrue(zombieBeside(ann).doHurtTarget(level, ann));
        assertEquals(7.5F, ann.getHealth(), 0.01F);
        // Within ten ticks of dropping to 7.5 health she must switch to flee.
        for (int i = 0; i < 10 && !ann.brain().activityName().equals("flee"); i++) sp.tick();
        assertEquals("flee", ann.brain().activityName());
    }
}
