/*
 * Lets the user pick the kind of chime attached to the current camera. create reads the camera
 * from the application's extras, builds a fixed list of choices and asks the device for its bell
 * tone with a CGI command, keeping the parsed value in bellTone. Tapping a row maps its text to a
 * BellType code and sends that code together with bellTone. When the device answers, the row is
 * marked selected and the next screen opens. Both requests share commandClient and handle the
 * device's reply in TaskCallback.onProgress.
 */
package com.zendevo.zendevo.module.add;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.MainActivity;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.sdk.EllaRaMethodImpl;
import com.zendevo.zendevo.common.sdk.TaskCallback;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.CommentInfo;
import com.zendevo.zendevo.module.add.adapter.CommentInfoAdapter;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.util.CommonUtils;

import java.util.ArrayList;

public class AddRingBellTypeActivity extends BaseActivity {
    @BindView(R.id.navigate_title)
    TextView navigateTitle;
    @BindView(R.id.listview)
    ListView listview;

    CommentInfoAdapter adapter;

    private ArrayList<CommentInfo> commentInfos = new ArrayList<>();
    private Camera camera;
    private EllaRaMethodImpl commandClient;
    /**
     * Tone read from the device; it stays 0 until a query reply is parsed and is sent back
     * unchanged with every setBellKeyBellType command.
     */
    int bellTone;

    @Override
    public void create() {
        // May be null, in which case queryBellType returns without sending a request.
        camera = (Camera) ZendevoApplication.getInstance().getExtra("global_current_camera", false);
        commandClient = new EllaRaMethodImpl();
        setContentView(R.layout.activity_add_ring_bell_type);
        ButterKnife.bind(this);
        initListView();
        queryBellType();
    }

    /**
     * Rows are added in the order mechanical, electronic, none, so they sit at positions 0, 1 and
     * 2, and the adapter is built over this list.
     */
    private void initListView() {
        CommentInfo info = new CommentInfo();
        info.setName(getString(R.string.mechanical_ring_bell));
        commentInfos.add(info);

        CommentInfo info2 = new CommentInfo();
        info2.setName(getString(R.string.electronical_ring_bell));
        commentInfos.add(info2);

        CommentInfo info3 = new CommentInfo();
        info3.setName(getString(R.string.none));
        commentInfos.add(info3);

        adapter = new CommentInfoAdapter(this, commentInfos);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is matched by its localized text, not by position. BellType codes sent:
                // mechanical 1, electronic 0, zendevo 3, none 2.
                CommentInfo info = commentInfos.get(position);
                if (info.getName().equals(getString(R.string.mechanical_ring_bell))) {
                    setBellType(camera, 1, position);//机械
                }else if (info.getName().equals(getString(R.string.electronical_ring_bell))) {
                    setBellType(camera, 0, position);//电子
                }else if (info.getName().equals(getString(R.string.zendevo_ring_bell))) {
                    setBellType(camera, 3, position);
                }else if (info.getName().equals(getString(R.string.none))) {
                    setBellType(camera, 2, position);//none
                }
            }
        });
        listview.setAdapter(adapter);
        navigateTitle.setText(R.string.add_device);
    }

    public void queryBellType() {
        if (camera == null) {
            return;
        }
        // Progress is shown before the request, and each callback path hides it again.
        showProgress();
        commandClient.sendCgiCommand(camera, "cmd=getBellKeyBellType", new TaskCallback() {
            @Override
            public void onStart() {
                hideProgress("");
            }

            @Override
            public void onResult(Object obj, int whichCamera) {
                hideProgress("");
            }

            @Override
            public void onProgress(Object obj) {
                hideProgress("");
                String result = obj.toString();
                Logger.error("", "getBellKeyBellType" + result);
                try {
                    // Both tags must be present. For example, a reply containing
                    // "<BellTone>5</BellTone>" yields the text "5" between them, so bellTone
                    // becomes 5. A non-numeric value throws NumberFormatException, which is caught
                    // below and leaves bellTone unchanged.
                    if (result.contains("<BellTone>") && result.contains("</BellTone>")) {
                        bellTone = Integer.parseInt(result.substring(result.indexOf("<BellTone>") + "<BellTone>".length(), result.indexOf("</BellTone>")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void setBellType(Camera camera,int type,int position) {
        // For example, type 1 with bellTone 5 gives
        // "cmd=setBellKeyBellType&BellType=1&BellTone=5".
        String cmd = "cmd=setBellKeyBellType&BellType="+type+"&BellTone="+bellTone;
        showProgress();
        commandClient.sendCgiCommand(camera, cmd, new TaskCallback() {
            @Override
            public void onStart() {
                hideProgress("");
            }

            @Override
            public void onResult(Object obj, int whichCamera) {
                hideProgress("");
            }

            @Override
            public void onProgress(Object obj) {
                hideProgress("");
                String result = obj.toString();
                Logger.error("", "setBellKeyBellType" + result);
                // The highlight moves only once the device has replied, not on the tap itself.
                adapter.setSelectedPosition(position);
                CommentInfo info = commentInfos.get(position);
                if (info.getName().equals(getString(R.string.zendevo_ring_bell))) {
                    ActivityNavigator.startActivity(AddRingBellTypeActivity.this, AddRingBellTip2Activity.class, false);
                }

                // An electronic chime opens InstallRingbellVideoActivity; any other choice calls
                // CommonUtils.finishMainActivities and then opens MainActivity.
                if(info.getName().equals(getString(R.string.electronical_ring_bell))){
                    ActivityNavigator.startActivity(AddRingBellTypeActivity.this, InstallRingbellVideoActivity.class, false);
                }else{
                    CommonUtils.finishMainActivities();
                    ActivityNavigator.startActivity(AddRingBellTypeActivity.this, MainActivity.class, true);
                }
            }
        });
    }

    @OnClick(R.id.btn_navigate_left)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void destroy() {

    }
}
