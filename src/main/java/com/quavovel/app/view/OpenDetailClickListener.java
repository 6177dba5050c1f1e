/*
 * Opens PostdetailActivity for the item's post, passed as the Serializable "data" extra in a
 * Bundle. It takes no position, so unlike DetailClickListener there is no position-4 check.
 */
package com.quavovel.app.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quavovel.app.activity.PostdetailActivity;

class OpenDetailClickListener implements View.OnClickListener {
    
    final PostItemView view;
    
    OpenDetailClickListener(PostItemView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(view.context, PostdetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", view.postData);
        intent.putExtras(bundle);
        view.context.startActivity(intent);
    }
}
