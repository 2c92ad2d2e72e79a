/*
 * Turns a JSON response whose "list" object maps user ids to user info into a
 * BatchDesignerResEntity keyed by those ids. For each entry it copies headimg, nickname and
 * user_id into a new Designer. Any JSONException stops parsing, and the entity is returned with
 * whatever entries were added before the error.
 */
package com.ixlario.business.parse;

import com.ixlario.business.data.resolvedata.BatchDesignerResEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BatchDesignerParser {

    public BatchDesignerResEntity doAction(String jsonString) {
        BatchDesignerResEntity result = new BatchDesignerResEntity();
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            // Throws if "list" is missing or is not an object, which leaves the map empty.
            JSONObject listObj = jsonObject.getJSONObject("list");
            // An empty "list" object makes names() return null, which yields an empty map.
            JSONArray userIds = listObj.names();
            for (int i = 0, j = userIds == null ? 0 : userIds.length(); i < j; i++) {
                // names() lists the object's keys, which are always strings, so the cast holds.
                String userId = (String)userIds.get(i);
                JSONObject userInfoObj = listObj.getJSONObject(userId);
                BatchDesignerResEntity.Designer designer = result.getDesigner();
                // A missing headimg, nickname or user_id throws and ends the loop; entries already
                // added stay in the map.
                designer.headimg = userInfoObj.getString("headimg");
                designer.nickname = userInfoObj.getString("nickname");
                designer.user_id = userInfoObj.getString("user_id");
                // The map key is the outer name, not the inner user_id, and the two need not
                // match.
                result.mapDesigner.put(userId, designer);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

}
