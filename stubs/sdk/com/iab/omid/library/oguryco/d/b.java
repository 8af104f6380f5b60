// Stand-in for the OMID (Ogury build) JSON utilities.
package com.iab.omid.library.oguryco.d;

import org.json.JSONException;
import org.json.JSONObject;

public final class b {
    public static JSONObject a(int x, int y, int width, int height) {
        JSONObject o = new JSONObject();
        try {
            o.put("x", x).put("y", y).put("width", width).put("height", height);
        } catch (JSONException e) {
            // only a null key throws
        }
        return o;
    }
}
