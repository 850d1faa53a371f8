/*
 * Walks the entries of a trie-based immutable map depth first. path holds one TrieNodeBaseIterator
 * per trie level, and currentIndex marks the level whose iterator yields the next entry. A node's
 * buffer lists its entries first, two slots per entry (counted by bitCount of dataMap times 2),
 * and then its child nodes. nextIndex runs after init and after every next: it descends through
 * children with findLeaf and backs up to the parent once a level is used up.
 */
package unnamed

import androidx.compose.runtime.external.kotlinx.collections.immutable.implementations.immutableMap.TrieNode
import androidx.compose.runtime.external.kotlinx.collections.immutable.implementations.immutableMap.TrieNodeBaseIterator
import java.util.NoSuchElementException

abstract class TrieNodeIterator(
    root: TrieNode<*, *>,
    val path: Array<TrieNodeBaseIterator<*, *, *>>,
) : Iterator<Any?> {
    var _hasNext = true

    var currentIndex = 0

    init {
        // The root's entry region is two slots per bit set in dataMap.
        path[0].reset(root.buffer, Integer.bitCount(root.dataMap) * 2, 0)
        currentIndex = 0
        nextIndex()
    }

    final override fun hasNext(): Boolean = _hasNext

    override fun next(): Any? {
        if (!_hasNext) {
            throw NoSuchElementException()
        }
        val result = path[currentIndex].next()
        nextIndex()
        return result
    }

    fun nextIndex() {
        var i = currentIndex
        // Entries remain at this level, so no move is needed.
        if (path[i].index < path[i].dataSize) {
            return
        }

        while (i > -1) {
            var next = findLeaf(i)
            // If the child at the current slot yields no entries, step past it and try the next
            // slot.
            if (next == -1 && path[i].index < path[i].buffer.size) {
                path[i].index++
                next = findLeaf(i)
            }

            if (next != -1) {
                currentIndex = next
                return
            }

            if (i > 0) {
                // The parent moves past the child pointer that led to this exhausted level.
                path[i - 1].index++
            }

            // Emptying the level keeps it from being visited again.
            path[i].reset(TrieNode.EMPTY.buffer, 0, 0)
            --i
        }

        // No level has entries left, so iteration is over.
        _hasNext = false
    }

    fun findLeaf(i: Int): Int {
        val entry = path[i]
        if (entry.index < entry.dataSize) {
            return i
        }

        if (entry.index < entry.buffer.size) {
            val next = entry.buffer[entry.index] as TrieNode<*, *>
            // Level 6 reaches level 7, so path must hold at least 8 iterators.
            if (i == 6) {
                // The deepest level treats the whole buffer as entries.
                path[i + 1].reset(next.buffer, next.buffer.size, 0)
            } else {
                path[i + 1].reset(next.buffer, Integer.bitCount(next.dataMap) * 2, 0)
            }

            return findLeaf(i + 1)
        }

        return -1
    }
}
