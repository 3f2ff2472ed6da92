// Stand-in for androidx.fragment.app.Fragment: a fragment whose lifecycle (attach, create, view, start,
// resume and back down) is driven by its FragmentManager, on a FragmentActivity host.
package androidx.fragment.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {
    static final int INITIALIZING = 0;
    static final int CREATED = 1;
    static final int VIEW_CREATED = 2;
    static final int STARTED = 3;
    static final int RESUMED = 4;

    int mState = INITIALIZING;
    int mMaxState = RESUMED;
    FragmentManager mFragmentManager;
    FragmentManager mChildFragmentManager;
    FragmentActivity mHost;
    Bundle mArguments;
    int mContainerId;
    String mTag;
    View mView;
    ViewGroup mContainer;
    boolean mAdded;
    boolean mDetached;
    boolean mRemoving;

    public Fragment() {
    }

    public void setArguments(Bundle args) {
        mArguments = args;
    }

    public final Bundle getArguments() {
        return mArguments;
    }

    public final FragmentActivity getActivity() {
        return mHost;
    }

    public final FragmentActivity requireActivity() {
        if (mHost == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        }
        return mHost;
    }

    public Context getContext() {
        return mHost;
    }

    public final Context requireContext() {
        return requireActivity();
    }

    public final Resources getResources() {
        return requireContext().getResources();
    }

    public final String getString(int resId) {
        return getResources().getString(resId);
    }

    public final boolean isAdded() {
        return mHost != null && mAdded;
    }

    public final boolean isDetached() {
        return mDetached;
    }

    public final boolean isResumed() {
        return mState >= RESUMED;
    }

    public View getView() {
        return mView;
    }

    public final FragmentManager getChildFragmentManager() {
        if (mChildFragmentManager == null) {
            // Created on demand even before attach; AndroidX throws IllegalStateException when the
            // fragment is not yet attached.
            mChildFragmentManager = new FragmentManager(this);
            mChildFragmentManager.moveAllTo(Math.min(mState, mMaxState));
        }
        return mChildFragmentManager;
    }

    public void startActivity(Intent intent) {
        requireActivity().startActivity(intent);
    }

    public void onAttach(Context context) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    public void onDetach() {
    }

    /** Moves this fragment one step at a time to {@code target}, calling the lifecycle callbacks. */
    void moveToState(int target) {
        target = Math.min(target, mMaxState);
        if (mDetached || mRemoving) {
            target = Math.min(target, mRemoving ? INITIALIZING : CREATED);
        }
        while (mState < target) {
            switch (mState) {
                case INITIALIZING:
                    mHost = mFragmentManager.getHost();
                    // Callbacks run without the AndroidX check that overrides call super, which
                    // throws SuperNotCalledException there.
                    onAttach(mHost);
                    // savedInstanceState is always null here, so no saved state is ever restored,
                    // unlike AndroidX.
                    onCreate(null);
                    mState = CREATED;
                    break;
                case CREATED:
                    mContainer = mContainerId != 0 ? mFragmentManager.findContainer(mContainerId) : null;
                    mView = onCreateView(LayoutInflater.from(mHost), mContainer, null);
                    if (mView != null) {
                        if (mContainer != null) {
                            mContainer.addView(mView);
                        }
                        onViewCreated(mView, null);
                    }
                    mState = VIEW_CREATED;
                    break;
                case VIEW_CREATED:
                    onStart();
                    mState = STARTED;
                    break;
                case STARTED:
                    onResume();
                    mState = RESUMED;
                    break;
                default:
                    return;
            }
            if (mChildFragmentManager != null) {
                mChildFragmentManager.moveAllTo(mState);
            }
        }
        while (mState > target) {
            if (mChildFragmentManager != null) {
                mChildFragmentManager.moveAllTo(mState - 1);
            }
            switch (mState) {
                case RESUMED:
                    onPause();
                    mState = STARTED;
                    break;
                case STARTED:
                    onStop();
                    mState = VIEW_CREATED;
                    break;
                case VIEW_CREATED:
                    if (mView != null) {
                        onDestroyView();
                        if (mContainer != null) {
                            mContainer.removeView(mView);
                        }
                    }
                    mView = null;
                    mContainer = null;
                    mState = CREATED;
                    break;
                case CREATED:
                    onDestroy();
                    onDetach();
                    mHost = null;
                    mState = INITIALIZING;
                    break;
                default:
                    return;
            }
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + Integer.toHexString(System.identityHashCode(this)) + (mTag != null ? " " + mTag : "") + "}";
    }
}
