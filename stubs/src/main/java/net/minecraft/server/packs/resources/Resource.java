// Stand-in for Minecraft's Resource: one file of one pack, opened on demand.
package net.minecraft.server.packs.resources;

import java.io.*;
import java.nio.charset.StandardCharsets;
import net.minecraft.server.packs.PackResources;

public class Resource {
    private final IoSupplier<InputStream> streamSupplier;

    /**
     * Drops source, which Minecraft's Resource keeps.
     */
    public Resource(PackResources source, IoSupplier<InputStream> streamSupplier) {
        this.streamSupplier = streamSupplier;
    }

    public InputStream open() throws IOException {
        return streamSupplier.get();
    }

    public BufferedReader openAsReader() throws IOException {
        return new BufferedReader(new InputStreamReader(open(), StandardCharsets.UTF_8));
    }
}
