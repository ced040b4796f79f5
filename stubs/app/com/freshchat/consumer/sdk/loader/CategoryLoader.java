package com.freshchat.consumer.sdk.loader;

import android.content.Context;

import androidx.loader.content.Loader;

import com.freshchat.consumer.sdk.beans.Category;
import com.freshchat.consumer.sdk.common.DataStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stands in for Freshchat's CategoryLoader: the store's categories, or those with one of the given
 * tags. The store is in memory, so the result is delivered at once.
 */
public class CategoryLoader extends Loader<List<Category>> {

    private final List<String> tags;

    public CategoryLoader(Context context) {
        this(context, null);
    }

    public CategoryLoader(Context context, ArrayList<String> tags) {
        super(context);
        this.tags = tags;
    }

    @Override
    protected void onStartLoading() {
        forceLoad();
    }

    @Override
    protected void onForceLoad() {
        List<Category> categories = new ArrayList<>();
        for (Category category : DataStore.getInstance(getContext()).getCategories()) {
            if (tags == null || !Collections.disjoint(tags, category.getTags())) {
                categories.add(category);
            }
        }
        deliverResult(categories);
    }
}
