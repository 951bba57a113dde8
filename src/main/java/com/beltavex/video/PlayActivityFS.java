/*
 * Plays a remote video full screen by reading the "spdz" extra, appending it to a fixed HTTP base
 * address and starting the ViedoFS view with a media controller. Once the player is prepared, the
 * screen orientation is locked to match the video's shape. The activity closes when playback
 * completes.
 */
package com.beltavex.video;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;

import com.obderen.gxpb.R;

public class PlayActivityFS extends Activity {
	
private int savedPosition = 0;
private int savedCount = 0;
private float savedRatio = 0;
private ViedoFS videoView;

private boolean ready;

@Override
public void onBackPressed() {
	// Result code 1 marks a back-press exit; finishing on completion sets no result, so the caller
	// gets the default cancelled result.
	setResult(1);
	this.finish();
}

@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);

	setContentView(R.layout.gg_spfs);
	videoView = (ViedoFS) findViewById(R.id.Gg_SpFs_Vs);
	String strSpDz = this.getIntent().getStringExtra("spdz");  //视频地址
	videoView.setMediaController(new MediaController(PlayActivityFS.this));
	videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mediaPlayer) {
			finish();
		}
	});

	String 	strurl = "http://media.example:8803/" + strSpDz;
	videoView.setVideoURI(Uri.parse(strurl));
	videoView.start();	

	videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
		@Override
		public void onPrepared(MediaPlayer mp) {
			// A square video, such as 720 by 720, is not taller than wide, so it falls to
			// landscape.
			if (mp.getVideoHeight() > mp.getVideoWidth()) {
				PlayActivityFS.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} else {
				PlayActivityFS.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		}
	});

}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
