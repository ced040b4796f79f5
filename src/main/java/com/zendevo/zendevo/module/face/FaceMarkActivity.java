/*
 * Shows the user's saved base faces in a list so that a face detection passed in the intent can be
 * tagged as one of them or as a stranger. On each resume, the base faces stored locally are read
 * on a pool thread, and a server request is then queued from the main thread. A successful reply
 * is merged into the local database and replaces the list, while a failed reply shows the local
 * rows as they are. Choosing a row or the stranger button opens a confirm dialog that writes the
 * chosen base id onto the detection record in the background and then finishes the activity. The
 * fields faceInfos, adapter and detectMessage are shared across these steps.
 */
package com.zendevo.zendevo.module.face;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.check.AppDatabaseDao;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.RequestManager;
import com.zendevo.zendevo.common.net.ResponseListener;
import com.zendevo.zendevo.common.userwidget.MyListView;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.BaseFaceInfo;
import com.zendevo.zendevo.entity.FaceDetectMessage;
import com.zendevo.zendevo.module.face.adapter.FaceMarkAdapter;
import com.zendevo.zendevo.request.QueryUserImageBaseInfoRequest;
import com.zendevo.zendevo.util.ActivityNavigator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 标记人脸
 */

public class FaceMarkActivity extends BaseActivity {


    @BindView(R.id.navigate_title)
    TextView navigateTitle;
    @BindView(R.id.listview)
    MyListView listview;
    @BindView(R.id.new_family_member)
    TextView newFamilyMember;
    @BindView(R.id.move_to_strangers)
    TextView moveToStrangers;
    @BindView(R.id.tv_face_mark_note)
    TextView tv_face_mark_note;

    /**
     * The field is initialised while the activity object is built on the main thread, so its posts
     * return work from pool threads to the UI thread.
     */
    Handler handler=new Handler();
    /**
     * Filled from the database on each resume and refilled after a server reply; row click
     * positions index into this list.
     */
    List<BaseFaceInfo> faceInfos;
    FaceMarkAdapter adapter;

