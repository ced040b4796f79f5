/*
 * Lets the user pick how long the doorbell rings, from 1 to 15 seconds, and stores the choice on
 * the camera. create reads the current camera, builds the list, then asks the device for its
 * BellTime and highlights the matching row. Tapping a row sends the new value and closes the
 * screen once a reply arrives. Both requests go through commandSender as CGI command strings, and
 * both are skipped when no camera is set.
 */
package com.zendevo.zendevo.module.doorbell;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.sdk.EllaRaMethodImpl;
import com.zendevo.zendevo.common.sdk.TaskCallback;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.CommentInfo;
import com.zendevo.zendevo.module.doorbell.adapter.CommentAdapter;

import java.util.ArrayList;

public class ElectronicalDurationActivity extends BaseActivity
{
    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.navigate_title)
    TextView navigateTitle;

    /**
     * The row highlight is driven through selectItem with a zero-based index, so a count of n
     * seconds maps to index n-1.
     */
    CommentAdapter durationAdapter;

    /**
     * Rows run in order from 1s to 15s; position i holds the label (i+1)+"s", which the click
     * handler parses back into a number.
     */
    private ArrayList<CommentInfo> durations = new ArrayList<>();
    private Camera camera;
    private EllaRaMethodImpl commandSender;

    @Override
    public void create()
    {
        // Read before queryBellTime runs. A null camera still shows the list, but both the query
        // and the set request then return at once.
        camera = (Camera) ZendevoApplication.getInstance().getExtra("global_current_camera", false);
        commandSender = new EllaRaMethodImpl();
        setContentView(R.layout.ringtone_duration_activity);
        // Must come before initDurationList, which uses listview and navigateTitle.
        ButterKnife.bind(this);
        initDurationList();

        queryBellTime();
    }


    private void initDurationList()
    {
        //1s到15s
        for (int i = 1; i <= 15; i++)
        {
            CommentInfo info = new CommentInfo();
            info.setName(i + "s");
            durations.add(info);
        }
        durationAdapter = new CommentAdapter(this, durations);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Example: tapping position 4 reads "5s", strips the s to get "5" and sends 5.
                String name = durations.get(position).getName();
                setBellTime(Integer.parseInt(name.replace("s", "")));
            }
        });
        listview.setAdapter(durationAdapter);
        navigateTitle.setText(R.string.ringtone_duration);
    }


    //查询门铃响铃时长
    public void queryBellTime()
    {
        // No progress indicator has been shown on this path, so nothing needs hiding.
        if (camera == null)
        {
            return;
        }
        showProgress();
        commandSender.sendCgiCommand(camera, "cmd=getBellKeyBellTime", new TaskCallback()
        {
            @Override
            public void onProgress(Object o)
            {
                hideProgress("");
                String xml = o.toString();
                Logger.error("", "getBellKeyBellTime" + xml);
                try
                {
                    // The reply holds the duration in seconds; list items start at 1s
                    if (xml.contains("<BellTime>") && xml.contains("</BellTime>"))
                    {
                        // Takes the text between the first opening tag and the first closing tag.
                        // For "<BellTime>7</BellTime>" this is "7", which selects index 6, the 7s
                        // row.
                        String ringTimeStr = xml.substring(xml.indexOf("<BellTime>") + "<BellTime>".length(), xml.indexOf("</BellTime>"));
                        int ringTime = Integer.parseInt(ringTimeStr);
                        if (durationAdapter != null)
                        {
                            durationAdapter.selectItem(ringTime - 1);
                        }

                    }
                } catch (Exception e)
                {
                    // A tag body that is not a whole number is only logged, and no row is newly
                    // selected.
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart()
            {
                hideProgress("");
                if (popwindow != null)
                {
                    // popwindow and ly_include are inherited from BaseActivity; without a popup
                    // window only the progress is hidden.
                    popwindow.show(ly_include, R.string.failed_get_device_info);
                }
            }

            @Override
            public void onResult(Object o, int i)
            {
                hideProgress("");
                if (popwindow != null)
                {
                    popwindow.show(ly_include, R.string.failed_get_device_info);
                }
            }
        });
    }

    /**
     * 设置门铃响铃时长
     */
    public void setBellTime(final int bellTime)
    {
        if (camera == null)
        {
            return;
        }
        showProgress();
        // For a bellTime of 5, the command is "cmd=setBellKeyBellTime&BellTime=5".
        String cmd = "cmd=setBellKeyBellTime&BellTime=" + bellTime;
        commandSender.sendCgiCommand(camera, cmd, new TaskCallback()
        {

            @Override
            public void onProgress(Object o)
            {
                hideProgress("");
                Logger.error("", "setBellKeyBellTime" + o.toString());
                // Highlights the sent value before finish closes the screen; the reply body is
                // only logged, not checked.
                durationAdapter.selectItem(bellTime - 1);
                finish();

            }

            @Override
            public void onStart()
            {
                hideProgress("");
                if (popwindow != null)
                {
                    popwindow.show(ly_include, R.string.set_fail);
                }
            }

            @Override
            public void onResult(Object o, int i)
            {
                hideProgress("");
                if (popwindow != null)
                {
                    popwindow.show(ly_include, R.string.set_fail);
                }
            }
        });
    }


    @Override
    public void destroy()
    {
    }

    @OnClick(R.id.btn_navigate_left)
    public void onViewClicked()
    {
        finish();
    }
}
