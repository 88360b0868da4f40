/*
 * Supplies a static getLifecycle helper for a LifecycleRegistryOwner that returns whatever the
 * owner's own getLifecycle gives.
 */
package androidx.lifecycle;

import com.android.tools.r8.annotations.SynthesizedClassV2;

@SynthesizedClassV2(kind = 10, versionHash = "d32aaf311ba2dae28ca42edbf28ce33222ef2f0605e64f4d9038b6852950d5fa", apiLevel = -2)
public final class LifecycleRegistryOwner$_CC {
    public static Lifecycle $default$getLifecycle(LifecycleRegistryOwner lifecycleRegistryOwner) {
        // A null owner throws NullPointerException here.
        return lifecycleRegistryOwner.getLifecycle();
    }
}
