package host;

import com.syberel.common.MyApplication;

/**
 * The host's part (named in robolectric.properties): installs what the old Android platform had
 * and SDK 35 lacks, then runs the app's own MyApplication.onCreate unchanged.
 */
public class HostApplication extends MyApplication {
    @Override
    public void onCreate() {
        LegacyCryptoProvider.install();
        super.onCreate();
    }
}
