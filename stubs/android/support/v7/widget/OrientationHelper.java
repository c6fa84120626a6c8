// Stand-in for android.support.v7.widget.OrientationHelper (recyclerview-v7, not served): its
// orientation constant, the same value as LinearLayoutManager's.
package android.support.v7.widget;

/**
 * Holds only the orientation constant, none of the real helper's methods.
 */
public abstract class OrientationHelper {

    public static final int VERTICAL = LinearLayoutManager.VERTICAL;
}
