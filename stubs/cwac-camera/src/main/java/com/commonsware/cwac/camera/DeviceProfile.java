// Stand-in for the CWAC camera library's DeviceProfile (not served by Maven Central): one plain profile for every
// device, which is no custom ROM.
package com.commonsware.cwac.camera;

import android.content.Context;

public class DeviceProfile {

    private static DeviceProfile instance;

    public static synchronized DeviceProfile getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceProfile();
        }
        return instance;
    }

    public boolean isCustomRom() {
        return false;
    }
}
