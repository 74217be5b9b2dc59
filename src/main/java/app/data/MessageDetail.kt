/*
 * Extra message data: streaming remarks and the joined user, both nullable.
 */
package app.data

import com.garlania.calrotia.android.http.json.StreamingRemarksJson

interface MessageDetail {
    val remaksObject: StreamingRemarksJson?
    val joinedUserObject: User?
}
