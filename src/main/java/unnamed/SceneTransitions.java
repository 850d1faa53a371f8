/*
 * Starts a transition on a view group and hooks it to the group's attach and pre-draw callbacks.
 * When no transition is given, it uses a default set of a fade, a change-bounds and another fade.
 * pendingScenes stops a group from being started twice. A per-thread, weakly held map records the
 * transitions already running on each group so they can be paused first.
 */
package unnamed;

import android.view.ViewGroup;

import com.weltatix.otterlife.R;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.WeakHashMap;

public abstract class SceneTransitions {
    public static final DefaultTransitionSet DEFAULT_TRANSITION;
    public static final ThreadLocal runningTransitions;
    public static final ArrayList pendingScenes;

    static {
        DefaultTransitionSet autoTransition = new DefaultTransitionSet();
        autoTransition.sequential = false;
        autoTransition.addTransition(new FadeTransition(2));
        autoTransition.addTransition(new ChangeBoundsTransition());
        autoTransition.addTransition(new FadeTransition(1));
        DEFAULT_TRANSITION = autoTransition;
        runningTransitions = new ThreadLocal();
        pendingScenes = new ArrayList();
    }

    public static void beginDelayedTransition(ViewGroup viewGroup, TransitionBase transitionBase) {
        if (!pendingScenes.contains(viewGroup)) {
            WeakHashMap viewMap = ViewRegistry.viewMap;
            // Groups that are not yet laid out are skipped entirely, so the call does nothing and
            // the group is not marked pending.
            if (viewGroup.isLaidOut()) {
                pendingScenes.add(viewGroup);
                // Cloning keeps this run from changing the shared default or the caller's
                // transition.
                TransitionBase transitionBase3 = (transitionBase == null ? DEFAULT_TRANSITION : transitionBase).clone();
                ArrayList arrayList = (ArrayList) getRunningTransitions().get(viewGroup);
                // Transitions already running on this group are paused before the new one plays.
                if (arrayList != null && arrayList.size() > 0) {
                    for (TransitionBase running : (ArrayList<TransitionBase>) arrayList) {
                        running.pause(viewGroup);
                    }
                }
                if (transitionBase3 != null) {
                    transitionBase3.play(viewGroup, true);
                }
                if (viewGroup.getTag(R.id.transition_current_scene) != null) {
                    throw new ClassCastException();
                }
                viewGroup.setTag(R.id.transition_current_scene, null);
                if (transitionBase3 != null) {
                    SceneAttachListener sceneAttachListener = new SceneAttachListener();
                    sceneAttachListener.transition = transitionBase3;
                    sceneAttachListener.root = viewGroup;
                    // One listener object handles both attach-state changes and the pre-draw pass.
                    viewGroup.addOnAttachStateChangeListener(sceneAttachListener);
                    viewGroup.getViewTreeObserver().addOnPreDrawListener(sceneAttachListener);
                }
            }
        }
    }

    public static TransitionStack getRunningTransitions() {
        // The map is per thread and weakly held, so it may be collected; when that happens, a new
        // empty one is created and stored.
        Reference reference = (WeakReference) runningTransitions.get();
        if (reference != null) {
            TransitionStack transitionStack = (TransitionStack) reference.get();
            if (transitionStack != null) {
                return transitionStack;
            }
        }
        TransitionStack transitionStack = new TransitionStack(0);
        runningTransitions.set(new WeakReference(transitionStack));
        return transitionStack;
    }
}
