/*
 * Decides which promotional offers to show on a product list screen: a campaign promotion tied to
 * one camera and a general panic buying offer. loadPromotion is the entry point; it requests the
 * campaign, stores an active real-time one in preferences, otherwise falls back to the copy read
 * by loadCachedPromotion, and calls loadPanicBuying in every outcome except a null camera.
 * loadPanicBuying saves each fresh offer to preferences and shows the stored one when the server
 * gives nothing. The view is attached with setView and may be cleared at any time, so each
 * callback checks it before use.
 */
package com.zendevo.zendevo.module.pay.presenter;

import com.android.volley.toolbox.Volley;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.preference.PreferenceHelper;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.RequestManager;
import com.zendevo.zendevo.common.net.ResponseListener;
import com.zendevo.zendevo.constants.AppConstants;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.CloudProductInfo;
import com.zendevo.zendevo.entity.PanicBuyingInfo;
import com.zendevo.zendevo.module.live.LiveVideoActivity;
import com.zendevo.zendevo.module.pay.view.PromotionView;
import com.zendevo.zendevo.request.PanicBuyingRequest;
import com.zendevo.zendevo.request.PromotionCampaignRequest;
import com.zendevo.zendevo.util.FileUtil;
import com.google.gson.Gson;

public class PromotionPresenter {
    /**
     * Null until setView and again after clearView; responses arriving while it is null skip the
     * view.
     */
    private PromotionView view;

    public void setView( PromotionView view ) {
        this.view = view;
    }

    public void clearView() {
        this.view = null;
    }

    public void loadPanicBuying() {
        PanicBuyingRequest request = new PanicBuyingRequest();
        RequestManager.getInstance().enqueue(
                RequestManager.newRequest( new ResponseListener() {
                    @Override
                    public void onResponseSucceed( ApiRequest apiRequest, Object data ) {
                        // A non-null offer is saved as Gson JSON even with no view attached, so a
                        // later failed or empty response can still show it.
                        PanicBuyingInfo info = ( PanicBuyingInfo ) data;
                        if( info != null ) {
                            new PreferenceHelper( ZendevoApplication.getInstance() )
                                    .savePanicBuying( new Gson().toJson( info ) );

                            if( view != null ) {
                                view.showPanicBuying( info );
                            }
                        } else {
                            if( view == null ) {
                                return;
                            }
                            // A null offer is handled like a failure: the stored offer is shown,
                            // or onPanicBuyingEmpty when none is stored.
                            PanicBuyingInfo cachedInfo = loadCachedPanicBuying();
                            if( cachedInfo != null ) {
                                view.showPanicBuying( cachedInfo );
                            } else {
                                view.onPanicBuyingEmpty();
                            }
                        }
                    }

                    @Override
                    public void onResponseFailed( ApiRequest apiRequest, int code, String message ) {
                        if( view == null ) {
                            return;
                        }
                        PanicBuyingInfo cachedInfo = loadCachedPanicBuying();
                        if( cachedInfo != null ) {
                            view.showPanicBuying( cachedInfo );
                        } else {
                            view.onPanicBuyingEmpty();
                        }
                    }
                }, request ).build() );
    }

    /**
     * If the stored string is null, Gson.fromJson returns null, which callers treat as no cached
     * offer.
     */
    private PanicBuyingInfo loadCachedPanicBuying() {
        PreferenceHelper helper = new PreferenceHelper( ZendevoApplication.getInstance() );
        String json = helper.getPanicBuying();
        return new Gson().fromJson( json, PanicBuyingInfo.class );
    }

    /**
     * Valid only when start <= now <= end, both ends inclusive. Example: start 1000, end 2000 and
     * now 2500 fails the endTime test, so the Volley cache is cleared and false is returned. Both
     * times are unboxed, so they must be non-null.
     */
    public boolean isPanicBuyingValid( PanicBuyingInfo info ) {
        if( info == null ) {
            return false;
        }

        long currentTime = System.currentTimeMillis();
        Long startTime = info.getStartTime();
        Long endTime = info.getEndTime();

        Logger.debug( "", "hadValidPanicBuyingInfo startTime--->>" + startTime + ",,promotion " +
                "endTime----->>" + endTime + ",,currentTime--->>" + currentTime );
        if( startTime > currentTime || endTime < currentTime ) {
            Volley.newRequestQueue( ZendevoApplication.getInstance() ).getCache().clear();
            return false;
        }
        return true;
    }

