// Stand-in for android.support.v7.app.ActionBar (appcompat-v7, not served): every call goes to the
// platform action bar it wraps.
package android.support.v7.app;

import android.graphics.drawable.Drawable;

public class ActionBar {

    final android.app.ActionBar platform;

    ActionBar(android.app.ActionBar platform) {
        this.platform = platform;
    }

    public void setTitle(CharSequence title) {
        platform.setTitle(title);
    }

    public void setBackgroundDrawable(Drawable background) {
        platform.setBackgroundDrawable(background);
    }

    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        platform.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    public void setDisplayShowHomeEnabled(boolean showHome) {
        platform.setDisplayShowHomeEnabled(showHome);
    }

    public void hide() {
        platform.hide();
    }
}
