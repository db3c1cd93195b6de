// Stand-in for the host, written from what the mod calls.
package net.minecraft;

public enum ChatFormatting {
    RED, YELLOW
}
