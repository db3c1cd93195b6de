// Stand-in for the host, written from what the mod calls.
package net.minecraft.network.chat;

/** Chat text: plain or translatable, followed by siblings. */
public interface Component {
    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }

    static MutableComponent empty() {
        return literal("");
    }

    /** The text as shown, translated through {@link MutableComponent#translator}. */
    String getString();
}
