// Stand-in for the host, written from what the mod calls.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import org.jspecify.annotations.Nullable;

/** Stores a compound tag in a file (binary, one type byte before each value). */
public final class NbtIo {
    /**
     * Lays tags out in a format of its own rather than Minecraft's NBT: the root carries no name,
     * a compound gives an entry count instead of closing with an end tag, and every list element
     * carries its own type byte. Files written here therefore do not match files the game writes,
     * and the game's files cannot be read here.
     */
    private NbtIo() {
    }

    public static void write(CompoundTag tag, Path file) throws IOException {
        Path dir = file.toAbsolutePath().getParent();
        Files.createDirectories(dir);
        Path tmp = Files.createTempFile(dir, file.getFileName().toString(), ".tmp");
        try (OutputStream os = Files.newOutputStream(tmp); DataOutputStream out = new DataOutputStream(os)) {
            writeTag(out, tag);
        }
        Files.move(tmp, file, StandardCopyOption.REPLACE_EXISTING);
    }

    /** Null when the file does not exist. */
    public static @Nullable CompoundTag read(Path file) throws IOException {
        if (!Files.exists(file)) return null;
        try (InputStream is = Files.newInputStream(file); DataInputStream in = new DataInputStream(is)) {
            return readTag(in, in.readByte()) instanceof CompoundTag c ? c : null;
        }
    }

    private static void writeTag(DataOutput out, Tag tag) throws IOException {
        out.writeByte(tag.getId());
        switch (tag) {
            case ByteTag t -> out.writeByte(t.value());
            case IntTag t -> out.writeInt(t.value());
            case LongTag t -> out.writeLong(t.value());
            case FloatTag t -> out.writeFloat(t.value());
            case DoubleTag t -> out.writeDouble(t.value());
            case StringTag t -> out.writeUTF(t.value());
            case ListTag t -> {
                out.writeInt(t.size());
                for (Tag e : t) writeTag(out, e);
            }
            case CompoundTag t -> {
                out.writeInt(t.keySet().size());
                for (String key : t.keySet()) {
                    out.writeUTF(key);
                    writeTag(out, t.get(key));
                }
            }
            // Short tags and array tags fall through to this throw, while Minecraft writes them.
            default -> throw new IOException("Unknown tag " + tag);
        }
    }

    private static Tag readTag(DataInput in, byte id) throws IOException {
        return switch (id) {
            case Tag.TAG_BYTE -> ByteTag.valueOf(in.readByte());
            case Tag.TAG_INT -> IntTag.valueOf(in.readInt());
            case Tag.TAG_LONG -> LongTag.valueOf(in.readLong());
            case Tag.TAG_FLOAT -> FloatTag.valueOf(in.readFloat());
            case Tag.TAG_DOUBLE -> DoubleTag.valueOf(in.readDouble());
            case Tag.TAG_STRING -> StringTag.valueOf(in.readUTF());
            case Tag.TAG_LIST -> {
                ListTag list = new ListTag();
                for (int n = in.readInt(); n > 0; n--) list.add(readTag(in, in.readByte()));
                yield list;
            }
            case Tag.TAG_COMPOUND -> {
                CompoundTag tag = new CompoundTag();
                for (int n = in.readInt(); n > 0; n--) {
                    String key = in.readUTF();
                    tag.put(key, readTag(in, in.readByte()));
                }
                yield tag;
            }
            default -> throw new IOException("Unknown tag type " + id);
        };
    }
}
