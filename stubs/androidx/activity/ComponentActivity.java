// Stand-in for androidx.activity.ComponentActivity: back dispatch through OnBackPressedDispatcher and
// activity results through registerForActivityResult (on Activity's own startActivityForResult).
package androidx.activity;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;

import java.util.HashMap;
import java.util.Map;

public class ComponentActivity extends Activity {
    private final OnBackPressedDispatcher backDispatcher = new OnBackPressedDispatcher(() -> ComponentActivity.super.onBackPressed());
    private final Map<Integer, ResultEntry<?, ?>> results = new HashMap<>();
    private int nextRequestCode = 0x10000;

    public OnBackPressedDispatcher getOnBackPressedDispatcher() {
        return backDispatcher;
    }

    @Override
    public void onBackPressed() {
        backDispatcher.onBackPressed();
    }

    /**
     * Registration is accepted at any time here, unlike AndroidX, which throws if the activity is
     * already started.
     */
    public <I, O> ActivityResultLauncher<I> registerForActivityResult(ActivityResultContract<I, O> contract,
                                                                      ActivityResultCallback<O> callback) {
        // Request codes count up from 0x10000 here; AndroidX picks them at random above that
        // value.
        final int requestCode = nextRequestCode++;
        results.put(requestCode, new ResultEntry<>(contract, callback));
        return new ActivityResultLauncher<I>() {
            @Override
            public void launch(I input) {
                startActivityForResult(contract.createIntent(ComponentActivity.this, input), requestCode);
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ResultEntry<?, ?> entry = results.get(requestCode);
        if (entry != null) {
            entry.deliver(resultCode, data);
        }
    }

    private static final class ResultEntry<I, O> {
        final ActivityResultContract<I, O> contract;
        final ActivityResultCallback<O> callback;

        ResultEntry(ActivityResultContract<I, O> contract, ActivityResultCallback<O> callback) {
            this.contract = contract;
            this.callback = callback;
        }

        void deliver(int resultCode, Intent data) {
            callback.onActivityResult(contract.parseResult(resultCode, data));
        }
    }
}
