/*
 * Handles a JSON reply that holds an items array. It shows the item count in a label and empties
 * the local stream table. It then stores one entity for each item that has a non-empty begintime.
 * If the screen has just resumed, it reloads the list once and clears the resumed flag. A JSON
 * error stops the work, and rows written before it stay in the table.
 */
package com.quavovel.app.activity;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.quavovel.app.data.user.StreamDao;
import com.quavovel.app.data.user.UserDaoMaster;
import com.quavovel.app.data.user.entity.StreamEntity;
import com.quavovel.app.util.AppUtils;
import com.quavovel.app.util.Logger;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class StreamListHandler extends JsonHttpResponseHandler{
	final PersonalDetail detail;
	
	StreamListHandler(PersonalDetail detail) {
		this.detail = detail;
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers,
			JSONObject response) {
		try {
			Logger.debug(response.toString());
			JSONArray items=response.getJSONArray("items");
			detail.signatureText.setText("直播("+items.length()+")");
			StreamDao streamDao=UserDaoMaster.getDaoSession(detail).
					getStreamDao();
			try {
				// Failures here are only printed, so the loop still runs if the table was not
				// emptied.
				UserDaoMaster.getDaoSession(detail).getStreamDao().deleteAll();
			} catch (Exception e) {
				 e.printStackTrace();
			}
			for(int i=0;i<items.length();i++){
				JSONObject item=items.getJSONObject(i);
				// An existing row with the item's _id is reused, otherwise a new entity is made.
				// insertOrReplace then stores it either way.
				QueryBuilder<StreamEntity> queryBuilder = streamDao.queryBuilder();
				queryBuilder.where(StreamDao.Properties.StreamId.eq(item.getString("_id")));
				List<StreamEntity> list=queryBuilder.list();
				StreamEntity slides=null;
				if(list.size()>0){
					slides=list.get(0);
				}else{
					slides=new StreamEntity();				
				}
				// Items with a missing or empty begintime are skipped and never stored.
				if(item.has("begintime")&&!item.getString("begintime").isEmpty()){
					long beginTime=AppUtils.parseIsoDate(item.getString("begintime"));				
					slides.setLikeCount(AppUtils.parseIsoDate(item.getString("begintime")));
					slides.setCommentCount(AppUtils.parseYearMonth(AppUtils.formatYearMonth(beginTime)));
					slides.setType(item.getString("_id"));
					slides
							.setUrl(item.getString("status"));
					slides.setFooter(item.getString("userid"));
					if(item.has("title"))
					slides.setSubtitle(item.getString("title"));
					slides.setTitle(item.getJSONObject("rtmpplayurl").toString());
					if(item.has("roolbackurl"))
					slides.setContent(item.getJSONObject("roolbackurl").toString());
					// The nickname and the first uimg entry come from the top level of the reply,
					// so every stored item gets the same two values.
					slides.setSource(response.getString("nickname"));
					slides.setSourceUrl(response.getJSONArray("uimg").getString(0));		
					if(item.has("frontcover")){
					slides.setSummary(item.getString("frontcover"));
					}
				streamDao.insertOrReplace(slides);
				}
			}
			if(detail.resumed){
				detail.loadList();
				detail.resumed=false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} 
	}
}
