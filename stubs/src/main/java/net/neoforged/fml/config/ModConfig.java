// Stand-in for the host, written from what the mod calls.
package net.neoforged.fml.config;

import java.nio.file.Path;

public final class ModConfig {
    public enum Type { COMMON, CLIENT, SERVER, STARTUP }

    private final Type type;
    private final IConfigSpec spec;
    private final String modId;
    private final Path file;

    public ModConfig(Type type, IConfigSpec spec, String modId, Path file) {
        this.type = type;
        this.spec = spec;
        this.modId = modId;
        this.file = file;
    }

    public Type getType() { return type; }

    public IConfigSpec getSpec() { return spec; }

    public String getModId() { return modId; }

    public String getFileName() { return file.getFileName().toString(); }

    public Path getFullPath() { return file; }

    /** (Re)reads the file into the spec. */
    public void load() { spec.load(file); }
}
