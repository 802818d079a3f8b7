package dataReductionRules;

/**
 * Thrown where an instance is shown to have no solution within its parameter.
 */
public class UnsolvableException extends Exception {

    public UnsolvableException() {
        super();
    }

    public UnsolvableException(final String message) {
        super(message);
    }
}
