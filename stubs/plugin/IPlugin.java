package plugin;

/**
 * Stand-in for the framework's marker of classes that PluginLoader loads from a jar.
 */
public interface IPlugin {
}
