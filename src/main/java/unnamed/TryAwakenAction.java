/*
 * A two-argument action that takes a Context and a request id. It forwards a tryAwaken call,
 * carrying the stored session key, timeout, app id, payload and awake flag, to the client's
 * dispatcher and returns the dispatcher's result.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;

public final class TryAwakenAction extends cY implements BH {
   public final boolean awake;
   public final WearEngineCapabilityClient clientHolder;
   public final String extraTag;
   public final String sessionKey;
   public final int timeoutMs;
   public final String appId;
   public final String payload;

   public TryAwakenAction(boolean awake, String extraTag, WearEngineCapabilityClient clientHolder, String sessionKey, int timeoutMs, String appId, String payload) {
      super(2);
      this.awake = awake;
      this.extraTag = extraTag;
      this.clientHolder = clientHolder;
      this.sessionKey = sessionKey;
      this.timeoutMs = timeoutMs;
      this.appId = appId;
      this.payload = payload;
   }

   @Override
   public final Object invoke(Object contextArg, Object requestIdArg) {
      Context context = (Context) contextArg;
      // The second argument must be a Number; it is narrowed to int.
      int requestId = ((Number) requestIdArg).intValue();
      Intrinsics.checkNotNullParameter(context, "context");
      Log2.logDebug("CapabilityClientImpl", "tryAwaken awake=" + this.awake + " requestId=" + requestId);
      String caller = context.getPackageName();
      // The caller string is the package name, with extraTag appended after a comma only when
      // extraTag is non-empty. For example, package "com.example.app" with tag "x" gives
      // "com.example.app,x".
      if (this.extraTag.length() > 0) {
         caller = caller + "," + this.extraTag;
      }

      CapabilityManagerProxy2 manager = this.clientHolder.dispatcher;

      return manager.tryAwaken(caller, requestId, this.sessionKey, this.timeoutMs, this.appId, this.payload, this.awake);
   }
}
