package unnamed;

import android.content.Context;

import com.huawei.wearengine.HiWear;

public final class HuaweiWearConnector implements Y50 {
    public final Context context;

    public HuaweiWearConnector(final Context context) {
        this.context = context;
    }

    @Override
    public String getName() {
        return "Huawei";
    }

    @Override
    public void a() {
        // Each call overwrites mO's static fields, replacing any earlier instances. All of them
        // are assigned before kB.w is called.
        mO manager = mO.a;
        Context context = this.context;
        mO.b = context;
        mO.d = new eO(context);
        Vo scope = mO.c;
        mO.e = new Uy0(scope, manager);
        mO.f = new com.weltatix.otterlife.connect.b(context, scope, manager, null);
        kO block = new kO(2, null);
        kB.w(scope, null, new iO(block, null), 3);
    }

    @Override
    public void unregister() {
        // Unregisters whatever mO.g holds at this moment. fO(2) and fO(3) are attached to the
        // result.
        uz0 result = HiWear.getP2pClient(this.context).unregisterReceiver(mO.g);
        result.b(new fO(2));
        result.a(new fO(3));
    }

}
