// Stand-in for Minecraft's Resource: a resource file that can be opened for reading.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.InputStream;

@FunctionalInterface
public interface Resource {
	InputStream open() throws IOException;
}
