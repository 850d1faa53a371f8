/*
 * Implements the TransitionHelperBase operations for TransitionBase objects, which arrive and
 * leave typed as Object; canHandle tells whether an object belongs to this helper. Merge, combine
 * and copy build TransitionGroup trees, and the target methods walk those trees recursively so
 * that leaf transitions get views added, swapped or removed. Listeners attach work that runs
 * during a transition's lifecycle, and startTransitionWhenReady ties a transition to a
 * CancelSignal before it attaches the completion callback.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class TransitionHelper extends TransitionHelperBase {

    @Override
    public final void addTarget(View view, Object obj) {
        ((TransitionBase) obj).addTarget(view);
    }

    @Override
    public final boolean canHandle(Object obj) {
        return obj instanceof TransitionBase;
    }

    @Override
    public final Object cloneTransition(Object obj) {
        if (obj != null) {
            return ((TransitionBase) obj).clone();
        }
        return null;
    }

    @Override
    public final Object mergeTransitions(Object obj, Object obj2, Object obj3) {
        TransitionBase transitionBase = (TransitionBase) obj;
        TransitionBase transitionBase2 = (TransitionBase) obj2;
        TransitionBase transitionBase3 = (TransitionBase) obj3;
        // With both of the first two present they are wrapped in a group with playTogether false;
        // for example, (a, b, c) yields an outer group holding [group(a, b), c].
        if (transitionBase != null && transitionBase2 != null) {
            TransitionGroup group = new TransitionGroup();
            group.addTransition(transitionBase);
            group.addTransition(transitionBase2);
            group.playTogether = false;
            transitionBase = group;
        } else if (transitionBase == null) {
            transitionBase = transitionBase2 != null ? transitionBase2 : null;
        }
        // Without a third transition the result is returned ungrouped, and it is null when all
        // three are null.
        if (transitionBase3 == null) {
            return transitionBase;
        }
        // The third transition goes into a separate outer group, next to whatever the first two
        // produced.
        TransitionGroup outerGroup = new TransitionGroup();
        if (transitionBase != null) {
            outerGroup.addTransition(transitionBase);
        }
        outerGroup.addTransition(transitionBase3);
        return outerGroup;
    }

    @Override
    public final Object combineTransitions(Object obj, Object obj2) {
        TransitionBase transitionBase = (TransitionBase) obj;
        TransitionBase transitionBase2 = (TransitionBase) obj2;
        // A new group is always returned; the first transition is optional and the second is added
        // unconditionally.
        TransitionGroup group = new TransitionGroup();
        if (transitionBase != null) {
            group.addTransition(transitionBase);
        }
        group.addTransition(transitionBase2);
        return group;
    }

    @Override
    public final void addTargets(Object obj, ArrayList arrayList) {
        TransitionBase transitionBase = (TransitionBase) obj;
        if (transitionBase != null) {
            // Groups are walked recursively, so every leaf transition is reached.
            if (transitionBase instanceof TransitionGroup) {
                TransitionGroup group = (TransitionGroup) transitionBase;
                int size = group.transitions.size();
                for (int i = 0; i < size; i++) {
                    // The index is checked against the live list size, so if the list shrinks a
                    // null is passed, which the null check above ignores.
                    addTargets(i >= 0 && i < group.transitions.size() ? (TransitionBase) group.transitions.get(i) : null, arrayList);
                }
            } else if (TransitionHelperBase.isNullOrEmpty(transitionBase.targetIds) && TransitionHelperBase.isNullOrEmpty(transitionBase.targets)) {
                int size2 = arrayList.size();
                for (int i2 = 0; i2 < size2; i2++) {
                    transitionBase.addTarget((View) arrayList.get(i2));
                }
            }
        }
    }

    @Override
    public final void setEpicenterRect(Object obj, Rect rect) {
        ((TransitionBase) obj).setEpicenterCallback(new EpicenterProvider());
    }

    @Override
    public final void setEpicenterToView(View view, Object obj) {
        // A null view leaves the transition's epicenter untouched.
        if (view != null) {
            TransitionBase transitionBase = (TransitionBase) obj;
            Rect rect = new Rect();
            TransitionHelperBase.getBoundsOnScreen(view, rect);
            transitionBase.setEpicenterCallback(new EpicenterProvider());
        }
    }

    @Override
    public final void addTransitionListener(Object obj, View view, ArrayList arrayList) {
        ((TransitionBase) obj).addListener(new TargetViewsListener(view, arrayList));
    }

    @Override
    public final void replaceTargets(Object obj, View view, ArrayList arrayList) {
        TransitionBase transitionBase = (TransitionGroup) obj;
        ArrayList targets = transitionBase.targets;
        // The group's own target list is rebuilt: it is cleared, filled with the views collected
        // from each given view, and then the view itself is added.
        targets.clear();
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            TransitionHelperBase.collectTargetViews(targets, (View) arrayList.get(i));
        }
        targets.add(view);
        // The view is also appended to the caller's list, which is changed in place, before that
        // list is pushed down to the leaf transitions.
        arrayList.add(view);
        addTargets(transitionBase, arrayList);
    }

    @Override
    public final void replaceTargetsWithViews(Object obj, ArrayList arrayList, ArrayList arrayList2) {
        TransitionBase transitionBase = (TransitionGroup) obj;
        if (transitionBase != null) {
            // The group's own targets become exactly the new views before its leaves are updated.
            transitionBase.targets.clear();
            transitionBase.targets.addAll(arrayList2);
            updateTargets(transitionBase, arrayList, arrayList2);
        }
    }

    public final void updateTargets(Object obj, ArrayList arrayList, ArrayList arrayList2) {
        TransitionBase transitionBase = (TransitionBase) obj;
        if (transitionBase instanceof TransitionGroup) {
            TransitionGroup group = (TransitionGroup) transitionBase;
            int size = group.transitions.size();
            for (int i = 0; i < size; i++) {
                updateTargets(i >= 0 && i < group.transitions.size() ? (TransitionBase) group.transitions.get(i) : null, arrayList, arrayList2);
            }
        } else if (TransitionHelperBase.isNullOrEmpty(transitionBase.targetIds)) {
            ArrayList list = transitionBase.targets;
            // A leaf is updated only when its targets match the old list with the same size; for
            // example, targets [A, B] with old [B, A] qualify, while [A, B, C] do not.
            if (list.size() == arrayList.size() && list.containsAll(arrayList)) {
                // A null new list adds nothing, so the step below only removes the old views.
                int size2 = arrayList2 == null ? 0 : arrayList2.size();
                for (int i2 = 0; i2 < size2; i2++) {
                    transitionBase.addTarget((View) arrayList2.get(i2));
                }
                // Removal runs after the additions, so a view that appears in both lists ends up
                // removed.
                for (int size3 = arrayList.size() - 1; size3 >= 0; size3--) {
                    transitionBase.removeTarget((View) arrayList.get(size3));
                }
            }
        }
    }

    /**
     * The swap is handed to a TargetSwapListener on the first transition, which receives this
     * helper, the other two transitions and both view lists.
     */
    @Override
    public final void scheduleTargetChange(Object obj, Object obj2, ArrayList arrayList, Object obj3, ArrayList arrayList2) {
        ((TransitionBase) obj).addListener(new TargetSwapListener(this, obj2, arrayList, obj3, arrayList2));
    }

    @Override
    public final Object copyTransition(Object obj) {
        // Null stays null; otherwise the transition is placed inside a new single-member group
        // rather than cloned here.
        if (obj == null) {
            return null;
        }
        TransitionGroup group = new TransitionGroup();
        group.addTransition((TransitionBase) obj);
        return group;
    }

    @Override
    public final void beginDelayedTransition(ViewGroup viewGroup, Object obj) {
        SceneTransitions.beginDelayedTransition(viewGroup, (TransitionBase) obj);
    }

    @Override
    public final void startTransitionWhenReady(Object obj, CancelSignal lock, CompletionCallback callback) {
        TransitionBase transitionBase = (TransitionBase) obj;
        GoogleHolder moleHolder = new GoogleHolder(transitionBase, 15);
        boolean cancelNow = false;
        // Register the cancel action; if the signal was already canceled, cancel the transition outside the lock
        synchronized (lock) {
            // This blocks until no cancel is in progress, looping because wait can return before
            // the flag clears; an interrupt is swallowed and the wait resumes.
            while (true) {
                boolean inProgress = lock.cancelInProgress;
                if (!inProgress) {
                    break;
                }
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                }
            }
            // A listener is installed only if it differs from the current one, and canceled then
            // shows whether the signal already fired, in which case the transition is cancelled at
            // once.
            if (lock.cancelListener != moleHolder) {
                lock.cancelListener = moleHolder;
                cancelNow = lock.canceled;
            }
        }
        if (cancelNow) {
            ((TransitionBase) moleHolder.target).cancel();
        }
        // The completion callback is attached last, even when the transition was just cancelled.
        transitionBase.addListener(new EndCallbackListener(callback));
    }
}
