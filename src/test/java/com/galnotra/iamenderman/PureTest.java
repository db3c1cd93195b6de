/*
 * Checks that a pure enderman in survival cannot use items, place, pick up or mine, and that
 * creative mode or turning the setting off lifts every limit. act sets up the same scene each time
 * and tries six actions in order, returning for each whether it worked, so the tests compare the
 * whole list at once. The setup puts the time at night so a daylight teleport cannot move the
 * player between the steps.
 */
package com.galnotra.iamenderman;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.Singleplayer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PureTest {
    @TempDir Path dir;
    Singleplayer game;
    ServerPlayer p;
    ServerLevel level;

    @BeforeEach void start() {
        game = Singleplayer.start(dir);
        p = game.player;
        level = p.level();
        level.setDayTime(18000); // night: no daylight teleport
    }

    @AfterEach void stop() {
        // PURE_ENDERMAN is static, so it is reset here to keep the off setting out of later tests.
        Config.PURE_ENDERMAN.set(true);
        game.stop();
    }

    /** Item use, starting to use, placing a held block, pickup, left click and breaking: true for each that worked. */
    List<Boolean> act() {
        // Poppies at at and at + 1 in x are the mining targets, and the cleared spot at - 1 in x
        // receives the placed dirt.
        BlockPos at = p.blockPosition().offset(3, 0, 0);
        level.setBlock(at, Blocks.POPPY.defaultBlockState(), Block.UPDATE_ALL);
        level.setBlock(at.offset(1, 0, 0), Blocks.POPPY.defaultBlockState(), Block.UPDATE_ALL);
        level.removeBlock(at.offset(-1, 0, 0), false);
        // A food level of 10 leaves room to eat, so the apple can start being used when nothing
        // blocks it.
        p.getFoodData().setFoodLevel(10);
        p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.APPLE));
        // Using counts only if the action was consumed and eating actually began; it is stopped
        // before the next step so each check starts from no use.
        boolean use = p.gameMode.useItem(p, level, p.getMainHandItem(), InteractionHand.MAIN_HAND).consumesAction() && p.isUsingItem();
        p.stopUsingItem();
        p.startUsingItem(InteractionHand.MAIN_HAND);
        boolean start = p.isUsingItem();
        p.stopUsingItem();
        p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.DIRT));
        BlockPos ground = at.offset(-1, 0, 0).below();
        // Placing aims at the top face of the block below the cleared spot, so success shows as
        // dirt in that spot.
        p.gameMode.useItemOn(p, level, p.getMainHandItem(), InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(ground), Direction.UP, ground, false));
        boolean place = level.getBlockState(ground.above()).is(Blocks.DIRT);
        // An empty hand leaves room for the stick; after one tick it counts only if the item
        // entity is gone and the stick is in the inventory.
        p.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        ItemEntity stick = new ItemEntity(level, p.getX(), p.getY(), p.getZ(), new ItemStack(Items.STICK));
        level.addFreshEntity(stick);
        game.tick();
        boolean pickup = stick.isRemoved() && p.getInventory().contains(new ItemStack(Items.STICK));
        // Counting the messages first means only one sent during this left click can count.
        int bars = p.actionBars.size();
        p.gameMode.startDestroyBlock(at, Direction.UP);
        boolean leftClick = level.isEmptyBlock(at) || p.actionBars.size() > bars;
        // destroyBlock returns whether the second poppy was broken.
        boolean destroy = p.gameMode.destroyBlock(at.offset(1, 0, 0));
        return List.of(use, start, place, pickup, leftClick, destroy);
    }

    /** J13: a pure enderman can do none of it and is told it cannot mine. */
    @Test void pureEndermanIsRestricted() {
        // A pure enderman fails every step, and the last action bar message names the mining
        // limit.
        assertEquals(List.of(false, false, false, false, false, false), act());
        assertEquals("Endermen cannot mine blocks", p.actionBars.getLast().getString());
    }

    @Test void creativeOrNotPureLiftsTheRestrictions() {
        p.setGameMode(GameType.CREATIVE);
        // The scene is rebuilt on each call, so the creative run and the non-pure run are checked
        // from the same start.
        assertEquals(List.of(true, true, true, true, true, true), act());
        p.setGameMode(GameType.SURVIVAL);
        Config.PURE_ENDERMAN.set(false);
        assertEquals(List.of(true, true, true, true, true, true), act());
        assertTrue(p.actionBars.stream().noneMatch(c -> c.getString().contains("mine")));
    }
}
