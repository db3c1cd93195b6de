package com.galnotra.iamenderman.fakeplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.StructureTags;
import net.minecraft.world.Container;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;

import org.jspecify.annotations.Nullable;

/**
 * The whole-group campaign. Every bot can ask "what should I do right now?"
 * and get a collaborative answer toward one collective goal: the End.
 * Shared progress lives in {@link VisitorData.Camp} (chest, furnace, portal,
 * stronghold, quest stage); every step — build the camp, mine, run to the
 * Nether for blaze rods, craft eyes of ender, find the stronghold, fight the
 * dragon — is chosen here, based on what the group carries and what is in
 * the camp chest.
 *
 * <p>Per-job claims keep too many bots from piling onto one job: a job takes
 * at most its limit of active claims, a bot that already holds one simply
 * renews it, and claims expire on their own so a bot that wanders off or
 * dies never strands a job.
 */
public final class GroupPlan {
	private GroupPlan() {}

	/**
	 * expires is an absolute game-time tick; a claim counts as live up to and including that tick.
	 */
	private record Claim(UUID owner, long expires) {}

	/**
	 * Keyed by job name and shared by every bot on the server; lists left empty stay in the map.
	 */
	private static final Map<String, List<Claim>> CLAIMS = new HashMap<>();
	/**
	 * 1800 ticks is 90 seconds at 20 ticks per second, so an unrenewed seat frees itself after
	 * that.
	 */
	private static final long CLAIM_TICKS = 1800L;

	/** Claim one seat on {@code job} (at most {@code maxWorkers} at once). */
	static boolean claim(String job, BotBrain brain, int maxWorkers) {
		long now = brain.level().getGameTime();
		List<Claim> list = CLAIMS.computeIfAbsent(job, j -> new ArrayList<>());
		// Expired claims are pruned before the seat count, so stale holders never block the limit.
		for (Iterator<Claim> it = list.iterator(); it.hasNext(); ) {
			Claim c = it.next();
			if (c.expires() < now) {
				it.remove();
				continue;
			}
			// A bot that already holds a seat renews it even when the job is full. The new claim
			// is added after it.remove() and the method returns at once, so the iterator never
			// advances over the modified list.
			if (c.owner().equals(brain.bot.getUUID())) {
				it.remove();
				list.add(new Claim(brain.bot.getUUID(), now + CLAIM_TICKS));
				return true;
			}
		}
		// With maxWorkers of zero or less, no new bot can claim the job; only renewals succeed.
		if (list.size() >= maxWorkers) return false;
		list.add(new Claim(brain.bot.getUUID(), now + CLAIM_TICKS));
		return true;
	}

