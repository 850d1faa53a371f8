package unnamed

/**
 * A mutable builder over a trie-backed persistent map.
 *
 * [toImmutable] hands back the cached snapshot while the root is unchanged and creates a new snapshot otherwise.
 */
class PersistentMapBuilder(map: PersistentMapSnapshot) : AbstractMutableMap<PersistentKey, PersistentValue>() {

    var modCount: Int = 0
    var currentSize: Int = map.size
    /**
     * The snapshot last returned by [toImmutable], or the map this builder was created from.
     */
    var cachedSnapshot: PersistentMapSnapshot = map
    var ownership: OwnershipMarker = OwnershipMarker(15)
    var root: TrieNode<PersistentKey, PersistentValue> = map.root
    var operationResult: PersistentValue? = null

    override val size: Int get() = currentSize

    /**
     * Returns a snapshot with the current contents of this map.
     */
    fun toImmutable(): PersistentMapSnapshot {
        var snapshot = cachedSnapshot
        // A new snapshot is built only when the root's identity changed since the last one. The
        // ownership marker is replaced at the same time.
        if (root !== snapshot.root) {
            ownership = OwnershipMarker(15)
            snapshot = PersistentMapSnapshot(root, currentSize)
        }
        cachedSnapshot = snapshot
        return snapshot
    }

    fun containsKey2(key: PersistentKey): Boolean = root.containsKey(key, key.hashCode(), 0)

    fun lookup(key: PersistentKey): PersistentValue? = root.get(key, key.hashCode(), 0)

    override fun containsKey(key: PersistentKey): Boolean = containsKey2(key)

    override fun containsValue(value: PersistentValue): Boolean = super.containsValue(value)

    override fun get(key: PersistentKey): PersistentValue? = lookup(key)

    override fun getOrDefault(key: PersistentKey, defaultValue: PersistentValue): PersistentValue =
        super.getOrDefault(key, defaultValue)

    override val entries: MutableSet<MutableMap.MutableEntry<PersistentKey, PersistentValue>>
        get() = BuilderSetView(0, this)

    override val keys: MutableSet<PersistentKey>
        get() = BuilderSetView(1, this)

    override val values: MutableCollection<PersistentValue>
        get() = MapValuesView(this, 1)

    /**
     * Associates the specified value with the specified key in the map.
     *
     * @return the previous value associated with the key, or `null` if the key was not present in the map.
     */
    override fun put(key: PersistentKey, value: PersistentValue): PersistentValue? {
        // Reset so that the value returned after the trie call is null unless that call stored the
        // replaced value here through this builder.
        operationResult = null
        root = root.put(key.hashCode(), key, value, 0, this)
        return operationResult
    }

    override fun putAll(from: Map<out PersistentKey, PersistentValue>) {
        // A builder is turned into a snapshot first so the merge reads a fixed root. Any other map
        // falls back to adding entries one by one.
        val fromBuilder: PersistentTrieMap? = when (from) {
            is PersistentTrieMap -> from
            is PersistentMapBuilder -> from.toImmutable()
            else -> null
        }

        if (fromBuilder != null) {
            val operationResult = IntCounter()
            operationResult.count = 0
            val sizeBefore = currentSize
            root = root.putAll(fromBuilder.root, 0, operationResult, this)
            val sizeDelta = operationResult.count
            // The count holds keys present in both maps. For example, with 5 keys here, 3 incoming
            // and 1 shared, the new size is 3 + 5 - 1 = 7.
            val sizeAfter = fromBuilder.size + sizeBefore - sizeDelta
            // setSize also bumps modCount, so a merge that leaves the size unchanged does not bump
            // it.
            if (sizeBefore != sizeAfter)
                setSize(sizeAfter)
        } else {
            super.putAll(from)
        }
    }

    override fun remove(key: PersistentKey): PersistentValue? = removeKey(key)

    override fun remove(key: PersistentKey, value: PersistentValue): Boolean {
        val sizeBefore = currentSize
        val newRoot = root.removeEntry(key.hashCode(), key, value, 0, this)
        // The trie returns null once its last entry is gone. Replacing null with EMPTY keeps root
        // non-null.
        root = newRoot ?: TrieNode.EMPTY
        // Success is judged only by a size change, so the removal call must update the size
        // through this builder.
        return sizeBefore != currentSize
    }

    /**
     * Removes the specified key from the map.
     *
     * @return the value associated with the key, or `null` if the key was not present in the map.
     */
    fun removeKey(key: PersistentKey): PersistentValue? {
        operationResult = null
        val newRoot = root.remove(key.hashCode(), key, 0, this)
        root = newRoot ?: TrieNode.EMPTY
        return operationResult
    }

    override fun clear() {
        root = TrieNode.EMPTY
        // Goes through setSize, so modCount increases even when the map was already empty.
        setSize(0)
    }

    fun setSize(newSize: Int) {
        currentSize = newSize
        modCount++
    }

}
