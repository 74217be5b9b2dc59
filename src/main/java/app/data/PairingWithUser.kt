/*
 * Pairs a nullable Pairing with a nullable User in one value.
 */
package app.data

import app.chat.model.Pairing

data class PairingWithUser(
    val pairing: Pairing?,
    val user: User?,
){
}