    /**
     * Returns the stored promotion for this MAC only while the current time lies within its start
     * and end times, inclusive. An expired entry has its image's Volley cache entry removed; an
     * expired or missing entry then leads to the camera's promotion directory being deleted and
     * null returned. The preference entry is left in place, so an expired one is read and rejected
     * again on each call.
     */
    public CloudProductInfo loadCachedPromotion( String mac ) {
        PreferenceHelper preferenceHelper = new PreferenceHelper( ZendevoApplication.getInstance() );
        long currentTime = System.currentTimeMillis();
        String cloudProductJson = preferenceHelper.getString( "promotion_product_" +
                                                              mac );
        CloudProductInfo localCacheProductInfo = new Gson().fromJson( cloudProductJson, CloudProductInfo.class );

        if( localCacheProductInfo != null ) {
            Long startTime = localCacheProductInfo.getStartTime();
            Long endTime = localCacheProductInfo.getEndTime();

            Logger.debug( "", "promotion startTime--->>" + startTime + ",,promotion "
                              + "endTime----->>" + endTime + ",,currentTime--->>" + currentTime );

            if( startTime <= currentTime && endTime >= currentTime ) {
                return localCacheProductInfo;
            } else {
                Volley.newRequestQueue( ZendevoApplication.getInstance() ).getCache().remove( "0:" + localCacheProductInfo.getProductListImgUrl() );
            }
        }

        // clear cached data
        FileUtil.deleteRecursive( FileUtil.getPromotionDir( mac ) );
        return null;
    }

    public void loadPromotion( final Camera camera ) {
        // A null camera returns without loading panic buying; no device info, or an account with
        // the promotion ad disabled, skips the campaign and loads only panic buying.
        if( camera == null ) return;

        if( camera.getDeviceInfo() == null ) {
            loadPanicBuying();
            return;
        }

        Account account = Account.getInstance();
        if( account != null ) {
            if( 1 == account.getDisable_promotion_ad() ) {
                loadPanicBuying();
                return;
            }
        }

        PromotionCampaignRequest request = new PromotionCampaignRequest( camera, AppConstants.PromotionLocation.PRODUCT_LIST );
        RequestManager.getInstance().enqueue(
                RequestManager.newRequest( new ResponseListener() {
                    @Override
                    public void onResponseSucceed( final ApiRequest apiRequest, Object data ) {
                        // A null product skips both the campaign and the cache fallback and goes
                        // straight to panic buying.
                        CloudProductInfo productInfo = ( CloudProductInfo ) data;
                        if( productInfo != null ) {
                            productInfo.setIpcName( camera.getDeviceName() );

                            // All real-time handling, caching included, runs only while a view is
                            // attached, so a response after clearView stores nothing.
                            if( view != null ) {
                                // real time promotion has highest priority
                                if( "1".equals( productInfo.getPopupFlag() ) && "1".equals( productInfo.getActivityFlag() ) ) {
                                    // clear cached data
                                    FileUtil.deleteRecursive( FileUtil.getPromotionDir( camera.getMacAddr() ) );

                                    // The NOT_SHOW ordinal is stored under the product's IPC MAC,
                                    // and the product JSON under the camera MAC, the key
                                    // loadCachedPromotion reads.
                                    PreferenceHelper preferenceHelper = new PreferenceHelper( ZendevoApplication.getInstance() );
                                    preferenceHelper.putInt( "promotion_status_" + productInfo.getIpcMac(),
                                            LiveVideoActivity.ShowState.NOT_SHOW.ordinal() );

                                    String productJson = new Gson().toJson( productInfo );
                                    preferenceHelper.putString(
                                            "promotion_product_" + camera.getMacAddr(),
                                            productJson );

                                    // The product is cached even without an activity code but is
                                    // shown only when one is present.
                                    if( productInfo.getActivityCode() != null ) {
                                        view.showPromotion( productInfo, productInfo.getProductListImgUrl() );
                                    }
                                } else {
                                    // no real time promotion, using local cached file if exist
                                    CloudProductInfo localCacheProductInfo = loadCachedPromotion( camera.getMacAddr() );
                                    if( localCacheProductInfo != null ) {
                                        view.showPromotion( localCacheProductInfo, localCacheProductInfo.getProductListImgUrl() );
                                    }
                                }
                            }
                        }

                        loadPanicBuying();
                    }

                    @Override
                    public void onResponseFailed( ApiRequest apiRequest, int code, String message ) {
                        // The stored promotion is read even with no view attached, which also
                        // deletes the promotion directory when it has expired.
                        CloudProductInfo localCacheProductInfo = loadCachedPromotion( camera.getMacAddr() );
                        if( localCacheProductInfo != null && view != null ) {
                            view.showPromotion( localCacheProductInfo, localCacheProductInfo.getProductListImgUrl() );
                        }

                        loadPanicBuying();
                    }
                }, request ).build(), "fetch_promotion_tag" );
    }
}
