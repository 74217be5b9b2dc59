package app.download

import e.i.a.Q
import java.io.IOException

/**
 * Keeps the whole response for handlers. The exception message is taken from response.d.
 */
class HttpErrorException(val response: Q)
    : IOException(response.d)
