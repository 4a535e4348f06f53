// Type token naming the class a JSON text is read into.
package unnamed

open class TypeRef<T>(@JvmField val type: Class<T>)
