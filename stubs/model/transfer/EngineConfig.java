package model.transfer;

/**
 * Stand-in for the framework's marker of the configurations that transfer engines run with.
 */
public interface EngineConfig {
}
