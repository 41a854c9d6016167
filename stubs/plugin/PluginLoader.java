package plugin;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Path;

/**
 * Stand-in for the framework's plug-in loader: loads a class from a jar and creates it.
 */
public class PluginLoader {
	public IPlugin load(Path jar, String className) {
		try {
			URLClassLoader loader = new URLClassLoader(new URL[] { jar.toUri().toURL() },
					PluginLoader.class.getClassLoader());
			return (IPlugin) loader.loadClass(className).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException | MalformedURLException e) {
			throw new IllegalArgumentException("no plug-in " + className + " in " + jar, e);
		}
	}
}
