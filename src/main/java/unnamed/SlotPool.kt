/*
 * Pool of reusable slots guarded by its own monitor. acquireSlot grows the array as needed,
 * creates slots lazily and rotates a cursor so searches start after the last slot taken.
 * releaseSlot decrements the count and resumes whatever continuations the freed slot hands back.
 */
package unnamed

abstract class SlotPool {
    var slots: Array<Slot?>? = null

    var usedCount: Int = 0

    var cursor: Int = 0

    abstract fun createSlot(): Slot

    abstract fun createSlotArray(): Array<Slot?>

    // Doubles the slot array when it is full, then scans from the cursor for a slot that can be taken
    fun acquireSlot(): Slot = synchronized(this) {
        val currentSlots = slots?.let { existing ->
            if (usedCount >= existing.size) {
                // For example, a full array of 4 becomes 8, with the new positions null until a
                // slot is created there.
                existing.copyOf(existing.size * 2).also { slots = it }
            } else {
                existing
            }
        } ?: createSlotArray().also { slots = it }
        var index = cursor
        var allocated: Slot
        while (true) {
            val slot = currentSlots[index]
            if (slot == null) {
                allocated = createSlot()
                currentSlots[index] = allocated
            } else {
                allocated = slot
            }
            index++
            if (index >= currentSlots.size) {
                index = 0
            }
            if (allocated.allocate(this@SlotPool)) {
                break
            }
        }
        cursor = index
        usedCount++
        allocated
    }

    fun releaseSlot(slot: Slot) {
        val freed = synchronized(this) {
            usedCount--
            if (usedCount == 0) {
                cursor = 0
            }
            slot.free(this@SlotPool)
        }
        // Resumed outside the lock, so continuation code never runs while the pool's monitor is
        // held.
        freed.forEach { continuation ->
            continuation?.resumeWith(Result.success(Unit))
        }
    }
}
