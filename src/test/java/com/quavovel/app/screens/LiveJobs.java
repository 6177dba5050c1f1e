/*
 * Sets up backend data and screens for the live tests on top of JobFixture: numbered certified
 * accounts, users signed in to both app and chat, a broadcast screen over a new room, admin edits
 * of a live and fresh reads of it. row() is static and needs only a ListView, so other tests use
 * it without a fixture.
 */
package com.quavovel.app.screens;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.quavovel.app.JobFixture;
import com.quavovel.app.activity.LiveActivity;
import com.quavovel.app.quavovelApplication;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * What the live job tests (broadcast, lives list, watch, live post, reservations) add to the shared fixture, whose
 * files' host they set too: certified signed-in users, the broadcast screen, the administration, the list's rows.
 */
final class LiveJobs extends JobFixture {
    /**
     * Counts the accounts this fixture has made; JUnit builds a new fixture for each test, so
     * numbering restarts at 1 in every test.
     */
    private int users;

    LiveJobs() {
        super(true);
    }

    /** A certified phone account of the department, logged in through the backend: its token answer, with its nickname. */
    JSONObject newUser(String nickname) throws Exception {
        // The first call yields 13910000001 and the second 13910000002, so accounts made in one
        // test never share a number.
        return newUser("139" + (10000000 + ++users), nickname, true).put("nickname", nickname);
    }

    /** A new user, signed in to the app and to chat. */
    JSONObject signIn(String nickname) throws Exception {
        JSONObject user = newUser(nickname);
        signIn(user, true);
        chatLogin(user);
        return user;
    }

    /** The broadcast screen over a new room of the user, opened as HomeCreateLiveHandler opens it. */
    ActivityController<LiveActivity> broadcast(JSONObject host) throws Exception {
        // The room comes back as the first element of an array; its streamobj and the whole room
        // are passed as two separate extras.
        JSONObject room = ((JSONArray) post("/api/streamVideo/CreateStreamByUser", host, "isopen", "true")).getJSONObject(0);
        Intent intent = new Intent(quavovelApplication.getInstance(), LiveActivity.class)
                .putExtra("stream_json_str", room.getJSONObject("streamobj").toString()).putExtra("json", room.toString());
        return Robolectric.buildActivity(LiveActivity.class, intent).setup();
    }

    /** Sets fields of a live as the backend's administration does (subtype, willstarttime, delaypost ...). */
    JSONObject admin(JSONObject live, String... fields) throws Exception {
        // The admin key and the post id lead the parameters, and the caller's fields follow as
        // name, value pairs, so admin(live, "subtype", "conference") sends six strings; no user is
        // passed.
        String[] params = new String[fields.length + 4];
        params[0] = "key";
        params[1] = ADMIN_KEY;
        params[2] = "postid";
        params[3] = live.getString("_id");
        System.arraycopy(fields, 0, params, 4, fields.length);
        return (JSONObject) post("/admin/stream", null, params);
    }

    /** The row the list draws for its item (after the headers), scrolled into view. */
    @SuppressWarnings("unchecked")
    static <V extends View> V row(ListView list, int live) {
        // Measuring and laying out at 480 by 800 makes the list create its child views. The child
        // index is the adapter position minus the first visible position: with one header, item 0
        // is position 1, which is child 0 once it is selected at the top.
        list.setSelection(list.getHeaderViewsCount() + live);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return (V) list.getChildAt(list.getHeaderViewsCount() + live - list.getFirstVisiblePosition());
    }

    /** The live as the backend has it now. */
    JSONObject stream(JSONObject user, String id) throws Exception {
        return (JSONObject) post("/api/streamVideo/QueryStreamByPostid", user, "postid", id);
    }
}
