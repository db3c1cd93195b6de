/*
 * Checks, in a freshly started single-player game, that an empty-handed player can lift some
 * blocks by using them and set the carried block down again, with the carried state kept in the
 * CARRIED_BLOCK attachment. Each test starts the game in a JUnit temporary directory and stops it
 * afterwards. click sends a main-hand use on a block face through the server's game mode, and
 * carried reads the server-side attachment. Several assertions read the client player's copy of
 * the attachment to check that it is synced. The last test restarts the game in the same directory
 * to check that the carried block is saved.
 */
package com.galnotra.iamenderman;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.Singleplayer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CarryTest {
    /**
     * JUnit gives each test its own empty directory, so worlds never carry over between tests;
     * only the restart test reuses its directory on purpose.
     */
    @TempDir Path dir;
    Singleplayer game;
    ServerPlayer p;
    ServerLevel level;
    BlockPos at;

    @BeforeEach void start() {
        game = Singleplayer.start(dir);
        p = game.player;
        level = p.level();
        // Target spot three blocks along +x from the player's block position, at the same height;
        // the tests build around it and its neighbours along x.
        at = p.blockPosition().offset(3, 0, 0);
    }

    @AfterEach void stop() { game.stop(); }

    /**
     * Aims at the centre of the block with inside set to false and passes whatever is in the main
     * hand, so the outcome depends on the hand being empty (see the stick test).
     */
    InteractionResult click(BlockPos pos, Direction face) {
        return p.gameMode.useItemOn(p, level, p.getMainHandItem(), InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(pos), face, pos, false));
    }

    /**
     * An empty Optional means nothing is carried; a present value is the exact block state that
     * will be placed.
     */
    Optional<BlockState> carried() { return p.getData(EndermanAttachments.CARRIED_BLOCK); }

    /**
     * UPDATE_ALL notifies neighbours and clients, so the client sees the change as it would in
     * play.
     */
    void set(BlockPos pos, Block block) { level.setBlock(pos, block.defaultBlockState(), Block.UPDATE_ALL); }

    /** J12: dirt is picked up without a drop, the client sees it, and it goes into short grass or beside the clicked face. */
    @Test void picksUpAndPlaces() {
        set(at, Blocks.DIRT);
        set(at.offset(1, 0, 0), Blocks.SHORT_GRASS);
        // Lifting succeeds only if the dirt is gone and no item entity lies within three blocks of
        // it, so the block moved into the attachment rather than being mined.
        assertEquals(InteractionResult.SUCCESS, click(at, Direction.UP));
        assertTrue(level.isEmptyBlock(at));
        assertTrue(level.getEntitiesOfClass(ItemEntity.class, new AABB(at).inflate(3)).isEmpty());
        assertEquals(Blocks.DIRT, game.client.player.getData(EndermanAttachments.CARRIED_BLOCK).orElseThrow().getBlock());
        // The short grass is replaced where it stands, so the dirt appears at the grass position
        // and not on top of it.
        click(at.offset(1, 0, 0), Direction.UP);
        assertTrue(level.getBlockState(at.offset(1, 0, 0)).is(Blocks.DIRT));
        // With nothing carried, this click lifts the dirt just placed, and the next click places
        // it beside the top face of the block under the emptied spot, which is the spot itself.
        click(at.offset(1, 0, 0), Direction.UP);
        click(at.below(), Direction.UP);
        assertTrue(level.getBlockState(at).is(Blocks.DIRT));
        assertTrue(carried().isEmpty());
        assertTrue(game.client.player.getData(EndermanAttachments.CARRIED_BLOCK).isEmpty());
    }

    /**
     * Stone is never taken; for each holdable block the carry is cleared first, because while
     * carrying something a click would place instead of lift.
     */
    @Test void onlyHoldableBlocksArePickedUp() {
        set(at, Blocks.STONE);
        click(at, Direction.UP);
        assertTrue(level.getBlockState(at).is(Blocks.STONE));
        for (Block block : new Block[] {Blocks.GRASS_BLOCK, Blocks.POPPY}) {
            p.setData(EndermanAttachments.CARRIED_BLOCK, Optional.empty());
            set(at, block);
            click(at, Direction.UP);
            assertEquals(block, carried().orElseThrow().getBlock());
        }
    }

    @Test void placementIntoAnEntityOrWhereItCannotSurviveKeepsTheBlock() {
        p.setData(EndermanAttachments.CARRIED_BLOCK, Optional.of(Blocks.DIRT.defaultBlockState()));
        // The block under the player's feet is clicked, so the dirt would land inside the player;
        // the click passes and the player's space stays empty.
        assertEquals(InteractionResult.PASS, click(p.blockPosition().below(), Direction.UP));
        assertTrue(level.isEmptyBlock(p.blockPosition()));
        // A poppy cannot survive on stone, so the space above stays empty and the poppy is still
        // carried.
        p.setData(EndermanAttachments.CARRIED_BLOCK, Optional.of(Blocks.POPPY.defaultBlockState()));
        set(at, Blocks.STONE);
        click(at, Direction.UP);
        assertTrue(level.isEmptyBlock(at.above()));
        assertEquals(Blocks.POPPY, carried().orElseThrow().getBlock());
    }

    /**
     * A stick in the main hand stops both directions: the dirt is not lifted, and later the
     * carried sand is not placed above it.
     */
    @Test void fullMainHandNeitherPicksUpNorPlaces() {
        p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.STICK));
        set(at, Blocks.DIRT);
        click(at, Direction.UP);
        assertTrue(carried().isEmpty());
        p.setData(EndermanAttachments.CARRIED_BLOCK, Optional.of(Blocks.SAND.defaultBlockState()));
        click(at, Direction.UP);
        assertTrue(level.isEmptyBlock(at.above()));
        assertTrue(level.getBlockState(at).is(Blocks.DIRT));
    }

    /**
     * Stopping saves the world and the player; starting again in the same directory must restore
     * the sand on the server and send it to the client again.
     */
    @Test void carriedBlockIsSavedWithThePlayerAndReachesTheClientOnReturn() {
        p.setData(EndermanAttachments.CARRIED_BLOCK, Optional.of(Blocks.SAND.defaultBlockState()));
        game.stop();
        game = Singleplayer.start(dir);
        assertEquals(Blocks.SAND, game.player.getData(EndermanAttachments.CARRIED_BLOCK).orElseThrow().getBlock());
        assertEquals(Blocks.SAND, game.client.player.getData(EndermanAttachments.CARRIED_BLOCK).orElseThrow().getBlock());
    }
}
