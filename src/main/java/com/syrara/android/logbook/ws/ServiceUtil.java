/*
 * Builds Retrofit service proxies for the auth and logbook APIs. Each create method builds a fresh
 * RestAdapter, so every proxy gets its own OkHttp client, Gson converter and
 * ServiceRequestInterceptor, which adds app and account headers to every request made through it.
 */
package com.syrara.android.logbook.ws;

import com.syrara.android.logbook.ws.api.AuthService;
import com.syrara.android.logbook.ws.api.LogBookService;
import com.syrara.android.util.gson.GsonUTCDateTimeAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.okhttp.OkHttpClient;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.converter.GsonConverter;

/**
 * Defines API endpoints
 */
public class ServiceUtil {
    public static AuthService createAuthService() {
        return createRestAdapter().create(AuthService.class);
    }

    public static LogBookService createLogBookService() {
        return createRestAdapter().create(LogBookService.class);
    }


    private static RestAdapter createRestAdapter() {
        OkHttpClient client = new OkHttpClient();
        // 600000 ms gives a read timeout of 10 minutes; connect and write timeouts stay at
        // OkHttp's defaults.
        client.setReadTimeout(600000L, TimeUnit.MILLISECONDS);

        // Date fields in request and response bodies are converted through GsonUTCDateTimeAdapter
        // instead of Gson's default date handling.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Date.class, new GsonUTCDateTimeAdapter())
                .create();

        // When the logbook.ws.endpoint system property is set it replaces the built-in endpoint;
        // otherwise the default is used.
        return new RestAdapter.Builder()
                .setEndpoint(System.getProperty("logbook.ws.endpoint", "https://ws.service.example/rest/"))
                .setRequestInterceptor(new ServiceRequestInterceptor())
                .setClient(new OkClient(client))
                .setConverter(new GsonConverter(gson))
                .build();
    }

}
