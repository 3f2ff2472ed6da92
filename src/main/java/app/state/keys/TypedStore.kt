package app.state.keys

abstract class TypedStore {

    interface Key<T>

    // Store that never holds a value for any key.
    object EmptyStore : TypedStore() {
        /**
         * Returns null even when the inherited entries map holds this key.
         */
        override fun <T : Any> get(key: Key<T>): T? = null
    }

    val entries : MutableMap<Key<*>, Any> = LinkedHashMap()

    abstract operator fun <T : Any> get(key: Key<T>): T?

}
