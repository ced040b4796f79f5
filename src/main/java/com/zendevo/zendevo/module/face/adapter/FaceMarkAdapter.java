/*
 * List adapter for the face-marking picker. Each row is built in code with a 48 dp photo and a
 * name. Photos come through a ThumbnailLoader, and the name gets a check mark when its base id
 * equals selectedBaseId. Changing the data or the selection redraws the list.
 */
package com.zendevo.zendevo.module.face.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zendevo.zendevo.entity.BaseFaceInfo;

import java.util.List;

/**
 * The family members' base faces to mark a captured face with: photo and name, the one the capture
 * already belongs to checked.
 */
public class FaceMarkAdapter extends BaseAdapter {
    private final Context context;
    private List<BaseFaceInfo> faces;
    private final ThumbnailLoader loader = new ThumbnailLoader();
    private String selectedBaseId;

    public FaceMarkAdapter(Context context, List<BaseFaceInfo> faces, ListView listView) {
        this.context = context;
        this.faces = faces;
    }

    public void updateData(List<BaseFaceInfo> faces) {
        this.faces = faces;
        notifyDataSetChanged();
    }

    public void setSelectedBaseId(String baseId) {
        this.selectedBaseId = baseId;
        notifyDataSetChanged();
    }

    /** Checks the face at position. */
    public void setSelectedPosition(int position) {
        // position must be within the current list; the face's base id becomes the selection.
        setSelectedBaseId(faces.get(position).getBaseId());
    }

    public void release() {
        loader.release();
    }

    @Override
    public int getCount() {
        // A null list shows as empty, so getView and getItem are never asked for a position in it.
        return faces == null ? 0 : faces.size();
    }

    @Override
    public Object getItem(int position) {
        return faces.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row must keep the layout built below: the ImageView as child 0 and the
        // TextView as child 1.
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            // 48 dp in pixels: at density 2.0 this is 96 px square.
            int size = (int) (48 * context.getResources().getDisplayMetrics().density);
            row.addView(new ImageView(context), new LinearLayout.LayoutParams(size, size));
            row.addView(new TextView(context), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        BaseFaceInfo face = faces.get(position);
        // The loader tags the view with the path, so a recycled row never ends up showing an
        // earlier face's photo.
        loader.load(face.getPicFilePath(), (ImageView) row.getChildAt(0));
        TextView name = (TextView) row.getChildAt(1);
        name.setText(face.getFaceName());
        // A face without a base id is never checked, even when selectedBaseId is null too.
        boolean checked = face.getBaseId() != null && face.getBaseId().equals(selectedBaseId);
        // The check mark goes at the end of the name; 0 removes any mark left on a recycled row.
        name.setCompoundDrawablesWithIntrinsicBounds(0, 0, checked ? android.R.drawable.checkbox_on_background : 0, 0);
        return row;
    }
}
