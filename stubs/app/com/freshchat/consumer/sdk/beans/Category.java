package com.freshchat.consumer.sdk.beans;

import java.util.List;

/**
 * Stands in for Freshchat's Category: a group of FAQs.
 */
public class Category {

    private final String id;

    private final String title;

    private final String description;

    private final List<String> tags;

    public Category(String id, String title, String description, List<String> tags) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.tags = tags;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public List<String> getTags() {
        return tags;
    }

    @Override
    public String toString() {
        return title;
    }
}
