package limits;

/** Limits the devices a licence may be used on; this one puts no limit on them. */
public final class DeviceLimiter {
    public final int kind;

    public DeviceLimiter(int kind) {
        this.kind = kind;
    }

    /** Every device is allowed. */
    public boolean isDeviceAllowed(String userId) {
        return true;
    }
}
