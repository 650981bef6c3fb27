/*
 * Records a drawing file and its timestamp; sorting orders newest first, so lastModified 200 comes
 * before 100.
 */
package app.device

data class DrawHistory(
    val filePath: String,
    val isSnapshot: Boolean,
    val lastModified: Long,
) : Comparable<DrawHistory> {
    override fun compareTo(other: DrawHistory): Int {
        return when {
            lastModified > other.lastModified -> -1
            lastModified < other.lastModified -> 1
            else -> 0
        }
    }
}
