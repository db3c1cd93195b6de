package com.galnotra.iamenderman.fakeplayer;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.neoforged.fml.loading.Singleplayer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J25: a visitor's life on the stand-in world, driven only by ticking. */
class VisitorLifeTest {
    @TempDir Path dir;
    Singleplayer sp;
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

    void tree(int x, int z) {
        for (int y = 64; y < 69; y++) level.setBlock(new BlockPos(x, y, z), Blocks.OAK_LOG.defaultBlockState(), 3);
        for (int dx = -1; dx <= 1; dx++) for (int dz = -1; dz <= 1; dz++)
            if (dx != 0 || dz != 0) level.setBlock(new BlockPos(x + dx, 68, z + dz), Blocks.OAK_LEAVES.defaultBlockState(), 3);
        level.setBlock(new BlockPos(x, 69, z), Blocks.OAK_LEAVES.defaultBlockState(), 3);
    }

    @Test void visitorFellsTreesAndCraftsItsFirstTools() {
        int[][] trees = {{7, 2}, {-5, 7}, {3, -8}};
        for (int[] t : trees) tree(t[0], t[1]);
        FakeServerPlayer ann = join("Ann");
        BotBrain brain = ann.brain();
        brain.visitor.stage = BotBrain.STAGE_TOOLS;
        for (int i = 0; i < 8000 && brain.visitor.stage < BotBrain.STAGE_HOUSE; i++) {
            sp.tick();
            if (i % 100 == 0) System.out.println(i + " " + brain.activityName() + " " + ann.position() + " logs " + brain.act.count(BotActions.LOG) + " pl " + brain.act.count(BotActions.PLANKS));
        }
        assertEquals(BotBrain.STAGE_HOUSE, brain.visitor.stage);
        assertTrue(brain.act.has(s -> s.is(ItemTags.PICKAXES)) && brain.act.has(s -> s.is(ItemTags.AXES)));
        assertTrue(level.getBlockState(brain.visitor.table).is(Blocks.CRAFTING_TABLE));
    }

    @Test void givenPlanksTheVisitorBuildsItsHouseWithADoor() {
        FakeServerPlayer ann = join("Ann");
        BotBrain brain = ann.brain();
        brain.visitor.stage = BotBrain.STAGE_HOUSE;
        ann.getInventory().add(new ItemStack(Items.OAK_PLANKS, 64));
        ann.getInventory().add(new ItemStack(Items.OAK_PLANKS, 64));
        for (int i = 0; i < 12000 && brain.visitor.stage < BotBrain.STAGE_BED; i++) {
            sp.tick();
            if (i % 200 == 0) System.out.println(i + " " + brain.activityName() + " " + ann.position() + " pl " + brain.act.count(BotActions.PLANKS) + " home " + brain.visitor.home);
        }
        BlockPos home = brain.visitor.home;
        assertEquals(BotBrain.STAGE_BED, brain.visitor.stage);
        assertTrue(level.getBlockState(home.offset(0, 0, 2)).getBlock() instanceof DoorBlock);
        assertTrue(level.getBlockState(home.offset(2, 1, 0)).is(Blocks.OAK_PLANKS) && level.getBlockState(home.above(3)).is(Blocks.OAK_PLANKS));
    }
}
