// Stand-in for Minecraft's ByteTag (the host is not rebuilt here).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class ByteTag extends NumericTag {
    private final byte data;

    private ByteTag(byte data) {
        this.data = data;
    }

    public static ByteTag valueOf(byte data) {
        // Builds a new tag on each call, while Minecraft's ByteTag returns one cached instance per
        // byte value.
        return new ByteTag(data);
    }

    public static ByteTag valueOf(boolean data) {
        return new ByteTag(data ? (byte) 1 : (byte) 0);
    }

    @Override public byte getId() { return 1; }
    @Override public long getAsLong() { return data; }
    @Override public int getAsInt() { return data; }
    @Override public byte getAsByte() { return data; }
    @Override public double getAsDouble() { return data; }

    @Override
    public void write(DataOutput output) throws IOException {
        output.writeByte(data);
    }

    @Override public boolean equals(Object o) { return o instanceof ByteTag t && t.data == data; }
    @Override public int hashCode() { return data; }
    @Override public String toString() { return data + "b"; }
}
