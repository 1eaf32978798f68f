// Stand-in for the Android support library (android.support.v7.widget.CardView), not served by any
// registry: a FrameLayout drawn as a card (rounded corners, elevation) around its children.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

public class CardView extends FrameLayout {

    public CardView(Context context) {
        this(context, null);
    }

    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The corner radius and elevation are fixed at 2 dp; the library reads cardCornerRadius
        // and cardElevation from the attributes.
        final float radius = 2 * context.getResources().getDisplayMetrics().density;
        if (getBackground() == null) {
            setBackgroundColor(0xFFFFFFFF);
        }
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        setClipToOutline(true);
        if (getElevation() == 0) {
            setElevation(radius);
        }
    }
}
