// A small JSON object tree (read with org.json) used for flags, settings and event payloads.
package unnamed

import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener

/** One JSON value: a primitive, a JsonObjectNode, a List or null. */
class JsonElementNode(@JvmField val value: Any?) {
    fun asNumber(): Number = when (value) {
        is Number -> value
        is String -> value.toBigDecimal()
        else -> throw NumberFormatException("Not a number: $value")
    }

    fun asBooleanValue(): Boolean = when (value) {
        is Boolean -> value
        is String -> value.toBooleanStrict()
        else -> throw IllegalStateException("Not a boolean: $value")
    }

    fun asString(): String = value?.toString() ?: throw IllegalStateException("null value")
}

class JsonObjectNode() {
    @JvmField
    val members = LinkedHashMap<String, Any?>()

    fun has(name: String) = members.containsKey(name)

    fun get(name: String): Any? = members[name]

    /** The member [name]; a missing member throws NoSuchElementException. */
    fun getElement(name: String): JsonElementNode {
        if (!members.containsKey(name)) throw NoSuchElementException(name)
        return JsonElementNode(members[name])
    }

    /** The object member [name], or null when absent; a member that is not an object throws ClassCastException. */
    fun getObject(name: String): JsonObjectNode? = members[name] as JsonObjectNode?

    fun add(name: String, value: Any?) {
        members[name] = value
    }

    fun addNumber(name: String, value: Number?) = add(name, value)

    fun addString(name: String, value: String?) = add(name, value)

    fun addBoolean(name: String, value: Boolean?) = add(name, value)

    override fun toString(): String = toJson(this).toString()

    override fun equals(other: Any?) = other is JsonObjectNode && other.members == members

    override fun hashCode() = members.hashCode()

    companion object {
        @JvmStatic
        fun parse(text: String): JsonObjectNode = fromJson(JSONTokener(text).nextValue()) as JsonObjectNode

        private fun fromJson(v: Any?): Any? = when (v) {
            is JSONObject -> JsonObjectNode().also { n -> v.keys().forEach { n.members[it] = fromJson(v.opt(it)) } }
            is JSONArray -> (0 until v.length()).map { fromJson(v.opt(it)) }
            JSONObject.NULL -> null
            else -> v
        }

        private fun toJson(v: Any?): Any? = when (v) {
            is JsonObjectNode -> JSONObject().also { o -> v.members.forEach { (k, x) -> o.put(k, toJson(x)) } }
            is List<*> -> JSONArray().also { a -> v.forEach { a.put(toJson(it)) } }
            null -> JSONObject.NULL
            else -> v
        }
    }
}

/** Reads JSON text into the type a TypeRef names; blank text gives null. */
class JsonMapper {
    fun fromJson(text: String?, type: TypeRef<*>): Any? {
        if (text == null || text.isBlank()) return null
        val node = JsonObjectNode.parse(text)
        return type.type.cast(node)
    }
}
