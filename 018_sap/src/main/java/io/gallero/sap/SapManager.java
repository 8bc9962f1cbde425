/*
 * Wraps a native licensing library: install passes the license text as zero-terminated ASCII bytes
 * and registers the current error handler with native code, then status, expiration and
 * per-feature queries read native state. A feature counts as active only with a valid license plus
 * the native flag for its code, and the non-silent check reports failures to the handler.
 */
package io.gallero.sap;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.nio.charset.Charset;
import java.util.Date;

public class SapManager {

    /**
     * Starts as a wrapper around a null listener, so there is a handler to register even if
     * setLicenceErrorHandler is never called.
     */
    @NonNull
    private SDKLicenseErrorHandler handler = new SDKLicenseErrorHandler(null);


    public void install(Context context, String licenseStr) {
        if (!TextUtils.isEmpty(licenseStr)) {
            // zero-terminated string.
            licenseStr += '\0';
            byte[] license = licenseStr.getBytes(Charset.forName("ASCII"));
            install(context, license);
        }
        // This runs even when the license string is empty, so native code receives the handler
        // either way.
        setLicenseFailureHandler(this.handler);
    }

    private native void install(Object context, byte[] license);

    private native boolean active();

    public boolean isLicenseActive() {
        return active();
    }

    public boolean checkLicenseStatusSilently(SdkFeature feature) {
        return isFeatureActive(feature, getLicenseStatus());
    }

    private boolean isFeatureActive(SdkFeature feature, SdkLicenseInfo licenseInfo) {
        // NoSdkFeature needs only a valid license and skips the native per-feature query.
        return licenseInfo.isValid() && (feature == SdkFeature.NoSdkFeature|| enabled(feature.getCode()));
    }

    private native boolean enabled(int feature);

    public Boolean checkLicenseStatus(SdkFeature feature) {
        SdkLicenseInfo licenseInfo = getLicenseStatus();
        boolean featureActive = isFeatureActive(feature, licenseInfo);
        if (!featureActive) {
            handleLicenceStatusError(licenseInfo.getStatus(), feature);
        }
        return featureActive;
    }

    private void handleLicenceStatusError(Status status, SdkFeature feature) {
        handler.handle(status.getCode(), feature.getCode());
    }

    private native void setLicenseFailureHandler(SDKLicenseErrorHandler handler);

    public void setLicenceErrorHandler(IGalleroSDKLicenseErrorHandler licenceErrorHandler) {
        // The new wrapper is registered with native code at once, so a change takes effect without
        // calling install again.
        handler = new SDKLicenseErrorHandler(licenceErrorHandler);
        setLicenseFailureHandler(handler);
    }

    public SdkLicenseInfo getLicenseStatus() {
        int licenseStatus = getStatusOfLicense();
        long expirationDate = getLicenseExpiration();
        Status status = Status.getByCode(licenseStatus);

        Date date = null;
        // The native expiration is in seconds, so 1700 becomes 1,700,000 ms; a zero value or any
        // other status leaves the date null.
        if ((status == Status.StatusOkay|| status == Status.StatusTrial) && expirationDate != 0) {
            date = new Date(expirationDate * 1000l);
        }

        return new SdkLicenseInfo(status, date);
    }

    private native int getStatusOfLicense();

    private native long getLicenseExpiration();

}
