// Stand-in for Minecraft's NBT Tag (the host is not rebuilt here).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public interface Tag {
    byte getId();

    Tag copy();

    void write(DataOutput output) throws IOException;
}
