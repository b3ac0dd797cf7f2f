// Stand-in for Minecraft's NumericTag (the host is not rebuilt here).
package net.minecraft.nbt;

public abstract class NumericTag implements Tag {
    public abstract long getAsLong();

    public abstract int getAsInt();

    public abstract byte getAsByte();

    public abstract double getAsDouble();

    @Override
    public Tag copy() {
        return this;
    }
}
