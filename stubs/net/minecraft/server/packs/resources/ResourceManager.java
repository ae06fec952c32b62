// Stand-in for Minecraft's ResourceManager: finds "assets/<namespace>/<path>" on the classpath.
package net.minecraft.server.packs.resources;

import java.net.URL;
import java.util.Optional;

import net.minecraft.resources.Identifier;

public class ResourceManager {
	public Optional<Resource> getResource(Identifier id) {
		// Reads only from the classpath, not from the loaded resource packs that Minecraft
		// searches.
		URL url = ResourceManager.class.getClassLoader().getResource("assets/" + id.getNamespace() + "/" + id.getPath());
		return url == null ? Optional.empty() : Optional.of(url::openStream);
	}
}
