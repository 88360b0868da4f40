package com.cyretra.core;

import anywheresoftware.b4a.BA;

@BA.ShortName("TrialSubscriptionInfo")
public class TrialSubscriptionInfo {

    /**
     *
     * True when free trial is available for this user
     */
    public Boolean isAvailable;

    /**
     *
     * Free usage period in days for the product
     */
    public int trialPeriodDays;
}
