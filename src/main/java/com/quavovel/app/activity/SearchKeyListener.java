/*
 * Starts a new search from the search field's key events. On key-down of Enter (key code 66) it
 * hides the empty view, resets the page offset and requests the first ten results for the typed
 * text.
 */
package com.quavovel.app.activity;

import android.view.KeyEvent;
import android.view.View;

import com.quavovel.app.api.SearchApi;
import com.quavovel.app.util.CertificationHelper;

class SearchKeyListener
implements View.OnKeyListener
{
  final SearchActivity activity;

  SearchKeyListener(SearchActivity paramSearchActivity)
  {
    this.activity = paramSearchActivity;
  }

  public boolean onKey(View paramView, int paramInt, KeyEvent paramKeyEvent)
  {
    // For searchType 2 the search runs only when CertificationHelper.checkCertification returns
    // false; other types always search.
    if ((paramKeyEvent.getAction() == 0) && (paramInt == 66) && ((this.activity.searchType != 2) || (!CertificationHelper.checkCertification(this.activity))))
    {
      this.activity.emptyLayout.setVisibility(View.GONE);
      this.activity.pageOffset = 0;
      // Offset "0" and count "10" request the first page, matching pageOffset being reset to 0.
      SearchApi.search(this.activity, "0", "10", this.activity.searchInput.getText().toString(), this.activity.getSearchType(), new SearchResponseHandler(this.activity, this.activity.searchType));
    }
    // Returning false lets the field still handle the key itself.
    return false;
  }
}
