/*
 * A bounded LIFO pool of reusable objects: release pushes onto an array, and acquire pops the most
 * recently released one, clears its slot and returns null when empty.
 */
package unnamed

class ObjectPool {
    constructor(maxSize: Int) {
        require(maxSize > 0) { "The max pool size must be > 0" }

        mode = 0
        items = arrayOfNulls(maxSize)
    }

    constructor() {
        mode = 1
        // Default capacity is 256 slots.
        items = arrayOfNulls(256)
    }

    var size = 0
    private val mode: Int
    private val items: Array<Any?>

    fun acquire(): Any? {
        return when (mode) {
            0 -> if (size > 0) items[--size].also { items[size] = null } else null
            else -> if (size > 0) items[--size].also { items[size] = null } else null
        }
    }

    fun release(instance: Any) {
        // When the pool is full, the instance is dropped without error.
        if (size < items.size) {
            items[size++] = instance
        }
    }

    fun releaseUnique(instance: Any): Boolean {
        var contains = false
        for (i in 0 until size) {
            if (items[i] === instance) {
                contains = true
                break
            }
        }

        // Duplicates are found by identity, not equals, and throw IllegalStateException; a full
        // pool returns false instead.
        check(!contains) { "Already in the pool!" }

        return if (size < items.size) {
            items[size++] = instance
            true
        } else false
    }
}
