// Stand-in for uk.co.deanwild.flowtextview.FlowTextView (not served): a TextView that shows the
// (Spanned) text given to it, with tappable links; as the real view, setTextSize(float) takes pixels.
package uk.co.deanwild.flowtextview;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class FlowTextView extends TextView {

    public FlowTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void setTextSize(float textSize) {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }
}
