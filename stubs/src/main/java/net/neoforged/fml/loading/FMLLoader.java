// Stand-in for the host, written from what the mod calls.
package net.neoforged.fml.loading;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.RegisterEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Loads the mods found through META-INF/neoforge.mods.toml on the classpath, as FML does. */
public final class FMLLoader {
    private static final Logger LOGGER = LoggerFactory.getLogger("FML");

    /** The game directory; configs go to its "config" folder. Set before load() to move it. */
    public static Path gameDir = Path.of("");
    private static Dist dist;

    private FMLLoader() {
    }

    public static Path getConfigDir() { return gameDir.resolve("config"); }

    /** The dist load() ran for, or null before. */
    public static Dist getDist() { return dist; }

    /** Constructs the mods for the dist and fires the loading events. Only the first call in a JVM does anything. */
    public static synchronized void load(Dist dist) {
        if (FMLLoader.dist != null) return;
        FMLLoader.dist = dist;
        if (!MixinAgent.started) LOGGER.warn("Mixins are not applied: start the JVM with -javaagent:<stand-in jar>");
        ClassLoader loader = ModFile.classLoader();
        List<ModContainer> containers = new ArrayList<>();
        try {
            for (ModFile file : ModFile.find(loader)) {
                Map<String, ModContainer> byId = new LinkedHashMap<>();
                for (String id : file.modIds()) {
                    ModContainer container = new ModContainer(id, BusBuilder.builder().markerType(IModBusEvent.class).build());
                    byId.put(id, container);
                    ModList.get().add(container);
                    containers.add(container);
                }
                List<ModFile.Scanned> scanned = file.scan();
                // Mods without a dist restriction are constructed before the dist-only ones.
                scanned.sort((a, b) -> Boolean.compare(!a.modDists.isEmpty(), !b.modDists.isEmpty()));
                for (ModFile.Scanned s : scanned) {
                    ModContainer container = byId.get(s.modId);
                    if (container != null && matches(s.modDists, dist)) construct(Class.forName(s.name, true, loader), container, dist);
                }
                for (ModFile.Scanned s : scanned) {
                    ModContainer container = s.subscriberModId == null ? null
                            : s.subscriberModId.isEmpty() ? byId.values().stream().findFirst().orElse(null) : byId.get(s.subscriberModId);
                    if (container != null && matches(s.subscriberDists, dist)) subscribe(Class.forName(s.name, true, loader), container.getEventBus());
                }
            }
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException("Mod loading failed", e);
        }
        // RegisterEvent is posted only for the registry keys that some DeferredRegister recorded
        // in USED_KEYS, whereas NeoForge posts it once for every registry.
        for (ResourceKey<? extends Registry<?>> key : List.copyOf(DeferredRegister.USED_KEYS)) {
            containers.forEach(c -> c.getEventBus().post(new RegisterEvent(key)));
        }
        // Only the registration events below are posted; NeoForge's loading also posts setup
        // events such as FMLCommonSetupEvent and FMLClientSetupEvent, which never fire in this
        // stub.
        containers.forEach(c -> c.getEventBus().post(new EntityAttributeCreationEvent()));
        containers.forEach(c -> c.getEventBus().post(new RegisterPayloadHandlersEvent()));
        if (dist.isClient()) {
            containers.forEach(c -> c.getEventBus().post(new RegisterKeyMappingsEvent()));
            containers.forEach(c -> c.getEventBus().post(new EntityRenderersEvent.AddLayers(Minecraft.getInstance().getEntityModels())));
            containers.forEach(c -> c.getEventBus().post(new RegisterGuiLayersEvent()));
        }
        LOGGER.info("Loaded {} mod(s) for {}", containers.size(), dist);
    }

    private static boolean matches(Set<Dist> dists, Dist dist) { return dists.isEmpty() || dists.contains(dist); }

    /**
     * NeoForge requires a mod class to have exactly one public constructor; this stub tries each
     * declared constructor of any access and uses the first whose parameters are all IEventBus,
     * ModContainer or Dist.
     */
    private static void construct(Class<?> modClass, ModContainer container, Dist dist) throws ReflectiveOperationException {
        for (Constructor<?> constructor : modClass.getDeclaredConstructors()) {
            Class<?>[] types = constructor.getParameterTypes();
            Object[] args = new Object[types.length];
            boolean usable = true;
            for (int i = 0; i < types.length; i++) {
                if (types[i] == IEventBus.class) args[i] = container.getEventBus();
                else if (types[i] == ModContainer.class) args[i] = container;
                else if (types[i] == Dist.class) args[i] = dist;
                else usable = false;
            }
            if (!usable) continue;
            constructor.setAccessible(true);
            try {
                constructor.newInstance(args);
            } catch (InvocationTargetException e) {
                throw rethrow(e.getCause());
            }
            return;
        }
        throw new IllegalStateException(modClass + " has no constructor taking IEventBus, ModContainer or Dist");
    }

    /** Puts each static @SubscribeEvent method on the mod bus (IModBusEvent) or on NeoForge.EVENT_BUS. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void subscribe(Class<?> type, IEventBus modBus) {
        for (Method method : type.getDeclaredMethods()) {
            SubscribeEvent sub = method.getAnnotation(SubscribeEvent.class);
            if (sub == null || !Modifier.isStatic(method.getModifiers()) || method.getParameterCount() != 1) continue;
            Class eventType = method.getParameterTypes()[0];
            IEventBus bus = IModBusEvent.class.isAssignableFrom(eventType) ? modBus : NeoForge.EVENT_BUS;
            method.setAccessible(true);
            bus.addListener(sub.priority(), sub.receiveCanceled(), eventType, event -> invoke(method, (Event) event));
        }
    }

    private static void invoke(Method method, Event event) {
        try {
            method.invoke(null, event);
        } catch (InvocationTargetException e) {
            throw rethrow(e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static RuntimeException rethrow(Throwable cause) {
        if (cause instanceof RuntimeException r) throw r;
        if (cause instanceof Error error) throw error;
        throw new IllegalStateException(cause);
    }
}
