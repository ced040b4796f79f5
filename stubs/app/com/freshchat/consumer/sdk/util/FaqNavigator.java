package com.freshchat.consumer.sdk.util;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import com.freshchat.consumer.sdk.beans.Category;
import com.freshchat.consumer.sdk.common.DataStore;

import java.util.ArrayList;

/**
 * Stands in for Freshchat's FaqNavigator: a category opens as a dialog with its text, a search
 * filters the categories by title as it is typed. Freshchat's chat can't be reached from here, so
 * "contact us" (which FaqOptions does not offer) only logs that.
 */
public class FaqNavigator {

    private final Context context;

    FaqNavigator(Context context) {
        this.context = context;
    }

    public void openCategory(String id, String title) {
        for (Category category : DataStore.getInstance(context).getCategories()) {
            if (category.getId().equals(id)) {
                new AlertDialog.Builder(context).setTitle(title).setMessage(category.getDescription())
                        .setPositiveButton(android.R.string.ok, null).show();
            }
        }
    }

    public void openContactUs() {
        Log.i("FaqNavigator", "Freshchat's chat can't be reached from here");
    }

    public void openSearch() {
        final ArrayAdapter<Category> matches = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1,
                new ArrayList<>(DataStore.getInstance(context).getCategories()));
        EditText query = new EditText(context);
        query.setHint(android.R.string.search_go);
        query.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                matches.getFilter().filter(text);
            }

            @Override
            public void afterTextChanged(Editable text) {
            }
        });
        new AlertDialog.Builder(context).setCustomTitle(query).setAdapter(matches, (dialog, which) -> {
            Category category = matches.getItem(which);
            openCategory(category.getId(), category.getTitle());
        }).show();
    }
}
