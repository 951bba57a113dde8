package com.obderen.pub;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obderen.gxpb.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * PDF 文件查看：标题 "title"，下载地址 "url" 的文件到缓存后逐页显示。
 */
public class Gg_PdfView extends Activity {
	private LinearLayout layPages;
	private TextView lblTitle;
	private File pdfFile;

	/**
	 * Created as a field on the main thread, so showPages and the toast run on the UI thread.
	 */
	public Handler Hd = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				showPages();
			} else {
				Toast.makeText(Gg_PdfView.this, "文件下载失败,请稍后再试!", Toast.LENGTH_LONG).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gg_pdfview);
		Intent intent = getIntent();
		lblTitle = (TextView) findViewById(R.id.Gg_PdfView_lblTitle);
		layPages = (LinearLayout) findViewById(R.id.Gg_PdfView_LayPages);
		ImageView imgFh = (ImageView) findViewById(R.id.Gg_PdfView_ImgFh);
		lblTitle.setText(intent.getStringExtra("title"));
		imgFh.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		// A fixed file name in the cache dir, so each open overwrites the previous download.
		pdfFile = new File(getCacheDir(), "gg_pdfview.pdf");
		final String url = intent.getStringExtra("url");
		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
					InputStream in = response.body().byteStream();
					FileOutputStream out = new FileOutputStream(pdfFile);
					byte[] buf = new byte[8192];
					int n;
					// read returns 0 only for a zero-length buffer, so "> 0" ends the loop at -1
					// just as "!= -1" would.
					while ((n = in.read(buf)) > 0) {
						out.write(buf, 0, n);
					}
					out.close();
					in.close();
					// The status is checked only after the body is saved. An error page is still
					// written to the file but reported as 99.
					msg.what = response.isSuccessful() ? 1 : 99;
				} catch (Exception e) {
					msg.what = 99;
				}
				Hd.sendMessage(msg);
			}
		}.start();
	}

	/** 逐页渲染到图片，宽度取屏幕宽 */
	private void showPages() {
		try {
			PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(pdfFile, ParcelFileDescriptor.MODE_READ_ONLY));
			int width = getResources().getDisplayMetrics().widthPixels;
			for (int i = 0; i < renderer.getPageCount(); i++) {
				PdfRenderer.Page page = renderer.openPage(i);
				// Keeps the page aspect ratio at screen width in integer math. A width of 1080 and
				// a 612×792 page give 1080*792/612 = 1397.
				int height = width * page.getHeight() / page.getWidth();
				Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				bmp.eraseColor(Color.WHITE);
				page.render(bmp, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
				// PdfRenderer allows only one open page at a time, so each page is closed before
				// the next is opened.
				page.close();
				ImageView iv = new ImageView(this);
				iv.setImageBitmap(bmp);
				layPages.addView(iv);
			}
			renderer.close();
		} catch (Exception e) {
			Toast.makeText(this, "文件无法打开!", Toast.LENGTH_LONG).show();
		}
	}
}
