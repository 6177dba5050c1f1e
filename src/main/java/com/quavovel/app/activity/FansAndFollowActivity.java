/*
 * Lists either the followers (type 1) or the followees (type 2) of the uid passed in the intent.
 * Each onResume rebuilds the screen. reflashList draws rows from locally stored AttentionEntity
 * records, then FriendApi is asked for fresh data with a FansListHandler tagged by type.
 * updateAttentionType rewrites one stored record's level and redraws. handleAttentionClick follows
 * someone directly or asks for confirmation first, but only when the list belongs to the signed-in
 * user. The adapter and the item list survive across resumes, so later redraws reuse them.
 */
package com.quavovel.app.activity;

import com.quavovel.app.R;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavovel.app.api.FriendApi;
import com.quavovel.app.base.BaseActivity;
import com.quavovel.app.data.user.AttentionDao;
import com.quavovel.app.data.user.UserDaoMaster;
import com.quavovel.app.data.user.entity.AttentionEntity;
import com.quavovel.app.model.UserInfo;
import com.quavovel.app.view.DialogHelper;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class FansAndFollowActivity extends BaseActivity {


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fans_follow);
    }

    protected void onResume() {
        super.onResume();
        // Because initViews runs on every resume, each return re-reads the extras, re-binds the
        // listeners and sends the network request again.
        initViews();
    }

    private void initViews() {
        type = getIntent().getIntExtra("type", 0);
        backButton = (ImageView)findViewById(R.id.back);
        backButton.setOnClickListener(new FansBackListener(this));
        titleView = (TextView)findViewById(R.id.title);
        downerLayout = (RelativeLayout)findViewById(R.id.no_item);
        downerText = (TextView)findViewById(R.id.tv_noitem);
        downerImage = (ImageView)findViewById(R.id.iv_noitem);
        titleView.setText(getIntent().getStringExtra("title"));
        mListView = (ListView)findViewById(R.id.content_view);
        mListView.setOnItemClickListener(new FansItemClickListener(this));
        // The empty-state text and image are chosen per type. Other types keep whatever the layout
        // defines.
        if(type == 1)
        {
            downerText.setText("\u76EE\u524D\u8FD8\u6CA1\u6709\u7C89\u4E1D\u5173\u6CE8\u4F60");
            downerImage.setImageDrawable(getResources().getDrawable(R.drawable.no_friend));
        }
        if(type == 2)
        {
            downerText.setText("\u76EE\u524D\u8FD8\u6CA1\u6709\u5173\u6CE8\u4EFB\u4F55\u4EBA");
            downerImage.setImageDrawable(getResources().getDrawable(R.drawable.no_attention));
        }
        // The list is created once and then reused; reflashList clears it before refilling.
        if(fansItemList == null)
            fansItemList = new ArrayList();
        uid = getIntent().getStringExtra("uid");
        reflashList();
        // The followers request passes empty strings for its last two arguments, while the
        // followees request passes "0" and "100".
        if(type == 1)
            FriendApi.loadFollowers(this, uid, "", "", new FansListHandler(this, 1));
        if(type == 2)
            FriendApi.loadFollowees(this, uid, "0", "100", new FansListHandler(this, 2));
    }

    /**
     * Selects stored records whose level is 0 or equals type, and whose owner is uid. For example,
     * with type 2 a record at level 0 or 2 for this owner is shown, but one at level 1 is not.
     * Each match becomes one FansUserItem that keeps the record's level as its relation.
     */
    final void reflashList() {
        fansItemList.clear();
        QueryBuilder builder = UserDaoMaster.getDaoSession(this).getAttentionDao().queryBuilder();
        builder.where(builder.and(builder.or(AttentionDao.Properties.Level.eq(0), AttentionDao.Properties.Level.eq(type)), AttentionDao.Properties.OwnerUid.eq(uid)));
        List type2 = builder.list();
        if(type2.size() > 0)
        {
            for(int i = 0; i < type2.size(); i++)
            {
                AttentionEntity user = (AttentionEntity)type2.get(i);
                FansUserItem fansItem = new FansUserItem(this);
                fansItem.userId = user.getNickname();
                fansItem.name = user.getCreateTime();
                fansItem.detail = user.getNote();
                fansItem.subDetail = user.getStatus();
                fansItem.avatarUrl = user.getUserId();
                fansItem.relation = user.getLevel();
                fansItemList.add(fansItem);
            }

        }
        // The empty-state view is hidden as soon as there is at least one row.
        if(fansItemList.size() > 0)
            downerLayout.setVisibility(View.GONE);
        // The first call creates and attaches the adapter. Later calls only notify it, since it
        // holds this same list object.
        if(adapter == null)
        {
            adapter = new FansListAdapter(this, this, fansItemList);
            mListView.setAdapter(adapter);
        } else
        {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Finds records by nickname and changes only the first match: its level becomes i, it is saved
     * with insertOrReplace, and the list is redrawn. No match means nothing changes and nothing is
     * redrawn.
     */
    void updateAttentionType(String s1, int i)
    {
        AttentionDao attentionDao = UserDaoMaster.getDaoSession(this).getAttentionDao();
        QueryBuilder builer = attentionDao.queryBuilder();
        builer.where(AttentionDao.Properties.Nickname.eq(s1));
        List list = builer.list();
        if(list.size() > 0)
        {
            AttentionEntity user = (AttentionEntity)list.get(0);
            user.setLevel(Integer.valueOf(i));
            attentionDao.insertOrReplace(user);
            reflashList();
        }
    }

    /**
     * Acts only when uid is the signed-in user's id. Status 1 sends a follow request at once.
     * Statuses 2 and 0 open a confirmation dialog, with UnfollowConfirmAction or
     * CancelFollowAction respectively. Any other status does nothing.
     */
    void handleAttentionClick(String nickname, int status)
    {
        if(uid.equals(UserInfo.getInstance().userId))
            if(status == 1)
            {
                FriendApi.follow(this, nickname, UserInfo.getInstance().userId, new FollowUserHandler(this, nickname));
            } else
            {
                if(status == 2)
                {
                    DialogHelper.createConfirmDialog(this, true, null, "\u662F\u5426\u53D6\u6D88\u5173\u6CE8\uFF1F", false, new UnfollowConfirmAction(this, Objects.requireNonNull(new DialogHelper()), nickname));
                    return;
                }
                if(status == 0)
                {
                    DialogHelper.createConfirmDialog(this, true, null, "\u662F\u5426\u53D6\u6D88\u5173\u6CE8\uFF1F", false, new CancelFollowAction(this, Objects.requireNonNull(new DialogHelper()), nickname));
                    return;
                }
            }


    }


    AttentionDao attentionDao = UserDaoMaster.getDaoSession(this).getAttentionDao();
    ImageView backButton;
    ImageView downerImage;
    TextView downerText;
    RelativeLayout downerLayout;
    FansListAdapter adapter;
    ArrayList<FansUserItem> fansItemList;
    ListView mListView;
    String uid;
    int type;
    TextView titleView;
    int icons[] = {
        R.drawable.attention_etch, R.drawable.attention_me, R.drawable.my_attention
    };

}
