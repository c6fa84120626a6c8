// Stand-in for android.support.v4.app.FragmentActivity (support-v4, not served). Only the served Glide
// 3.7.0 names it (its with(FragmentActivity) overload and an instanceof test in with(Context)); the
// app's activities are platform activities (see AppCompatActivity), so Glide never calls a member of it.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
