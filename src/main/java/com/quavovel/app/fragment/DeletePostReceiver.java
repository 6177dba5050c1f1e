/*
 * Handles broadcasts for the conference feed. A delete broadcast removes the post whose _id
 * matches the postid extra and then refreshes the adapter on the UI thread. Any other broadcast
 * reloads the category named by that same postid extra.
 */
package com.quavovel.app.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

// internal inner receiver: in ConferenceFragment
class DeletePostReceiver extends BroadcastReceiver {
    final ConferenceFragment fragment;

    DeletePostReceiver(ConferenceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (intent.getBooleanExtra("delete", false)) {
            for (int i = 0; i < fragment.items.size(); i++) {
                try {
                    if (((JSONObject) fragment.items.get(i)).getString("_id").equals(intent.getStringExtra("postid"))) {
                        // Only the first match is removed; the break ends the loop right after the
                        // removal shifts the later items down.
                        fragment.items.remove(i);
                        fragment.getActivity().runOnUiThread(new NotifyAdapterRunnable(DeletePostReceiver.this));
                        break;
                    }
                } catch (JSONException e) {
                    // An item without _id is skipped and the search goes on with the next one.
                    e.printStackTrace();
                }
            }
            return;
        }

        fragment.loadCategory(intent.getStringExtra("postid"));
    }
}
