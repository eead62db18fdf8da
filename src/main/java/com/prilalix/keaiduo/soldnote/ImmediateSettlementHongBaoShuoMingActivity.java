/*
 * Shows a fixed layout whose only behaviour is a back button that closes the screen;
 * ImmediateSettlementHongBaoActivity opens it from its shuoming button and from its empty-list
 * image.
 */
package com.prilalix.keaiduo.soldnote;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;

import com.star.clove.R;

public class ImmediateSettlementHongBaoShuoMingActivity extends Activity {

	Button immediatesettlement_hongbao_shuoming_back;
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        // Called before setContentView, which Android requires for window features.
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
	        setContentView(R.layout.immediatesettlement_hongbao_shuoming);
	        immediatesettlement_hongbao_shuoming_back = (Button)findViewById(R.id.immediatesettlement_hongbao_shuoming_back);
	        immediatesettlement_hongbao_shuoming_back.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					ImmediateSettlementHongBaoShuoMingActivity.this.finish();
				}
			});
	 }
	 
}
