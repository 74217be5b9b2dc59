/*
 * Maps numeric codes to named errors. Server error codes have six digits, and the auth entries use
 * bare HTTP statuses.
 */
package app.download

enum class ErrorCode private constructor(val code: Int) {
    VALIDATION_ERROR(400001),
    DUPLICATE_ERROR(400002),
    UNAUTHORIZED_ERROR(401001),
    EMAIL_TAKEN_ERROR(401002),
    EMAIL_PASSWORD_INVALID_ERROR(401003),
    NOT_FOUND_ERROR(404001),
    EMAIL_NOT_FOUND_ERROR(404002),
    REQUEST_TIMEOUT_ERROR(408001),
    TOO_MANY_REQUESTS_ERROR(429001),
    CLIENT_CLOSED_ERROR(499001),
    INTERNAL_SERVER_ERROR(500001),
    UNKNOWN(-1),

    //////// AuthApi errors
    AUTH_API_BAD_REQUEST(400),
    AUTH_API_UNAUTHORIZED(401),
    AUTH_API_NOT_FOUND_ERROR(404),
    AUTH_API_CONFLICT(409),
    AUTH_API_UNPROCESSABLE_ENTITY(422);

    companion object ErrorCodeLookup {
        /**
         * A linear scan over all values. Null or unmatched input gives UNKNOWN, so 404 gives
         * AUTH_API_NOT_FOUND_ERROR and 999 gives UNKNOWN.
         */
        fun fromCode(code: Int?): ErrorCode {
            for (e in ErrorCode.values()) {
                if (code != null && code == e.code) {
                    return e
                }
            }
            return UNKNOWN
        }
    }
}
