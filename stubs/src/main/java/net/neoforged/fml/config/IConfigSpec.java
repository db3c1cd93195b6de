// Stand-in for the host, written from what the mod calls.
package net.neoforged.fml.config;

public interface IConfigSpec {
    /** Reads the file (creating or correcting it as needed) into the spec's values. */
    void load(java.nio.file.Path file);
}
