/*
 * Shows a static about-me layout. Its only wired control is the back image, which returns result
 * code 0 to the caller and closes the screen.
 */
package com.obderen.sys;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.obderen.gxpb.R;

public class Sys_AboutMe extends Activity {

    private ImageView btnFh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sys_aboutme);

        btnFh=(ImageView)findViewById(R.id.Soft_AboutMe_ImgFh);

        //关闭事件
        btnFh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(0);
                finish();
            }
        });
    }
}
