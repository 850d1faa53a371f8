/*
 * Routes each message on a Flutter BasicMessageChannel to one Health Connect operation, picked by
 * the caseIndex fixed when the handler is built. Most branches unpack a positional argument list,
 * widen integer values to Long, and pass a block or request object to api.handle along with an
 * IndexedReplyCallback that wraps the channel reply. Branches 10 and 23 to 25 answer the reply
 * themselves, using the application context taken from api.binding. When that binding or context
 * is null they send no reply at all. Their failures go out through ListFactory.wrapError, and
 * their successes go out as a one-element list.
 */
package unnamed

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri

import androidx.health.connect.client.HealthConnectClient
import io.flutter.plugin.common.BasicMessageChannel

/**
 * Registered as a channel message handler, where caseIndex alone decides which branch of onMessage
 * runs. Any value outside 0 to 28 falls to the else branch, which reads oxygen saturation.
 */
class HealthConnectMessageHandler(
    val api: HealthConnectApi,
    val caseIndex: Int,
) : BasicMessageChannel.MessageHandler<Any?> {
  override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
    when (caseIndex) {
      0 -> {
        val args = message as List<Any?>
        // Both Int and Long are accepted because the standard message codec sends integers that
        // fit in 32 bits as Int and larger ones as Long. For example, 0 arrives as Int, while
        // 1700000000000 is beyond Int range and arrives as Long. Any other type, including null,
        // throws ClassCastException before api.handle is reached.
        val startMillis = args[0].let { if (it is Int) it.toLong() else it as Long }
        val endMillis = args[1].let { if (it is Int) it.toLong() else it as Long }
        // The block ends in null, so a successful reply carries no value. The second argument to
        // IndexedReplyCallback differs per branch and is passed through unchanged.
        api.handle(IndexedReplyCallback(reply, 26)) { writeHealthRecords(startMillis, endMillis); null }
      }
      1 -> {
        val args = message as List<Any?>
        val startMillis = args[0].let { if (it is Int) it.toLong() else it as Long }
        val endMillis = args[1].let { if (it is Int) it.toLong() else it as Long }
        val timeOfDayMinutes = args[2].let { if (it is Int) it.toLong() else it as Long }
        // The third value is the volume in millilitres of the records to delete.
        api.handle(IndexedReplyCallback(reply, 7)) { readAndDeleteRecords(this, startMillis, endMillis, timeOfDayMinutes) }
      }
      2 -> {
        // Only the outer list is checked here. The cast to List<HealthConnectPermission> is
        // unchecked, so a wrong element type fails later, when an element is used.
        val permissions = (message as List<*>)[0] as List<HealthConnectPermission>
        api.handle(IndexedReplyCallback(reply, 5)) { ConnectedSetMapper(permissions)(this) }
      }
      3 -> {
        val args = message as List<Any?>
        val startMillis = args[0].let { if (it is Int) it.toLong() else it as Long }
        val endMillis = args[1].let { if (it is Int) it.toLong() else it as Long }
        // Unlike most branches, this one hands api.handle a prebuilt request object instead of a
        // lambda.
        api.handle(IndexedReplyCallback(reply, 0), HealthRecordReader3(startMillis, endMillis))
      }
      4 -> {
        val args = message as List<Any?>
        val startMillis = args[0].let { if (it is Int) it.toLong() else it as Long }
        val endMillis = args[1].let { if (it is Int) it.toLong() else it as Long }
        api.handle(IndexedReplyCallback(reply, 1)) { HealthRecordReader2(startMillis, endMillis).run { read() } }
      }
      5 -> {
        val args = message as List<Any?>
        val startMillis = args[0].let { if (it is Int) it.toLong() else it as Long }
        val endMillis = args[1].let { if (it is Int) it.toLong() else it as Long }
        api.handle(IndexedReplyCallback(reply, 27)) { readWeightRecords(startMillis, endMillis) }
      }
      6 -> {
        val args = message as List<Any?>
        // The first argument must already be a Double. No widening is applied, so an integer sent
        // from the caller throws ClassCastException.
        val heightM = args[0] as Double
        val startMillis = args[1].let { if (it is Int) it.toLong() else it as Long }
        val endMillis = args[2].let { if (it is Int) it.toLong() else it as Long }
        api.handle(IndexedReplyCallback(reply, 12)) { readHealthRecords(startMillis, endMillis, heightM) }
      }
      7 -> {
        val args = message as List<Any?>
        val heightM = args[0] as Double
        // This branch takes only an end time, with no start time, after the Double value.
        val endMillis = args[1].let { if (it is Int) it.toLong() else it as Long }
        api.handle(IndexedReplyCallback(reply, 15)) { HeightRequest(heightM, endMillis)(this); null }
      }
      8 -> {
        val args = message as List<Any?>
        val startMillis = args[0].let { if (it is Int) it.toLong() else it as Long }
        val endMillis = args[1].let { if (it is Int) it.toLong() else it as Long }
        api.handle(IndexedReplyCallback(reply, 21)) { ReadRecordsCoroutine(startMillis, endMillis).read(this) }
      }
      9 -> {
        val args = message as List<Any?>
        val startMillis = args[0].let { if (it is Int) it.toLong() else it as Long }
        val endMillis = args[1].let { if (it is Int) it.toLong() else it as Long }
        api.handle(IndexedReplyCallback(reply, 18)) { HealthRecordReader(startMillis, endMillis)(this) }
      }
      10 -> {
        val ctx = api.binding?.applicationContext
        if (ctx != null) {
          // Maps the Health Connect SDK status code onto the channel's availability value.
          val status = when (HealthConnectClient.getSdkStatus(ctx, "com.google.android.apps.healthdata")) {
            1 -> HealthConnectAvailability.UNAVAILABLE
            2 -> HealthConnectAvailability.UPDATEREQUIRED
            3 -> HealthConnectAvailability.AVAILABLE
            else -> HealthConnectAvailability.UNAVAILABLE
          }
          val result: Result<HealthConnectAvailability> = Result.success(status)
          val error = result.exceptionOrNull()
          if (error != null) {
            reply.reply(ListFactory.wrapError(error))
          } else {
            // The reply sends the enum's raw value rather than the enum itself, as a one-element
            // list.
            reply.reply(listOf(result.getOrNull()!!.raw))
          }
        }
      }
      11 -> {
        val args = message as List<Any?>
        val startMillis = args[0].let { if (it is Int) it.toLong() else it as Long }
        val endMillis = args[1].let { if (it is Int) it.toLong() else it as Long }
        api.handle(IndexedReplyCallback(reply, 13)) { BodyTemperatureReader(startMillis, endMillis).read(this) }
      }
      12 -> {
        val args = message as List<Any?>
        val startMillis = args[0].let { if (it is Int) it.toLong() else it as Long }
        val endMillis = args[1].let { if (it is Int) it.toLong() else it as Long }
        api.handle(IndexedReplyCallback(reply, 6)) { readRecordPages(startMillis, endMillis) }
      }
      13 -> {
        val args = message as List<Any?>
        val startMillis = args[0].let { if (it is Int) it.toLong() else it as Long }
        val endMillis = args[1].let { if (it is Int) it.toLong() else it as Long }
        api.handle(IndexedReplyCallback(reply, 14)) { SleepRequest(startMillis, endMillis)(this); null }
      }
      14 -> {
        val perms = (message as List<*>)[0] as List<HealthConnectPermission>
        // The api object is passed into the request as well as used to run it.
        api.handle(IndexedReplyCallback(reply, 28), PermissionStatusRequest(perms, api))
      }
      15 -> {
        val args = message as List<Any?>
        val startMillis = args[0].let { if (it is Int) it.toLong() else it as Long }
        val endMillis = args[1].let { if (it is Int) it.toLong() else it as Long }
        api.handle(IndexedReplyCallback(reply, 25)) { DeleteRecordsBetween(startMillis, endMillis).run(this); null }
      }
      16 -> {
        val args = message as List<Any?>
        val startMillis = args[0].let { if (it is Int) it.toLong() else it as Long }
        val endMillis = args[1].let { if (it is Int) it.toLong() else it as Long }
        api.handle(IndexedReplyCallback(reply, 9)) { readNutritionRecords(startMillis, endMillis) }
      }
      17 -> {
        val record = (message as List<*>)[0] as NutritionRecord
        api.handle(IndexedReplyCallback(reply, 2)) { WriteNutritionRequest(record)(this); null }
      }
      18 -> {
        val args = message as List<Any?>
        val startMillis = args[0].let { if (it is Int) it.toLong() else it as Long }
        val endMillis = args[1].let { if (it is Int) it.toLong() else it as Long }
        api.handle(IndexedReplyCallback(reply, 24)) { cleanRecords(startMillis, endMillis) }
      }
      19 -> {
        val args = message as List<Any?>
        val startMillis = args[0].let { if (it is Int) it.toLong() else it as Long }
        val endMillis = args[1].let { if (it is Int) it.toLong() else it as Long }
        api.handle(IndexedReplyCallback(reply, 23), RecordsCountRequest(startMillis, endMillis))
      }
      20 -> {
        val args = message as List<Any?>
        val typeCode = args[0] as Int
        // The incoming Int is matched against each PermissionType code. An unknown code makes
        // firstOrNull return null, and the !! then throws NullPointerException.
        val type = PermissionType.values().firstOrNull { it.code == typeCode }!!
        api.handle(IndexedReplyCallback(reply, 17), PermissionTypeRequest(type))
      }
      21 -> {
        val args = message as List<Any?>
        // The argument order is reversed here: the first element is read as endMillis and the
        // second as startMillis. They are passed to HealthConnectPageReader in that same order,
        // and the block reads through client rather than this.
        val endMillis = args[0].let { if (it is Int) it.toLong() else it as Long }
        val startMillis = args[1].let { if (it is Int) it.toLong() else it as Long }
        api.handle(IndexedReplyCallback(reply, 16)) { HealthConnectPageReader(endMillis, startMillis).read(client) }
      }
      22 -> {
        // Takes no arguments, so the message content is ignored.
        api.handle(IndexedReplyCallback(reply, 20)) { SdkStatusRequest()(this); null }
      }
      23 -> {
        val ctx = api.binding?.applicationContext
        if (ctx != null) {
          // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the application
          // context rather than from an Activity. CLEAR_TASK clears any existing task for it, and
          // EXTRA_PACKAGE_NAME passes this app's package to the settings screen.
          val intent = Intent(HealthConnectClient.ACTION_HEALTH_CONNECT_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).putExtra(Intent.EXTRA_PACKAGE_NAME, ctx.packageName)
          // Resolving the intent first turns a missing handler into an ACTIVITY_NOT_FOUND error
          // reply instead of an exception thrown from startActivity.
          val outcome: Result<Unit> = if (ctx.packageManager.resolveActivity(intent, 0) != null) {
            ctx.startActivity(intent)
            Result.success(Unit)
          } else {
            Result.failure(FlutterErrorException("ACTIVITY_NOT_FOUND", null, null))
          }
          val error = outcome.exceptionOrNull()
          if (error != null) {
            reply.reply(ListFactory.wrapError(error))
          } else {
            // A successful launch is reported as a list holding only null.
            reply.reply(listOf(null))
          }
        }
      }
      24 -> {
        val ctx = api.binding?.applicationContext
        if (ctx != null) {
          val uri = Uri.Builder().scheme("market").authority("details").appendQueryParameter("id", "com.google.android.apps.healthdata").appendQueryParameter("url", "healthconnect://onboarding").build()
          // setPackage restricts the intent to the com.android.vending package. The overlay and
          // callerId extras are added alongside the launch flags used in branch 23.
          val intent = Intent(Intent.ACTION_VIEW).setPackage("com.android.vending").setData(uri).putExtra("overlay", true).putExtra("callerId", ctx.packageName).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
          // As in branch 23, an intent with no resolving activity produces an ACTIVITY_NOT_FOUND
          // failure, and nothing is started.
          val outcome: Result<Unit> = if (ctx.packageManager.resolveActivity(intent, 0) != null) {
            ctx.startActivity(intent)
            Result.success(Unit)
          } else {
            Result.failure(FlutterErrorException("ACTIVITY_NOT_FOUND", null, null))
          }
          val error = outcome.exceptionOrNull()
          if (error != null) {
            reply.reply(ListFactory.wrapError(error))
          } else {
            reply.reply(listOf(null))
          }
        }
      }
      25 -> {
        // The single argument is a package name whose enabled flag is queried.
        val pkg = (message as List<*>)[0] as String
        val ctx = api.binding?.applicationContext
        if (ctx != null) {
          var enabled = false
          try {
            enabled = ctx.packageManager.getApplicationInfo(pkg, 0).enabled
          } catch (_: PackageManager.NameNotFoundException) {}
          val result: Result<Boolean> = Result.success(enabled)
          val error = result.exceptionOrNull()
          if (error != null) {
            reply.reply(ListFactory.wrapError(error))
          } else {
            // The reply holds the boolean as a one-element list.
            reply.reply(listOf(result.getOrNull()))
          }
        }
      }
      26 -> {
        val args = message as List<Any?>
        val startMillis = args[0].let { if (it is Int) it.toLong() else it as Long }
        val endMillis = args[1].let { if (it is Int) it.toLong() else it as Long }
        api.handle(IndexedReplyCallback(reply, 11)) { readAllRecords(startMillis, endMillis) }
      }
      27 -> {
        val args = message as List<Any?>
        val startMillis = args[0].let { if (it is Int) it.toLong() else it as Long }
        val endMillis = args[1].let { if (it is Int) it.toLong() else it as Long }
        api.handle(IndexedReplyCallback(reply, 10)) { readDistanceRecords(startMillis, endMillis) }
      }
      28 -> {
        val args = message as List<Any?>
        val startMillis = args[0].let { if (it is Int) it.toLong() else it as Long }
        val endMillis = args[1].let { if (it is Int) it.toLong() else it as Long }
        // Reads through ReadHealthRecordsSuspend with the same start and end handling as the other
        // two-argument branches.
        api.handle(IndexedReplyCallback(reply, 13)) { ReadHealthRecordsSuspend(startMillis, endMillis)(this) }
      }
      else -> {
        val args = message as List<Any?>
        val startMillis = args[0].let { if (it is Int) it.toLong() else it as Long }
        val endMillis = args[1].let { if (it is Int) it.toLong() else it as Long }
        // Reached for every caseIndex not listed above, and expects the same two time arguments as
        // the other range queries.
        api.handle(IndexedReplyCallback(reply, 22)) { HealthConnectRecordReader(startMillis, endMillis).readOxygenSaturation(this) }
      }
    }
  }
}
