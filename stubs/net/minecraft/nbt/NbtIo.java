// Stand-in for Minecraft's NbtIo: binary NBT read/write (the host is not rebuilt here).
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class NbtIo {
    public static void write(CompoundTag tag, DataOutput output) throws IOException {
        output.writeByte(tag.getId());
        output.writeUTF("");
        tag.write(output);
    }

    public static CompoundTag read(DataInput input) throws IOException {
        byte type = input.readByte();
        if (type != 10) {
            throw new IOException("Root tag must be a named compound tag, got type " + type);
        }
        input.readUTF();
        return (CompoundTag) readPayload(type, input, 0);
    }

    private static Tag readPayload(byte type, DataInput in, int depth) throws IOException {
        if (depth > 512) {
            throw new IOException("NBT tag too deep");
        }
        switch (type) {
            case 1: return ByteTag.valueOf(in.readByte());
            case 3: return IntTag.valueOf(in.readInt());
            case 4: return LongTag.valueOf(in.readLong());
            case 6: return DoubleTag.valueOf(in.readDouble());
            case 8: return StringTag.valueOf(in.readUTF());
            case 11: {
                int n = in.readInt();
                if (n < 0) {
                    throw new IOException("Negative int array length " + n);
                }
                int[] data = new int[n];
                for (int i = 0; i < n; i++) {
                    data[i] = in.readInt();
                }
                return new IntArrayTag(data);
            }
            case 10: {
                CompoundTag tag = new CompoundTag();
                byte t;
                while ((t = in.readByte()) != 0) {
                    String key = in.readUTF();
                    tag.put(key, readPayload(t, in, depth + 1));
                }
                return tag;
            }
            // Only byte, int, long, double, string, int array and compound payloads are read here;
            // Minecraft's NbtIo also reads short, float, byte array, list and long array tags.
            default: throw new IOException("Unsupported NBT tag type " + type);
        }
    }
}
