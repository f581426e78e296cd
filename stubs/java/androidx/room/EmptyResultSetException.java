package androidx.room;

/**
 * Stand-in for Room's RxJava 2 module (androidx.room:room-rxjava2, not served here): the one class
 * of it that the DAOs use. A query returning a Single reports an empty result with it.
 */
public class EmptyResultSetException extends RuntimeException {
    public EmptyResultSetException(String message) {
        super(message);
    }
}
