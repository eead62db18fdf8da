/*
 * Binds a list of Order beans to order-list rows, choosing an icon by product type and showing the
 * name, time, amount and an optional proof tag. Tapping a row builds a detail query from the
 * logged-in user's ID and credentials plus the order's trade ID and type. It then calls
 * Property.Dialog, restarts the shared Property timer and runs the HTTP request on a new thread.
 * That thread packs the response array, order type and trade ID into a Message for
 * HandlerOrderDetail. The handler dismisses the dialog, cancels the timer and, depending on the
 * first response element, opens the detail screen, returns to login or shows a toast. The tapped
 * position is kept in delPosition between the click and the handler.
 */
package com.prilalix.keaiduo.soldnote;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prilalix.keaiduo.bean.Order;
import com.prilalix.keaiduo.login.LoginActivity;
import com.prilalix.keaiduo.net.CustomerHttpClient;
import com.prilalix.keaiduo.request.QueryOrdersDetailRequest;
import com.prilalix.keaiduo.tools.Property;
import com.star.clove.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckboxAdapter extends BaseAdapter{

    /**
     * Orders in display order; getCount returns its size, so it must not be null.
     */
    ArrayList<Order> orderInfos;
    /**
     * Written on each row tap and sent as the "position" extra when the detail screen opens, so a
     * second tap before the first reply arrives overwrites it.
     */
    int delPosition;
    Activity context;
    
    /**
     * Product type codes parsed from Order.getProductType; getView picks the row icon by them.
     */
    public static final int phoneCharge=1;
    public static final int gameCharge=2; 
    public static final int qgameCharge=3;
    public static final int lifePaymentCharge=4; 
    public static final int transferCharge=5;
    public static final int cardCharge=6;
    public static final int receiptCharge=8;
    public static final int relnameauthCharge=9;
    
    public CheckboxAdapter( Activity context ,ArrayList<Order> orderInfos ) {
    	this.context = context;
        this.orderInfos = orderInfos;
    }

    @Override
    public int getCount() {
        return orderInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
  
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        Log.v("MyListViewBase", "getView " + position + " " + convertView);
 
        final ViewHolder holder;
        // Rows are recycled: only a new view is inflated and tagged with a ViewHolder, so later
        // binds skip the findViewById lookups.
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.order_state_gridview, null);
            holder = new ViewHolder();
 
            holder.listImageView = (ImageView) convertView.findViewById(R.id.order_logo);
            holder.ordersBtn =(RelativeLayout) convertView.findViewById(R.id.orders);
            holder.orderName = (TextView) convertView.findViewById(R.id.ordername);
            holder.createTime = (TextView) convertView.findViewById(R.id.ordertime);
            holder.orderMonty = (TextView) convertView.findViewById(R.id.ordermontycount);
            holder.ordertaskphoto = (TextView) convertView.findViewById(R.id.ordertaskphoto);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        // The type string must parse as an int or this throws NumberFormatException; for example
        // "2" sets the game icon, which is then swapped when the product name equals one specific
        // string.
        switch(Integer.parseInt(orderInfos.get(position).getProductType())){
        case phoneCharge:
        	holder.listImageView.setBackgroundResource(R.drawable.orderinquiry_itme_phone);
        	break;
        case gameCharge:
        	holder.listImageView.setBackgroundResource(R.drawable.orderinquiry_itme_game);
        	if(orderInfos.get(position).getProductName().equals("支付宝预付卡")){
        		holder.listImageView.setBackgroundResource(R.drawable.orderinquiry_itme_alipay);
        	}
        	break;
        case qgameCharge:
        	holder.listImageView.setBackgroundResource(R.drawable.orderinquiry_itme_q);
        	break;
        case lifePaymentCharge:
        	holder.listImageView.setBackgroundResource(R.drawable.orderinquiry_itme_life);
        	break;
        case transferCharge:
        	holder.listImageView.setBackgroundResource(R.drawable.orderinquiry_itme_transfer);
        	break;
        case cardCharge:
        	holder.listImageView.setBackgroundResource(R.drawable.orderinquiry_itme_card);
        	break; 
        case receiptCharge:
        	holder.listImageView.setBackgroundResource(R.drawable.orderinquiry_itme_receipt);
        	break; 
        case relnameauthCharge:
        	holder.listImageView.setBackgroundResource(R.drawable.orderinquiry_itme_relnameauth);
        	break; 
        }
        //查看是否显示我的goods凭证标签
        if(orderInfos.get(position).getTaskPhotoFlag().equals("1")){
        	// Visibility is set in both branches because a recycled row keeps whatever state it
        	// had before; only the exact string "1" shows the tag.
        	holder.ordertaskphoto.setVisibility(View.VISIBLE);
        } else
        	holder.ordertaskphoto.setVisibility(View.GONE);

        
        holder.orderName.setText(orderInfos.get(position).getProductName());;
        holder.createTime.setText(orderInfos.get(position).getCreateTime());
        String tradeMoney = orderInfos.get(position).getTradeMoney();
        // Appends the currency suffix, so "50" shows as "50元".
        holder.orderMonty.setText(tradeMoney + "元");
        // The listener is replaced on every bind so it captures this call's position, not the
        // position the recycled row first showed.
        holder.ordersBtn.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				delPosition = position;
				// Field order is user ID, credentials, trade ID, product type, then two nulls, as
				// passed to QueryOrdersDetailRequest.
				String[] orderStart = {Property.userInfo.getUserForId(),Property.userInfo.getAccessCredentials(),orderInfos.get(position).getTradeId(),orderInfos.get(position).getProductType(),null,null};
	            Property.Dialog(context);
	            threadLoadOrderDetail = new ThreadLoadOrderDetail(QueryOrdersDetailRequest.queryOrdersDetailRequest(orderStart));
            	new Thread(threadLoadOrderDetail).start();
            	// Any running timer is cancelled before dingshiqi is called again, so taps do not
            	// stack timers.
            	if(Property.timer != null){
            		Property.timer.cancel();
            		Property.dingshiqi(context);
            	} else{
            		Property.dingshiqi(context);
            	}
            	// Stores the parsed type in shared Property state after the request thread has
            	// already started.
            	Property.QueryType = Integer.parseInt(orderInfos.get(position).getProductType());
			}
		});
        return convertView;
    }
 
    public final class ViewHolder
    {
        public ImageView listImageView;
        RelativeLayout ordersBtn;
        public TextView orderName;
        public TextView createTime;
        public TextView orderMonty;
        public TextView ordertaskphoto;
    }
    /**
     * Built during field initialization, so it binds to the looper of the thread that constructs
     * the adapter; because handleMessage shows toasts and starts activities, that must be the main
     * thread.
     */
    HandlerOrderDetail handlerOrderDetail = new HandlerOrderDetail();
    ThreadLoadOrderDetail threadLoadOrderDetail;
	class ThreadLoadOrderDetail implements Runnable {
		JSONObject jsonObject;
        public ThreadLoadOrderDetail(JSONObject jsonObject){
        	this.jsonObject = jsonObject;
        }

		public void run() {
			try {
				// Blocking network call, hence run on a worker thread; the handler treats element
				// 0 as a status code and element 1 as message text.
				String[] str = CustomerHttpClient.getResObject(73, Property.URLSTRING, jsonObject,
						context, "管理_交易记录详情");
				Message msg = new Message();
				Bundle bundle = new Bundle();
				// Type and trade ID are read back from the request JSON, so the handler needs no
				// reference to the row.
				bundle.putString("type", jsonObject.getString("@订单类型"));
				bundle.putString("tradeId", jsonObject.getString("@订单号"));
				bundle.putStringArray("strs", str);
				msg.setData(bundle);
				handlerOrderDetail.sendMessage(msg);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	class HandlerOrderDetail extends Handler{

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle bundle = msg.getData();
			// Dismissed before the result is checked, so every delivered reply closes the dialog.
			Property.dialog.dismiss();
			String[] str = bundle.getStringArray("strs");
			if(Property.timer != null){
				Property.timer.cancel();
			}
			if (str != null) {
				// On "0000" the whole response array goes to OrderDetialActivity together with the
				// trade ID, type and delPosition.
				if (str[0].equals("0000")) {
					Intent intent = new Intent(context, OrderDetialActivity.class);
					intent.putExtra("orderDetail", str);
					intent.putExtra("tradeId", bundle.getString("tradeId"));
					intent.putExtra("orderType", bundle.getString("type"));
					intent.putExtra("position", delPosition);
					context.startActivity(intent);
				} else if (str[0].equals("0019")) {
					Toast.makeText(context, str[1], Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(context, LoginActivity.class);
					context.startActivity(intent);
					context.finish();
				} else {
					Toast.makeText(context, str[1], Toast.LENGTH_SHORT).show();
				}
			} else {
				// A null response shows the literal text "null".
				Toast.makeText(context, "null", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
