/*
 * Gives each bot a chat voice: topic keys map to canned lines and to short replies, both filled
 * once in the static block. `say`/`sayWith` pick a random line for a key, fill or strip its `%s`,
 * and queue it with a typing delay. `tick()` must run once per game tick: it counts down per-key
 * cooldowns and the reply cooldown, and releases at most the head of the queue once its delay has
 * passed. `send` broadcasts the message to every player on the server and passes the bot and key
 * to `FakePlayerManager.onVisitorSaid`. `hear` takes another bot's topic key and may queue an
 * answer from `REPLIES`.
 */
package com.galnotra.iamenderman.fakeplayer;

import com.galnotra.iamenderman.Config;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.network.chat.ChatType;
import net.minecraft.network.chat.PlayerChatMessage;
import net.minecraft.util.RandomSource;

/// Czat botow. Wypowiedzi sa losowane z list przypisanych do tematow (kluczy).
///
/// Kazda wiadomosc czeka w kolejce przez czas "pisania" zalezny od dlugosci
/// tekstu plus losowy dodatek. Boty od czasu do czasu odpowiadaja na to, co
/// powiedzial inny bot.
public final class BotChat {

    /**
     * Maps a topic key to the line templates for it. A key missing here makes `sayWith` return
     * false. Some templates carry a `%s` slot for a name.
     */
    private static final Map<String, List<String>> LINES = new HashMap<>();
    /// Odpowiedzi na wypowiedzi innych botow, wedlug klucza tematu. Nie kazdy
    /// temat ma odpowiedzi, a odpowiedz pada tylko z pewnym prawdopodobienstwem.
    private static final Map<String, List<String>> REPLIES = new HashMap<>();

    /**
     * Replaces any list already stored under the key. `List.of` makes the list immutable and
     * throws on a null element.
     */
    private static void put(String key, String... lines) {
        LINES.put(key, List.of(lines));
    }

    /**
     * Same as `put`, but for the answer tables that `hear` reads.
     */
    private static void reply(String key, String... lines) {
        REPLIES.put(key, List.of(lines));
    }

