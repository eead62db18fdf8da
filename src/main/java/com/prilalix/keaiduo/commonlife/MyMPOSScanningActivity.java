/*
 * Runs the plugin scanning screen's setup, then may show a long toast naming the logged-in user as
 * the owner of the connected device and its account. The toast appears only when the device type
 * is 2, both quick-payment flags are set, a device number is stored and the user name is
 * non-empty.
 */
package com.prilalix.keaiduo.commonlife;

import android.os.Bundle;
import android.widget.Toast;

import com.prilalix.keaiduo.tools.Property;
import com.prilalix.mpospayplugin.MPOSScanningActivity;

public class MyMPOSScanningActivity extends MPOSScanningActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if(mPOSManagement.getMposType() == 2 && Property.isQuickPayment  && Property.isQuickPaymentStatus
				&& !mPOSManagement.getSharedData("devNumber").equals("") && Property.userInfo != null
				&& !Property.userInfo.getUserName().equals("")){
			
			Toast.makeText(this, "您已经连接"+Property.userInfo.getUserName()+"的MPOS，交易货款将计入"+
					Property.userInfo.getUserName()+"的账户", Toast.LENGTH_LONG).show();
			
		}
	}
}
