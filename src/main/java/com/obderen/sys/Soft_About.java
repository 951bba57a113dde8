/*
 * Shows an about screen with a version label and two tap targets. The back image closes the screen
 * with result code 0. The address label opens the in-app web view screen, passing it a url and a
 * title as extras.
 */
package com.obderen.sys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obderen.gxpb.R;
import com.obderen.pub.Gg_WebView;

public class Soft_About extends Activity {
    private ImageView btnFh;
    private TextView lblUrl,lblVer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.soft_about);

        btnFh=(ImageView)findViewById(R.id.Soft_About_ImgFh);
        lblUrl=(TextView)findViewById(R.id.Soft_About_lblWz);
        lblVer=(TextView)findViewById(R.id.Soft_About_lblVer);
        // The version is a double literal, so String.valueOf gives "1.37" and the label reads
        // "Ver:1.37"; a new version means editing this literal.
        lblVer.setText("Ver:"+String.valueOf(1.37));

        btnFh.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setResult(0);
                finish();
            }
        });

        lblUrl.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i=new Intent();
                i.putExtra("url","http://www.site.example/");
                i.putExtra("title","示例网站");
                i.setClass(Soft_About.this, Gg_WebView.class);
                startActivityForResult(i,0);
            }
        });
    }
}
