// Stand-in for com.startapp.android.publish.adsCommon.Ad (StartApp SDK, not served): the ad handed to
// the StartApp listeners.
package com.startapp.android.publish.adsCommon;

public abstract class Ad {
}
