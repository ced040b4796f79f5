/*
 * Callbacks a product list screen implements so its presenter can report loading, the loaded
 * product groups, a failed load and a change of selection.
 */
package com.zendevo.zendevo.module.pay.view;

import com.zendevo.zendevo.entity.CloudProductGroup;

import java.util.ArrayList;

/**
 * What CloudProductPresenter reports to a product list screen.
 */
public interface CloudProductView {
    void showLoading();

    void onGroupsLoaded(ArrayList<CloudProductGroup> groups);

    void onLoadFailed();

    /**
     * The selected product changed; the list is drawn again.
     */
    void onSelectionChanged();
}