    static {

        // These keys are the strings callers pass to `say`. Join, rejoin and leave come first;
        // `goodbye()` relies on the `leave` key.
        put("join", "hey", "hello?", "anyone on", "hi", "o/", "yo", "sup", "hi all");
        put("rejoin", "im back", "back", "hey again", "rejoined, hi");
        put("leave", "gtg", "gotta go, cya", "brb later", "im off, bye", "cya", "leaving for now", "dinner, bye");

        put("wood", "getting some wood", "punching trees lol", "need wood first", "chopping");
        put("house", "gonna build a lil house", "building a base here", "time to build something", "making a house, nothing fancy");
        put("house_done", "house done lol", "ok thats livable", "not pretty but its a house", "base done");
        put("mine", "going mining", "gonna dig down a bit", "need stone", "mining time");
        put("mine_done", "back from the mine", "ok enough mining", "got some stuff");
        put("iron", "iron!!", "found iron", "ooh iron");
        put("diamond", "DIAMONDS", "diamonds!!!", "no way diamonds", "omg diamonds");
        put("coal", "coal, nice", "found coal");
        put("hunt", "need food", "gonna get some food", "hunting", "im starving");
        put("hunt_fail", "cant find any animals", "no animals around here :(", "where are all the animals");
        put("eat", "food time", "eating", "nom");
        put("explore", "gonna look around", "exploring a bit", "lets see whats over there", "walking around");
        put("night", "its getting dark", "night already", "uh oh night", "monsters soon", "gonna hide");
        put("hide", "digging in for the night", "hole time", "safest place is underground lol");
        put("sleep", "sleeping", "gn", "bed time", "night");
        put("no_sleep", "cant sleep, monsters nearby", "monsters wont let me sleep", "ugh cant sleep");
        put("morning", "morning", "gm", "finally morning", "day time");
        put("hurt", "ow", "ouch", "ow ow ow", "hey!", "wtf");
        put("hurt_low", "im gonna die", "help", "low hp", "run run run", "nope nope nope");
        put("fight", "come here", "die", "get away from me", "ugh zombies");
        put("died", "ugh died", "rip", "welp", "died lol", "lost my stuff");

        // The `enderman_hit_group` lines use `%s` for the name passed to `sayWith`. Without a
        // name, the slot is stripped.
        put("enderman_first", "wait is that an enderman", "theres an enderman right there", "enderman. not looking at it", "uhh enderman", "is that an enderman??");
        put("enderman_look_away", "not looking at you dont worry", "im not looking", "eyes down eyes down", "ok not staring");
        put("enderman_close", "dont come closer", "stay back please", "dude back off", "why are you so close");
        put("enderman_hit", "what the hell", "why", "WHY", "ok its hostile", "it hit me!!");
        put("enderman_hit_group", "it attacked %s!", "guys the enderman is hostile", "it hit %s, get it", "protect %s");
        put("enderman_hostile", "you again", "stay away from me", "not this again", "i have a sword now");
        put("enderman_truce", "ok. truce. just stay away", "fine. i wont attack. just dont hit me", "truce?");
        put("enderman_friend", "youre chill for an enderman", "ok i think its friendly", "weirdest friend ive made", "you can stay lol", "were friends now i guess");
        put("enderman_group", "ok the enderman is with us now", "the enderman is cool, dont hit it", "its part of the crew now lol", "new member: one enderman");
        put("enderman_friend_hi", "hey", "oh hi again", "there you are", "hello friend", "hey buddy", "sup tall guy");
        put("enderman_stare", "ok stop staring", "why are you staring", "creepy", "it keeps looking at me");
        put("enderman_scream", "WHY IS IT SCREAMING", "its screaming", "not looking not looking", "im sorry im sorry");

        put("idle", "lag?", "this world is nice", "kinda quiet here", "hmm", "what should i do", "brb water", "bored", "anyone else here?");
        put("water", "im wet", "swimming", "ugh water");
        put("rain", "its raining", "rain :(", "wet");
        put("follow", "ill come with", "wait for me", "where are we going", "im following you");
        put("buddy", "ill come with you %s", "wait up %s", "%s im coming too", "coming %s");
        put("stuck", "im stuck lol", "how do i get out of here", "wrong way");
        put("wool", "need wool for a bed", "gotta find sheep");
        put("bed", "bed done", "got a bed now", "finally a bed");
        put("tools", "made some tools", "wooden tools, classic", "ok tools");
        put("stone_tools", "stone tools!", "upgraded to stone", "stone pick, nice");
        put("torch", "torches", "light please");
        put("greet_name", "hey %s", "oh hi %s", "%s!", "sup %s", "yo %s");
        put("share", "here %s", "%s take this", "food for you %s", "%s catch");
        put("thanks", "thanks", "ty", "thx", "nice ty");
        put("chest", "put my stuff in the chest", "chest is by the house btw", "dumping stuff in the chest");
        put("furnace", "smelting", "furnace going", "cooking the iron");
        put("iron_gear", "iron armor!!", "full iron", "iron sword lets go", "ok geared up");
        put("deep", "going deep for diamonds", "diamond time", "y -58 here we go", "digging to bedrock");

        put("lava", "LAVA", "lava close", "careful lava", "almost fell in lava");
        put("obsidian", "obsidian!", "got obsidian", "making obsidian");
        put("portal", "building the portal", "portal time", "who has flint and steel", "nether portal lets go");
        put("portal_done", "portal is up!", "portal works", "PORTAL");
        put("nether", "going to the nether", "nether trip, who's coming", "ok nether. dont die", "wish me luck");
        put("nether_wait", "waiting at the portal", "anyone coming to the nether?", "not going alone lol");
        put("fortress", "found the fortress", "fortress!", "theres the fortress");
        put("blaze", "BLAZES", "blaze rods!", "these blazes hurt", "got a rod");
        put("pearls", "need pearls", "hunting endermen, sorry", "pearl time", "dont look at the endermen. actually do");
        put("eyes", "made the eyes", "12 eyes", "eyes of ender done");
        put("stronghold", "stronghold is that way", "off to the stronghold", "long walk to the stronghold", "found the stronghold!!");
        put("end_portal", "END PORTAL", "found the portal room", "filling the frames", "ok everyone ready?");

        put("end", "THE END", "were in the end", "ok dragon time", "dont fall off");
        put("crystal", "crystal down", "got a crystal", "shooting the crystals");
        put("dragon_hit", "hit it", "dragon is landing, go", "hit the head", "its low!");
        put("dragon_dead", "WE DID IT", "GG", "DRAGON DEAD", "gg everyone", "we beat the game!!", "ez");
        put("done", "so what now", "back to building i guess", "credits time", "that was fun");

        // `hear` looks answers up by the key the other bot spoke under. Keys with no entry here
        // get no answer, and that includes the `raw` and `reply` keys used by `sayRaw` and `hear`
        // themselves.
        reply("join", "hey", "hi", "yo", "welcome", "sup");
        reply("rejoin", "wb", "welcome back", "hey");
        reply("leave", "cya", "bye", "later", "gn");
        reply("diamond", "nice", "where??", "lucky", "gg", "no way");
        reply("iron", "nice", "need some?", "good");
        reply("died", "rip", "f", "lol", "get ur stuff back?");
        reply("house_done", "nice", "looks good", "lol ok");
        reply("night", "ye", "get inside", "torches!", "ugh");
        reply("hurt_low", "run", "eat something", "coming");
        reply("enderman_first", "yeah dont look at it", "its been here a while", "dont stare", "its fine i think");
        reply("enderman_hit", "what", "rip", "dont hit back", "run");
        reply("enderman_friend", "lol", "weird", "ok cool", "nice");
        reply("enderman_group", "lol ok", "ok", "fine by me", "as long as it doesnt scream");
        reply("share", "thanks", "ty", "thx");
        reply("portal_done", "lets gooo", "nice", "who's going first");
        reply("nether", "im coming", "wait for me", "dont die", "gl");
        reply("blaze", "nice", "how many", "careful");
        reply("fortress", "nice", "coming", "where");
        reply("stronghold", "finally", "lets go", "far?");
        reply("end_portal", "ready", "lets go", "omg");
        reply("dragon_dead", "GG", "gg", "LETS GO", "we did it", "poggers");
        reply("mine", "gl", "ok", "get me some iron");
        reply("explore", "ok", "dont get lost", "have fun");
        reply("idle", "lol", "same", "ye");
        reply("obsidian", "nice", "how many", "need 10");
        reply("eyes", "nice", "lets go");
    }

