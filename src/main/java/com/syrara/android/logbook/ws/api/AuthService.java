/*
 * Declares the synchronous Retrofit calls that log in or sign up; each posts its request object as
 * a JSON body and returns the converted server reply.
 */
package com.syrara.android.logbook.ws.api;

import com.syrara.ws.dto.auth.LoginRequestTO;
import com.syrara.ws.dto.auth.LoginStatusTO;
import com.syrara.ws.dto.auth.SignUpRequest;
import com.syrara.ws.dto.auth.SignUpResponse;

import retrofit.http.Body;
import retrofit.http.POST;

/**
 * Api for getting auth token used in different services
 */
public interface AuthService {
    @POST("/auth/login")
    LoginStatusTO login(@Body LoginRequestTO loginRequest);

    @POST("/auth/signup")
    SignUpResponse signUp(@Body SignUpRequest signUpRequest);
}
