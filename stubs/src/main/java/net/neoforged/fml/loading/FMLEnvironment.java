// Stand-in for FML's net.neoforged.fml.loading.FMLEnvironment: the side, set by the host (CLIENT with --client).
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public class FMLEnvironment {
    public static Dist dist = Dist.DEDICATED_SERVER;
}
