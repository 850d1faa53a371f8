package unnamed

import android.util.Log
import androidx.activity.ComponentActivity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewException
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager

/**
 * A listener that forwards a finished task to the work kind names; kind 11 launches the in-app
 * review once its request succeeded. (The branches of third-party library internals that shared
 * this class are not part of the app.)
 */
class ForwardingAdapter(
    val kind: Int,
    val first: Any?,
    val second: Any?,
) : OnCompleteListener<ReviewInfo> {

    override fun onComplete(task: Task<ReviewInfo>) {
        val client = first as ReviewManager
        val activity = second as ComponentActivity
        if (task.isSuccessful) {
            val outcome =
                client.launchReviewFlow(
                    activity,
                    task.getResult(),
                )
            outcome.addOnCompleteListener { Log.d("GoogleReview", "Google Review flow finished") }
        } else {
            val exception = task.getException() as ReviewException
            var errorCode = exception.getErrorCode()
            Log.d("GoogleReview", "Google Review Request Failed " + errorCode)
        }
    }
}
