// Stand-in for the host, written from what the mod calls.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.ChatFormatting;

import org.jspecify.annotations.Nullable;

public class MutableComponent implements Component {
    /** Host hook: the client sets it to look up its language file; null means an unknown key. */
    public static Function<String, @Nullable String> translator = key -> null;
    private static final Map<String, String> VANILLA = Map.of(
            "chat.type.text", "<%s> %s",
            "multiplayer.player.joined", "%s joined the game",
            "multiplayer.player.left", "%s left the game",
            "entity.minecraft.cow", "Cow", "entity.minecraft.sheep", "Sheep", "entity.minecraft.zombie", "Zombie",
            "entity.minecraft.blaze", "Blaze", "entity.minecraft.enderman", "Enderman", "entity.minecraft.ender_dragon", "Ender Dragon");

    private final @Nullable String text;
    private final @Nullable String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(@Nullable String text, @Nullable String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    /** Formatting is not shown by the stand-in. */
    public MutableComponent withStyle(ChatFormatting... formatting) {
        return this;
    }

    @Override
    public String getString() {
        StringBuilder sb = new StringBuilder(key == null ? text : format());
        for (Component s : siblings) sb.append(s.getString());
        return sb.toString();
    }

    /** Fills %s, %n$s and %% of the translated pattern with the arguments. */
    private String format() {
        String pattern = translator.apply(key);
        if (pattern == null) pattern = VANILLA.getOrDefault(key, key);
        StringBuilder sb = new StringBuilder();
        int next = 0;
        for (int i = 0; i < pattern.length(); i++) {
            char c = pattern.charAt(i);
            if (c != '%' || i + 1 >= pattern.length()) {
                sb.append(c);
                continue;
            }
            int j = i + 1;
            while (j < pattern.length() && Character.isDigit(pattern.charAt(j))) j++;
            if (pattern.charAt(i + 1) == '%') {
                sb.append('%');
                i++;
            } else if (j == i + 1 && pattern.charAt(j) == 's') {
                sb.append(arg(next++));
                i = j;
            } else if (j > i + 1 && pattern.startsWith("$s", j)) {
                sb.append(arg(Integer.parseInt(pattern.substring(i + 1, j)) - 1));
                i = j + 1;
            } else {
                // A lone or unknown % sequence is copied as it stands, where Minecraft treats it
                // as a format error.
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * An index outside the arguments gives empty text, for example %3$s with two arguments. In
     * Minecraft this is a format error instead.
     */
    private String arg(int index) {
        if (index < 0 || index >= args.length) return "";
        return args[index] instanceof Component c ? c.getString() : String.valueOf(args[index]);
    }

    /**
     * Gives the shown text, where Minecraft's toString describes the contents, style and siblings.
     */
    @Override
    public String toString() {
        return getString();
    }
}
