// Stand-in for FML's environment: this host is a physical client running its own server.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public class FMLEnvironment {
    /**
     * Fixed here; FML sets it at launch.
     */
    public static final Dist dist = Dist.CLIENT;
}
