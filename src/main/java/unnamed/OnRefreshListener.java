/*
 * Single no-argument, no-result callback, usable as a lambda target.
 */
package unnamed;

public interface OnRefreshListener {
    void onRefresh();
}
