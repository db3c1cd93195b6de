// Stand-in for the host, written from what the mod calls.
package net.neoforged.fml.event;

/** Events of this kind are posted on a mod's own bus, not on NeoForge.EVENT_BUS. */
public interface IModBusEvent {
}
