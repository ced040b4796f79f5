/*
 * Checks whether a base station has a paid cloud service and, if so, reads its channel service
 * settings, reporting each outcome to a CloudServiceView. queryValidService is the entry point:
 * its server lookup decides between onNoValidService and a follow-up call to fetchRtmpChannelInfo,
 * which asks the station itself through the BaseStationCommands api. setChannelEnableBits writes
 * new enable bits through the same api and, on success, reports the values it was given. The view
 * must be a BaseActivity for the cast in queryValidService.
 */
package com.zendevo.zendevo.module.pay.presenter;

import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.annotation.ApiMapping;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.RequestManager;
import com.zendevo.zendevo.common.net.ResponseListener;
import com.zendevo.zendevo.common.sdk.BaseStationCommands;
import com.zendevo.zendevo.common.sdk.NvrMethodImpl;
import com.zendevo.zendevo.common.sdk.SimpleCallback;
import com.zendevo.zendevo.entity.basestation.BaseStation;
import com.zendevo.zendevo.entity.basestation.CloudServiceInfo;
import com.zendevo.zendevo.entity.basestation.Serialinfo;
import com.zendevo.zendevo.module.pay.view.CloudServiceView;
import com.zendevo.zendevo.request.QueryValidSerialRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cloud service infomation presenter
 */
public class CloudServicePresenter {
    private CloudServiceView view;
    /**
     * Fixed to NvrMethodImpl by the constructor; both station calls go through it.
     */
    private BaseStationCommands api;

    public CloudServicePresenter( CloudServiceView view ) {
        this.view = view;
        this.api = new NvrMethodImpl();
    }

    @ApiMapping( value = "getFosRtmpChannelSvrInfo" )
    private void fetchRtmpChannelInfo( final BaseStation station ) {
        api.refreshStation( station, new SimpleCallback() {
            @Override
            public void onSuccess( Object response ) {
                if( response == null ) {
                    return;
                }
                if( view == null ) {
                    return;
                }

                JSONObject jobj = ( JSONObject ) response;
                CloudServiceInfo cloudServiceInfo = new CloudServiceInfo();
                try {
                    // Keys that are missing or JSON null leave the field at its CloudServiceInfo
                    // default; a non-integer value throws JSONException, which is printed and
                    // swallowed, so the view still receives whatever was parsed before it.
                    if( !jobj.isNull( "channelSvrEnableBits" ) ) {
                        cloudServiceInfo.channelSvrEnableBits = jobj.getInt( "channelSvrEnableBits" );
                    }
                    if( !jobj.isNull( "channelSvrNum" ) ) {
                        cloudServiceInfo.channelSvrNum = jobj.getInt( "channelSvrNum" );
                    }
                } catch( JSONException e ) {
                    e.printStackTrace();
                }

                view.onCloudServiceLoaded( cloudServiceInfo );
            }

            // A result code on success is treated the same as a failure.
            @Override
            public void onSuccessCode( Object response, int resultCode ) {
                if( view == null ) {
                    return;
                }
                view.onRequestFailed();
            }

            @Override
            public void onFailure( Object response, int resultCode ) {
                if( view == null ) {
                    return;
                }
                view.onRequestFailed();
            }
        } );
    }

    /**
     * Set selected channel bits to station.
     *
     * @param station    - base station to configure
     * @param channelNum - channel count passed to the view on success
     * @param enableBits - channel enable bits
     */
    @ApiMapping( value = "setChannelSvrEnableBits" )
    public void setChannelEnableBits( final BaseStation station, final int channelNum, final int enableBits ) {
        // Loading is shown before the call; a null success response returns early without calling
        // the view.
        view.showLoading();
        api.getStationFourth( station, enableBits, new SimpleCallback() {
            @Override
            public void onSuccess( Object response ) {
                if( response == null ) {
                    return;
                }
                if( view == null ) {
                    return;
                }

                // The station's reply is not parsed; the view gets back the enableBits and
                // channelNum passed in, so it shows what was requested.
                CloudServiceInfo cloudServiceInfo = new CloudServiceInfo();
                cloudServiceInfo.channelSvrEnableBits = enableBits;
                cloudServiceInfo.channelSvrNum = channelNum;

                view.onCloudServiceLoaded( cloudServiceInfo );
            }

            @Override
            public void onFailure( Object response, int resultCode ) {
                if( view == null ) {
                    return;
                }
                view.onSetChannelFailed();
            }

            @Override
            public void onSuccessCode( Object response, int resultCode ) {

            }
        } );
    }

    public void queryValidService( final BaseStation station ) {
        if( station == null ) {
            return;
        }
        view.showLoading();

        // Lookup is keyed by the station's MAC address; a null station has already returned before
        // showLoading.
        QueryValidSerialRequest request = new QueryValidSerialRequest( station.getMacAddr() );
        RequestManager.getInstance().enqueue( RequestManager.newRequest( new ResponseListener() {
            @Override
            public void onResponseSucceed( ApiRequest apiRequest, Object data ) {
                if( data == null ) {
                    return;
                }
                if( view == null ) {
                    return;
                }

                Serialinfo serialinfo = ( Serialinfo ) data;
                // Only a grant value of "0" with zero channels and no trade order counts as no
                // service; any one differing, for example a channel count of 2, leads on to
                // reading channel info from the station.
                if( "0".equals( serialinfo.getGrantValue() ) && serialinfo.getChannelCount() == 0
                    && serialinfo.getTradeOrderNo() == null ) {
                    view.onNoValidService();
                } else {
                    fetchRtmpChannelInfo( station );
                }
            }

            @Override
            public void onResponseFailed( ApiRequest apiRequest, int code, String message ) {
                if( view == null ) {
                    return;
                }
                view.onRequestFailed();
            }
        }, request ).build(), "query_valid_service" );
        ( ( BaseActivity ) view ).registRequest( "query_valid_service" );
    }
}
