/*
 * Shows the FAQ categories, either all of them or only those matching tags passed in the launch
 * intent, as a vertical list or a grid. onCreate reads FaqOptions from the intent extras, sets up
 * the views, then either shows the empty state or starts a loader whose callbacks refill the
 * shared categories list that backs the adapter. A SolutionsUpdated broadcast restarts that
 * loader, and a sync is requested on creation when the device is online. Item clicks, the
 * contact-us button and the menu items all navigate through a FaqNavigator obtained from the
 * current faqOptions.
 */
package com.freshchat.consumer.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.freshchat.consumer.sdk.FaqOptions;
import com.freshchat.consumer.sdk.Freshchat;
import com.freshchat.consumer.sdk.R;
import com.freshchat.consumer.sdk.adapter.ItemAdapter;
import com.freshchat.consumer.sdk.common.ViewUtils;
import com.freshchat.consumer.sdk.beans.Category;
import com.freshchat.consumer.sdk.loader.CategoryLoader;
import com.freshchat.consumer.sdk.util.FaqNavigatorFactory;
import com.freshchat.consumer.sdk.util.DisplayUtils;
import com.freshchat.consumer.sdk.util.NetworkUtils;
import com.freshchat.consumer.sdk.util.StringUtils;
import com.freshchat.consumer.sdk.util.CollectionUtils;
import com.freshchat.consumer.sdk.util.ScreenUtils;
import com.freshchat.consumer.sdk.util.FaqOptionsUtils;
import com.freshchat.consumer.sdk.util.FaqNavigator;
import com.freshchat.consumer.sdk.util.SolutionsSyncer;
import com.freshchat.consumer.sdk.service.analytics.EventTracker;
import com.freshchat.consumer.sdk.service.sync.options.SyncPriority;

import java.util.ArrayList;
import java.util.List;

public class CategoryListActivity extends BaseActivity {

