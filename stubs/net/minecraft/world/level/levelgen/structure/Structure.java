// Stand-in for Minecraft's Structure: a kind of structure a level can hold (the host is not rebuilt here).
package net.minecraft.world.level.levelgen.structure;

public class Structure {
}
