package com.beltavex.bbq;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvotia.bbq.Item_ShGgInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.gxpb.R;

/**
 * 广告简介：轮播图、置顶广告点开后显示广告的封面、名称、商户和简介，“我要预约”进入 GgYy_Add。
 */
public class Gg_ViewJj extends Activity {

    private Item_ShGgInfo item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gg_viewjj);
        // Callers must pass the ad as the "item" extra. Every line below reads from it with no
        // fallback.
        item = (Item_ShGgInfo) getIntent().getSerializableExtra("item");
        ((TextView) findViewById(R.id.Gg_ViewJj_lblMc)).setText(item.getstrMc());
        ((TextView) findViewById(R.id.Gg_ViewJj_lblShMc)).setText(item.getstrShMc() + "  " + item.getstrGgLx());
        ((TextView) findViewById(R.id.Gg_ViewJj_lblJj)).setText(item.getstrGgJj());
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.t_gg_loading7)
                .showImageOnFail(R.drawable.t_gg_wrong7).cacheInMemory(true).cacheOnDisk(true).build();
        // The cover path is appended to the media host. Loading and failure use the ad drawables,
        // not the default avatar used by the wall list.
        ImageLoader.getInstance().displayImage("http://media.example:8803/" + item.getstrGgFm(),
                (ImageView) findViewById(R.id.Gg_ViewJj_imgFm), options);
        findViewById(R.id.Gg_ViewJj_ImgFh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.Gg_ViewJj_lblYy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The same ad object is forwarded, so the booking page shows the ad that was
                // opened here.
                intent.putExtra("item", item);
                intent.setClass(Gg_ViewJj.this, GgYy_Add.class);
                startActivityForResult(intent, 0);
            }
        });
    }
}
