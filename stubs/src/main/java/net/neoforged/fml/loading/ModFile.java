// Stand-in for the host, written from what the mod calls.
package net.neoforged.fml.loading;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import net.neoforged.api.distmarker.Dist;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

/** A classpath entry (directory or jar) holding META-INF/neoforge.mods.toml, with the mod ids and mixin configs it names. */
record ModFile(Path root, List<String> modIds, List<String> mixinConfigs, ClassLoader loader) {
    static final String MODS_TOML = "META-INF/neoforge.mods.toml";
    private static final String MOD = "Lnet/neoforged/fml/common/Mod;";
    private static final String SUBSCRIBER = "Lnet/neoforged/fml/common/EventBusSubscriber;";

    static ClassLoader classLoader() {
        ClassLoader context = Thread.currentThread().getContextClassLoader();
        return context != null ? context : ModFile.class.getClassLoader();
    }

    /**
     * Mods are found only as classpath resources named META-INF/neoforge.mods.toml; unlike FML,
     * this stub searches no mods folder.
     */
    static List<ModFile> find(ClassLoader loader) throws IOException {
        List<ModFile> files = new ArrayList<>();
        for (URL url : Collections.list(loader.getResources(MODS_TOML))) {
            Config toml;
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                toml = new TomlParser().parse(reader);
            }
            List<String> ids = new ArrayList<>();
            for (Config mod : toml.<List<Config>>getOrElse("mods", List.of())) ids.add(mod.get("modId"));
            List<String> mixins = new ArrayList<>();
            for (Config mixin : toml.<List<Config>>getOrElse("mixins", List.of())) mixins.add(mixin.get("config"));
            try {
                Path root = url.getProtocol().equals("jar")
                        ? Path.of(((JarURLConnection) url.openConnection()).getJarFileURL().toURI())
                        : Path.of(url.toURI()).getParent().getParent();
                files.add(new ModFile(root, ids, mixins, loader));
            } catch (URISyntaxException e) {
                throw new IOException(e);
            }
        }
        return files;
    }

    /** Reads the annotations of every class (but the mixin packages) with ASM, loading none of them. */
    List<Scanned> scan() throws IOException {
        // Classes under each mixin config's package are left out of the scan, and only @Mod and
        // @EventBusSubscriber values are kept, whereas FML's scan data records the annotations of
        // every class.
        List<String> skipped = new ArrayList<>();
        for (String config : mixinConfigs) {
            try (InputStream in = loader.getResourceAsStream(config)) {
                if (in == null) continue;
                String pkg = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().get("package").getAsString();
                skipped.add(pkg.replace('.', '/') + "/");
            }
        }
        List<Scanned> found = new ArrayList<>();
        if (Files.isDirectory(root)) {
            try (Stream<Path> paths = Files.walk(root)) {
                paths.forEach(path -> {
                    String name = root.relativize(path).toString().replace('\\', '/');
                    try {
                        if (isScanned(name, skipped)) read(Files.readAllBytes(path), found);
                    } catch (IOException e) {
                        throw new UncheckedIOException(e);
                    }
                });
            }
        } else {
            try (JarFile jar = new JarFile(root.toFile())) {
                for (JarEntry entry : Collections.list(jar.entries())) {
                    if (!isScanned(entry.getName(), skipped)) continue;
                    try (InputStream in = jar.getInputStream(entry)) {
                        read(in.readAllBytes(), found);
                    }
                }
            }
        }
        return found;
    }

    private static boolean isScanned(String name, List<String> skipped) {
        return name.endsWith(".class") && !name.endsWith("module-info.class") && skipped.stream().noneMatch(name::startsWith);
    }

    private static void read(byte[] bytes, List<Scanned> found) {
        Scanned scanned = new Scanned();
        new ClassReader(bytes).accept(scanned, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
        if (scanned.modId != null || scanned.subscriberModId != null) found.add(scanned);
    }

    /** What the loader needs from one class file: its @Mod and @EventBusSubscriber values (empty dists = all). */
    static final class Scanned extends ClassVisitor {
        String name, modId, subscriberModId;
        final Set<Dist> modDists = EnumSet.noneOf(Dist.class), subscriberDists = EnumSet.noneOf(Dist.class);

        Scanned() { super(Opcodes.ASM9); }

        @Override
        public void visit(int version, int access, String name, String signature, String superName, String[] interfaces) {
            this.name = name.replace('/', '.');
        }

        @Override
        public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
            boolean mod = descriptor.equals(MOD);
            if (!mod && !descriptor.equals(SUBSCRIBER)) return null;
            if (mod) modId = ""; else subscriberModId = "";
            Set<Dist> dists = mod ? modDists : subscriberDists;
            return new AnnotationVisitor(Opcodes.ASM9) {
                @Override
                public void visit(String key, Object value) {
                    if (mod && key.equals("value")) modId = (String) value;
                    if (!mod && key.equals("modid")) subscriberModId = (String) value;
                }

                @Override
                public AnnotationVisitor visitArray(String key) {
                    return new AnnotationVisitor(Opcodes.ASM9) {
                        @Override
                        public void visitEnum(String k, String desc, String value) { dists.add(Dist.valueOf(value)); }
                    };
                }
            };
        }
    }
}
