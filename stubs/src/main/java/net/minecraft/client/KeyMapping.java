// Stand-in for the host, written from what the mod calls.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.client.settings.IKeyConflictContext;

public class KeyMapping {
    /** Every mapping registered through RegisterKeyMappingsEvent, in order. */
    public static final List<KeyMapping> ALL = new ArrayList<>();
    public static final List<Category> CATEGORIES = new ArrayList<>();

    private final String name;
    private final IKeyConflictContext conflictContext;
    private final InputConstants.Key defaultKey;
    private final Category category;
    private InputConstants.Key key;
    private int clickCount;

    /**
     * The constructor leaves ALL untouched, unlike the game's KeyMapping, which records each new
     * mapping in its static tables when built.
     */
    public KeyMapping(String name, IKeyConflictContext conflictContext, InputConstants.Type type, int keyCode, Category category) {
        this.name = name;
        this.conflictContext = conflictContext;
        this.defaultKey = type.getOrCreate(keyCode);
        this.key = defaultKey;
        this.category = category;
    }

    public String getName() {
        return name;
    }

    public Category getCategory() {
        return category;
    }

    public IKeyConflictContext getKeyConflictContext() {
        return conflictContext;
    }

    public InputConstants.Key getKey() {
        return key;
    }

    public InputConstants.Key getDefaultKey() {
        return defaultKey;
    }

    public void setKey(InputConstants.Key key) {
        this.key = key;
    }

    /** Host input: one press of the bound key queues one click. */
    public void click() {
        clickCount++;
    }

    public boolean consumeClick() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }

    /** The registered mapping bound to this key code, or null. */
    public static KeyMapping byKeyCode(int keyCode) {
        for (KeyMapping mapping : ALL) {
            if (mapping.key.getValue() == keyCode) {
                return mapping;
            }
        }
        return null;
    }

    public record Category(Identifier id) {
    }
}
