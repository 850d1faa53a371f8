/*
 * Walks a control-byte array packed eight slots per Long. For each occupied slot it stores the
 * slot's index on target and then hands the slot's entry to the collector.
 */
package unnamed

internal class ControlByteScanner(private val source: I70, private val target: vJ) {

    suspend fun scan(collector: Pq0) {
        val group = source.b
        val controlBytes = group.a
        val size = controlBytes.size - 2
        if (size < 0) {
            return
        }
        var offset = 0
        while (true) {
            val counter = controlBytes[offset]
            // A control byte below 0x80 marks an occupied slot
            val emptyMask = ((counter.inv() shl 7) and counter) and -9187201950435737472L
            // The bit test lets a word whose slots are all unoccupied skip the per-slot loop.
            if (emptyMask != -9187201950435737472L) {
                // Every word gets 8 slots except the one at offset == size, which gets 7 and ends
                // the scan. For example, with 4 words size is 2, so word 2 scans 7 slots and word
                // 3 is never read.
                val slotCount = 8 - ((offset - size).inv() ushr 31)
                for (i in 0 until slotCount) {
                    val controlByte = counter.ushr(i shl 3) and 255
                    if (controlByte < 128) {
                        // For example, word 2, byte 3 gives index 19.
                        val index = (offset shl 3) + i
                        target.b = index
                        val entry = group.b[index]
                        collector.c(entry)
                    }
                }
                if (slotCount != 8) {
                    return
                }
            }
            if (offset == size) {
                return
            }
            offset++
        }
    }
}
