/*
 * Pairs a nullable fid with a nullable authToken as an immutable value.
 */
package firebase.core

public data class FirebaseInstallationId(
    public val fid: String?,
    public val authToken: String?
)
