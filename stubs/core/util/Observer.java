package core.util;

/**
 * Stand-in for the framework's observer marker: the type every observer interface extends.
 */
public interface Observer {
}
