/*
 * Retrofit interface returning Node lists for one system: a GET of the nodes, a text search by GET
 * or by POST with a body, and two POSTs to the nodes path that carry a network map. All five send
 * an include_place query value and a language.
 */
package app.network;

import com.obvitix.transitia.model.object.node.Node;

import retrofit2.Call;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface NodeApi {

    /**
     * Same path and verb as postNodesWithinBound, but this one sends no bound, and its primitive
     * int limit is always sent.
     */
    @POST("/bus/systems/{sid}/nodes")
    Call<List<Node>> uploadNodes(@Path("sid") int systemId,
                             @Query("limit") int limit,
                             @Query("lang") String language,
                             @Query("include_place") String excludePlaceCommaDelim,
                             @Body Map<String, List<List<Integer>>> nodeNetworkMap);

    /**
     * Limit is a boxed Integer here, so passing null makes Retrofit drop the limit parameter from
     * the URL.
     */
    @GET("/bus/systems/{sid}/nodes")
    Call<List<Node>> getNodes(@Path("sid") int systemId,
                          @Query("limit") Integer limit,
                          @Query("include_place") String excludePlaceCommaDelim,
                          @Query("lang") String language);

    @GET("/bus/systems/{sid}/nodes/search")
    Call<List<Node>> searchNodes(@Path("sid") int systemId,
                             @Query("q") String query,
                             @Query("lang") String language,
                             @Query("include_place") String excludePlaceCommaDelim,
                             @Query("areas") String areas);

    /**
     * This call sends its language under the query key "lang", as the other calls
     * do.
     */
    @POST("/bus/systems/{sid}/nodes/search")
    Call<List<Node>> searchNodesByPost(@Path("sid") int systemId,
                             @Query("q") String query,
                             @Body Map<String, Object> params,
                             @Query("lang") String lang,
                             @Query("include_place") String excludePlaceCommaDelim,
                             @Query("areas") String areas);


    /**
     * Bound, limit, language and include_place go in the query while the network map is the body;
     * Retrofit omits any String query value that is null.
     */
    @POST("/bus/systems/{sid}/nodes")
    Call<List<Node>> postNodesWithinBound(@Path("sid") int systemId,
                              @Query("bound") String bound,
                              @Query("limit") int limit,
                              @Query("lang") String lang,
                              @Query("include_place") String includePlaceIds,
                              @Body Map<String, List<List<Integer>>> networkMap);
}
