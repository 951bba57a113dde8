package com.obderen.fydj;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.beltavex.user.CaptureActivity;
import com.belvotia.pub.MyApplication;
import com.obderen.gxpb.R;
import com.obderen.pub.Sel_DwBmMc;
import com.obderen.pub.Sel_DwBmRy;

//拜访预约：扫单位二维码（qyid_单位名）选单位，再选部门、被访人，提交后返回 2 让 FyFk_Main 重新加载
public class FyFk_YyAdd extends Activity
{
	public MyApplication AppData;
	private TextView lblDwMc, lblBmMc, lblBfr;
	private EditText txtYySj, txtBfJsRq, txtBfSy, txtLxR, txtLxDh, txtSfzh, txtFkDw;
	/**
	 * Zero means not chosen yet. The pickers must be used in order: unit, then department, then
	 * visited person.
	 */
	private int Iqyid = 0, Ibmid = 0, Ibfrid = 0;
	private String strBmMc = "", strBfr = "";
	/**
	 * True while a submission is in flight. Any handler message clears it.
	 */
	private boolean busy = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fy_yyadd);
		AppData = (MyApplication) getApplication();

		lblDwMc = (TextView) findViewById(R.id.Fy_YyAdd_lblDwMc);
		lblBmMc = (TextView) findViewById(R.id.Fy_YyAdd_lblBmMc);
		lblBfr = (TextView) findViewById(R.id.Fy_YyAdd_lblBfr);
		txtYySj = (EditText) findViewById(R.id.Fy_YyAdd_txtYySj);
		txtBfJsRq = (EditText) findViewById(R.id.Fy_YyAdd_txtBfJsRq);
		txtBfSy = (EditText) findViewById(R.id.Fy_YyAdd_txtBfSy);
		txtLxR = (EditText) findViewById(R.id.Fy_YyAdd_txtLxR);
		txtLxDh = (EditText) findViewById(R.id.Fy_YyAdd_txtLxDh);
		txtSfzh = (EditText) findViewById(R.id.Fy_YyAdd_txtSfzh);
		txtFkDw = (EditText) findViewById(R.id.Fy_YyAdd_txtFkDw);

		// The contact fields start with the logged-in user's own name, phone and ID number, and
		// they stay editable.
		txtLxR.setText(AppData.getP_MyInfo().get(0).getStrUserName());
		txtLxDh.setText(AppData.getP_MyInfo().get(0).getStrUserDh());
		txtSfzh.setText(AppData.getP_MyInfo().get(0).getstrUserSfZh());

		findViewById(R.id.Fy_YyAdd_ImgFh).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				finish();
			}
		});
		lblDwMc.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				startActivityForResult(new Intent(FyFk_YyAdd.this, CaptureActivity.class), 1);
			}
		});
		lblBmMc.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				if (Iqyid == 0)
				{
					Toast.makeText(FyFk_YyAdd.this, "请先扫码选择拜访单位!", Toast.LENGTH_LONG).show();
					return;
				}
				Intent intent = new Intent(FyFk_YyAdd.this, Sel_DwBmMc.class);
				intent.putExtra("qyid", Iqyid);
				// ifh 3 is the result code the picker returns, which onActivityResult matches on.
				intent.putExtra("ifh", 3);
				startActivityForResult(intent, 3);
			}
		});
		lblBfr.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				if (Ibmid == 0)
				{
					Toast.makeText(FyFk_YyAdd.this, "请先选择拜访部门!", Toast.LENGTH_LONG).show();
					return;
				}
				Intent intent = new Intent(FyFk_YyAdd.this, Sel_DwBmRy.class);
				intent.putExtra("bmid", Ibmid);
				intent.putExtra("ifh", 4);
				startActivityForResult(intent, 4);
			}
		});
		findViewById(R.id.Fy_YyAdd_lblSave).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				F_Save();
			}
		});
	}

	private void F_Save()
	{
		if (busy)
		{
			Toast.makeText(FyFk_YyAdd.this, "数据正在处理中,请等待......", Toast.LENGTH_LONG).show();
			return;
		}
		// Ibfrid is reset whenever the unit or department changes, so a non-zero value means both
		// are chosen.
		if (Iqyid == 0 || Ibfrid == 0)
		{
			Toast.makeText(FyFk_YyAdd.this, "请选择拜访单位、部门和被访人!", Toast.LENGTH_LONG).show();
			return;
		}
		// The checks use trimmed text, but the untrimmed text is what gets sent. The visitor's
		// organisation field is optional.
		if (txtYySj.getText().toString().trim().equals("") || txtBfJsRq.getText().toString().trim().equals(""))
		{
			Toast.makeText(FyFk_YyAdd.this, "拜访时间不能为空!", Toast.LENGTH_LONG).show();
			return;
		}
		if (txtBfSy.getText().toString().trim().equals(""))
		{
			Toast.makeText(FyFk_YyAdd.this, "拜访事由不能为空!", Toast.LENGTH_LONG).show();
			return;
		}
		if (txtLxR.getText().toString().trim().equals("") || txtLxDh.getText().toString().trim().equals("")
				|| txtSfzh.getText().toString().trim().equals(""))
		{
			Toast.makeText(FyFk_YyAdd.this, "联系人、联系电话和身份证号不能为空!", Toast.LENGTH_LONG).show();
			return;
		}
		// Set before the thread starts, so a second tap cannot submit the form twice.
		busy = true;
		new Data_FyFk_Add(Iqyid, Ibfrid, strBfr, strBmMc, txtYySj.getText().toString(), txtBfSy.getText().toString(),
				(int) AppData.getP_MyInfo().get(0).getIUserId(), txtLxR.getText().toString(), txtLxDh.getText().toString(),
				txtSfzh.getText().toString(), txtFkDw.getText().toString(), txtBfJsRq.getText().toString(),
				hd, 1, AppData.getIfcace()).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		try
		{
			if (resultCode == 1)
			{
				// The QR payload is id_name, so "12_Name" gives Iqyid 12. Only the second segment
				// is shown, and any text after a further underscore is dropped.
				String[] ArrQyPar = data.getStringExtra("sbbm").split("_");
				Iqyid = Integer.valueOf(ArrQyPar[0]);
				lblDwMc.setText(ArrQyPar[1]);
				// A new unit invalidates the chosen department and visited person.
				Ibmid = 0;
				Ibfrid = 0;
				lblBmMc.setText("");
				lblBfr.setText("");
			}
			if (resultCode == 3)
			{
				// The picker returns id,name, so "5,Office" gives Ibmid 5. A new department clears
				// the visited person.
				String[] ArrBm = data.getStringExtra("bmmc").split(",");
				Ibmid = Integer.valueOf(ArrBm[0]);
				strBmMc = ArrBm[1];
				lblBmMc.setText(strBmMc);
				Ibfrid = 0;
				lblBfr.setText("");
			}
			if (resultCode == 4)
			{
				String[] ArrRy = data.getStringExtra("rymc").split(",");
				Ibfrid = Integer.valueOf(ArrRy[0]);
				strBfr = ArrRy[1];
				lblBfr.setText(strBfr);
			}
		}
		catch (Exception e)
		{
			// Reached on a missing extra, a non-numeric id or a payload without a separator. A
			// cancelled picker gives result 0 and matches no branch.
			Toast.makeText(FyFk_YyAdd.this, "请扫描正确的二维码!", Toast.LENGTH_LONG).show();
		}
	}

	private Handler hd = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			busy = false;
			// Only what 1 with arg1 > 0 counts as success. Result 2 tells the caller to reload.
			if (msg.what == 1 && msg.arg1 > 0)
			{
				Toast.makeText(FyFk_YyAdd.this, "拜访预约已提交，请等待审核!", Toast.LENGTH_LONG).show();
				setResult(2);
				finish();
			}
			else
			{
				Toast.makeText(FyFk_YyAdd.this, "拜访预约提交失败，请重试!", Toast.LENGTH_LONG).show();
			}
		}
	};
}
