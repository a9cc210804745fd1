/*
 * Sends login and sign-up requests to the auth API, each carrying the device description from
 * createDeviceInfo and a GCM registration id. A reply with status 1 marks the GCM id as sent to
 * the backend through GcmManager. Any RetrofitError turns into a null result, so callers cannot
 * tell a network failure from a server error; other exceptions propagate.
 */
package com.syrara.android.logbook.ws.auth;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.syrara.android.logbook.gcm.GcmManager;
import com.syrara.android.logbook.ws.ServiceUtil;
import com.syrara.android.logbook.ws.api.AuthService;
import com.syrara.android.util.LogUtil;
import com.syrara.ws.dto.auth.LoginRequestTO;
import com.syrara.ws.dto.auth.LoginStatusTO;
import com.syrara.ws.dto.auth.SignUpRequest;
import com.syrara.ws.dto.auth.SignUpResponse;
import com.syrara.ws.dto.core.DeviceInfoTO;

import java.util.Locale;
import java.util.TimeZone;

import retrofit.RetrofitError;

/**
 * Helper for doing auth calls on server
 */
public class ServerAuthServices {
    public LoginStatusTO login(Context context, String username, String password, String gcmRegId) {
        AuthService authService = ServiceUtil.createAuthService();

        LoginRequestTO loginRequest = new LoginRequestTO();
        loginRequest.setUsername(username);
        loginRequest.setPassword(password);
        loginRequest.setGcmRegId(gcmRegId);
        loginRequest.setDeviceInfo(createDeviceInfo());

        LoginStatusTO loginStatus = null;
        try {
            loginStatus = authService.login(loginRequest);
            // Only status 1 records the GCM id as delivered; a reply with any other status is
            // returned unchanged for the caller to handle.
            if(loginStatus.getStatus() == 1){
                new GcmManager().setSentToBackend(context, true);
            }
        } catch (RetrofitError e) {
            // Network errors are only logged at debug level; other kinds, such as HTTP status or
            // conversion errors, are also reported through LogUtil.
            if (e.isNetworkError()) {
                Log.d("ServerAuthServices", "error when logging in - network error", e);
            } else {
                Log.e("ServerAuthServices", "error when logging in", e);
                LogUtil.reportException(e);
            }
            loginStatus = null;
        }

        return loginStatus;
    }


    public SignUpResponse signUp(Context context, String username, String email, String password, String gcmRegId) {
        AuthService authService = ServiceUtil.createAuthService();

        SignUpRequest signUpRequest = new SignUpRequest();
        signUpRequest.setUsername(username);
        signUpRequest.setEmail(email);
        signUpRequest.setPassword(password);
        signUpRequest.setGcmRegId(gcmRegId);
        signUpRequest.setDeviceInfo(createDeviceInfo());

        // The default locale supplies both the language and the full locale, e.g. Locale.US gives
        // "en" and "en_US", and the time zone is sent as its ID such as "Europe/Berlin".
        Locale locale = Locale.getDefault();
        signUpRequest.setLanguage(locale.getLanguage());
        signUpRequest.setLocale(locale.toString());
        signUpRequest.setTimeZone(TimeZone.getDefault().getID());


        SignUpResponse signUpResponse = null;
        try {
            signUpResponse = authService.signUp(signUpRequest);
            if(signUpResponse.getStatus() == 1){
                new GcmManager().setSentToBackend(context, true);
            }
        } catch (RetrofitError e) {
            // Same split as login: network errors only at debug level, all other errors logged and
            // reported.
            if (e.isNetworkError()) {
                Log.d("ServerAuthServices", "error when creating account - network error", e);
            } else {
                Log.e("ServerAuthServices", "error when logging in", e);
                LogUtil.reportException(e);
            }
            signUpResponse = null;
        }


        return signUpResponse;
    }

    /**
     * Reads static android.os.Build fields, so the values are identical for every request made
     * from one device.
     */
    private DeviceInfoTO createDeviceInfo() {
        DeviceInfoTO deviceInfoTO = new DeviceInfoTO();
        deviceInfoTO.setBrand(Build.BRAND);
        deviceInfoTO.setManufacturer(Build.MANUFACTURER);
        deviceInfoTO.setModel(Build.MODEL);
        deviceInfoTO.setSerial(Build.SERIAL);
        deviceInfoTO.setProduct(Build.PRODUCT);
        deviceInfoTO.setSdkVersion(Build.VERSION.SDK_INT);
        return deviceInfoTO;
    }

}
