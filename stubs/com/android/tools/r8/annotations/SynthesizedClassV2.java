// Stand-in for R8's marker annotation (com.android.tools:r8 as served holds none): the members that LifecycleRegistryOwner$_CC sets.
package com.android.tools.r8.annotations;

public @interface SynthesizedClassV2 { int kind(); String versionHash(); int apiLevel(); }
