/*
 * Adapts a Flutter plugin binding to a one-argument callback that runs one of two message-manager
 * actions on the Context it receives, chosen by kind.
 */
package unnamed;

import android.content.Context;

import com.weltatix.otterlife.platform.huawei_lite_wearable.dart.HuaweiLiteWearablePlugin;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public final class PluginContextCallback implements qH {
   public final FlutterPlugin.FlutterPluginBinding binding;
   // Selects which plugin action this callback runs
   public final int kind;

   public PluginContextCallback(FlutterPlugin.FlutterPluginBinding binding, int kind) {
      this.kind = kind;
      this.binding = binding;
   }

   @Override
   public final Object invoke(Object context) {
      Object result;
      // Kind 0 unregisters the message managers; every other value registers them.
      switch (this.kind) {
         case 0:
            // The invoke argument must be a Context, or the cast throws.
            result = HuaweiLiteWearablePlugin.unregisterMessageManagers(this.binding, (Context) context);
            break;
         default:
            result = HuaweiLiteWearablePlugin.registerMessageManagers(this.binding, (Context) context);
      }

      return result;
   }
}
