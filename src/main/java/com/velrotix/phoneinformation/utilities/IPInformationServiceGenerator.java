/*
 * Turns a Retrofit interface such as IPService into a working client for the ip-api address.
 * createService builds a fresh Retrofit with a Gson converter on every call. Calling getResults on
 * that client gives a Call that, when run, parses the JSON answer into IPInfo.
 */
package com.velrotix.phoneinformation.utilities;

import com.velrotix.phoneinformation.models.IPInfo;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Builds Retrofit clients for the ip-api JSON service. The system property ipapi.url names another
 * address for it, such as a local replacement.
 */
public class IPInformationServiceGenerator {

    /**
     * Read once when the class loads, so ipapi.url must be set before the first use; Retrofit
     * requires the base address to end with a slash.
     */
    private static final String BASE_URL = System.getProperty("ipapi.url", "http://ip-api.com/");

    public static <S> S createService(Class<S> serviceClass) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(serviceClass);
    }

    public interface IPService {
        // fields is the service's comma-separated list of the values to return.
        @GET("json")
        Call<IPInfo> getResults(@Query("fields") String fields);
    }
}
