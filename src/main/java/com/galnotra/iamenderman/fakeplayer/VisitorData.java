/*
 * Keeps every visitor's record and the camp's shared state as one block of saved world data.
 * Visitor and Camp each have a codec that writes nullable positions as optional fields and reads
 * missing ones back as null. The top-level CODEC combines the visitor list, the join cooldown and
 * the camp, and TYPE registers that codec with the level's data storage. get loads or creates the
 * single instance, and byName and campCenter search its current contents.
 */
package com.galnotra.iamenderman.fakeplayer;

import com.galnotra.iamenderman.IAmEnderman;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.UUIDUtil;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

import org.jspecify.annotations.Nullable;

/**
 * The persistent state of every visitor: name, relationship, trust, home
 * positions, and the camp's shared quest stage.
 *
 * Trust is personal; the quest is a single shared stage held by the camp.
 * The join cooldown lives at the data scope rather than per visitor.
 */
public class VisitorData extends SavedData {
  public enum Relationship {
    NEUTRAL, WARY, FRIENDLY, HOSTILE;
    /**
     * Each value is stored as its ordinal. On load, floorMod wraps any out-of-range int back into
     * range, so with four constants a saved 5 reads as WARY (5 mod 4 = 1) and -1 reads as HOSTILE.
     * Reordering the constants would change what existing saves mean.
     */
    public static final Codec<Relationship> CODEC = Codec.INT
        .xmap(i -> values()[Math.floorMod(i, values().length)], Enum::ordinal);
  }

  public enum Quest {
    SETTLE, IRON, DIAMONDS, PORTAL, BLAZES, PEARLS, STRONGHOLD, DRAGON,
    /** Terminal. */
    DONE;
    /**
     * This uses the same ordinal encoding as Relationship. There are nine constants, so a stored
     * 10 wraps to IRON (10 mod 9 = 1).
     */
    public static final Codec<Quest> CODEC = Codec.INT
        .xmap(i -> values()[Math.floorMod(i, values().length)], Enum::ordinal);
    /**
     * Advances one step by ordinal, so DRAGON.next() is DONE. DONE returns itself, which keeps
     * ordinal() + 1 from running past the end of values().
     */
    public Quest next() { return this == DONE ? DONE : values()[ordinal() + 1]; }
  }

  public static final class Visitor {
    /**
     * Only name and uuid are required. Every other field falls back to the same default the public
     * constructor uses, so saves that lack newer fields still load. Null positions and a null
     * direction are left out of the output entirely.
     */
    public static final Codec<Visitor> CODEC = RecordCodecBuilder.create(i -> i.group(
        Codec.STRING.fieldOf("name").forGetter(v -> v.name),
        UUIDUtil.CODEC.fieldOf("uuid").forGetter(v -> v.uuid),
        Relationship.CODEC.optionalFieldOf("relationship", Relationship.NEUTRAL).forGetter(v -> v.relationship),
        Codec.INT.optionalFieldOf("trust", 0).forGetter(v -> v.trust),
        Codec.INT.optionalFieldOf("grudge", 0).forGetter(v -> v.grudge),
        Codec.INT.optionalFieldOf("stage", 0).forGetter(v -> v.stage),
        Codec.INT.optionalFieldOf("visits", 0).forGetter(v -> v.visits),
        Codec.INT.optionalFieldOf("home_slot", -1).forGetter(v -> v.homeSlot),
        BlockPos.CODEC.optionalFieldOf("home").forGetter(v -> Optional.ofNullable(v.home)),
        BlockPos.CODEC.optionalFieldOf("bed").forGetter(v -> Optional.ofNullable(v.bed)),
        BlockPos.CODEC.optionalFieldOf("table").forGetter(v -> Optional.ofNullable(v.table)),
        Direction.CODEC.optionalFieldOf("mine_direction").forGetter(v -> Optional.ofNullable(v.mineDirection)),
        Codec.INT.optionalFieldOf("mine_steps", 0).forGetter(v -> v.mineSteps),
        Codec.INT.optionalFieldOf("failed_hunts", 0).forGetter(v -> v.failedHunts)
    ).apply(i, (name, uuid, relationship, trust, grudge, stage, visits, homeSlot, home, bed, table, mineDirection, mineSteps, failedHunts) ->
        new Visitor(name, uuid, relationship, trust, grudge, stage, visits, homeSlot,
            home, bed, table, mineDirection, mineSteps, failedHunts)));

