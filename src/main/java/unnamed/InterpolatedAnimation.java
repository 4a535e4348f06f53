package unnamed;

import android.view.animation.Interpolator;

public abstract class InterpolatedAnimation {
    public final long duration;
    public final Interpolator interpolator;
    public float progress;
    public final int type;

    public InterpolatedAnimation(int i, Interpolator interpolator, long j) {
        this.type = i;
        this.interpolator = interpolator;
        this.duration = j;
    }

    public long getDuration() {
        return this.duration;
    }

    public float getInterpolatedProgress() {
        float progress = this.progress;
        Interpolator interpolator = this.interpolator;
        return interpolator != null ? interpolator.getInterpolation(progress) : progress;
    }

    public int getType() {
        return this.type;
    }

    public void setProgress(float f) {
        this.progress = f;
    }
}
