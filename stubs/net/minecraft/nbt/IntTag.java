// Stand-in for Minecraft's IntTag (the host is not rebuilt here).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class IntTag extends NumericTag {
    private final int data;

    private IntTag(int data) {
        this.data = data;
    }

    public static IntTag valueOf(int data) {
        // Always builds a new tag, while Minecraft's IntTag returns cached instances for small
        // values.
        return new IntTag(data);
    }

    @Override public byte getId() { return 3; }
    @Override public long getAsLong() { return data; }
    @Override public int getAsInt() { return data; }
    @Override public byte getAsByte() { return (byte) data; }
    @Override public double getAsDouble() { return data; }

    @Override
    public void write(DataOutput output) throws IOException {
        output.writeInt(data);
    }

    @Override public boolean equals(Object o) { return o instanceof IntTag t && t.data == data; }
    @Override public int hashCode() { return data; }
    @Override public String toString() { return Integer.toString(data); }
}
