/*
 * Response handler that stores a fetched array of users in the local attention table and refreshes
 * the activity's list. Each element is matched to an existing AttentionEntity by its "_id"; the
 * first match is updated, otherwise a new entity is created, and either one is written with
 * insertOrReplace. The relation passed to the constructor becomes the entity level unless the
 * server marks the user as a friend.
 */
package com.quavovel.app.activity;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.quavovel.app.data.user.AttentionDao.Properties;
import com.quavovel.app.data.user.entity.AttentionEntity;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FansListHandler extends JsonHttpResponseHandler {
	final FansAndFollowActivity activity;
	int relation;

	public FansListHandler(FansAndFollowActivity activity, int relation) {
		this.activity = activity;
		this.relation = relation;
	}

	/**
	 * Both failure callbacks do nothing, so the list keeps whatever is already stored.
	 */
	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable throwable, JSONArray errorResponse) {

	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable throwable, JSONObject errorResponse) {

	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
		try {
			for (int i = 0; i < response.length(); i++) {
				QueryBuilder<AttentionEntity> qb = activity.attentionDao
						.queryBuilder();
				// The "_id" value is matched against the Nickname column, which is also where this
				// handler stores it below; only the first matching row is reused.
				qb.where(Properties.Nickname.eq(response.getJSONObject(i)
						.getString("_id")));
				List<AttentionEntity> entities = qb.list();

				AttentionEntity entity = null;
				if (entities.size() > 0) {
					entity = entities.get(0);
				} else {
					entity = new AttentionEntity();
				}

				JSONObject userObj = response.getJSONObject(i);
				entity.setNickname(userObj.getString("_id"));
				if (userObj.has("nickname"))
					entity.setCreateTime(response.getJSONObject(i).getString("nickname"));
				// getJSONArray throws when "avatar" is missing, and the catch below then ends the
				// whole loop. Only the first avatar entry is kept, and it is stored with
				// setUserId.
				if (userObj.getJSONArray("avatar").length() > 0) {
					entity.setUserId(userObj.getJSONArray("avatar").get(0).toString());
				}

				// a mutual follow is stored as type 0
				if (userObj.has("isfriend") && userObj.getInt("isfriend") == 1) {
					entity.setLevel(0);
				} else {
					entity.setLevel(relation);
				}

				if (userObj.has("hospital"))
					entity.setNote(userObj.getString("hospital"));
				if (userObj.has("room"))
					entity.setStatus(userObj.getString("room"));

				// targetId ties each stored row to the activity's uid.
				entity.setTargetId(activity.uid);
				activity.attentionDao.insertOrReplace(entity);
				// The list is refreshed after each row, so an array of five users refreshes it
				// five times.
				activity.reflashList();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
};
