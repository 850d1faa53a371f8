/*
 * Client side of a capability binder service: each public call first asks the base client whether
 * the service is usable, then forwards to the bound service object and normalizes the outcome.
 * asInterface turns the raw binder into either an in-process CapabilityService or a
 * CapabilityServiceProxy over that binder. connect and reconnect both register this object's own
 * listener under the app's package name. Every forwarding method turns failures into a returned
 * value rather than an exception. A failed precheck returns that status, a missing service or null
 * reply becomes a service-unavailable status, and any exception is logged and becomes status code
 * 8.
 */
package unnamed;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;

import com.oplus.ocs.wearengine.bean.BatteryInfoParcelable;
import com.oplus.ocs.wearengine.bean.DeviceListParcelable;
import com.oplus.ocs.wearengine.bean.DeviceModuleParcelable;
import com.oplus.ocs.wearengine.common.Status;

public final class CapabilityManagerProxy2 extends BaseServiceClient implements CapabilityService {
   /**
    * Volatile, so a write by one thread is visible to readers on other threads.
    */
   public static volatile CapabilityManagerProxy2 instance;
   public static final ProxyFactory errorCodes = new ProxyFactory(8);
   /**
    * One listener per client, handed to the service by both connect and reconnect; it is given
    * this client when constructed.
    */
   public final ProxyCapabilityListener callback = new ProxyCapabilityListener(this);

   public CapabilityManagerProxy2(Context context) {
      super(context, 0, "CapabilityManagerProxy");
   }

   /**
    * Returns null for a null binder. If the binder's local interface for the capability descriptor
    * is already a CapabilityService in this process, that object is used directly. Otherwise calls
    * go through a new proxy that keeps the binder as its remote.
    */
   @Override
   public final IInterface asInterface(IBinder binder) {
      // reads the stub's static field so the stub class is initialized; the value is not used
      int stubMarker = CapabilityServiceStub.classMarker;
      if (binder == null) {
         return null;
      }
      IInterface local = binder.queryLocalInterface("com.oplus.ocs.wearengine.aidl.ICapabilityManager");
      if (local != null && local instanceof CapabilityService) {
         return (CapabilityService) local;
      }
      CapabilityServiceProxy proxy = new CapabilityServiceProxy();
      proxy.remote = binder;
      return proxy;
   }

   @Override
   public final void connect() {
      // Registers the client's listener for this app's package; the returned status is not used
      // here.
      String packageName = this.context.getPackageName();
      this.addListener(packageName, this.callback);
   }

   @Override
   public final Status addListener(String packageName, CapabilityListener listener) {
      Status status = this.checkServiceStatus();
      if (!status.isSuccess()) {
         return status;
      }
      try {
         CapabilityService service = (CapabilityService) this.service;
         Status result;
         if (service != null) {
            result = service.addListener(packageName, listener);
         } else {
            result = null;
         }
         // An unbound service and a null reply are treated alike, both yielding the
         // service-unavailable status, so the result is never null.
         if (result == null) {
            result = StatusFactory.serviceUnavailable();
         }
         return result;
      } catch (Exception e) {
         String message = "addListener exception, " + e;
         ProxyLog.error(this.tag, message);
         return new Status(8);
      }
   }

   @Override
   public final void reconnect() {
      // Repeats the registration done by connect, with the same listener instance and package
      // name.
      String packageName = this.context.getPackageName();
      this.addListener(packageName, this.callback);
   }

   @Override
   public final Status checkInstalled(int version, String packageName, boolean force) {
      Status status = this.checkServiceStatus();
      if (!status.isSuccess()) {
         return status;
      }
      try {
         CapabilityService service = (CapabilityService) this.service;
         Status result;
         if (service != null) {
            result = service.checkInstalled(version, packageName, force);
         } else {
            result = null;
         }
         if (result == null) {
            result = StatusFactory.serviceUnavailable();
         }
         return result;
      } catch (Exception e) {
         String message = "checkInstalled exception, " + e;
         ProxyLog.error(this.tag, message);
         return new Status(8);
      }
   }

   @Override
   public final Status tryOpenUrl(String packageName, String url, int version, boolean force) {
      Status status = this.checkServiceStatus();
      if (!status.isSuccess()) {
         return status;
      }
      try {
         CapabilityService service = (CapabilityService) this.service;
         Status result;
         if (service != null) {
            result = service.tryOpenUrl(packageName, url, version, force);
         } else {
            result = null;
         }
         if (result == null) {
            result = StatusFactory.serviceUnavailable();
         }
         return result;
      } catch (Exception e) {
         String message = "tryOpenUrl exception, " + e;
         ProxyLog.error(this.tag, message);
         return new Status(8);
      }
   }