    /**
     * `text` is final, with `%s` already handled. `key` is forwarded on send. `delay` is the
     * number of ticks the message must sit at the head of the queue.
     */
    private record Pending(String text, String key, int delay) {}

    private final FakeServerPlayer bot;
    private final RandomSource random;
    /**
     * FIFO queue of messages. Only the head accumulates typing time, so messages go out one after
     * another.
     */
    private final Deque<Pending> queue = new ArrayDeque<>();
    /**
     * Ticks left before each key may be said again. Entries are never removed and keep falling
     * below zero. Any value of 0 or less counts as ready.
     */
    private final Map<String, Integer> cooldowns = new HashMap<>();
    /**
     * Ticks the current head has been "typed" so far. It resets to 0 on each send and in
     * `goodbye()`.
     */
    private int typing;
    private int quietTicks;
    /**
     * Falls by one every tick, even below zero. `hear` is blocked only while it is positive.
     */
    private int replyCooldown;

    public BotChat(FakeServerPlayer bot) {
        this.bot = bot;
        this.random = bot.getRandom();
    }

    /**
     * Counters run down before the queue check, so cooldowns expire even while the bot has nothing
     * to say.
     */
    public void tick() {
        // Decrements every key ever used, not only the ones currently cooling down.
        cooldowns.replaceAll((key, value) -> value - 1);
        quietTicks++;
        replyCooldown--;
        if (queue.isEmpty()) {
            return;
        }
        Pending head = queue.peek();
        // For example, "hi" gets a delay of 15 + 2·2 + 0..19, which is 19 to 38 ticks. The message
        // goes out on the tick where `typing` reaches that number.
        typing++;
        if (typing >= head.delay()) {
            queue.poll();
            typing = 0;
            // The head is removed and `typing` zeroed before sending, so the next message starts
            // its own delay from zero.
            send(head.text(), head.key());
        }
    }

    /// Wypowiedz na dany temat. Cooldown liczony osobno dla kazdego tematu,
    /// zeby bot nie powtarzal tego samego co chwile.
    public boolean say(String key, int cooldown) {
        // Delegates with a null argument, so any `%s` in the chosen line is removed.
        return sayWith(key, cooldown, null);
    }

    public boolean say(String key) {
        // The default cooldown is 600 ticks per key.
        return say(key, 600);
    }

