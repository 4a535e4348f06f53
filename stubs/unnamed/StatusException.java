// Stand-in for the Play services API exception: a failed Status as an exception, message "code: message".
package unnamed;

import com.google.android.gms.common.api.Status;

public class StatusException extends Exception {
    protected final Status status;

    public StatusException(Status status) {
        super(status.getStatusCode() + ": " + (status.getStatusMessage() != null ? status.getStatusMessage() : ""));
        this.status = status;
    }

    public Status getStatus() {
        return this.status;
    }

    public int getStatusCode() {
        return this.status.getStatusCode();
    }
}
