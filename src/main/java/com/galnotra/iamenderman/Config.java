/*
 * Declares the mod's settings as a NeoForge config spec. One static builder collects the entries
 * in the order the field initializers run, which is their order in the file. The static block
 * opens a "visitor" section for the visitor settings and closes it again. SPEC is built last from
 * everything defined before it, and the other fields are the handles the rest of the mod reads
 * values through.
 */
package com.galnotra.iamenderman;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class Config {
    /**
     * Private and empty, so the class can only be used as a holder of static config handles.
     */
    private Config() {
    }

    /**
     * Shared by every definition below; each define call appends to it, so it must be initialized
     * before any other field, which it is by being first.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    /**
     * A boolean entry built with define, which takes a default but no range.
     */
    public static final ModConfigSpec.BooleanValue PURE_ENDERMAN = BUILDER
            .comment("Endermen have no inventory. Item pickup, item use and block mining are disabled; "
                    + "the only thing you can hold is a carried block.")
            .translation("iamenderman.configuration.pureEnderman")
            .define("pureEnderman", true);

    /**
     * The range bounds are inclusive, so 0.0 is allowed.
     */
    public static final ModConfigSpec.DoubleValue WATER_DAMAGE = BUILDER
            .comment("Damage taken every tick while in water, rain or a bubble column (vanilla: 1.0).")
            .translation("iamenderman.configuration.waterDamage")
            .defineInRange("waterDamage", 1.0, 0.0, 100.0);

    public static final ModConfigSpec.DoubleValue WATER_TELEPORT_CHANCE = BUILDER
            .comment("Chance per tick, while hurt by water, to teleport somewhere dry (vanilla: 0.9).")
            .translation("iamenderman.configuration.waterTeleportChance")
            .defineInRange("waterTeleportChance", 0.9, 0.0, 1.0);

    /**
     * Read once per tick, the default of 0.0005 gives an expected 1 / 0.0005 = 2000 ticks, about
     * 100 seconds at 20 ticks per second, between teleports.
     */
    public static final ModConfigSpec.DoubleValue DAYLIGHT_TELEPORT_CHANCE = BUILDER
            .comment("Chance per tick to randomly teleport when standing in bright daylight with open sky. "
                    + "Vanilla endermen use ~0.04 which is unplayable.")
            .translation("iamenderman.configuration.daylightTeleportChance")
            .defineInRange("daylightTeleportChance", 0.0005, 0.0, 1.0);

    /**
     * Floating-point range of 4.0 to 128.0 blocks, with 64.0 as the default.
     */
    public static final ModConfigSpec.DoubleValue STARE_RANGE = BUILDER
            .comment("Distance within which another entity looking at your head counts as staring.")
            .translation("iamenderman.configuration.stareRange")
            .defineInRange("stareRange", 64.0, 4.0, 128.0);

    public static final ModConfigSpec.BooleanValue STARE_TELEPORT = BUILDER
            .comment("When something stares at you from closer than 4 blocks you may blink away, like the mob does.")
            .translation("iamenderman.configuration.stareTeleport")
            .define("stareTeleport", true);

    /**
     * An IntValue, so the range and default are whole numbers, unlike the DoubleValue entries
     * around it.
     */
    public static final ModConfigSpec.IntValue TELEPORT_RANGE = BUILDER
            .comment("Maximum distance for the teleport key and random teleports.")
            .translation("iamenderman.configuration.teleportRange")
            .defineInRange("teleportRange", 32, 4, 128);

    public static final ModConfigSpec.BooleanValue MOBS_IGNORE_YOU = BUILDER
            .comment("Hostile mobs will not target you unless you attack them first. "
                    + "Endermen do not care if you stare at them.")
            .translation("iamenderman.configuration.mobsIgnoreYou")
            .define("mobsIgnoreYou", true);

    public static final ModConfigSpec.DoubleValue ATTACK_DAMAGE = BUILDER
            .comment("Unarmed attack damage of your enderman body (vanilla enderman: 7).")
            .translation("iamenderman.configuration.attackDamage")
            .defineInRange("attackDamage", 7.0, 0.0, 100.0);

    public static final ModConfigSpec.DoubleValue MAX_HEALTH = BUILDER
            .comment("Max health of your enderman body (vanilla enderman: 40).")
            .translation("iamenderman.configuration.maxHealth")
            .defineInRange("maxHealth", 40.0, 1.0, 1024.0);

    public static final ModConfigSpec.DoubleValue SPEED_MULTIPLIER = BUILDER
            .comment("Multiplier applied to your walking speed.")
            .translation("iamenderman.configuration.speedMultiplier")
            .defineInRange("speedMultiplier", 1.3, 0.1, 5.0);

    // ------------------------------------------------------------ visitors --

    public static final ModConfigSpec.BooleanValue VISITOR_ENABLED;
    /**
     * These visitor handles are blank finals, so the static block below must assign each of them
     * exactly once. Because that block comes after the top-level fields, its entries are
     * registered after them.
     */
    public static final ModConfigSpec.IntValue VISITOR_FIRST_JOIN_MINUTES;
    public static final ModConfigSpec.IntValue VISITOR_MAX;
    public static final ModConfigSpec.IntValue VISITOR_JOIN_INTERVAL_MINUTES;
    public static final ModConfigSpec.IntValue VISITOR_SESSION_MINUTES;
    public static final ModConfigSpec.IntValue VISITOR_RETURN_MINUTES;
    public static final ModConfigSpec.BooleanValue VISITOR_CHAT;
    public static final ModConfigSpec.ConfigValue<String> VISITOR_NAME;

    static {
        // Entries defined from here until pop are nested under the "visitor" section, so this
        // one's full path is visitor.enabled.
        BUILDER.push("visitor");
        VISITOR_ENABLED = BUILDER
                .comment("After a while, another 'player' joins the world. They gather, build, mine, chat, and react to you.")
                .translation("iamenderman.configuration.visitorEnabled")
                .define("enabled", true);
        VISITOR_FIRST_JOIN_MINUTES = BUILDER
                .comment("Minutes of world time before the first visitor joins.")
                .translation("iamenderman.configuration.visitorFirstJoinMinutes")
                .defineInRange("firstJoinMinutes", 1, 0, 100000);
        // The default of 16 equals the upper bound, so this setting can only lower the limit.
        VISITOR_MAX = BUILDER
                .comment("How many visitors can be online at once.")
                .translation("iamenderman.configuration.visitorMax")
                .defineInRange("maxVisitors", 16, 1, 16);
        VISITOR_JOIN_INTERVAL_MINUTES = BUILDER
                .comment("Real minutes between one visitor arriving and the next one (randomised upward).")
                .translation("iamenderman.configuration.visitorJoinIntervalMinutes")
                .defineInRange("joinIntervalMinutes", 3, 0, 100000);
        // The minimum is 1 while the neighbouring minute settings allow 0.
        VISITOR_SESSION_MINUTES = BUILDER
                .comment("How long a visitor stays before saying goodbye (randomised upward by a third).")
                .translation("iamenderman.configuration.visitorSessionMinutes")
                .defineInRange("sessionMinutes", 30, 1, 100000);
        VISITOR_RETURN_MINUTES = BUILDER
                .comment("Minutes between a visitor leaving and someone joining again.")
                .translation("iamenderman.configuration.visitorReturnMinutes")
                .defineInRange("returnMinutes", 12, 0, 100000);
        VISITOR_CHAT = BUILDER
                .comment("Whether visitors talk in chat.")
                .translation("iamenderman.configuration.visitorChat")
                .define("chat", true);
        // The default value fixes this entry's type as String.
        VISITOR_NAME = BUILDER
                .comment("Force the visitor's username. Leave empty for a random one.")
                .translation("iamenderman.configuration.visitorName")
                .define("name", "");
        // Closes the "visitor" section, so any entry defined later would go back to the top level.
        BUILDER.pop();
    }

    /**
     * Must stay after every definition, including the static block: an entry added below this line
     * would not be part of SPEC.
     */
    public static final ModConfigSpec SPEC = BUILDER.build();
}
