package stubserver;

/**
 * A refusal answered as an HTTP error with a JSON object body: {"message": …} and, when given,
 * {"error": …, "error_description": …} as the OAuth-style endpoints write them.
 */
final class ApiError extends RuntimeException {
    final int status;
    final String error;

    ApiError(int status, String message) {
        this(status, null, message);
    }

    ApiError(int status, String error, String message) {
        super(message);
        this.status = status;
        this.error = error;
    }

    static ApiError bad(String message) {
        return new ApiError(400, message);
    }

    static ApiError forbidden(String message) {
        return new ApiError(403, message);
    }
}