    /**
     * Lookups by name through byName ignore case.
     */
    public final String name;
    public final UUID uuid;
    public Relationship relationship;
    public int trust;
    public int grudge;
    public int stage;
    public int visits;
    /**
     * A value of -1 means no home slot is assigned. It is both the constructor default and the
     * codec default.
     */
    public int homeSlot;
    public @Nullable BlockPos home;
    public @Nullable BlockPos bed;
    public @Nullable BlockPos table;
    public @Nullable Direction mineDirection;
    public int mineSteps;
    public int failedHunts;

    /**
     * Creates a fresh visitor with NEUTRAL relationship, zeroed counters, home slot -1 and no
     * positions. These match the codec's defaults.
     */
    public Visitor(String name, UUID uuid) {
      this(name, uuid, Relationship.NEUTRAL, 0, 0, 0, 0, -1,
          Optional.empty(), Optional.empty(), Optional.empty(), Optional.empty(), 0, 0);
    }

    /**
     * Only the codec and the public constructor call this. It unwraps each Optional to a plain
     * nullable field, so the rest of the code works with null rather than Optional.
     */
    private Visitor(String name, UUID uuid, Relationship relationship, int trust, int grudge,
        int stage, int visits, int homeSlot, Optional<BlockPos> home, Optional<BlockPos> bed,
        Optional<BlockPos> table, Optional<Direction> mineDirection, int mineSteps, int failedHunts) {
      this.name = name;
      this.uuid = uuid;
      this.relationship = relationship;
      this.trust = trust;
      this.grudge = grudge;
      this.stage = stage;
      this.visits = visits;
      this.homeSlot = homeSlot;
      this.home = home.orElse(null);
      this.bed = bed.orElse(null);
      this.table = table.orElse(null);
      this.mineDirection = mineDirection.orElse(null);
      this.mineSteps = mineSteps;
      this.failedHunts = failedHunts;
    }
  }

  public static final class Camp {
    /**
     * Every position is optional and stored only when set. A missing quest starts at SETTLE, and
     * missing flags and counters start at false or 0.
     */
    public static final Codec<Camp> CODEC = RecordCodecBuilder.create(i -> i.group(
        BlockPos.CODEC.optionalFieldOf("center").forGetter(c -> Optional.ofNullable(c.center)),
        BlockPos.CODEC.optionalFieldOf("chest").forGetter(c -> Optional.ofNullable(c.chest)),
        BlockPos.CODEC.optionalFieldOf("furnace").forGetter(c -> Optional.ofNullable(c.furnace)),
        BlockPos.CODEC.optionalFieldOf("portal").forGetter(c -> Optional.ofNullable(c.portal)),
        BlockPos.CODEC.optionalFieldOf("nether_portal").forGetter(c -> Optional.ofNullable(c.netherPortal)),
        BlockPos.CODEC.optionalFieldOf("fortress").forGetter(c -> Optional.ofNullable(c.fortress)),
        BlockPos.CODEC.optionalFieldOf("stronghold").forGetter(c -> Optional.ofNullable(c.stronghold)),
        BlockPos.CODEC.optionalFieldOf("portal_room").forGetter(c -> Optional.ofNullable(c.portalRoom)),
        Quest.CODEC.optionalFieldOf("quest", Quest.SETTLE).forGetter(c -> c.quest),
        Codec.BOOL.optionalFieldOf("dragon_killed", false).forGetter(c -> c.dragonKilled),
        Codec.BOOL.optionalFieldOf("group_friend", false).forGetter(c -> c.groupFriend),
        Codec.INT.optionalFieldOf("deep_mine_steps", 0).forGetter(c -> c.deepMineSteps),
        Codec.INT.optionalFieldOf("deep_branch", 0).forGetter(c -> c.deepBranch)
    ).apply(i, (center, chest, furnace, portal, netherPortal, fortress, stronghold, portalRoom, quest, dragonKilled, groupFriend, deepMineSteps, deepBranch) ->
        new Camp(center, chest, furnace, portal, netherPortal, fortress, stronghold, portalRoom, quest, dragonKilled, groupFriend, deepMineSteps, deepBranch)));

    public @Nullable BlockPos center;
    public @Nullable BlockPos chest;
    public @Nullable BlockPos furnace;
    public @Nullable BlockPos portal;
    public @Nullable BlockPos netherPortal;
    public @Nullable BlockPos fortress;
    public @Nullable BlockPos stronghold;
    public @Nullable BlockPos portalRoom;
    public Quest quest;
    public boolean dragonKilled;
    public boolean groupFriend;
    public int deepMineSteps;
    public int deepBranch;

