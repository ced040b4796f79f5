/*
 * Has no setters, so each option is the fixed value returned here, while Freshchat's FaqOptions
 * lets calls such as filterByTags change them.
 */
package com.freshchat.consumer.sdk;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/**
 * Stands in for Freshchat's FaqOptions, with the SDK's defaults but one: Freshchat's chat can't be
 * reached from here, so the FAQ screens offer no "contact us".
 */
public class FaqOptions implements Serializable {

    public List<String> getTags() {
        return Collections.emptyList();
    }

    public String getFilteredViewTitle() {
        return null;
    }

    public boolean shouldShowContactUsOnFaqScreens() {
        return false;
    }

    public boolean shouldShowContactUsOnAppBar() {
        return false;
    }

    public boolean shouldShowFaqCategoriesAsGrid() {
        return true;
    }
}
