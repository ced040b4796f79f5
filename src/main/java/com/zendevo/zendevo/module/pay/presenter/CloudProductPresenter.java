/*
 * Fetches cloud product groups from the server, either the upgrade offers for one device serial or
 * the full product catalogue for the current language and the BPI device type, and passes them to
 * a CloudProductView. Both loaders store the result in groups, then chooseDefault marks one item
 * as selected before the view is told, so getSelected already holds a choice when onGroupsLoaded
 * arrives. selectProduct later moves that selection by position and does nothing until a load has
 * filled groups. The view must also be a BaseActivity, because each load casts it to register the
 * request tag.
 */
package com.zendevo.zendevo.module.pay.presenter;

import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.RequestManager;
import com.zendevo.zendevo.common.net.ResponseListener;
import com.zendevo.zendevo.entity.CloudProductGroup;
import com.zendevo.zendevo.entity.CloudProductInfo;
import com.zendevo.zendevo.entity.basestation.EDeviceType;
import com.zendevo.zendevo.module.pay.view.CloudProductView;
import com.zendevo.zendevo.request.QueryStationCloudProductRequest;
import com.zendevo.zendevo.request.QueryStationUpgradeProductRequest;
import com.zendevo.zendevo.util.CommonUtils;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Cloud product list Presenter
 */
public class CloudProductPresenter {
    private CloudProductView view;
    /**
     * Stays null until a load picks a default; an empty group list leaves any earlier choice in
     * place.
     */
    private CloudProductInfo selected;
    private ArrayList<CloudProductGroup> groups;

    public CloudProductPresenter( CloudProductView view ) {
        this.view = view;
    }

    /**
     * A null serial returns before showLoading, so the view gets no callback. The data is cast
     * straight to a group list, unlike loadProductList, which parses JSON itself.
     */
    public void loadUpgradeList( String serial ) {
        if( serial == null ) {
            return;
        }
        view.showLoading();

        QueryStationUpgradeProductRequest request = new QueryStationUpgradeProductRequest( serial );
        // The same tag goes to enqueue and to registRequest; the cast throws ClassCastException if
        // the view is not a BaseActivity.
        RequestManager.getInstance().enqueue(
                RequestManager.newRequest( new ResponseListener() {
                    @Override
                    public void onResponseSucceed( ApiRequest apiRequest, Object data ) {
                        if( view == null ) {
                            return;
                        }
                        groups = ( ArrayList<CloudProductGroup> ) data;
                        chooseDefault( groups );
                        view.onGroupsLoaded( groups );
                    }

                    @Override
                    public void onResponseFailed( ApiRequest apiRequest, int code, String message ) {
                        if( view == null ) {
                            return;
                        }
                        view.onLoadFailed();
                    }
                }, request ).build(),
                "cloud_service_upgrade_list" );
        ( ( BaseActivity ) view ).registRequest( "cloud_service_upgrade_list" );
    }

    public void loadProductList() {
        view.showLoading();

        final String lang = CommonUtils.getLanguageCode();
        final QueryStationCloudProductRequest request = new QueryStationCloudProductRequest( lang, EDeviceType.BPI.getValue() );
        RequestManager.getInstance().enqueue(
                RequestManager.newRequest( new ResponseListener() {
                    @Override
                    public void onResponseSucceed( ApiRequest apiRequest, Object data ) {
                        // A null response returns silently, so the view gets neither
                        // onGroupsLoaded nor onLoadFailed.
                        if( data == null ) {
                            return;
                        }
                        if( view == null ) {
                            return;
                        }

                        JSONObject resp = ( JSONObject ) data;
                        groups = request.parseProductGroups( resp );
                        chooseDefault( groups );
                        view.onGroupsLoaded( groups );
                    }

                    @Override
                    public void onResponseFailed( ApiRequest apiRequest,
                                                    int code, String message ) {
                        if( view == null ) {
                            return;
                        }
                        view.onLoadFailed();
                    }
                }, request ).build(),
                "cloud_service_product_list_tag" );
        ( ( BaseActivity ) view ).registRequest( "cloud_service_product_list_tag" );
    }

    /**
     * Starts with the first item of the first group, then walks the groups: a type 1 group takes
     * over with its flagged item or else its first item and ends the walk, while a type 0 group
     * only replaces the choice when it has a flagged item, and the walk goes on. Example: [type 0
     * with A, B flagged; type 1 with C, D] gives A, then B, then C, so a type 1 group overrides
     * earlier flags. Other items' select flags are not touched.
     */
    private void chooseDefault( ArrayList<CloudProductGroup> groups ) {
        if( groups.size() > 0 ) {
            selected = groups.get( 0 ).getChild( 0 );
        }

        for( CloudProductGroup group : groups ) {
            if( group.getType() == 1 ) {
                // first item is the default unless one is flagged
                selected = group.getChild( 0 );

                for( CloudProductInfo item : group.getCloudInfos() ) {
                    if( item.getDefaultFlag() == 1 ) {
                        selected = item;
                        break;
                    }
                }
                break;
            }

            if( group.getType() == 0 ) {
                // pick the item flagged as default
                for( CloudProductInfo cloudProduct : group.getCloudInfos() ) {
                    if( cloudProduct.getDefaultFlag() == 1 ) {
                        selected = cloudProduct;
                        break;
                    }
                }
            }
        }

        if( selected != null ) {
            selected.setSelect( true );
        }
    }

    /**
     * Clears every item's flag before marking the new one, so one item ends up selected. Calls
     * before a load are ignored; an out-of-range groupPosition makes ArrayList.get throw
     * IndexOutOfBoundsException.
     */
    public void selectProduct( final int groupPosition, final int childPosition ) {
        if( groups == null ) {
            return;
        }

        for( CloudProductGroup group : groups ) {
            for( CloudProductInfo item : group.getCloudInfos() ) {
                item.setSelect( false );
            }
        }
        selected = groups.get( groupPosition ).getChild( childPosition );
        selected.setSelect( true );

        view.onSelectionChanged();
    }

    public CloudProductInfo getSelected() {
        return selected;
    }
}
