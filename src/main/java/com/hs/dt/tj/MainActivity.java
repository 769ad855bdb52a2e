/*
 * A test screen for IapCountManager: each of seven buttons fires one call with fixed sample
 * values, and the activity lifecycle drives session timing. onResume stores a start time that the
 * following onPause reports, so a session is only measured between those two callbacks.
 */
package com.hs.dt.tj;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.hs.dt.tj.http.CallBack;
import com.hs.dt.tj.util.IMSInfo;


public class MainActivity extends Activity {

	private Button btn1,btn2,btn3,btn4,btn5,btn6,btn7;
	
	private EditText editimei;
	private EditText editimsi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		btn1 = findViewById(R.id.btn1);
		btn2 = findViewById(R.id.btn2);
		btn3 = findViewById(R.id.btn3);
		btn4 = findViewById(R.id.btn4);
		btn5 = findViewById(R.id.btn5);
		btn6 = findViewById(R.id.btn6);
		btn7 = findViewById(R.id.btn7);
		editimei = findViewById(R.id.edit_imei);
		editimsi = findViewById(R.id.edit_imsi);
		
		btn1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				  // Logs whatever code and data the callback receives; nothing is logged when
				  // toExchange skips the request because it is offline or the id check fails.
				  IapCountManager.getInstance().toExchange(MainActivity.this, "1", new CallBack() {
					
					@Override
					public void DataCallBack(String data, int code) {
						Log.i("++++++++++", code + "," + data);
					}
					
				});
			}
		});
		btn2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Uses passid "1", like the endpass button, so the same level's start and end can
				// be compared; the non-ASCII name is URL-encoded here and Base64-encoded in
				// endpass.
				IapCountManager.getInstance().joinpass(MainActivity.this, "1", "关卡一", "1");
			}
		});
		btn3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				IapCountManager.getInstance().endpass(MainActivity.this, "1", "关卡一", "1", "1");
			}
		});
		
		
			btn4.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// popstate 1 and popId "0" reach GameAgent.packageLog unchanged, without
					// PackageCount's extra mapping.
					IapCountManager.getInstance().PackageLog(MainActivity.this, "5", "001", 1, "0");
				}
			});
			btn5.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					IapCountManager.getInstance().payLog(MainActivity.this, "5", "001", 1);
				}
			});
			btn6.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Logs the returned id and its length: at most 16 for a sent order, or 0 when
					// the id came back empty.
					String orderString = IapCountManager.getInstance().CreateOrderID(MainActivity.this, "5", "001", "123456789");
					Log.i("=========", "HsOrderID:" + orderString + "," +orderString.length());
				}
			});
			btn7.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Shows the same identifiers that every report sends as imei and imsi.
					IMSInfo imsInfo = new IMSInfo(MainActivity.this);
					editimei.setText(imsInfo.getImei());
					editimsi.setText(imsInfo.getImsi());
				}
			});
	}
	
	private CallBack callback = new CallBack() {
		
		@Override
		public void DataCallBack(String data, int code) {
			
		}
	};

	@Override
	protected void onPause() {
		super.onPause();
		// Ends the session with sdk id "1", after the framework's onPause has run.
		IapCountManager.getInstance().onPause(MainActivity.this, "1");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Records the resume time that the next onPause reports as starttime.
		IapCountManager.getInstance().onResume(MainActivity.this);
	}

}
