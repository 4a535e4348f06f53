// Stand-in for androidx RecyclerView: only its type is named (served only as an AAR, which this
// Maven build does not compile against), so a FrameLayout does.
package androidx.recyclerview.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class RecyclerView extends FrameLayout {
    public RecyclerView(Context context) {
        super(context);
    }
}
