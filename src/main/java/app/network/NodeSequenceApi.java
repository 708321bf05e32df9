/*
 * Retrofit interface that fetches the NodeSequence entries of one network, addressed by system,
 * layer and network ids in the path, with the language as a query value.
 */
package app.network;

import com.obvitix.transitia.model.object.node.NodeSequence;

import retrofit2.Call;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface NodeSequenceApi {

    @GET("/bus/systems/{sid}/layers/{lid}/networks/{ntid}/nodes")
    Call<List<NodeSequence>> getNodeSequences(@Path("sid") int systemId,
                                          @Path("lid") int layerId,
                                          @Path("ntid") int networkId,
                                          @Query("lang") String language);

}