    /// Jw., a dla linii ze zmienna (np. "greet_name") wstawia arg w miejsce
    /// "%s"; bez arg "%s" jest usuwane.
    public boolean sayWith(String key, int cooldown, String arg) {
        // The config switch is read on every call, so toggling it takes effect immediately.
        if (!Config.VISITOR_CHAT.get()) {
            return false;
        }
        // Refuses while the key is still cooling down or when three or more messages are waiting.
        // Queuing through here therefore stops at three entries.
        if (cooldowns.getOrDefault(key, 0) > 0 || queue.size() > 2) {
            return false;
        }
        List<String> lines = LINES.get(key);
        if (lines == null || lines.isEmpty()) {
            return false;
        }
        // The cooldown is set only when a line is actually queued. A cooldown of 0 leaves the key
        // ready again on the next call.
        cooldowns.put(key, cooldown);
        String template = lines.get(random.nextInt(lines.size()));
        // Trace: "ill come with you %s" with arg "abc" becomes "ill come with you abc". Without an
        // arg, " %s" is cut and it becomes "ill come with you". "%s take this" becomes "take
        // this", and "%s!" becomes "!".
        String text = arg != null ? (template.contains("%s") ? template.replace("%s", arg) : template) : template.contains("%s") ? template.replace(" %s", "").replace("%s ", "").replace("%s", "") : template;
        // The delay is computed from the final text, so a long inserted name lengthens the typing
        // time.
        queue.add(new Pending(text, key, typingDelay(text)));
        return true;
    }

    /// Pozegnanie zamiast tego, co bot jeszcze pisze, wiec pada jako nastepne.
    /// Najdluzsze ("leaving for now") czeka najwyzej 64 ticki.
    public void goodbye() {
        // Drops everything still waiting, including answers queued by `hear`. This is what lets
        // the farewell pass the queue-size check.
        queue.clear();
        typing = 0;
        // A cooldown of 0 never blocks a later goodbye. However, an earlier `say("leave")` with
        // its default 600-tick cooldown, or the chat switch being off, makes this queue nothing.
        say("leave", 0);
    }

    /// Wypowiedz z gotowym tekstem, bez cooldownu.
    public void sayRaw(String text) {
        // Skips per-key cooldowns and the queue-size limit. It is queued under key `raw`, which
        // has no entry in `REPLIES`.
        if (Config.VISITOR_CHAT.get()) {
            queue.add(new Pending(text, "raw", typingDelay(text)));
        }
    }

    public void hear(FakeServerPlayer speaker, String chatKey) {
        // Ignores the bot's own messages. It also stays silent while the reply cooldown runs or
        // anything is already queued, so an answer never waits behind the bot's own lines.
        if (speaker == bot || replyCooldown > 0 || !queue.isEmpty()) {
            return;
        }
        List<String> options = REPLIES.get(chatKey);
        if (options == null) {
            return;
        }
        // Compares squared distances, so this means within 64 blocks without taking a square root.
        boolean near = speaker.distanceToSqr(bot) < 64.0 * 64.0;
        // The listed keys use a fixed chance regardless of distance. All other keys use 0.4 within
        // 64 blocks and 0.2 beyond.
        float chance = switch (chatKey) {
            case "join", "rejoin", "end_portal", "dragon_dead" -> 0.8F;
            case "leave", "died", "diamond", "portal_done", "enderman_group" -> 0.6F;
            default -> near ? 0.4F : 0.2F;
        };
        // `nextFloat()` lies in [0, 1), so a chance of 0.8 lets about 80% of calls through.
        if (random.nextFloat() > chance) {
            return;
        }
        // Locks out further answers for 200 to 399 ticks, starting from the moment the answer is
        // chosen.
        replyCooldown = 200 + random.nextInt(200);
        String text = options.get(random.nextInt(options.size()));
        // An extra 30 to 69 ticks on top of typing makes answers lag. For example, "welcome" (7
        // chars) waits 30 + (15 + 14 + 0..19) + 0..39, which is 59 to 117 ticks.
        queue.add(new Pending(text, "reply", 30 + typingDelay(text) + random.nextInt(40)));
    }

    /// Ticki od ostatniej wypowiedzi tego bota.
    public int quietTicks() {
        // Reset only in `send`, so the count also grows while chat is disabled.
        return quietTicks;
    }

    private int typingDelay(String text) {
        // 15 ticks base, plus 2 per character, plus 0 to 19 random ticks. For "gg" that gives 19
        // to 38.
        return 15 + text.length() * 2 + random.nextInt(20);
    }

    private void send(String text, String key) {
        quietTicks = 0;
        // An unsigned message carrying the bot's UUID, since the bot has no client to sign it.
        PlayerChatMessage message = PlayerChatMessage.unsigned(bot.getUUID(), text);
        bot.level().getServer().getPlayerList().broadcastChatMessage(message, bot, ChatType.bind(ChatType.CHAT, bot));
        // Passes on the topic key the line was queued under: the original key, `raw` or `reply`.
        FakePlayerManager.onVisitorSaid(bot, key);
    }
}
