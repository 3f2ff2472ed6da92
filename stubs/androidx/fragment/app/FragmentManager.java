// Stand-in for androidx.fragment.app.FragmentManager: holds the added fragments of an activity (or of a
// parent fragment), runs committed transactions on the main thread and keeps every fragment at the host's
// lifecycle state.
package androidx.fragment.app;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FragmentManager {
    private final FragmentActivity activity;
    private final Fragment parent;
    final List<Fragment> added = new ArrayList<>();
    private final List<FragmentTransaction> pending = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int curState = Fragment.INITIALIZING;
    private boolean executing;

    FragmentManager(FragmentActivity activity) {
        this.activity = activity;
        this.parent = null;
    }

    FragmentManager(Fragment parent) {
        this.activity = null;
        this.parent = parent;
    }

    FragmentActivity getHost() {
        return activity != null ? activity : parent.mHost;
    }

    ViewGroup findContainer(int id) {
        View view = activity != null ? activity.findViewById(id) : (parent.mView != null ? parent.mView.findViewById(id) : null);
        return view instanceof ViewGroup ? (ViewGroup) view : null;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    public Fragment findFragmentByTag(String tag) {
        // Runs pending transactions first, so a fragment from a commit that has not yet run is
        // found; AndroidX searches only executed transactions and would return null.
        execPendingActions();
        for (Fragment f : added) {
            if (tag != null && tag.equals(f.mTag)) {
                return f;
            }
        }
        return null;
    }

    public List<Fragment> getFragments() {
        return new ArrayList<>(added);
    }

    void enqueue(FragmentTransaction transaction) {
        pending.add(transaction);
        handler.post(this::execPendingActions);
    }

    void execPendingActions() {
        // A nested call returns quietly here; AndroidX throws IllegalStateException when
        // transactions are run while already executing.
        if (executing) {
            return;
        }
        executing = true;
        try {
            while (!pending.isEmpty()) {
                pending.remove(0).run();
            }
        } finally {
            executing = false;
        }
    }

    void addFragment(Fragment f) {
        if (!added.contains(f)) {
            added.add(f);
        }
        f.mFragmentManager = this;
        f.mAdded = true;
        f.mRemoving = false;
        f.moveToState(curState);
    }

    void removeFragment(Fragment f) {
        f.mRemoving = true;
        f.moveToState(Fragment.INITIALIZING);
        added.remove(f);
        f.mAdded = false;
    }

    void setDetached(Fragment f, boolean detached) {
        f.mDetached = detached;
        f.moveToState(curState);
    }

    void moveFragment(Fragment f) {
        f.moveToState(curState);
    }

    /** Brings the host's state to every added fragment. */
    void moveAllTo(int state) {
        curState = state;
        if (state > Fragment.INITIALIZING) {
            execPendingActions();
        }
        for (Fragment f : new ArrayList<>(added)) {
            f.moveToState(state);
        }
    }
}
