// Stand-in for the host, written from what the mod calls.
package net.neoforged.fml;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.config.IConfigSpec;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLLoader;

public class ModContainer {
    private final String modId;
    private final IEventBus eventBus;
    private final Map<Class<?>, Object> extensions = new HashMap<>();
    public final List<ModConfig> configs = new ArrayList<>();

    public ModContainer(String modId, IEventBus eventBus) {
        this.modId = modId;
        this.eventBus = eventBus;
    }

    public String getModId() { return modId; }

    public IEventBus getEventBus() { return eventBus; }

    /** Registers and loads config/&lt;modid&gt;-&lt;type&gt;.toml (written with defaults when missing). */
    public void registerConfig(ModConfig.Type type, IConfigSpec spec) {
        // Every type, server included, goes in the global config folder and loads at once;
        // NeoForge keeps server configs per world and loads them later.
        String file = modId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml";
        ModConfig config = new ModConfig(type, spec, modId, FMLLoader.getConfigDir().resolve(file));
        configs.add(config);
        config.load();
    }

    public <T extends IExtensionPoint> void registerExtensionPoint(Class<T> point, T extension) {
        extensions.put(point, extension);
    }

    public <T extends IExtensionPoint> Optional<T> getCustomExtension(Class<T> point) {
        return Optional.ofNullable(point.cast(extensions.get(point)));
    }
}
