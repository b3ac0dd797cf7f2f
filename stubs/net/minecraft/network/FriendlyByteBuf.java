// Stand-in for Minecraft's FriendlyByteBuf: a real netty buffer plus NBT and block positions (the host is not rebuilt here).
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.ByteBufOutputStream;
import io.netty.buffer.SwappedByteBuf;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.Tag;
import net.minecraft.network.codec.ByteBufCodecs;

// netty's WrappedByteBuf is not public; a SwappedByteBuf over the source's little-endian view is a
// plain big-endian pass-through that shares the source's bytes and reader/writer indices.
@SuppressWarnings("deprecation")
public class FriendlyByteBuf extends SwappedByteBuf {
    public FriendlyByteBuf(ByteBuf source) {
        super(source.order(ByteOrder.LITTLE_ENDIAN));
    }

    public FriendlyByteBuf writeBlockPos(BlockPos pos) {
        long packed = ((long) (pos.getX() & 0x3FFFFFF) << 38) | ((long) (pos.getZ() & 0x3FFFFFF) << 12) | (pos.getY() & 0xFFFL);
        writeLong(packed);
        return this;
    }

    public BlockPos readBlockPos() {
        long packed = readLong();
        return new BlockPos((int) (packed >> 38), (int) (packed << 52 >> 52), (int) (packed << 26 >> 38));
    }

    // A string: its UTF-8 byte count as a VarInt, then the bytes.
    public FriendlyByteBuf writeUtf(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        if (text.length() > 32767) {
            // Throws IllegalArgumentException, while Minecraft's FriendlyByteBuf reports an
            // oversized string with netty's EncoderException.
            throw new IllegalArgumentException("String too big (was " + text.length() + " characters, max 32767)");
        }
        ByteBufCodecs.VAR_INT.encode(this, bytes.length);
        writeBytes(bytes);
        return this;
    }

    public String readUtf() {
        int length = ByteBufCodecs.VAR_INT.decode(this);
        if (length < 0 || length > 32767 * 3 || length > readableBytes()) {
            // Throws IllegalStateException and never checks the decoded character count; Minecraft
            // uses DecoderException and also rejects strings over 32767 characters.
            throw new IllegalStateException("Bad string length " + length);
        }
        String text = toString(readerIndex(), length, StandardCharsets.UTF_8);
        skipBytes(length);
        return text;
    }

    public FriendlyByteBuf writeNbt(@Nullable Tag tag) {
        if (tag == null) {
            writeByte(0);
        } else if (tag instanceof CompoundTag compound) {
            try {
                // Writes the root with an empty name, while Minecraft's network NBT writes any tag
                // as its type byte and payload without a name.
                NbtIo.write(compound, new ByteBufOutputStream(this));
            } catch (IOException e) {
                throw new UncheckedIOException("Failed to write NBT", e);
            }
        } else {
            throw new IllegalArgumentException("Only compound tags can be written here: " + tag);
        }
        return this;
    }

    @Nullable
    public CompoundTag readNbt() {
        if (getByte(readerIndex()) == 0) {
            readByte();
            return null;
        }
        try {
            return NbtIo.read(new ByteBufInputStream(this));
        } catch (IOException e) {
            throw new UncheckedIOException("Failed to read NBT", e);
        }
    }
}
