// Stored app settings read from JSON, the decoder that maps JSON text onto such a class, and the
// Kotlin name of the parse error record.
package unnamed

/** App settings as parsed from a stored settings response: the JSON object and readers over it. */
class AppSettings(@JvmField val json: JsonMap) {
    /** The member under key, or null when absent or JSON null. */
    fun get(key: String): JsonValue? = json.get(key)?.takeUnless { it is JsonNullValue }

    override fun equals(other: Any?) = other is AppSettings && other.json == json
    override fun hashCode() = json.hashCode()
    override fun toString() = "AppSettings$json"
}

/**
 * Reads JSON text into the requested type: a JsonValue type is checked as JsonParser does, and any
 * other class is built from the parsed object through its one-argument JsonMap constructor. Empty or
 * blank text gives null; malformed text or a value of the wrong shape throws.
 */
class JsonDecoder {
    fun fromJson(json: String?, type: TypeRef<*>): Any? {
        val target = type.type
        if (JsonValue::class.java.isAssignableFrom(target)) {
            return JsonParser().fromJson(json, type)
        }
        val map = JsonParser().fromJson(json, TypeRef(JsonMap::class.java)) as JsonMap? ?: return null
        val constructor = try {
            target.getConstructor(JsonMap::class.java)
        } catch (e: NoSuchMethodException) {
            throw IllegalArgumentException("No JSON constructor for " + target.name)
        }
        return constructor.newInstance(map)
    }
}

/** The parse error record under the name the suspend bodies use. */
object ErrorReports {
    @JvmStatic
    fun of(error: Throwable): ParseErrors = ParseErrors.forThrowable(error)
}
