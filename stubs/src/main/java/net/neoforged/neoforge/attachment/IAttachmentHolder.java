// Stand-in for the host, written from what the mod calls.
package net.neoforged.neoforge.attachment;

public interface IAttachmentHolder {
}
