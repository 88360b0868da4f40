package com.cyretra.wrapper;

import android.content.Intent;

import androidx.activity.result.ActivityResultRegistry;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.core.app.ActivityOptionsCompat;

import anywheresoftware.b4a.BA;

/**
 * The activity result registry that Cyretra hands to the billing client. A B4A activity is no
 * ComponentActivity, so launches go through the BA instead: the intent is started for a result
 * from the BA's current activity, and the result, which the activity passes on to
 * processBA.onActivityResult, is handed back to this registry under the launch's request code.
 */
@BA.Hide
public class ActivityResultRegistryWrapper extends ActivityResultRegistry {

    private final BA ba;

    public ActivityResultRegistryWrapper(BA ba) {
        this.ba = ba;
    }

    @Override
    public <I, O> void onLaunch(final int requestCode, ActivityResultContract<I, O> contract, I input,
                                ActivityOptionsCompat options) {
        Intent intent = contract.createIntent(ba.context, input);
        // The options are not used: BA starts the intent without them.
        ba.startActivityForResult(new BA.IOnActivityResult() {
            @Override
            public void ResultArrived(int resultCode, Intent data) {
                dispatchResult(requestCode, resultCode, data);
            }
        }, intent);
    }
}
