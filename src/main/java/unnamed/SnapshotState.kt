/*
 * Holds a parcelable mutable value versioned per snapshot. Each write lands in a record tagged
 * with the writing snapshot's id, and reads pick the record visible to the current snapshot.
 * Records form a chain that starts at head. The getter and setter use ListenerRegistry to find,
 * create and lock records, and they notify the snapshot's observers. The policy decides when a
 * write is a no-op and when conflicting values can be merged.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

public class SnapshotState(value: Any?, val policy: MutationPolicy) : Parcelable, ValueHolder, MutableValue {
    val lockObj = msgOut(0)
    var head: ValueRecord
    /**
     * Writes the value, then policy code 0, 1 or 2, so the creator must read them in that order;
     * any other policy throws IllegalStateException and the state cannot be parcelled.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(value)
        dest.writeInt(
            when (policy) {
                StructuralPolicy.instance -> 0
                ReferentialPolicy.instance -> 1
                NeverEqualPolicy.instance -> 2
                else -> error("Only known types of MutableState's SnapshotMutationPolicy are supported")
            }
        )
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The record is stamped with the current snapshot's id; inside a non-root snapshot a second
     * record with id 1 and the same value is chained behind it.
     */
    init {
        val snapshot = ListenerRegistry.currentSnapshot()
        val record = ValueRecord(snapshot.id, value)
        if (snapshot !is RootSnapshot) {
            record.next = ValueRecord(1L, value)
        }
        head = record
    }

    override var value: Any?
        get() {
            val record = head
            val snapshot = ListenerRegistry.currentSnapshot()
            // The read observer runs before the record is resolved, so even a read that throws
            // below is reported.
            snapshot.readObserver?.invoke(this)
            var readable = ListenerRegistry.readRecord(record, snapshot.id, snapshot.invalid)
            if (readable == null) {
                // Retry under the global lock in case the snapshot changed meanwhile
                readable = synchronized(ListenerRegistry.lock) {
                    val current = ListenerRegistry.currentSnapshot()
                    ListenerRegistry.readRecord(head, current.id, current.invalid)
                        ?: throw IllegalStateException("Reading a state that was created after the snapshot was taken or in a snapshot that has not yet been applied")
                }
            }
            return readable.value
        }
        set(value) {
            var current = ListenerRegistry.currentRecord(head)
            // An equivalent value returns early: no record is created, the snapshot is not marked
            // modified and the write observer does not run.
            if (policy.equivalent(current.value, value)) return
            val stateRecord = head
            val snapshot = synchronized(ListenerRegistry.lock) {
                val snapshot = ListenerRegistry.currentSnapshot()
                val id = snapshot.id
                // A record stamped by another snapshot is not changed in place; a new record is
                // taken from the chain and restamped with this id, and the state joins the
                // snapshot's lazily created modified set unless the old record carried id 1.
                if (current.snapshotId != id) {
                    val writable = synchronized(ListenerRegistry.lock) {
                        ListenerRegistry.newRecord(stateRecord, this)
                    }
                    writable.snapshotId = id
                    if (current.snapshotId != 1L) {
                        var modified = snapshot.modified
                        if (modified == null) {
                            modified = ModifiedSet()
                            snapshot.modified = modified
                        }
                        modified.add(this)
                    }
                    current = writable
                }
                current.value = value
                snapshot
            }
            // The write observer runs only after the global lock has been released.
            snapshot.writeObserver?.invoke(this)
        }

    override fun toString(): String {
        return "MutableState(value=${ListenerRegistry.currentRecord(head).value})@${hashCode()}"
    }

    /**
     * Resolves conflicting writes: if the current and applied values are equivalent under the
     * policy, the current record is kept, otherwise null is returned; previous is not consulted.
     */
    fun mergeRecords(
        previous: ValueRecord,
        current: ValueRecord,
        applied: ValueRecord,
    ): ValueRecord? =
        if (policy.equivalent(current.value, applied.value))
            current
        else
            null
    
    public companion object {
        /**
         * Used to make state objects parcelable.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<SnapshotState> = SnapshotStateCreator(0)
    }
}
