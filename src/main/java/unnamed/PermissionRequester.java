/*
 * Starts runtime permission requests for one FragmentActivity through a lazily created
 * PermissionFragment. Each request clears the fragment's previous results, installs a new
 * PermissionCallback on it, and returns a PermissionTask. That task is built from a RequestTask
 * wrapped in an ObservableTask, plus a MultiCallbackHandler. Because the fragment holds one
 * callback, starting a new request replaces the callback of any earlier one.
 */
package unnamed;

import java.util.Arrays;

public final class PermissionRequester {
    public static final String TAG = PermissionFragment.class.getSimpleName();
    public final androidx.fragment.app.FragmentManager fragmentManager;
    /**
     * Created on first getValue by LazyInitializer with this requester; request and requestAll
     * both use it, so they share one fragment.
     */
    public final LazyValue viewModel = LazyUtils.lazy(new LazyInitializer(this, 20));

    public PermissionRequester(androidx.fragment.app.FragmentActivity activity) {
        androidx.fragment.app.FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
        NullChecks.checkExpression(supportFragmentManager, "activity.supportFragmentManager");
        this.fragmentManager = supportFragmentManager;
    }

    /**
     * Same flow as requestAll for a single permission, differing only in the MultiCallbackHandler
     * tag 6.
     */
    public final PermissionTask request(String permission) {
        PermissionFragment permissionFragment = (PermissionFragment) this.viewModel.getValue();
        String[] strArr = {permission};
        permissionFragment.getClass();
        // Clearing before installing the callback keeps results from an earlier request out of
        // this one.
        permissionFragment.results.clear();
        PermissionCallback permissionCallback = new PermissionCallback();
        permissionFragment.callback = permissionCallback;
        ForwardingAdapter contextManager = new ForwardingAdapter(15, strArr, permissionFragment);


        RequestTask task1 = new RequestTask(permissionCallback, contextManager);
        ObservableTask task2 = new ObservableTask(task1);
        MultiCallbackHandler callbackHandler = new MultiCallbackHandler(6);
        return new PermissionTask(task2, callbackHandler);
    }

    public final PermissionTask requestAll(String... ss) {
        PermissionFragment fragment = (PermissionFragment) this.viewModel.getValue();
        // Copies the varargs array so later changes to the caller's array do not reach the
        // fragment.
        String[] permissions = Arrays.copyOf(ss, ss.length);
        fragment.getClass();
        NullChecks.checkParameter(permissions, "permissions");
        fragment.results.clear();
        PermissionCallback callback = new PermissionCallback();
        fragment.callback = callback;
        ForwardingAdapter contextManager = new ForwardingAdapter(15, permissions, fragment);
        RequestTask task3 = new RequestTask(callback, contextManager);
        ObservableTask task4 = new ObservableTask(task3);
        MultiCallbackHandler callbackHandler = new MultiCallbackHandler(7);
        return new PermissionTask(task4, callbackHandler);
    }


}
