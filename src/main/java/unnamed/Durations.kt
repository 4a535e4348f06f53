// Durations carried as the raw Long of kotlin.time.Duration (nanoseconds << 1, or milliseconds << 1 | 1 when large).
package unnamed

import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.nanoseconds
import kotlin.time.DurationUnit
import kotlin.time.toDuration

typealias DurationUnitRef = DurationUnit

object Durations {
    private const val MAX_NANOS = 4611686018426999999L

    /** Nanoseconds in a millisecond: the step between the two raw forms. */
    const val scale = 1_000_000

    @JvmStatic
    fun toRaw(d: Duration): Long {
        val ns = d.inWholeNanoseconds
        return if (ns in -MAX_NANOS..MAX_NANOS) ns shl 1 else (d.inWholeMilliseconds shl 1) + 1
    }

    @JvmStatic
    fun fromRaw(raw: Long): Duration = if (raw and 1L == 0L) (raw shr 1).nanoseconds else (raw shr 1).milliseconds

    @JvmStatic
    fun durationOf(value: Int, unit: DurationUnit): Long = toRaw(value.toDuration(unit))

    /** The sum of two raw durations. */
    @JvmStatic
    fun plus(a: Long, b: Long): Long = toRaw(fromRaw(a) + fromRaw(b))
}

/** A boxed duration; [rawValue] is its raw Long. */
class DurationValue(@JvmField val rawValue: Long) {
    val duration: Duration get() = Durations.fromRaw(rawValue)
    override fun equals(other: Any?) = other is DurationValue && other.rawValue == rawValue
    override fun hashCode() = rawValue.hashCode()
    override fun toString() = duration.toString()

    companion object {
        /** Whole milliseconds of a raw duration. */
        @JvmStatic
        fun toMillis(raw: Long): Long = Durations.fromRaw(raw).inWholeMilliseconds
    }
}
