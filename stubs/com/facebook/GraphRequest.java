// Stand-in for the Facebook SDK (com.facebook): a Graph API request; executing it records it (GraphRequest.EXECUTED, for tests) and answers as the Graph API does: a POST gets the new object's id, a missing or expired token an OAuth error.
package com.facebook;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GraphRequest {
    /** Stand-in only: every request executed with a valid token, oldest first. */
    public static final List<GraphRequest> EXECUTED = Collections.synchronizedList(new ArrayList<GraphRequest>());

    private static int nextObjectId = 1;

    private final AccessToken accessToken;
    private final String graphPath;
    private final Bundle parameters;
    private final HttpMethod httpMethod;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters == null ? new Bundle() : new Bundle(parameters);
        this.httpMethod = httpMethod == null ? HttpMethod.GET : httpMethod;
    }

    public final AccessToken getAccessToken() {
        return accessToken;
    }

    public final String getGraphPath() {
        return graphPath;
    }

    public final Bundle getParameters() {
        return parameters;
    }

    public final GraphResponse executeAndWait() {
        if (accessToken == null || accessToken.getToken() == null || accessToken.getToken().isEmpty()
                || accessToken.isExpired()) {
            return new GraphResponse(null,
                    new FacebookRequestError(190, "An active access token must be used to query information about the current user."));
        }
        EXECUTED.add(this);
        JSONObject answer = new JSONObject();
        try {
            if (httpMethod == HttpMethod.POST) {
                int id;
                synchronized (GraphRequest.class) {
                    id = nextObjectId++;
                }
                answer.put("id", accessToken.getUserId() + "_" + id);
            } else if (httpMethod == HttpMethod.DELETE) {
                answer.put("success", true);
            }
        } catch (JSONException e) {
            throw new FacebookException(e.getMessage());
        }
        return new GraphResponse(answer, null);
    }

    @Override
    public String toString() {
        return "{Request:  accessToken: " + accessToken + ", graphPath: " + graphPath + ", httpMethod: " + httpMethod
                + ", parameters: " + parameters + "}";
    }
}
