// Stand-in for Forge's DistExecutor: the host is an integrated client, so client code runs.
package net.minecraftforge.fml;

import java.util.function.Supplier;
import net.minecraftforge.api.distmarker.Dist;

public final class DistExecutor {
    /**
     * Fixed to the client; Forge reads the running side.
     */
    public static final Dist HOST = Dist.CLIENT;

    private DistExecutor() {
    }

    public static void unsafeRunWhenOn(Dist dist, Supplier<Runnable> toRun) {
        if (dist == HOST) {
            toRun.get().run();
        }
    }
}
