/*
 * Declares the synchronous Retrofit calls for syncing logbook data, fetching dictionary items,
 * updating the GCM registration id and moving dive profiles; bodies and replies pass through the
 * Gson converter, and failures surface as RetrofitError.
 */
package com.syrara.android.logbook.ws.api;

import com.syrara.ws.dto.auth.GcmRegIdUpdateRequest;
import com.syrara.ws.dto.auth.GcmRegIdUpdateResponse;
import com.syrara.ws.dto.core.DictSyncResultTO;
import com.syrara.ws.dto.dive.DiveSampleTO;
import com.syrara.ws.dto.sync.SyncDataRequest;
import com.syrara.ws.dto.sync.SyncDataResponse;
import com.syrara.ws.dto.sync.SyncMetaDataRequest;
import com.syrara.ws.dto.sync.SyncMetaDataResponse;

import java.util.List;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * Api for getting LogBook data after users were authenticated in @AuthService
 */
public interface LogBookService {
    @POST("/sync/metadata")
    SyncMetaDataResponse syncMetaData(@Body SyncMetaDataRequest syncMetaDataRequest);

    @POST("/sync/data")
    SyncDataResponse syncData(@Body SyncDataRequest syncDataRequest);

    /**
     * since is sent as a query parameter, giving a request such as /dict/items?since=<value>.
     */
    @GET("/dict/items")
    DictSyncResultTO getModifiedDictItems(@Query("since") Long since);

    @PUT("/sync/updateGcmRegId")
    GcmRegIdUpdateResponse updateGcmRegId(@Body GcmRegIdUpdateRequest request);

    /**
     * diveId fills the {diveId} path segment, the sample list is sent as one JSON array, and the
     * int result is read from the response body.
     */
    @POST("/dive/{diveId}/profile")
    int uploadDiveProfile(@Path("diveId") long diveId, @Body List<DiveSampleTO> diveSampleTOs);

    @GET("/dive/{diveId}/profile")
    List<DiveSampleTO> downloadDiveProfile(@Path("diveId") long diveId);
}
