// Stand-in for android.support.v7.app.ActionBar (appcompat-v7, not served), with the short names its
// callers use; every call goes to the platform action bar it wraps.
package android.support.v7.app;

import android.graphics.drawable.Drawable;

public class ActionBar {

    final android.app.ActionBar platform;

    ActionBar(android.app.ActionBar platform) {
        this.platform = platform;
    }

    /** setTitle */
    public void a(CharSequence title) {
        platform.setTitle(title);
    }

    /** setBackgroundDrawable */
    public void a(Drawable background) {
        platform.setBackgroundDrawable(background);
    }

    /** setDisplayHomeAsUpEnabled */
    public void a(boolean showHomeAsUp) {
        platform.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    /** setDisplayShowHomeEnabled */
    public void b(boolean showHome) {
        platform.setDisplayShowHomeEnabled(showHome);
    }

    /** hide */
    public void b() {
        platform.hide();
    }
}
