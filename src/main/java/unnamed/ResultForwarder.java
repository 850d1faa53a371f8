/*
 * Passes the link string resolved by the Adjust SDK back to a Flutter method call as its
 * successful result.
 */
package unnamed;

import com.adjust.sdk.OnDeeplinkResolvedListener;

import io.flutter.plugin.common.MethodChannel;

public final class ResultForwarder implements OnDeeplinkResolvedListener
{
	public final MethodChannel.Result result;

	public ResultForwarder( MethodChannel.Result result )
	{
		this.result = result;
	}

	@Override
	public final void onDeeplinkResolved( String s )
	{
		result.success( s );
	}
}
