// Stand-in for the host, written from what the mod calls.
package net.neoforged.neoforge.attachment;

import io.netty.buffer.ByteBuf;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.BiConsumer;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/** Keeps attachment values by type. Host helpers save/load them to NBT, copy them on death and sync them. */
public abstract class AttachmentHolder implements net.neoforged.neoforge.attachment.IAttachmentHolder {
    public static final String ATTACHMENTS_KEY = "neoforge:attachments";

    /** Called when a synced attachment changes (setData/removeData) or syncData is called; the server installs it. */
    public static BiConsumer<AttachmentHolder, AttachmentType<?>> syncHook = (holder, type) -> {};

    private final Map<AttachmentType<?>, Object> attachments = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public <T> T getData(AttachmentType<T> type) {
        return (T) attachments.computeIfAbsent(type, t -> type.createDefault());
    }

    public <T> T getData(Supplier<AttachmentType<T>> type) { return getData(type.get()); }

    public boolean hasData(AttachmentType<?> type) { return attachments.containsKey(type); }

    public <T> boolean hasData(Supplier<AttachmentType<T>> type) { return hasData(type.get()); }

    @SuppressWarnings("unchecked")
    public <T> T getExistingDataOrNull(AttachmentType<T> type) { return (T) attachments.get(type); }

    public <T> T getExistingDataOrNull(Supplier<AttachmentType<T>> type) { return getExistingDataOrNull(type.get()); }

    @SuppressWarnings("unchecked")
    public <T> T setData(AttachmentType<T> type, T data) {
        T old = (T) attachments.put(type, Objects.requireNonNull(data));
        syncData(type);
        return old;
    }

    public <T> T setData(Supplier<AttachmentType<T>> type, T data) { return setData(type.get(), data); }

    @SuppressWarnings("unchecked")
    public <T> T removeData(AttachmentType<T> type) {
        T old = (T) attachments.remove(type);
        syncData(type);
        return old;
    }

    public <T> T removeData(Supplier<AttachmentType<T>> type) { return removeData(type.get()); }

    public void syncData(AttachmentType<?> type) {
        if (type.syncCodec() != null) syncHook.accept(this, type);
    }

    public <T> void syncData(Supplier<AttachmentType<T>> type) { syncData(type.get()); }

    // ---- host helpers ----

    /** Present attachments, in the order they were made. */
    public void forEachAttachment(BiConsumer<AttachmentType<?>, Object> action) { attachments.forEach(action); }

    /** Writes the value (default if absent) with the type's sync codec. */
    public <T> void writeSyncData(AttachmentType<T> type, ByteBuf buf) { type.syncCodec().encode(buf, getData(type)); }

    /** Reads a value written by writeSyncData and stores it without syncing again. */
    public <T> void readSyncData(AttachmentType<T> type, ByteBuf buf) { attachments.put(type, type.syncCodec().decode(buf)); }

    /** Saves every serializable registered attachment under "neoforge:attachments", one compound per type id. */
    public void saveAttachments(CompoundTag tag) {
        CompoundTag all = new CompoundTag();
        attachments.forEach((type, value) -> {
            Identifier id = NeoForgeRegistries.attachmentId(type);
            if (type.serializer() != null && id != null) all.put(id.toString(), encode(type, value));
        });
        if (!all.isEmpty()) tag.put(ATTACHMENTS_KEY, all);
    }

    public void loadAttachments(CompoundTag tag) {
        CompoundTag all = tag.getCompoundOrEmpty(ATTACHMENTS_KEY);
        NeoForgeRegistries.ATTACHMENT_TYPE_IDS.forEach((id, type) -> {
            if (type.serializer() != null && all.get(id.toString()) instanceof CompoundTag data) {
                attachments.put(type, type.serializer().decodeFrom(data));
            }
        });
    }

    /** Copies what survives a respawn: after a death only copyOnDeath types, otherwise (leaving the End) every saved one too. */
    public void copyAttachments(AttachmentHolder from, boolean wasDeath) {
        from.attachments.forEach((type, value) -> {
            if (type.copyOnDeath() || (!wasDeath && type.serializer() != null)) {
                attachments.put(type, type.serializer() == null ? value : type.serializer().decodeFrom(encode(type, value)));
            }
        });
    }

    public void copyAttachmentsOnDeath(AttachmentHolder from) { copyAttachments(from, true); }

    @SuppressWarnings("unchecked")
    private static <T> CompoundTag encode(AttachmentType<T> type, Object value) {
        CompoundTag out = new CompoundTag();
        type.serializer().encodeInto((T) value, out);
        return out;
    }
}
