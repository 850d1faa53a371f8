/*
 * Yields the non-null slots of the EntryMap's array in index order.
 */
package unnamed

internal class EntryIterator<T : Any>(
    private val entries: EntryMap<T>
) : AbstractIterator<T>() {
    /**
     * Starting at -1 makes the first increment land on slot 0.
     */
    private var index = -1
    override fun computeNext() {
        // 跳过数组中的空槽位
        do {
            index++
        } while (index < entries.array.size && entries.array[index] == null)
        if (index >= entries.array.size) {
            done()
        } else {
            @Suppress("UNCHECKED_CAST")
            setNext(entries.array[index] as T)
        }
    }
}
