// Stand-in for android.support.v4.app.Fragment (support-v4, not served). Only the served Glide 3.7.0
// names it (its with(Fragment) overload and its support-fragment path); no class of the app is a
// support Fragment, so Glide never calls a member of it.
package android.support.v4.app;

public class Fragment {
}
