// Stand-in for androidx.fragment.app.FragmentTransaction: a list of operations that the FragmentManager
// runs on commit.
package androidx.fragment.app;

import java.util.ArrayList;
import java.util.List;

public class FragmentTransaction {
    private final FragmentManager manager;
    private final List<Runnable> ops = new ArrayList<>();
    private boolean committed;

    FragmentTransaction(FragmentManager manager) {
        this.manager = manager;
    }

    FragmentTransaction add(int containerId, Fragment fragment, String tag) {
        ops.add(() -> {
            fragment.mContainerId = containerId;
            fragment.mTag = tag;
            manager.addFragment(fragment);
        });
        return this;
    }

    /** Replace: removes the fragments in the container, then puts {@code fragment} there with {@code tag}. */
    public FragmentTransaction replace(int containerId, Fragment fragment, String tag) {
        // No check on containerId here; the library's replace throws IllegalArgumentException when
        // the container id is 0.
        ops.add(() -> {
            for (Fragment f : new ArrayList<>(manager.added)) {
                if (f != fragment && f.mContainerId == containerId) {
                    manager.removeFragment(f);
                }
            }
            fragment.mContainerId = containerId;
            fragment.mTag = tag;
            manager.addFragment(fragment);
        });
        return this;
    }

    /** Replace without a tag. */
    public FragmentTransaction replace(int containerId, Fragment fragment) {
        return replace(containerId, fragment, null);
    }

    FragmentTransaction detach(Fragment fragment) {
        ops.add(() -> manager.setDetached(fragment, true));
        return this;
    }

    FragmentTransaction attach(Fragment fragment) {
        ops.add(() -> manager.setDetached(fragment, false));
        return this;
    }

    FragmentTransaction setMaxLifecycle(Fragment fragment, int state) {
        ops.add(() -> {
            fragment.mMaxState = state;
            if (fragment.mAdded) {
                manager.moveFragment(fragment);
            }
        });
        return this;
    }

    /** Commit: the operations run on the main thread, after the current message. */
    public int commit() {
        if (committed) {
            throw new IllegalStateException("commit already called");
        }
        committed = true;
        manager.enqueue(this);
        // Always 0 here; the library returns the back stack entry id, or a negative number when
        // addToBackStack was not called.
        return 0;
    }

    void commitNow() {
        committed = true;
        run();
    }

    void run() {
        for (Runnable op : ops) {
            op.run();
        }
    }
}
