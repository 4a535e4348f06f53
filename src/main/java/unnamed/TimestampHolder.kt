// A shared, changeable timestamp captured by a suspend body: its value when the body reads it.
package unnamed

/** Milliseconds since the epoch, or null while no time has been recorded. */
class TimestampHolder(@Volatile @JvmField var value: Long? = null)
