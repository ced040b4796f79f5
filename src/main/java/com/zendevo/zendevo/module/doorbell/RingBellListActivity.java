/*
 * Lists the kinds of ring bell that can be set up and opens a settings screen for the chosen kind.
 * initViews fills ringBellTypes, wires the row click, and then hands the list to RingbellAdapter.
 * The header buttons either close the screen or start the add-ring-bell flow.
 */
package com.zendevo.zendevo.module.doorbell;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.module.add.AddRingBellTip1Activity;
import com.zendevo.zendevo.module.doorbell.adapter.RingbellAdapter;
import com.zendevo.zendevo.util.ActivityNavigator;

import java.util.ArrayList;
import java.util.List;

public class RingBellListActivity extends BaseActivity
{
    @BindView(R.id.navigate_title)
    TextView navigateTitle;
    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.ly_no_any_ring_bell)
    LinearLayout lyNoAnyRingBell;

    private RingbellAdapter ringBellAdapter;
    /**
     * Holds the display names in row order. The click handler maps rows by position, so this order
     * decides which screen each row opens.
     */
    private List<String> ringBellTypes = new ArrayList<>();


    @Override
    public void create()
    {
        setContentView(R.layout.activity_ring_bell_list);
        ButterKnife.bind(this);
        initViews();
    }



    private void initViews()
    {
        // Built with getString, so the entry follows the current locale. With this one entry, the
        // list shows a single row at position 0.
        ringBellTypes.add(getString(R.string.traditional_ring_bell));
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Position 0 opens TraditionalRingBellActivity and any other row opens
                // ZendevoRingBellActivity. A new type must be added after the traditional one to
                // keep this mapping.
                if(position==0){
                    ActivityNavigator.startActivity(RingBellListActivity.this,TraditionalRingBellActivity.class,false);
                }else{
                    ActivityNavigator.startActivity(RingBellListActivity.this,ZendevoRingBellActivity.class,false);
                }
            }
        });
        ringBellAdapter = new RingbellAdapter(this, ringBellTypes);
        listview.setAdapter(ringBellAdapter);
        navigateTitle.setText(getString(R.string.ring_bell_list));
    }

    @Override
    public void destroy()
    {

    }

    @OnClick({R.id.btn_navigate_left, R.id.btn_add_ringbell})
    public void onViewClicked(View view)
    {
        // Both buttons arrive here through the same binding, so the view id picks the action; any
        // other id falls through and does nothing.
        switch (view.getId())
        {
            case R.id.btn_navigate_left:
                // Back only closes this screen; nothing is saved here.
                finish();
                break;
            case R.id.btn_add_ringbell:
                ActivityNavigator.startActivity(this, AddRingBellTip1Activity.class, false);
                break;
        }
    }
}
