/*
 * Screen for editing search filters (condition, name, minimum and maximum price). Fields are
 * prefilled from the launching Intent's "cs", "mc", "jgzd" and "jgzg" extras. On confirm they are
 * returned under the same keys with result code 88. Condition can be typed or picked from a fixed
 * single-choice list. The back image finishes without a result, so the caller receives
 * RESULT_CANCELED and no data. The status bar is drawn transparent over the content.
 */
package com.beltavex.shop;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obderen.gxpb.R;

public class Esxz_Info_Search extends Activity {

	private ImageView backButton;
	
	private Button confirmButton;
	
	private EditText csEdit;
	private TextView csLabel;

	private EditText nameEdit;
	private TextView nameLabel;

	private EditText priceMinEdit;
	private EditText priceMaxEdit;
	
	private AlertDialog gradeDialog;
	/**
	 * Index 0 is the option preselected each time the dialog opens.
	 */
	private String[] gradeOptions = {"全部","全新","9.8成新以上","9.5成新以上","9成新以上","8.5成新以上","8成新以上","7成新以上","6成新以上","5成新以上"};
	
	@Override
	protected void onActivityResult(int reqCode, int ResultCode, Intent DataList){
		super.onActivityResult(reqCode, ResultCode, DataList);
		if(DataList!=null){
			int ires=DataList.getIntExtra("Ires", 0);
		}		
	}	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.esxz_lst_search);
		backButton = (ImageView) this.findViewById(R.id.EsXz_Lst_Search_ImgFh);
		confirmButton = (Button) this.findViewById(R.id.EsXz_Lst_Search_BtnOk);
		
		csEdit = (EditText) this.findViewById(R.id.EsXz_Lst_Search_txtWpCs);
		csLabel = (TextView) this.findViewById(R.id.EsXz_Lst_Search_lblWpCsXz);
		
		nameEdit = (EditText) this.findViewById(R.id.EsXz_Lst_Search_txtWpMc);
		nameLabel = (TextView) this.findViewById(R.id.EsXz_Lst_Search_lblWpMc);

		priceMinEdit = (EditText) this.findViewById(R.id.EsXz_Lst_Search_txtJe_Zd);
		priceMaxEdit = (EditText) this.findViewById(R.id.EsXz_Lst_Search_txtJe_Zg);
		
		Intent intent = getIntent();
		
		// A missing extra yields null, which setText shows as an empty field.
		csEdit.setText(intent.getStringExtra("cs"));
		nameEdit.setText(intent.getStringExtra("mc"));
		priceMinEdit.setText(intent.getStringExtra("jgzd"));
		priceMaxEdit.setText(intent.getStringExtra("jgzg"));
		
		// setSystemUiVisibility below replaces rather than adds to the flags set in this method,
		// so on API 23 and up the final set is LIGHT_STATUS_BAR plus LAYOUT_FULLSCREEN, without
		// LAYOUT_STABLE.
		this.setStatusBarFullTransparent();
		//这句是改变字体颜色，状态栏字体颜色改变
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		}
		
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// No setResult here, so the caller's earlier filters are not overwritten.
				finish();
			}
		});
		
		csLabel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A new dialog is built on every tap, always preselecting index 0 whatever the
				// field currently holds.
				gradeDialog = new AlertDialog.Builder(Esxz_Info_Search.this).setTitle("物品成色选择")
						.setSingleChoiceItems(gradeOptions, 0, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,int which) {
								// which indexes gradeOptions directly, e.g. which = 2 writes the
								// third option into the field.
								csEdit.setText(gradeOptions[which]);
								dialog.dismiss();
							}
						}).create();
				gradeDialog.show();
			}

		});

		confirmButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent dataIntent = new Intent();
				dataIntent.putExtra("cs", csEdit.getText().toString());
				dataIntent.putExtra("mc", nameEdit.getText().toString());
				dataIntent.putExtra("jgzd", priceMinEdit.getText().toString());
				dataIntent.putExtra("jgzg", priceMaxEdit.getText().toString());
				
				// The caller must match the custom code 88; all four values are sent as raw text,
				// including empty strings, with no range check on the prices.
				Esxz_Info_Search.this.setResult(88,dataIntent);
				Esxz_Info_Search.this.finish();
			}

		});

	}

	protected void setStatusBarFullTransparent() {
		if (Build.VERSION.SDK_INT >= 21) {//21表示5.0
			Window window = getWindow();
			//两个 flag 要结合使用，表示让应用的主体内容占用系统状态栏的空间
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			// Colour 0 is fully transparent ARGB, so content shows under the status bar.
			window.setStatusBarColor(0);
		} else if (Build.VERSION.SDK_INT >= 19) {//19表示4.4
			// API 19–20 has no setStatusBarColor, so only the translucent flag is applied.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

		}
	}
}
