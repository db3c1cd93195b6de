package com.galnotra.iamenderman.fakeplayer;

import static org.junit.jupiter.api.Assertions.*;

import com.galnotra.iamenderman.fakeplayer.VisitorData.Quest;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.enderdragon.phases.EnderDragonPhase;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.BuiltinStructures;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.structures.StrongholdPieces;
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
        camp = FakePlayerManager.data(sp.server).camp;
    }

    @AfterEach void stop() {
        FakePlayerManager.active().forEach(b -> GroupPlan.release(b.brain()));
        sp.stop();
    }

    FakeServerPlayer join(String name) {
        sp.input("/visitor join " + name);
        FakeServerPlayer bot = FakePlayerManager.active().getLast();
        bot.brain().visitor().stage = 5;
        return bot;
    }

    static ItemStack st(Item item, int n) { return new ItemStack(item, n); }

    static String beat(FakeServerPlayer bot, ItemStack... items) {
        bot.getInventory().clearContent();
        for (ItemStack s : items) bot.brain().act.give(s.copy());
        Activity a = GroupPlan.assign(bot.brain());
        return a == null ? null : a.name();
    }

    Container place(BlockPos pos, BlockState state) {
        ow.setBlock(pos, state, 3);
        return ow.getBlockEntity(pos) instanceof Container c ? c : null;
    }

    void gearUp(FakeServerPlayer bot) {
        bot.setItemSlot(EquipmentSlot.CHEST, st(Items.IRON_CHESTPLATE, 1));
        bot.setItemSlot(EquipmentSlot.LEGS, st(Items.IRON_LEGGINGS, 1));
    }

    @Test void questBeatsFollowTheGroupsItemsAndCamp() {
        FakeServerPlayer bot = join("Alex");
        camp.center = new BlockPos(0, 64, 0);
        assertEquals("chest", beat(bot, st(Items.OAK_PLANKS, 8)));
        Container chest = place(camp.chest = new BlockPos(3, 64, 0), Blocks.CHEST.defaultBlockState());
        assertEquals("furnace", beat(bot, st(Items.COBBLESTONE, 8)));
        place(camp.furnace = new BlockPos(0, 64, 3), Blocks.FURNACE.defaultBlockState());
        assertNull(beat(bot));
        assertEquals(Quest.IRON, camp.quest);
        assertEquals("ironmine", beat(bot, st(Items.STONE_PICKAXE, 1)));
        chest.setItem(0, st(Items.IRON_INGOT, 24));
        assertEquals("gear", beat(bot));
        chest.clearContent();
        gearUp(bot);
        ItemStack[] kit = {st(Items.IRON_PICKAXE, 1), st(Items.IRON_SWORD, 1), st(Items.BREAD, 4)};
        assertNull(beat(bot, kit));
        assertEquals(Quest.DIAMONDS, camp.quest);
        assertEquals("flint", beat(bot, kit));
        chest.setItem(0, st(Items.FLINT_AND_STEEL, 1));
        assertEquals("bucket", beat(bot, kit[0], kit[1], kit[2], st(Items.BUCKET, 1)));
        chest.setItem(1, st(Items.OBSIDIAN, 10));
        assertNull(beat(bot, kit));
        assertEquals(Quest.PORTAL, camp.quest);
        assertEquals("portal", beat(bot, kit));
        ow.setBlock(camp.portal = new BlockPos(9, 65, 0), Blocks.NETHER_PORTAL.defaultBlockState(), 3);
        assertNull(beat(bot, kit));
        assertEquals("nether", beat(bot, kit));
        ow.removeBlock(camp.portal, false);
        assertNull(beat(bot, kit));
        assertEquals(Quest.PORTAL, camp.quest);
        camp.quest = Quest.PEARLS;
        chest.setItem(2, st(Items.BLAZE_ROD, 6));
        assertNull(beat(bot, st(Items.ENDER_PEARL, 11)));
        assertEquals("eyes", beat(bot, st(Items.ENDER_PEARL, 12)));
        chest.clearContent();
        chest.setItem(0, st(Items.ENDER_EYE, 12));
        assertNull(beat(bot, kit));
        assertEquals(Quest.STRONGHOLD, camp.quest);
        assertNull(beat(bot, kit));
        assertNull(camp.stronghold);
        ow.structureManager().starts.add(new StructureStart(
                ow.registryAccess().lookupOrThrow(net.minecraft.core.registries.Registries.STRUCTURE).getOrThrow(BuiltinStructures.STRONGHOLD).value(),
                List.of(new StrongholdPieces.PortalRoom(new BoundingBox(300, 20, 0, 310, 30, 10)))));
        assertEquals("withdraw", beat(bot, kit));
        assertEquals(new BlockPos(305, 25, 5), camp.stronghold);
        assertEquals("stronghold", beat(bot, kit[0], kit[1], kit[2], st(Items.ENDER_EYE, 12)));
        bot.teleportTo(sp.server.getLevel(Level.NETHER), 0, 64, 0, 0, 0);
        assertEquals("nether_work", beat(bot));
        bot.teleportTo(sp.server.getLevel(Level.END), 0, 64, 0, 0, 0);
        assertEquals("dragon", beat(bot));
        camp.dragonKilled = true;
        assertEquals("leave_end", beat(bot));
    }

    @Test void claimsHoldTheirLimitRenewForTheHolderAndExpire() {
        BotBrain a = join("Alex").brain(), b = join("Mia").brain();
        assertTrue(GroupPlan.claim("job", a, 1));
        assertFalse(GroupPlan.claim("job", b, 1));
        sp.tick(1000);
        assertTrue(GroupPlan.claim("job", a, 1));
        sp.tick(1000);
        assertFalse(GroupPlan.claim("job", b, 1));
        assertTrue(GroupPlan.claim("job", b, 2));
        sp.tick(801);
        assertTrue(GroupPlan.claim("job", b, 1));
    }

    @Test void statusShowsTheQuest() {
        join("Alex");
        camp.quest = Quest.PEARLS;
        sp.input("/visitor status");
        assertTrue(sp.client.gui.chat.stream().map(Component::getString).anyMatch(l -> l.contains("Quest: PEARLS")));
    }
}
