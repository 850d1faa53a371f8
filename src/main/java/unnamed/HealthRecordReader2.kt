/*
 * Lists the apps that wrote sleep sessions to Health Connect within a time window and returns them
 * as HealthDataSource entries. The read extension uses the HealthConnectHolder's client and
 * context. It pages through readRecords with the returned page token and maps each record to its
 * package name. It then removes duplicate names, resolves a display label for each package and
 * sorts the result by the sources' name.
 */
package unnamed

import android.util.Log
import androidx.health.connect.client.records.SleepSessionRecord
import androidx.health.connect.client.request.ReadRecordsRequest
import androidx.health.connect.client.time.TimeRangeFilter
import com.weltatix.otterlife.platform.health_connect.HealthDataSource
import com.weltatix.otterlife.R
import java.time.Instant
import java.util.Locale

/**
 * Will read records after startTime until endTime
 */
class HealthRecordReader2(private val startTime: Long, private val endTime: Long) {
    suspend fun HealthConnectHolder.read(): Any? {
        val startOfDay: Instant = Instant.ofEpochMilli(startTime);
        val endOfDay: Instant = Instant.ofEpochMilli(endTime);

        val packageNames = mutableListOf<String>();
        var pageToken: String? = null;
        var iteration = 0;

        val extractPackageNames = CaloriesMapper::recordPackageName;

        // Each pass requests one page. The loop repeats while the response carries a non-null,
        // non-empty token, so a single page ends it at once.
        do {
            ++iteration;
            val pageToken2 = pageToken;
            val pageTokenRaw = when {
                pageToken2 == null -> "<null>"
                pageToken2.isEmpty() -> "<empty>"
                else -> pageToken2
            };
            Log.d("HealthConnectPlugin", "[$iteration] read ${SleepSessionRecord::class.java.simpleName} between $startOfDay and $endOfDay, with pageToken: $pageTokenRaw");

            // This throws IllegalArgumentException when start is not strictly before end, for
            // example when both are the same millisecond. It runs before the first request.
            require(startOfDay.isBefore(endOfDay)) { "end time needs be after start time" };

            val ea = TimeRangeFilter.between(startOfDay, endOfDay);
            val yv = SleepSessionRecord::class;
            val uj = ReadRecordsRequest(yv, ea, emptySet(), pageToken = pageToken);
            val vj = client.readRecords(uj);

            val records = vj.records;
            val mapped = records.map(extractPackageNames);
            pageToken = vj.pageToken;
            packageNames.addAll(mapped);
        } while (pageToken!=null && pageToken.isNotEmpty());

        Log.d(
            "HealthConnectPlugin",
            "read ${packageNames.size} ${SleepSessionRecord::class.java.simpleName} between $startOfDay and $endOfDay finally"
        );

        // toMutableSet keeps first-seen order, but the final sort decides the order anyway.
        val distinctPackageNames = packageNames.toMutableSet().toList();

        return distinctPackageNames.map { pkgName ->
                HealthDataSource(pkgName, try {
                    (context.packageManager.getApplicationInfo(pkgName, 0))
                        .loadLabel(context.packageManager).toString();
                } catch (e: Exception) {
                    // When the label lookup throws, for example because the package is not
                    // installed, known packages get fixed names and any other package is named
                    // from its last dot segment.
                    when (pkgName) {
                        "com.google.android.apps.fitness" -> context.getString(R.string.google_fit_title)
                        "com.sec.android.app.shealth" -> "Samsung"
                        "com.google.android.apps.healthdata" -> "Health Connect"
                        "androidx.health.connect.client.devtool" -> "Health Connect Toolbox"
                        else -> {
                            // For "com.example.sleeptracker" the segment is "sleeptracker". The
                            // lowercase 's' uppercases to the single char "S", so the result is
                            // "Sleeptracker".
                            val name = pkgName.split(".").lastOrNull();

                            name?.replaceFirstChar {
                                if (it.isLowerCase()) {
                                    // A lowercase char whose uppercase form is several chars, such
                                    // as 'ß' becoming "SS", keeps the first uppercase char and
                                    // lowercases the rest, giving "Ss". The excluded character
                                    // keeps its whole uppercase form.
                                    it.toString().uppercase(Locale.ROOT)
                                        .let { upper ->
                                            if (upper.length > 1) {
                                                if (it != '\u0149') {
                                                    upper[0].toString() + upper.substring(1).lowercase(Locale.ROOT)
                                                } else upper
                                            } else it.titlecaseChar().toString()
                                        }
                                } else it.toString()
                            } ?: pkgName
                        }
                    }
                })
            }.sortedBy { it.name };
    }
}
