// Stand-in for Minecraft's NbtAccounter: byte budget while reading NBT.
package net.minecraft.nbt;

public class NbtAccounter {
    private final long quota;
    private long usage;

    private NbtAccounter(long quota) { this.quota = quota; }

    public static NbtAccounter create(long quota) { return new NbtAccounter(quota); }
    public static NbtAccounter unlimitedHeap() { return new NbtAccounter(Long.MAX_VALUE); }

    public void accountBytes(long bytes) {
        // Throws IllegalStateException, where vanilla throws NbtAccounterException.
        if ((usage += bytes) > quota) throw new IllegalStateException("Tried to read NBT tag that was too big; max allowed: " + quota);
    }
}
