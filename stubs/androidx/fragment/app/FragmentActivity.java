// Stand-in for androidx.fragment.app.FragmentActivity: a ComponentActivity whose FragmentManager follows
// the activity's lifecycle.
package androidx.fragment.app;

import android.os.Bundle;

import androidx.activity.ComponentActivity;

public class FragmentActivity extends ComponentActivity {
    private final FragmentManager fragments = new FragmentManager(this);

    public FragmentManager getSupportFragmentManager() {
        return fragments;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragments.moveAllTo(Fragment.CREATED);
    }

    @Override
    protected void onStart() {
        super.onStart();
        fragments.moveAllTo(Fragment.STARTED);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        fragments.moveAllTo(Fragment.RESUMED);
    }

    /**
     * Fragments step down here before the super call, while AndroidX FragmentActivity calls super
     * first in onPause, onStop and onDestroy.
     */
    @Override
    protected void onPause() {
        fragments.moveAllTo(Fragment.STARTED);
        super.onPause();
    }

    @Override
    protected void onStop() {
        fragments.moveAllTo(Fragment.VIEW_CREATED);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        fragments.moveAllTo(Fragment.INITIALIZING);
        super.onDestroy();
    }
}
