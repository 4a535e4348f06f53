// A bar that can lift above the content: it reports the liftable (2130904220) and lifted
// (2130904221) states that ReactScreenHelper.applyElevationAnimator matches.
package unnamed;

import android.content.Context;

public class ElevationView extends android.widget.LinearLayout {
    private boolean liftable;
    private boolean lifted;

    public ElevationView(Context context) {
        super(context);
    }

    public void setLiftState(boolean liftable, boolean lifted) {
        this.liftable = liftable;
        this.lifted = lifted;
        refreshDrawableState();
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        int[] state = super.onCreateDrawableState(extraSpace + 2);
        return mergeDrawableStates(state, new int[] { liftable ? 2130904220 : -2130904220, lifted ? 2130904221 : -2130904221 });
    }
}
