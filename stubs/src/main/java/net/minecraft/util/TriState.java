// Stand-in for the host, written from what the mod calls.
package net.minecraft.util;

public enum TriState {
    TRUE, DEFAULT, FALSE
}