    /**
     * Backing list handed to ItemAdapter; loader results are copied into it in place rather than
     * replacing the reference, and item positions index into it.
     */
    List<Category> categories = new ArrayList<>();
    RecyclerView.Adapter adapter;
    /**
     * Set only by readIntent when the options carry at least one tag; it drives the loader
     * arguments, the empty-result redirect and hiding search.
     */
    boolean hasTags;
    FaqOptions faqOptions = new FaqOptions();
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private RecyclerView.LayoutManager mLayoutManager;
    private String title;
    private View emptyView;
    private View contactUsView;
    /**
     * The clicked position is read from categories, so it assumes the adapter shows that list in
     * the same order.
     */
    ItemAdapter.ItemClickListener itemClickListener = new ItemAdapter.ItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            Category category = categories.get(position);
            getNavigator().openCategory(category.getId(), category.getTitle());
        }
    };

    View.OnClickListener contactUsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getNavigator().openContactUs();
            // Records a channels launch with source contact_us after opening the contact-us
            // screen.
            new EventTracker(getApplicationContext(), EventTracker.EventType.channels_launch)
                    .addProperty("source", "contact_us")
                    .track();
        }
    };

    private void hideProgressBar() {
        ViewUtils.hide(progressBar);
    }

    /**
     * restartLoader with id 0 drops any running loader, so a new CategoryLoader is built with the
     * current tags; without tags the bundle is empty and all categories load.
     */
    private void reloadCategories() {
        Bundle args = new Bundle();

        if (hasTags) {
            args.putStringArrayList("TAGS", new ArrayList<>(faqOptions.getTags()));
        }

        getSupportLoaderManager().restartLoader(0, args, loaderCallbacks);
    }

    private void readIntent(@NonNull Intent intent) {
        if (intent == null) {
            return;
        }

        Bundle bundle = intent.getExtras();

        // Replaces faqOptions entirely from the extras, and the title falls back to the default
        // category-list string when no filtered view title was given.
        faqOptions = FaqOptionsUtils.fromBundle(bundle);
        title = StringUtils.isNotEmpty(faqOptions.getFilteredViewTitle()) ? faqOptions.getFilteredViewTitle() : getString(R.string.freshchat_activity_title_category_list);

        if (CollectionUtils.isNotEmpty(faqOptions.getTags())) {
            hasTags = true;
        }
    }

    private synchronized void showEmptyState() {
        hideProgressBar();
        ViewUtils.hide(getRecyclerView());
        ViewUtils.show(getEmptyView());
    }

    private void initData() {
        showProgressBar();
        ViewUtils.hide(getRecyclerView());
        ViewUtils.hide(getEmptyView());

        // If there is no article in local storage and network connection is also unavailable,
        boolean isConnected = NetworkUtils.isConnected(getContext());
        // An empty solutions sync marker is taken to mean nothing has been synced into local
        // storage yet.
        boolean empty = StringUtils.isEmpty(com.freshchat.consumer.sdk.common.DataStore.getInstance(getApplicationContext()).getSolutionsSyncMarker());

        // Offline with no local data shows the empty state and a toast; any local data is loaded
        // whatever the connectivity. Online with no local data starts no load here, so the
        // progress bar stays until a SolutionsUpdated broadcast reaches onReceive.
        if (!isConnected && empty) {
            // show no connection layout
            showEmptyState();
            ViewUtils.showToast(getContext(), R.string.freshchat_error_message_not_connected_to_internet);
        }

        // Otherwise, load categories from local repo.
        if (!empty) {
            reloadCategories();
        }
    }

    private int getColumnCount() {
        // Target item width in dp, wider on large screens; a 600 dp wide large screen gives 600 /
        // 200 = 3 columns.
        final int itemViewWidth = ScreenUtils.isLargeScreen(getApplicationContext(), getWindowManager()) ? 200 : 150;
        int itemCount = Math.round(DisplayUtils.pxToDp(this, ScreenUtils.getScreenWidth(this)) / itemViewWidth);
        return itemCount;
    }

    private View getEmptyView() {
        if (emptyView == null) {
            emptyView = findViewById(R.id.empty);
        }
        return emptyView;
    }

    /**
     * A navigator is obtained from the factory on every call, so it always reflects the current
     * faqOptions.
     */
    final FaqNavigator getNavigator() {
        return FaqNavigatorFactory.create(getContext(), faqOptions);
    }

    private void setupViews() {
        progressBar =  findViewById(R.id.freshchat_activity_category_list_progressbar);
        // The inline contact-us frame is inflated only when contact us is enabled for FAQ screens
        // but not placed in the app bar; the app-bar case is handled in onCreateOptionsMenu.
        if (faqOptions.shouldShowContactUsOnFaqScreens()) {
            ViewStub stub = findViewById(R.id.freshchat_contact_us_stub);
            stub.setInflatedId(R.id.freshchat_contact_us_group);
            stub.setLayoutResource(R.layout.freshchat_partial_start_conversation_frame);
            if (!faqOptions.shouldShowContactUsOnAppBar()) {
                contactUsView = stub.inflate();
                if (contactUsView != null) {
                    View contactUsBtn = contactUsView.findViewById(R.id.freshchat_contact_us_btn);
                    if (contactUsBtn != null) {
                        contactUsBtn.setOnClickListener(contactUsClickListener);
                    }
                }
            }
        }
        // The grid flag picks both the layout manager and the item style passed to ItemAdapter, so
        // the two stay consistent.
        mLayoutManager = faqOptions.shouldShowFaqCategoriesAsGrid() ? new GridLayoutManager(this, getColumnCount()) : new LinearLayoutManager(this);
        getRecyclerView().setLayoutManager(mLayoutManager);
        adapter = new ItemAdapter(this, categories, faqOptions.shouldShowFaqCategoriesAsGrid(), itemClickListener);
        getRecyclerView().setAdapter(adapter);
    }

    LoaderManager.LoaderCallbacks<List<Category>> loaderCallbacks = new LoaderManager.LoaderCallbacks<List<Category>>() {
        @Override
        public Loader<List<Category>> onCreateLoader(int id, Bundle args) {
            // Tags travel through the loader bundle; a missing or empty tag list falls back to
            // loading every category.
            if (args != null && CollectionUtils.isNotEmpty(args.getStringArrayList("TAGS"))) {
                return new CategoryLoader(getApplicationContext(), args.getStringArrayList("TAGS"));
            }
            return new CategoryLoader(getApplicationContext());
        }

        @Override
        public void onLoadFinished(Loader<List<Category>> loader, List<Category> data) {
            // A tag-filtered view with no matching categories closes itself and reopens the FAQs
            // with the same options; returning early leaves the list untouched.
            if (hasTags && CollectionUtils.size(data) == 0) {
                // This is the case where a Hybrid FAQs list will be empty, let's redirect to categories list
                finish();
                ViewUtils.showToast(getContext(), R.string.freshchat_faqs_reload_and_redirect);
                Freshchat.showFAQs(getContext(), faqOptions);
                return;
            }
            categories.clear();
            categories.addAll(data);
            refreshCategories();
            // Setting the adapter again makes the RecyclerView rebind to the refilled list.
            getRecyclerView().setAdapter(adapter);
        }

        @Override
        public void onLoaderReset(Loader<List<Category>> loader) {
            // Emptying the list and notifying keeps the adapter from showing data that belongs to
            // the reset loader.
            categories.clear();
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * The empty view is shown for an empty list; otherwise only the list is visible, with progress
     * and empty view hidden.
     */
    final synchronized void refreshCategories() {
        // Make sure RecyclerView and ProgressBar are mutually exclusive of each other
        if (CollectionUtils.isEmpty(categories)) {
            showEmptyState();
        } else {
            hideProgressBar();
            ViewUtils.show(getRecyclerView());
            ViewUtils.hide(getEmptyView());
        }
    }

    private void showProgressBar() {
        ViewUtils.show(progressBar);
    }

    /**
     * The view is looked up once and cached, so this must not be called before setContentView.
     */
    public RecyclerView getRecyclerView() {
        if (recyclerView == null) {
            recyclerView = findViewById(R.id.freshchat_activity_category_list_recycler_view);
        }
        return recyclerView;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the SolutionsUpdated action listed in getActions triggers a reload from local
        // storage; other actions are ignored.
        final String action = intent.getAction();
        if ("com.freshchat.consumer.sdk.actions.SolutionsUpdated".equals(action)) {
            reloadCategories();
        }
    }

    @Override
    public String[] getActions() {
        return new String[]{
                "com.freshchat.consumer.sdk.actions.SolutionsUpdated"
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout must exist before any view lookup, readIntent must fill
        // faqOptions and title before the title and views are set up, and setupViews must run
        // before initData toggles those views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.freshchat_activity_category_list);
        readIntent(getIntent());
        setActionBarTitle(title);
        setupActionBar();

        setupViews();
        initData();

        // Sync categories on CategoryListActivity's initiation
        if (NetworkUtils.isConnected(getContext())) {
            // The sync runs alongside the local load started by initData, and its results arrive
            // later through the SolutionsUpdated broadcast.
            SolutionsSyncer.sync(getApplicationContext(), SyncPriority.NORMAL);
        }

        new EventTracker(getApplicationContext(), EventTracker.EventType.faqs_launch).track();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.freshchat_categories_list, menu);
        final MenuItem contactUsMenuItem = menu.findItem(R.id.freshchat_categories_menu_item_contact_us);
        // The app-bar contact-us item needs both flags, which complements the inline button added
        // in setupViews.
        contactUsMenuItem.setVisible(faqOptions.shouldShowContactUsOnFaqScreens()
                && faqOptions.shouldShowContactUsOnAppBar());

        final MenuItem searchMenuItem = menu.findItem(R.id.freshchat_categories_menu_item_search_solutions);
        //Deactivate search for hybrid FAQs list
        if (hasTags) {
            searchMenuItem.setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.freshchat_categories_menu_item_search_solutions) {
            FaqNavigator navigator = getNavigator();
            navigator.openSearch();
            // Search launches are tracked with source category_list, which tells them apart from
            // searches started on other screens.
            new EventTracker(getApplicationContext(), EventTracker.EventType.faq_search_launch)
                    .addProperty("source", "category_list")
                    .track();
            return true;
        } else if (item.getItemId() == R.id.freshchat_categories_menu_item_contact_us) {
            FaqNavigator navigator = getNavigator();
            navigator.openContactUs();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