	/** Refresh this bot's claim on {@code job} (call while it's still working). */
	static void touch(String job, BotBrain brain) {
		long now = brain.level().getGameTime();
		List<Claim> list = CLAIMS.get(job);
		if (list == null) return;
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).owner().equals(brain.bot.getUUID()))
				list.set(i, new Claim(brain.bot.getUUID(), now + CLAIM_TICKS));
		}
	}

	/**
	 * Drops this bot's claims on every job at once.
	 */
	static void release(BotBrain brain) {
		for (List<Claim> claims : CLAIMS.values())
			claims.removeIf(c -> c.owner().equals(brain.bot.getUUID()));
	}

	/** How many {@code pred} items the whole group is carrying, chest included. */
	static int groupCount(MinecraftServer server, Predicate<ItemStack> pred) {
		int n = 0;
		// Only fake players count, from every dimension; the chest is read once on top of their
		// packs.
		for (ServerPlayer p : server.getPlayerList().getPlayers()) {
			if (!(p instanceof FakeServerPlayer bot)) continue;
			n += bot.brain().act.count(pred);
		}
		Container chest = chest(server);
		if (chest != null) {
			for (int i = 0; i < chest.getContainerSize(); i++) {
				ItemStack s = chest.getItem(i);
				if (!s.isEmpty() && pred.test(s)) n += s.getCount();
			}
		}
		return n;
	}

	/** The camp chest in the overworld as a plain Container. Null if there is
	 * none, its position isn't loaded, or the block there isn't a container. */
	static @Nullable Container chest(MinecraftServer server) {
		VisitorData.Camp camp = FakePlayerManager.data(server).camp;
		if (camp.chest == null) return null;
		ServerLevel level = server.overworld();
		// The chunk is not loaded here, so an unloaded camp reads as no chest.
		if (!level.isLoaded(camp.chest)) return null;
		return level.getBlockEntity(camp.chest) instanceof Container c ? c : null;
	}

	static @Nullable AbstractFurnaceBlockEntity furnace(MinecraftServer server) {
		VisitorData.Camp camp = FakePlayerManager.data(server).camp;
		if (camp.furnace == null) return null;
		ServerLevel level = server.overworld();
		if (!level.isLoaded(camp.furnace)) return null;
		return level.getBlockEntity(camp.furnace) instanceof AbstractFurnaceBlockEntity f ? f : null;
	}

	/** Occupied slots across the bot's whole inventory container. */
	static int usedSlots(FakeServerPlayer bot) {
		int used = 0;
		for (int i = 0; i < bot.getInventory().getContainerSize(); i++)
			if (!bot.getInventory().getItem(i).isEmpty()) used++;
		return used;
	}

	static boolean hasIronGear(FakeServerPlayer bot) {
		BotActions act = bot.brain().act;
		boolean pick = act.has(s -> s.is(Items.IRON_PICKAXE) || s.is(Items.DIAMOND_PICKAXE));
		boolean weapon = act.has(s -> s.is(Items.IRON_SWORD) || s.is(Items.DIAMOND_SWORD));
		// Any item in the chest and legs slots passes; the material is not checked.
		boolean armor = !bot.getItemBySlot(EquipmentSlot.CHEST).isEmpty()
				&& !bot.getItemBySlot(EquipmentSlot.LEGS).isEmpty();
		return pick && weapon && armor;
	}

	static boolean readyForDanger(FakeServerPlayer bot) {
		// Health must be strictly above 14, and the bot needs four or more food items.
		return hasIronGear(bot)
				&& bot.brain().act.count(s -> s.has(DataComponents.FOOD)) >= 4
				&& bot.getHealth() > 14;
	}

	/** What this bot should be doing right now, or null for idle. */
	static @Nullable Activity assign(BotBrain brain) {
		var server = brain.level().getServer();
		VisitorData data = brain.data();
		VisitorData.Camp camp = data.camp;
		FakeServerPlayer bot = brain.bot;

		// Finale: the End needs everyone.
		if (brain.level().dimension() == Level.END)
			return camp.dragonKilled ? new QuestActivities.LeaveEnd(brain) : new QuestActivities.EndFight(brain);
		if (brain.level().dimension() == Level.NETHER) return new QuestActivities.NetherWork(brain);

		if (brain.visitor.stage < BotBrain.STAGE_FREE) return null;
		BlockPos home = data.campCenter();
		if (home == null) return null;

		// Night shift: the camp is safe, the sky is not — the group takes
		// turns at the night/ender-pearl hunt for the eye-of-ender campaign.
		if (brain.isNight()) {
			// At night only the pearl hunt is offered, so no upkeep runs until day.
			if (camp.quest == VisitorData.Quest.PEARLS && readyForDanger(bot) && claim("pearls", brain, 4))
				return new QuestActivities.PearlHunt(brain);
			return null;
		}

		// Camp upkeep first — cheap and constant: empty a full pack into the
		// shared chest the moment it happens near home.
		if (camp.chest != null && usedSlots(bot) >= 30 && bot.blockPosition().distSqr(camp.chest) < 200 * 200)
			return new QuestActivities.Deposit(brain);
		// The camp furnace gets fed whenever this bot carries at least three
		// smeltable items.
		if (camp.furnace != null && brain.act.count(QuestActivities.SMELTABLE) >= 3 && claim("smelt", brain, 2))
			return new QuestActivities.Smelt(brain);
		// Whatever finished cooking in the camp furnace comes out now, before
		// anything else ties up the same bot.
		AbstractFurnaceBlockEntity collectFrom = furnace(server);
		// Slot 2 is the furnace's result slot.
		if (collectFrom != null && !collectFrom.getItem(2).isEmpty() && claim("furnace_out", brain, 1))
			return new QuestActivities.CollectFurnace(brain);

		// The quest's current beat.
		switch (camp.quest) {
			case SETTLE -> {
				if (camp.chest == null) {
					if (brain.plankEquivalent() >= 8 && claim("chest", brain, 1))
						return new QuestActivities.BuildCampBlock(brain, Items.CHEST);
					return null; // gathering wood first
				}
				if (camp.furnace == null) {
					if (brain.act.count(BotActions.COBBLE) >= 8 && claim("furnace", brain, 1))
						return new QuestActivities.BuildCampBlock(brain, Items.FURNACE);
					return null;
				}
				// This call leaves idle; the next call starts the IRON beat.
				advance(data, VisitorData.Quest.IRON);
			}
			case IRON -> {
				if (hasIronGear(bot) || groupCount(server, s -> s.is(Items.IRON_INGOT)) >= 24)
					return hasIronGear(bot) ? quest(data, VisitorData.Quest.DIAMONDS)
							: new QuestActivities.GearUp(brain);
				if (brain.act.has(s -> s.is(ItemTags.PICKAXES)) && claim("ironmine", brain, 4))
					return new QuestActivities.DeepMine(brain, 16, false);
			}
			case DIAMONDS -> {
				// In order: iron gear, a diamond pickaxe, flint and steel, a
				// water bucket; once the group holds 10 obsidian and a flint and
				// steel, the quest moves on to the portal. Otherwise geared bots
				// mine deep.
				if (!hasIronGear(bot) && groupCount(server, s -> s.is(Items.IRON_INGOT)) >= 24)
					return new QuestActivities.GearUp(brain);
				boolean havePick = groupCount(server, s -> s.is(Items.DIAMOND_PICKAXE)) > 0;
				// Each makes her own, so the pick that takes the obsidian is in the water bucket's hands.
				if (!brain.act.has(s -> s.is(Items.DIAMOND_PICKAXE)) && brain.act.count(s -> s.is(Items.DIAMOND)) >= 3)
					return new QuestActivities.GearUp(brain); // enough diamonds for the diamond pickaxe
				boolean haveLighter = groupCount(server, s -> s.is(Items.FLINT_AND_STEEL)) > 0;
				if (!haveLighter) {
					if (brain.act.has(s -> s.is(Items.FLINT)) && (brain.act.has(s -> s.is(Items.IRON_INGOT))
							|| groupCount(server, s -> s.is(Items.IRON_INGOT)) > 0))
						return new QuestActivities.GearUp(brain);
					if (groupCount(server, s -> s.is(Items.FLINT)) == 0
							&& brain.findNearestBlock(s -> s.is(Blocks.GRAVEL), 24, 10) != null && claim("flint", brain, 1))
						return new QuestActivities.FlintDig(brain);
				}
				boolean haveBucket = groupCount(server, s -> s.is(Items.WATER_BUCKET)) > 0;
				if (!haveBucket) {
					// An empty bucket in hand gets filled; with none in the
					// group, one is crafted from three iron ingots.
					if (brain.act.has(s -> s.is(Items.BUCKET)))
						return new QuestActivities.FillBucket(brain);
					if (groupCount(server, s -> s.is(Items.BUCKET)) == 0
							&& groupCount(server, s -> s.is(Items.IRON_INGOT)) >= 3
							&& claim("bucket", brain, 1))
						return new QuestActivities.GearUp(brain);
				}
				boolean haveObby = groupCount(server, s -> s.is(Items.OBSIDIAN)) >= 10;
				// A water bucket is not required to move on to the portal.
				if (haveObby && haveLighter) {
					advance(data, VisitorData.Quest.PORTAL);
					return null;
				}
				if (hasIronGear(bot) && claim("deepmine", brain, 3))
					return new QuestActivities.DeepMine(brain, -58, havePick && haveBucket);
			}
			case PORTAL -> {
				if (camp.portal != null && server.overworld().getBlockState(camp.portal).is(Blocks.NETHER_PORTAL))
					return quest(data, VisitorData.Quest.BLAZES);
				// The obsidian goes to the chest first; the one holding the flint and steel builds.
				if (camp.chest != null && brain.act.has(s -> s.is(Items.OBSIDIAN))) return new QuestActivities.Deposit(brain);
				if (brain.act.has(s -> s.is(Items.FLINT_AND_STEEL)) && claim("portal", brain, 1)) return new QuestActivities.BuildPortal(brain);
			}
			case BLAZES -> {
				if (groupCount(server, s -> s.is(Items.BLAZE_ROD)) >= 8)
					return quest(data, VisitorData.Quest.PEARLS);
				// A trip's rods go to the chest before the next trip, so they add up.
				if (camp.chest != null && brain.act.has(s -> s.is(Items.BLAZE_ROD))) return new QuestActivities.Deposit(brain);
				if (camp.portal != null && server.overworld().getBlockState(camp.portal).is(Blocks.NETHER_PORTAL))
					return readyForDanger(bot) && claim("nether", brain, 3) ? new QuestActivities.NetherGo(brain) : null;
				// Reached only with fewer than 8 rods and no lit portal at camp.portal.
				return quest(data, VisitorData.Quest.PORTAL); // proven gone — rebuild
			}
			case PEARLS -> {
				int eyes = groupCount(server, s -> s.is(Items.ENDER_EYE));
				if (eyes >= 12) return quest(data, VisitorData.Quest.STRONGHOLD);
				// Eyes already used one pearl and one powder each, so they count toward both
				// totals. For example, 4 eyes, 8 pearls, 3 rods and 2 powder give 12 pearls and
				// 3*2+2+4 = 12 powder, enough to craft.
				int pearls = groupCount(server, s -> s.is(Items.ENDER_PEARL)) + eyes;
				int blazePowder = groupCount(server, s -> s.is(Items.BLAZE_ROD)) * 2
						+ groupCount(server, s -> s.is(Items.BLAZE_POWDER)) + eyes;
				// The pearls and rods go to the chest first, where the crafter takes them from. She
				// keeps the eyes and carries them to the stronghold, so she is one ready for it.
				if (pearls >= 12 && blazePowder >= 12) {
					if (camp.chest != null && brain.act.has(s -> s.is(Items.ENDER_PEARL) || s.is(Items.BLAZE_ROD)))
						return new QuestActivities.Deposit(brain);
					if (readyForDanger(bot) && claim("eyes", brain, 1)) return new QuestActivities.CraftEyes(brain);
				}
			}
			case STRONGHOLD, DRAGON -> {
				if (camp.stronghold == null) {
					BlockPos sh = server.overworld().findNearestMapStructure(StructureTags.EYE_OF_ENDER_LOCATED,
							home, 100, false);
					// The search runs again on a later call. Once found, the position is stored
					// and never searched again.
					if (sh == null) return null;
					camp.stronghold = sh;
					data.setDirty();
				}
				if (!readyForDanger(bot)) return null;
				// The eyes travel with one carrier: if no other bot holds
				// twelve, this one withdraws them before the stronghold trip.
				boolean iCarry = brain.act.count(s -> s.is(Items.ENDER_EYE)) >= 12;
				// Only in STRONGHOLD does anyone withdraw eyes; in DRAGON every bot just joins the
				// trip.
				if (camp.quest == VisitorData.Quest.STRONGHOLD && !iCarry) {
					boolean someoneHas = false;
					for (ServerPlayer p : server.getPlayerList().getPlayers())
						if (p instanceof FakeServerPlayer b && b != bot
								&& b.brain().act.count(s -> s.is(Items.ENDER_EYE)) >= 12) someoneHas = true;
					if (!someoneHas && claim("eyes_carrier", brain, 1))
						return new QuestActivities.Withdraw(brain, s -> s.is(Items.ENDER_EYE), 12);
				}
				return claim("stronghold", brain, 5) ? new QuestActivities.StrongholdTrip(brain) : null;
			}
			case DONE -> {
				// About one call in 2000 produces the chat line.
				if (brain.random.nextInt(2000) == 0) brain.chat.say("done", 12000);
			}
		}
		return null;
	}

	/**
	 * Advances the stage and idles this call; the new stage is acted on from the next call.
	 */
	private static @Nullable Activity quest(VisitorData data, VisitorData.Quest to) {
		advance(data, to);
		return null;
	}

	static void advance(VisitorData data, VisitorData.Quest to) {
		// Marks the data dirty only on a real change.
		if (data.camp.quest != to) {
			data.camp.quest = to;
			data.setDirty();
		}
	}
}
