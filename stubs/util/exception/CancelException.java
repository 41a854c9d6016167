package util.exception;

/**
 * Stand-in for the framework's exception telling that the user or the program cancelled an
 * operation.
 */
public class CancelException extends Exception {
	private static final long serialVersionUID = 1L;
}
