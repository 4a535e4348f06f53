// Stand-in for the Play services resolvable API exception: a failed Status that carries a resolution intent.
package unnamed;

import android.app.PendingIntent;

import com.google.android.gms.common.api.Status;

public class ResolvableStatusException extends StatusException {
    public ResolvableStatusException(Status status) {
        super(status);
    }

    public PendingIntent getResolution() {
        return this.status.getResolution();
    }
}
