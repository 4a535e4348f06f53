/*
 * Pairs two nullable values with the JSON key names pcc and dload.
 */
package unnamed

data class AdUnitQualitySignals(@field:JsonKey("pcc") val priorClickCount: Int?, @field:JsonKey("dload") val loadDuration: Long?)
