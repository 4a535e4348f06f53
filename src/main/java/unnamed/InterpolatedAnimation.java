package unnamed;

import android.view.animation.Interpolator;

public abstract class InterpolatedAnimation {
    public final long duration;
    public final Interpolator interpolator;
    public float progress;
    public final int type;

    public InterpolatedAnimation(int type, Interpolator interpolator, long duration) {
        this.type = type;
        this.interpolator = interpolator;
        this.duration = duration;
    }

    public long getDuration() {
        return this.duration;
    }

    public float getInterpolatedProgress() {
        return this.interpolator != null ? this.interpolator.getInterpolation(this.progress) : this.progress;
    }

    public int getType() {
        return this.type;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }
}
