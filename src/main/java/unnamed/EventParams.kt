// Parameters that go with a named ad event.
package unnamed

/** Named values sent with an event; a fresh instance carries none. */
class EventParams {
    @JvmField
    val values: MutableMap<String, Any?> = LinkedHashMap()

    fun put(key: String, value: Any?): EventParams {
        values[key] = value
        return this
    }

    override fun toString() = "EventParams$values"
}
