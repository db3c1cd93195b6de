// Stand-in for the host, written from what the mod calls.
package net.neoforged.fml;

/** Marker for things a mod hands to the host through ModContainer.registerExtensionPoint. */
public interface IExtensionPoint {
}
