// Stand-in for Waystones' WaystoneBlock: the `waystones:waystone` block.
package net.blay09.mods.waystones.block;

public class WaystoneBlock extends WaystoneBlockBase {
    public WaystoneBlock(Properties properties) { super(properties); }
}