    /**
     * Comes from the "face_detect_info" extra and is null when that extra is absent, in which case
     * both confirm dialogs skip the database write.
     */
    private FaceDetectMessage detectMessage;
    @Override
    public void create() {
        setContentView(R.layout.activity_face_mark);
        // Binding must follow setContentView so the ids resolve, and must precede initViews, which
        // uses the bound fields.
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        navigateTitle.setText(getString(R.string.face_mark_title));
        Intent intent=getIntent();
        if (intent!=null){
            detectMessage=(FaceDetectMessage)intent.getSerializableExtra("face_detect_info");
            if (detectMessage!=null){
                String id=detectMessage.getBaseFaceId();
                // "0" is the base id the stranger dialog writes, so a detection already tagged as
                // a stranger hides the move-to-strangers button.
                if ("0".equals(id)){
                    moveToStrangers.setVisibility(View.GONE);
                }else{
                    moveToStrangers.setVisibility(View.VISIBLE);
                }
            }
        }
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores clicks made before the first load has produced both the list and the
                // adapter.
                if(faceInfos!=null&&adapter!=null&&faceInfos.size()>0){
                    BaseFaceInfo baseFaceInfo=faceInfos.get(position);
                    showFamilyMemberDialog(baseFaceInfo,position);
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The database read runs off the main thread; the network request and every view update
        // happen inside the handler post.
        AppGlobals.cachedThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                //获取数据库中已经保存的根数据
                faceInfos= AppDatabaseDao.queryBaseFaces(Account.getInstance().getUserId());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        //请求接口，获取最新的根数据
                        QueryUserImageBaseInfoRequest request=new QueryUserImageBaseInfoRequest();
                        RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener(){

                            @Override
                            public void onResponseSucceed(ApiRequest request, Object result) {
                                // A null result leaves the list, adapter and database untouched.
                                List<BaseFaceInfo> baseFaceInfoList = (List<BaseFaceInfo>) result;
                                if(baseFaceInfoList!=null){
                                    //new 一个Map，后面要用
                                    Map<String,BaseFaceInfo> map=new HashMap<>();
                                    for(BaseFaceInfo baseFaceInfo:faceInfos){
                                        map.put(baseFaceInfo.getBaseId(),baseFaceInfo);
                                    }
                                    //更新或添加数据
                                    for(BaseFaceInfo baseFaceInfo:baseFaceInfoList){
                                        // Example: local ids {A,B} and server ids {B,C}. B takes
                                        // its local picture path, create time and row id and
                                        // leaves the map; C is saved as new; A remains and is
                                        // deleted below.
                                        BaseFaceInfo info=map.get(baseFaceInfo.getBaseId());
                                        if(info!=null){
                                            baseFaceInfo.setPicFilePath(info.getPicFilePath());
                                            baseFaceInfo.setCreateTime(info.getCreateTime());
                                            baseFaceInfo.setId(info.getId());
                                            map.remove(baseFaceInfo.getBaseId());
                                        }
                                        AppDatabaseDao.addOrUpdateBaseFace(baseFaceInfo);
                                    }
                                    //删除数据
                                    Set<String> keys=map.keySet();
                                    // Each stale base face is deleted, and its id is cleared from
                                    // the stored detections so none of them still points at a
                                    // removed base face.
                                    for(String key:keys){
                                        BaseFaceInfo info=map.get(key);
                                        AppDatabaseDao.deleteBaseFace(info);
                                        //删除后清除抓拍数据中的baseId
                                        AppDatabaseDao.clearFaceDetectBaseId(info.getBaseId());
                                    }

                                    // The list is refilled in place with the server rows, so it
                                    // now matches what was just written to the database.
                                    faceInfos.clear();
                                    faceInfos.addAll(baseFaceInfoList);
                                    // The add-member button shows by default and hides at 8 or
                                    // more base faces; the note appears when at least one exists.
                                    // With 8 faces the note shows and the button hides; with 0
                                    // faces the button shows and the note keeps its prior state.
                                    newFamilyMember.setVisibility(View.VISIBLE);
                                    if(faceInfos!=null&&faceInfos.size()>0){
                                        tv_face_mark_note.setVisibility(View.VISIBLE);
                                        if(faceInfos.size()>=8){
                                            newFamilyMember.setVisibility(View.GONE);
                                        }
                                    }

                                    // The first load creates the adapter; later resumes reuse it
                                    // through updateData.
                                    if(adapter==null){
                                        adapter=new FaceMarkAdapter(FaceMarkActivity.this,faceInfos,listview);
                                        listview.setAdapter(adapter);
                                    }else{
                                        adapter.updateData(faceInfos);
                                    }
                                    // Highlights the base face that the detection is currently
                                    // tagged with.
                                    if(detectMessage!=null){
                                        adapter.setSelectedBaseId(detectMessage.getBaseFaceId());
                                    }
                                }
                            }

                            @Override
                            public void onResponseFailed(ApiRequest request, int errcode, String errMsg) {
                                // On failure the list falls back to the rows read from the local
                                // database, using the same visibility rules as a successful reply.
                                newFamilyMember.setVisibility(View.VISIBLE);
                                if(faceInfos!=null&&faceInfos.size()>0){
                                    tv_face_mark_note.setVisibility(View.VISIBLE);
                                    if(faceInfos.size()>=8){
                                        newFamilyMember.setVisibility(View.GONE);
                                    }
                                }
                                if(adapter==null){
                                    adapter=new FaceMarkAdapter(FaceMarkActivity.this,faceInfos,listview);
                                    listview.setAdapter(adapter);
                                }else{
                                    adapter.updateData(faceInfos);
                                }
                                if(detectMessage!=null){
                                    adapter.setSelectedBaseId(detectMessage.getBaseFaceId());
                                }
                            }
                        },request).build());

                    }
                });

            }
        });

    }

    @Override
    public void destroy() {
        // The adapter exists only after a first load has finished, so destroy can run without one.
        if(adapter!=null){
            adapter.release();
        }
    }

    @OnClick({R.id.btn_navigate_left, R.id.new_family_member, R.id.move_to_strangers})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_navigate_left:
                finish();
                break;
            case R.id.new_family_member:
                ActivityNavigator.startActivity(this,FaceDetectionActivity.class,false);
                break;
            case R.id.move_to_strangers:
                //添加到陌生人的dialog
                showStrangerDialog();
                break;
        }
    }

    /**
     * Confirming tags the detection as a stranger by writing base id "0", then finishes the
     * activity; cancelling only closes the dialog.
     */
    private void showStrangerDialog(){
        final Dialog dialog=new Dialog(this,R.style.myDialog);
        dialog.setContentView(R.layout.face_mark_dialog);
        dialog.show();
        TextView title=dialog.findViewById(R.id.title);
        title.setText(getString(R.string.face_mark_dialog_strangers));
        TextView confirm=dialog.findViewById(R.id.tv_confirm);
        TextView cancel=dialog.findViewById(R.id.tv_cancel);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The progress indicator stays up until the background write is done and the
                // handler post hides it.
                showProgress();
                AppGlobals.cachedThreadPool.submit(new Runnable() {
                    @Override
                    public void run() {
                        if(detectMessage!=null){
                            AppDatabaseDao.updateFaceDetectBaseId("0",detectMessage.getId());
                        }

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if(detectMessage!=null&&adapter!=null){
                                    adapter.setSelectedBaseId("0");
                                }
                                hideProgress("");
                                finish();
                            }
                        });
                    }
                });
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * The title is formatted with the chosen face's name. Confirming writes that face's base id
     * onto the detection, marks the clicked row as selected and finishes the activity.
     */
    private void showFamilyMemberDialog(BaseFaceInfo info,final int position){
        final Dialog dialog=new Dialog(this,R.style.myDialog);
        dialog.setContentView(R.layout.face_mark_dialog);
        dialog.show();
        // info is copied into a final local so the click listener and the background task can
        // capture it.
        final BaseFaceInfo faceInfo=info;
        final int pos=position;
        TextView title=dialog.findViewById(R.id.title);
        title.setText(String.format(getResources().getString(R.string.face_mark_dialog_family_member),faceInfo.getFaceName()));
        TextView confirm=dialog.findViewById(R.id.tv_confirm);
        TextView cancel=dialog.findViewById(R.id.tv_cancel);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showProgress();
                AppGlobals.cachedThreadPool.submit(new Runnable() {
                    @Override
                    public void run() {
                        // With no detection record nothing is written, but the row is still marked
                        // as selected and the activity still finishes.
                        if(detectMessage!=null){
                            AppDatabaseDao.updateFaceDetectBaseId(faceInfo.getBaseId(),detectMessage.getId());
                        }

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if(adapter!=null){
                                    adapter.setSelectedPosition(pos);
                                }
                                hideProgress("");
                                finish();
                            }
                        });
                    }
                });

            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
