package app.download

import com.squareup.okhttp.Response
import java.io.IOException

/**
 * Keeps the whole response for handlers. The exception message is taken from response.message().
 */
class HttpErrorException(val response: Response)
    : IOException(response.message())