    public Camp() {
      this(Optional.empty(), Optional.empty(), Optional.empty(), Optional.empty(), Optional.empty(),
          Optional.empty(), Optional.empty(), Optional.empty(), Quest.SETTLE, false, false, 0, 0);
    }

    private Camp(Optional<BlockPos> center, Optional<BlockPos> chest, Optional<BlockPos> furnace,
        Optional<BlockPos> portal, Optional<BlockPos> netherPortal, Optional<BlockPos> fortress,
        Optional<BlockPos> stronghold, Optional<BlockPos> portalRoom, Quest quest,
        boolean dragonKilled, boolean groupFriend, int deepMineSteps, int deepBranch) {
      this.center = center.orElse(null);
      this.chest = chest.orElse(null);
      this.furnace = furnace.orElse(null);
      this.portal = portal.orElse(null);
      this.netherPortal = netherPortal.orElse(null);
      this.fortress = fortress.orElse(null);
      this.stronghold = stronghold.orElse(null);
      this.portalRoom = portalRoom.orElse(null);
      this.quest = quest;
      this.dragonKilled = dragonKilled;
      this.groupFriend = groupFriend;
      this.deepMineSteps = deepMineSteps;
      this.deepBranch = deepBranch;
    }
  }

  /**
   * Missing top-level keys fall back to an empty visitor list, a cooldown of -1 and a default
   * Camp. The camp xmap turns an absent camp into new Camp() on load and always wraps it on save,
   * so the camp field is never null.
   */
  public static final Codec<VisitorData> CODEC = RecordCodecBuilder.create(i -> i.group(
      Visitor.CODEC.listOf().optionalFieldOf("visitors", List.of()).forGetter(d -> d.visitors),
      Codec.LONG.optionalFieldOf("next_join_millis", -1L).forGetter(d -> d.nextJoinMillis),
      Camp.CODEC.optionalFieldOf("camp").xmap(c -> c.orElseGet(Camp::new), Optional::of).forGetter(d -> d.camp)
  ).apply(i, VisitorData::new));

  /**
   * Uses the no-arg constructor when no saved file exists, and CODEC to read and write the
   * "visitors" entry under the mod's namespace.
   */
  public static final SavedDataType<VisitorData> TYPE = new SavedDataType<>(
      Identifier.fromNamespaceAndPath(IAmEnderman.MODID, "visitors"),
      VisitorData::new, CODEC);

  public final List<Visitor> visitors;
  /** Camp-wide cooldown; time in millis at which the next visitor may join, -1 if unset. */
  public long nextJoinMillis;
  public final Camp camp;

  /**
   * Starts with no visitors, no cooldown (-1) and a camp at SETTLE.
   */
  public VisitorData() { this(List.of(), -1L, new Camp()); }

  private VisitorData(List<Visitor> visitors, long nextJoinMillis, Camp camp) {
    // Copies the input into an ArrayList. The no-arg path passes List.of(), which is immutable, so
    // without the copy callers could not add visitors.
    this.visitors = new ArrayList<>(visitors);
    this.nextJoinMillis = nextJoinMillis;
    this.camp = camp;
  }

  /** The data lives on the overworld. */
  public static VisitorData get(ServerLevel overworld) {
    // Returns the cached instance if one exists; otherwise it loads it from disk or builds it with
    // the TYPE factory. Each level's storage has its own copy, so calling this with a level other
    // than the overworld would read and write separate data.
    return overworld.getDataStorage().computeIfAbsent(TYPE);
  }

  public @Nullable Visitor byName(String name) {
    // Scans in list order and returns the first case-insensitive match. If two visitors share a
    // name differing only in case, the later one can never be found by name.
    for (Visitor v : visitors) if (v.name.equalsIgnoreCase(name)) return v;
    return null;
  }

  public @Nullable BlockPos campCenter() {
    // An explicitly set camp center always takes priority.
    if (camp.center != null) return camp.center;
    // Otherwise this falls back to the first visitor in list order that has a home. For example,
    // if visitor 0 has no home and visitor 1 does, visitor 1's home is returned.
    for (Visitor v : visitors) if (v.home != null) return v.home;
    // Reached only when there is no center and no visitor has a home, which includes the case of
    // an empty visitor list.
    return null;
  }
}
