// Stand-in for the host, written from what the mod calls.
package net.minecraft.network.codec;

import java.util.Optional;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.IdMapper;

public interface ByteBufCodecs {
    StreamCodec<ByteBuf, Boolean> BOOL = StreamCodec.of(ByteBuf::writeBoolean, ByteBuf::readBoolean);
    StreamCodec<ByteBuf, Double> DOUBLE = StreamCodec.of(ByteBuf::writeDouble, ByteBuf::readDouble);

    static <B extends ByteBuf, V> StreamCodec<B, Optional<V>> optional(StreamCodec<? super B, V> codec) {
        return StreamCodec.of((buf, v) -> {
            buf.writeBoolean(v.isPresent());
            v.ifPresent(value -> codec.encode(buf, value));
        }, buf -> buf.readBoolean() ? Optional.of(codec.decode(buf)) : Optional.empty());
    }

    /** A value sent as its number in the mapper. */
    static <T> StreamCodec<ByteBuf, T> idMapper(IdMapper<T> mapper) {
        return StreamCodec.of((buf, v) -> writeVarInt(buf, mapper.getId(v)), buf -> mapper.byId(readVarInt(buf)));
    }

    private static void writeVarInt(ByteBuf buf, int value) {
        while ((value & ~0x7F) != 0) {
            buf.writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        buf.writeByte(value);
    }

    private static int readVarInt(ByteBuf buf) {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            byte b = buf.readByte();
            value |= (b & 0x7F) << shift;
            // After the fifth byte this returns what it has read even when the high bit is still
            // set, where Minecraft throws for a VarInt that is too big.
            if ((b & 0x80) == 0 || shift >= 28) return value;
        }
    }
}
