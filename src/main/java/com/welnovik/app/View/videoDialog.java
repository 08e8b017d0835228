/*
 * Shows a dialog that lists a VideoBean's entries in a vertical RecyclerView. All wiring happens
 * in onStart, so each start builds a fresh VideoAdapter and binds the listeners again. Tapping an
 * entry opens NewWebActivity with that entry's URL under the "url" extra, while the xxv view
 * dismisses the dialog. Tapping outside does nothing.
 */
package com.welnovik.app.View;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welnovik.app.Activity.NewWebActivity;
import com.welnovik.app.Adapter.BaseRecyclerAdapter;
import com.welnovik.app.Adapter.VideoAdapter;
import com.welnovik.app.Bean.VideoBean;
import com.welnovik.app.R;

public class videoDialog extends BaseDialog {
    RecyclerView listv;
    VideoBean videoBean;
    /**
     * The bean is only stored here and is first read in onStart, so it must be non-null before the
     * dialog is shown.
     */
    public videoDialog(Context context, VideoBean videoBean) {
        super(context);
        this.videoBean=videoBean;
    }

    @Override
    protected void onStart() {
        super.onStart();

        RecyclerView listv = findViewById(R.id.listv);
        listv.setLayoutManager(new LinearLayoutManager(context));

        VideoAdapter videoAdapter = new VideoAdapter(context, videoBean.getList());
        listv.setAdapter(videoAdapter);

        findViewById(R.id.xxv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        videoAdapter.setOnItemClickListener(new BaseRecyclerAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(Object data) {
                // The cast assumes the adapter hands back VideoBean.ListBean items, the element
                // type of the list it was built from.
                VideoBean.ListBean listBean=(VideoBean.ListBean)data;
                Intent intent=new Intent(context,NewWebActivity.class);
                intent.putExtra("url",listBean.getUrl());
                // dismiss is not called here, so the dialog is still showing when the activity
                // starts.
                context.startActivity(intent);
            }
        });


    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_video_list;
    }

    @Override
    protected boolean canceledOnTouchOutside() {
        // Returning false keeps the dialog open on a touch outside it, which leaves the xxv view
        // as the way to close it.
        return false;
    }

    @Override
    protected void findView() {

    }

    @Override
    protected void initVariable() {

    }


    @Override
    public void onClick(View v) {

    }
}