   @Override
   public final Status tryAwaken(String deviceId, int deviceType, String packageName, int versionCode, String action, String extras, boolean force) {
      Status status = this.checkServiceStatus();
      if (!status.isSuccess()) {
         return status;
      }
      try {
         CapabilityService service = (CapabilityService) this.service;
         Status result;
         if (service != null) {
            result = service.tryAwaken(deviceId, deviceType, packageName, versionCode, action, extras, force);
         } else {
            result = null;
         }
         if (result == null) {
            result = StatusFactory.serviceUnavailable();
         }
         return result;
      } catch (Exception e) {
         String message = "tryAwaken exception, " + e;
         ProxyLog.error(this.tag, message);
         return new Status(8);
      }
   }

   @Override
   public final Status getServiceVersion(int version, String packageName, boolean force) {
      Status status = this.checkServiceStatus();
      if (!status.isSuccess()) {
         return status;
      }
      try {
         CapabilityService service = (CapabilityService) this.service;
         Status result;
         if (service != null) {
            result = service.getServiceVersion(version, packageName, force);
         } else {
            result = null;
         }
         if (result == null) {
            result = StatusFactory.serviceUnavailable();
         }
         return result;
      } catch (Exception e) {
         String message = "getServiceVersion exception, " + e;
         ProxyLog.error(this.tag, message);
         return new Status(8);
      }
   }

   @Override
   public final Status getPackageInfo(int version, String packageName, boolean force) {
      Status status = this.checkServiceStatus();
      if (!status.isSuccess()) {
         return status;
      }
      try {
         CapabilityService service = (CapabilityService) this.service;
         Status result;
         if (service != null) {
            result = service.getPackageInfo(version, packageName, force);
         } else {
            result = null;
         }
         if (result == null) {
            result = StatusFactory.serviceUnavailable();
         }
         return result;
      } catch (Exception e) {
         String message = "getPackageInfo exception, " + e;
         ProxyLog.error(this.tag, message);
         return new Status(8);
      }
   }

   @Override
   public final DeviceModuleParcelable getBindDeviceModule(int version, String packageName) {
      Status status = this.checkServiceStatus();
      if (!status.isSuccess()) {
         return new DeviceModuleParcelable(status);
      }
      try {
         CapabilityService service = (CapabilityService) this.service;
         DeviceModuleParcelable parcelable;
         if (service != null) {
            parcelable = service.getBindDeviceModule(version, packageName);
         } else {
            parcelable = null;
         }
         // A null reply is replaced by a parcelable carrying the service-unavailable status.
         if (parcelable == null) {
            Status failure = StatusFactory.serviceUnavailable();
            parcelable = new DeviceModuleParcelable(failure);
         }
         return parcelable;
      } catch (Exception e) {
         String message = "getBindDeviceList exception, " + e;
         ProxyLog.error(this.tag, message);
         Status failure = new Status(8);
         return new DeviceModuleParcelable(failure);
      }
   }

   @Override
   public final DeviceListParcelable getBindDeviceList(int version, String packageName) {
      Status status = this.checkServiceStatus();
      if (!status.isSuccess()) {
         return new DeviceListParcelable(status);
      }
      try {
         CapabilityService service = (CapabilityService) this.service;
         DeviceListParcelable parcelable;
         if (service != null) {
            parcelable = service.getBindDeviceList(version, packageName);
         } else {
            parcelable = null;
         }
         if (parcelable == null) {
            Status failure = StatusFactory.serviceUnavailable();
            parcelable = new DeviceListParcelable(failure);
         }
         return parcelable;
      } catch (Exception e) {
         String message = "getBindDeviceList exception, " + e;
         ProxyLog.error(this.tag, message);
         Status failure = new Status(8);
         return new DeviceListParcelable(failure);
      }
   }

   @Override
   public final BatteryInfoParcelable getBatteryInfo(int version, String packageName) {
      Status status = this.checkServiceStatus();
      if (!status.isSuccess()) {
         return new BatteryInfoParcelable(status);
      }
      try {
         CapabilityService service = (CapabilityService) this.service;
         BatteryInfoParcelable parcelable;
         if (service != null) {
            parcelable = service.getBatteryInfo(version, packageName);
         } else {
            parcelable = null;
         }
         if (parcelable == null) {
            Status failure = StatusFactory.serviceUnavailable();
            parcelable = new BatteryInfoParcelable(failure);
         }
         return parcelable;
      } catch (Exception e) {
         String message = "getBatteryInfo exception, " + e;
         ProxyLog.error(this.tag, message);
         Status failure = new Status(8);
         return new BatteryInfoParcelable(failure);
      }
   }
}
