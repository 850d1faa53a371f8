/*
 * Deletes Health Connect records of one type by their ids, suspending the coroutine and handing
 * its continuation to deleteRecords through ReadRecordsCallback.
 */
package unnamed

import android.health.connect.RecordIdFilter
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun DataHolder.deleteRecordsByIds(
    recordIds: ArrayList<String>,
    recordType: RecordTypeKey
): Any? = suspendCancellableCoroutine { continuation ->
    val deleteFilters = ListFactory.newList().apply {
        // One id filter is built per id, so duplicate ids give duplicate filters.
        for (id in recordIds) {
            RecordIdFilter.fromId(RecordTypes.toRecordClass(recordType), id)
                .let(this::add)
        }
    }
    manager.deleteRecords(
        ListFactory.build(deleteFilters),
        executor,
        ReadRecordsCallback(continuation)
    )
}
