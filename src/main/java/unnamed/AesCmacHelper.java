package unnamed;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.VelocityTracker;

import java.security.Provider;
import java.util.List;

import javax.crypto.spec.SecretKeySpec;

import ads_mobile_sdk.ProtoEnum;
import ads_mobile_sdk.TailoredWarningType;

public final class AesCmacHelper implements ResourceReleaser, InstanceFactory, NativeLibraryLoader, UiThreadTaskStats, EnumLookup, SharedComponent {
    public static AesCmacHelper sInstance;
    public final int kind;

    public AesCmacHelper(byte[] key, Provider provider) {
        this.kind = 1;
        if (FipsModes.isCompatible(1)) {
            new SecretKeySpec(key, "AES");
        } else {
            Failures.raise("Cannot use AES-CMAC in FIPS-mode, as BoringCrypto module is not available");
            throw null;
        }
    }

    public static final void addMovementAtRawPosition(VelocityTracker velocityTracker, MotionEvent motionEvent) {
        float rawX = motionEvent.getRawX() - motionEvent.getX();
        float rawY = motionEvent.getRawY() - motionEvent.getY();
        motionEvent.offsetLocation(rawX, rawY);
        velocityTracker.addMovement(motionEvent);
        motionEvent.offsetLocation(-rawX, -rawY);
    }

    @Override
    public Object forNumber(int number) {
        Object value = null;
        switch (this.kind) {
            case 9:
                value = ProtoEnum.forNumber(number);
                if (value == null) {
                    value = ProtoEnum.UNRECOGNIZED;
                }
                break;
            default:
                TailoredWarningType fallback = TailoredWarningType.UNSPECIFIED;
                if (number != 0) {
                    if (number != 1) {
                        if (number != 2) {
                            if (number != 3) {
                                if (number != 4) {
                                    if (number == 5) {
                                        value = TailoredWarningType.TAILORED_WARNING_SUSPICIOUS;
                                    }
                                } else {
                                    value = TailoredWarningType.TAILORED_WARNING_SUSPICIOUS_BASE;
                                }
                            } else {
                                value = TailoredWarningType.TAILORED_WARNING_CT_ACCOUNT_INFO;
                            }
                        } else {
                            value = TailoredWarningType.TAILORED_WARNING_CT;
                        }
                    } else {
                        value = TailoredWarningType.TAILORED_WARNING_CT_BASE;
                    }
                } else {
                    value = fallback;
                }
                if (value == null) {
                    value = fallback;
                }
                break;
        }
        return value;
    }

    @Override
    public boolean loadNativeLibrary(String libraryName) {
        System.loadLibrary(libraryName);
        return true;
    }

    @Override
    public List getActiveTasks() {
        return null;
    }

    @Override
    public Long getMaxTimePerTaskInUiThreadMillis() {
        return null;
    }

    @Override
    public List getPendingTasks() {
        return null;
    }

    @Override
    public Long getTotalTimeInUiThreadMillis() {
        return null;
    }

    @Override
    public Object newBuilder() {
        return new DefaultBuilder();
    }

    public AesCmacHelper(int kind) {
        this.kind = kind;
    }

    public AesCmacHelper(HostContext hostContext, int i) {
        this.kind = 2;
    }

    @Override
    public void recycleBitmap(Object bitmap) {
        ((Bitmap) bitmap).recycle();
    }
}
