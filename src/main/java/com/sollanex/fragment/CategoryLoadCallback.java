/*
 * Stores the response's "categories" list on the fragment and only then calls addCategoryButtons,
 * so the buttons are built from the list just received.
 */
package com.sollanex.fragment;

import android.content.Context;

import com.velnevel.mbase.http.BaseCallback;

import java.util.List;
import java.util.Map;

class CategoryLoadCallback extends BaseCallback
{

    CategoryLoadCallback(FragmentCategory fragment, Context context)
    {
        super(context);
        owner = fragment;
    }

    @Override
    public void handleResult(Map<String, Object> result)
    {
        owner.categories = (List)result.get("categories");
        owner.addCategoryButtons();
    }

    final FragmentCategory owner;
}
