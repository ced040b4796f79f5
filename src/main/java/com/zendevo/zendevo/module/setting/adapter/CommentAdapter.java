/*
 * Adds selection by name to the doorbell comment list: setSelectedName looks up the row by
 * CommentInfo name and passes its position, or -1, to selectItem.
 */
package com.zendevo.zendevo.module.setting.adapter;

import android.content.Context;

import com.zendevo.zendevo.entity.CommentInfo;

import java.util.List;

/**
 * The check mark list of the doorbell screens, which can also check a row by its name.
 */
public class CommentAdapter extends com.zendevo.zendevo.module.doorbell.adapter.CommentAdapter {

    public CommentAdapter(Context context, List<CommentInfo> comments) {
        super(context, comments);
    }

    /**
     * Checks the first row whose name equals name; with no such row every row is unchecked.
     */
    public void setSelectedName(String name) {
        int position = -1;
        // The position < 0 test stops the loop at the first match, so with duplicate names the
        // earliest row wins; a null name never matches, since equals(null) is false.
        for (int i = 0; i < getCount() && position < 0; i++) {
            if (((CommentInfo) getItem(i)).getName().equals(name)) {
                position = i;
            }
        }
        selectItem(position);
    }
}
