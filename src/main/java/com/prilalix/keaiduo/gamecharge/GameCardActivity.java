/*
 * Lets the user pick a game, a card denomination and a quantity from dialogs fed by the static
 * lists in GameStrategyResolve, then forwards the choice with its total price to
 * GameCardSecondActivity. Choosing a game filters moneyInfo into parallel label, price and
 * product-id lists that later choices index into, so the denomination dialog is only offered once
 * a game is chosen. A separate order path sends a request on a worker thread and passes the reply
 * to a main-thread Handler. On a success code it launches QDPayPluginActivity with a JSON request,
 * saving user details to SharedPreferences first and restoring them into Property.userInfo in
 * onActivityResult.
 */
package com.prilalix.keaiduo.gamecharge;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.prilalix.keaiduo.login.LoginActivity;
import com.prilalix.keaiduo.main.MainActivity;
import com.prilalix.keaiduo.net.CustomerHttpClient;
import com.prilalix.keaiduo.request.GameChargeOrderRequest;
import com.prilalix.keaiduo.resolve.GameStrategyResolve;
import com.prilalix.keaiduo.tools.BaseActivity;
import com.prilalix.keaiduo.tools.Property;
import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.star.clove.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class GameCardActivity extends BaseActivity implements View.OnClickListener{
	Button gamecard_back;
	ImageView gamecard_game,gamecard_money,gamecard_number;
	RelativeLayout gamecard_selectgame,gamecharge_selectmoney,gamecharge_selectnumber;
	EditText gamecard_game_text,gamecard_money_text,gamecard_number_text;
	/**
	 * Game names shown in the game dialog, copied from GameStrategyResolve.nameInfo by init.
	 */
	String[] gamecharge_list;
	/**
	 * Denomination labels for the chosen game; stays null until a game is picked, and the money
	 * row and icon check that null to show a hint instead of the dialog.
	 */
	String[] gamecharge_money;
	String[] gamecharge_number={"1","2","3","4","5","6","7","8","9","10"};
	Button gamecharge_sure,gamecharge_sure_button;
	/**
	 * Parallel to gamecharge_money: element i of productIdList is the product id for denomination
	 * label i, because both are filled in the same loop.
	 */
	ArrayList<String> gamemoneyList,productIdList;
    /**
     * Price and product id of the current denomination, and the category id of the chosen game;
     * the money listener matches on both label and categoryId.
     */
    String ProductId,ProductMoney,categoryId;
	
	 /**
	  * Each listener keeps the last chosen index so reopening a dialog shows that item as checked.
	  */
	 private RadioOnClickGame radioOnClickGame= new RadioOnClickGame(0);
	 private RadioOnClickMoney radioOnClickMoney= new RadioOnClickMoney(0);
	 private RadioOnClickNumber radioOnClickNumber= new RadioOnClickNumber(0);
	 
	 Intent intent;
	 /**
	  * Created as a field while the activity is built on the main thread, so its messages are
	  * handled on the UI thread where views and toasts may be touched.
	  */
	 HandlerGameCard handlerGameCard=new HandlerGameCard();
	 ThreadGameCard threadGameCard;
	 ArrayList<String> payGamemoneyList;
	    
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature is requested before setContentView, which Android requires for
		// requestWindowFeature to take effect.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.gamecard);
		setButton();
		init();
	}
	
	public void setButton()
	{
		gamecard_back=(Button)findViewById(R.id.gamecard_back);
		gamecard_selectgame=(RelativeLayout)findViewById(R.id.gamecard_selectgame);
		gamecharge_selectmoney=(RelativeLayout)findViewById(R.id.gamecharge_selectmoney);
		gamecharge_selectnumber=(RelativeLayout)findViewById(R.id.gamecharge_selectnumber);
		gamecharge_sure=(Button)findViewById(R.id.gamecharge_sure);
		gamecharge_sure_button=(Button)findViewById(R.id.gamecharge_sure_button);
		
		gamecard_game_text=(EditText)findViewById(R.id.gamecard_game_text);
		gamecard_money_text=(EditText)findViewById(R.id.gamecard_money_text);
		gamecard_number_text=(EditText)findViewById(R.id.gamecard_number_text);
		gamecard_game=(ImageView)findViewById(R.id.gamecard_game);
		gamecard_money=(ImageView)findViewById(R.id.gamecard_money);
		gamecard_number=(ImageView)findViewById(R.id.gamecard_number);
		
		// Blocks typing in the game field so the game can only come from the dialog; the
		// denomination and quantity fields can still be typed into.
		gamecard_game_text.setInputType(InputType.TYPE_NULL);
		
		gamecard_back.setOnClickListener(this);
		gamecard_selectgame.setOnClickListener(this);
		gamecharge_selectmoney.setOnClickListener(this);
		gamecharge_selectnumber.setOnClickListener(this);
		gamecharge_sure.setOnClickListener(this);
		gamecard_game.setOnClickListener(this);
		gamecard_money.setOnClickListener(this);
		gamecard_number.setOnClickListener(this);
		gamecharge_sure_button.setOnClickListener(this);
	}
	
	public void init()
	{
		// Relies on GameStrategyResolve.nameInfo being filled before this screen opens; an empty
		// list gives an empty dialog.
		gamecharge_list=new String[GameStrategyResolve.nameInfo.size()];
		for(int i=0;i<GameStrategyResolve.nameInfo.size();i++)
		{
			gamecharge_list[i]=GameStrategyResolve.nameInfo.get(i);
		}
	}


	@Override
	public void onClick(View v) {
		// The row layouts and their icons open the same dialogs, so both cases must be kept in
		// step when one changes.
		switch (v.getId()) {
		case R.id.gamecard_back:
			finish();
			break;
		case R.id.gamecard_selectgame:
			AlertDialog ad=new AlertDialog.Builder(GameCardActivity.this)
			.setTitle("请选择游戏")
			.setSingleChoiceItems(gamecharge_list, radioOnClickGame.getIndex(), radioOnClickGame)
			.create();
			ad.show();
			break;
		case R.id.gamecharge_selectmoney:
		
			   // gamecharge_money is only built by RadioOnClickGame, so a denomination cannot be
			   // chosen before a game.
			   if(gamecharge_money==null)
			   {
				   Toast.makeText(GameCardActivity.this, "请先选择游戏类型。",Toast.LENGTH_SHORT).show();
			   }
			   else
			   {
				   AlertDialog ad1=new AlertDialog.Builder(GameCardActivity.this)
					.setTitle("请选择面额")
					.setSingleChoiceItems(gamecharge_money, radioOnClickMoney.getIndex(), radioOnClickMoney)
					.create();
					ad1.show();
			   }
			break;
		case R.id.gamecharge_selectnumber:
			AlertDialog ad2=new AlertDialog.Builder(GameCardActivity.this)
			.setTitle("请选择数量")
			.setSingleChoiceItems(gamecharge_number, radioOnClickNumber.getIndex(), radioOnClickNumber)
			.create();
			ad2.show();
			
			break;
		case R.id.gamecharge_sure:
			gamecharge_next();
			break;
			
		case R.id.gamecard_game:
			AlertDialog ad3=new AlertDialog.Builder(GameCardActivity.this)
			.setTitle("请选择游戏")
			.setSingleChoiceItems(gamecharge_list, radioOnClickGame.getIndex(), radioOnClickGame)
			.create();
			ad3.show();
			break;
			
		case R.id.gamecard_money:
			if(gamecharge_money==null)
			   {
				   Toast.makeText(GameCardActivity.this, "请先选择游戏类型。",Toast.LENGTH_SHORT).show();
			   }
			   else
			   {
				   AlertDialog ad4=new AlertDialog.Builder(GameCardActivity.this)
					.setTitle("请选择面额")
					.setSingleChoiceItems(gamecharge_money, radioOnClickMoney.getIndex(), radioOnClickMoney)
					.create();
					ad4.show();
			   }
			break;
			
		case R.id.gamecard_number:
			AlertDialog ad5=new AlertDialog.Builder(GameCardActivity.this)
			.setTitle("请选择数量")
			.setSingleChoiceItems(gamecharge_number, radioOnClickNumber.getIndex(), radioOnClickNumber)
			.create();
			ad5.show();
			break;

		default:
			break;
		}
		
	}
	
	/**
	 * Handles a pick in the game dialog and rebuilds every list that depends on the game.
	 */
	class RadioOnClickGame implements DialogInterface.OnClickListener
    {
    	private int index;
    	
    	public RadioOnClickGame(int index)
    	{
    		this.index=index;
    	}
    	
    	public void setIndex(int index)
    	{
    		this.index=index;
    	}
    	
    	public int getIndex()
    	{
    		return index;
    	}

		@Override
		public void onClick(DialogInterface dialog, int whichButton) {
			// whichButton is the position of the tapped item in gamecharge_list.
			setIndex(whichButton);
			gamecard_game_text.setText(gamecharge_list[index]);
			gamemoneyList=new ArrayList<String>();
			payGamemoneyList=new ArrayList<String>();
			productIdList=new ArrayList<String>();
			// Scans all products and keeps those whose product name equals the chosen game,
			// appending label, price and id together so the three lists share indices; categoryId
			// ends up as that of the last match.
			for(int i=0;i<GameStrategyResolve.moneyInfo.size();i++)
			{
				if(gamecharge_list[index].equals(GameStrategyResolve.moneyInfo.get(i).getProductName()))
				{
					gamemoneyList.add(GameStrategyResolve.moneyInfo.get(i).getProductMe());
					payGamemoneyList.add(GameStrategyResolve.moneyInfo.get(i).getProductMoney());
					productIdList.add(GameStrategyResolve.moneyInfo.get(i).getProductId());
					categoryId=GameStrategyResolve.moneyInfo.get(i).getCategoryId();
				}
			}
			
			gamecharge_money=new String[gamemoneyList.size()];
			for(int i=0;i<gamemoneyList.size();i++)
			{
				gamecharge_money[i]=gamemoneyList.get(i);
			}
			// Defaults the form to the first denomination and a quantity of 1 so a game pick alone
			// leaves a complete selection.
			gamecard_money_text.setText(gamecharge_money[0]);
			gamecard_number_text.setText(gamecharge_number[0]);
			ProductMoney=payGamemoneyList.get(0);
			ProductId=productIdList.get(0);
			// A fresh listener resets the saved denomination index to 0, since the old index
			// referred to the previous game's list.
			radioOnClickMoney= new RadioOnClickMoney(0);
			dialog.dismiss();
		}
    	
    }
	
	class RadioOnClickMoney implements DialogInterface.OnClickListener
    {
    	private int index;
    	
    	public RadioOnClickMoney(int index)
    	{
    		this.index=index;
    	}
    	
    	public void setIndex(int index)
    	{
    		this.index=index;
    	}
    	
    	public int getIndex()
    	{
    		return index;
    	}

		@Override
		public void onClick(DialogInterface dialog, int whichButton) {
			setIndex(whichButton);
			gamecard_money_text.setText(gamecharge_money[index]);
			// Looks up the price by label plus categoryId, so the same label under another game is
			// not taken; if several entries match, the last one's price wins.
			for(int i=0;i<GameStrategyResolve.moneyInfo.size();i++)
			{
				if(gamecharge_money[index].equals(GameStrategyResolve.moneyInfo.get(i).getProductMe())&&
						categoryId.equals(GameStrategyResolve.moneyInfo.get(i).getCategoryId()))
				{
					ProductMoney=GameStrategyResolve.moneyInfo.get(i).getProductMoney();
					// The id is taken by index from productIdList, which lines up with
					// gamecharge_money.
					ProductId=productIdList.get(index);
				}
			}
			// Changing the denomination resets the visible quantity to 1, while the quantity
			// listener keeps its old index.
			gamecard_number_text.setText(gamecharge_number[0]);
			dialog.dismiss();
		}
    	
    }

	class RadioOnClickNumber implements DialogInterface.OnClickListener
    {
    	private int index;
    	
    	public RadioOnClickNumber(int index)
    	{
    		this.index=index;
    	}
    	
    	public void setIndex(int index)
    	{
    		this.index=index;
    	}
    	
    	public int getIndex()
    	{
    		return index;
    	}

		@Override
		public void onClick(DialogInterface dialog, int whichButton) {
			setIndex(whichButton);
			gamecard_number_text.setText(gamecharge_number[index]);
			dialog.dismiss();
		}
    	
    }

	/**
	 * Validates the form in order game, denomination, quantity, then forwards it with the computed
	 * total.
	 */
	public void gamecharge_next()
	{
		if(gamecard_game_text.getText().toString()==null||gamecard_game_text.getText().toString().equals(""))
		{
			Toast.makeText(GameCardActivity.this, "游戏未选择，请选择游戏后再进行操作。" ,Toast.LENGTH_SHORT).show();
		}
		else if(gamecard_money_text.getText().toString()==null||gamecard_money_text.getText().toString().equals(""))
		{
			Toast.makeText(GameCardActivity.this, "请选择点卡面额" ,Toast.LENGTH_SHORT).show();
		}
		else if(gamecard_number_text.getText().toString()==null||gamecard_number_text.getText().toString().equals(""))
		{
			Toast.makeText(GameCardActivity.this, "请选择购买数量" ,Toast.LENGTH_SHORT).show();
		}
		else if(!Arrays.asList(gamecharge_number).contains(gamecard_number_text.getText().toString()))
		{
			Toast.makeText(GameCardActivity.this, "请选择购买数量" ,Toast.LENGTH_SHORT).show();
		}
		else
		{
			// Total is the unit price times the count, formatted by String.valueOf on a double: a
			// price of "50" and a count of "3" give 50.0 * 3 = 150.0, sent as "150.0".
			String payProductMoney=String.valueOf(Double.parseDouble(ProductMoney)*Integer.parseInt(gamecard_number_text.getText().toString()));
			intent=new Intent(GameCardActivity.this,GameCardSecondActivity.class);
			intent.putExtra("ProductName", gamecard_game_text.getText().toString());
			intent.putExtra("productId", ProductId);
			intent.putExtra("productMe", gamecard_money_text.getText().toString());
			intent.putExtra("cardCount", gamecard_number_text.getText().toString());
			intent.putExtra("productMoney", payProductMoney);
			startActivity(intent);
		}
	}
	
	/**
	 * Builds the order request array, shows the progress dialog and starts the network thread;
	 * HandlerGameCard later closes that dialog and cancels the timer.
	 */
	public void payGameCard()
	{
		String[] str=new String[10];
		str[0]=Property.userInfo.getUserForId();//用户id
		str[1]=Property.userInfo.getAccessCredentials();//access_credentials
		str[2]="2";
		str[3]=gamecard_game_text.getText().toString();//游戏名称
		str[4]=ProductId;//产品id
		str[5]=gamecard_money_text.getText().toString();//产品面额
		str[6]=gamecard_number_text.getText().toString();//购买数量
		str[7]="";
		str[8]="";
		str[9]="";
		Property.Dialog(GameCardActivity.this);
		
		this.threadGameCard=new ThreadGameCard(GameChargeOrderRequest.gameChargeOrderRequest(str));
      	  new Thread(threadGameCard).start();	
      	 // Any running timer is cancelled before dingshiqi starts a new one, so only one timer is
      	 // active per request.
      	 if(Property.timer!=null)
          {
       	   Property.timer.cancel();
       	  Property.dingshiqi(GameCardActivity.this);
          }
          else
          {
       	   Property.dingshiqi(GameCardActivity.this);
          }
	}
	
	 class ThreadGameCard implements Runnable//请求联网程序；
	  {
		  JSONObject jsonObject;
		 
	    public ThreadGameCard(JSONObject jsonObject) 
	    {
	      super();
	      this.jsonObject=jsonObject;
	    }
	    @Override
	    public void run() 
	    {
	     // Runs off the UI thread; the reply array is passed back through a Bundle under the key
	     // "str", which handleMessage reads.
	     final String[] initResult=CustomerHttpClient.getResObject(75,Property.URLSTRING,jsonObject,GameCardActivity.this,"游戏充值_生成订单");
	     Message msg=new Message();
	     Bundle b=new Bundle();
	     b.putStringArray("str", initResult);
	     msg.setData(b);
	     handlerGameCard.sendMessage(msg);
	    }
	  }
	
	 class HandlerGameCard extends Handler//处理程序
	  {
	   @Override
	   public void handleMessage(Message msg) 
	   {
	    super.handleMessage(msg);
	    Bundle b=msg.getData();
	    // The dialog and timer are closed before the null check, so a failed request does not
	    // leave the progress dialog on screen.
	    Property.dialog.dismiss();
	    String[] str=b.getStringArray("str");
	    
	    if(Property.timer!=null)
     	    {
     	      Property.timer.cancel();
     	    }
	    if (str == null) {
	    	return;
	    }
	    // The first element is a status code and the second a message; "0019" sends the user to
	    // the login screen and ends this activity, other non-success codes only show the message.
	    if(str[0].equals("0000"))
	    {
	    	QDPayPlugin(str);   // 依赖插件部分
	    }
	    else if(str[0].equals("0019"))
	    {
	    	Toast.makeText(GameCardActivity.this, str[1],Toast.LENGTH_SHORT).show();
	    	intent=new Intent(GameCardActivity.this,LoginActivity.class);
     	   startActivity(intent);
     	   finish();
	    }
	    else
	    {
	    	 Toast.makeText(GameCardActivity.this, str[1], Toast.LENGTH_SHORT).show();
	    }

	   }
	  }
	 
	 public void QDPayPlugin(String[] str)
		{
			// The user fields are written synchronously with commit before the plugin starts, so
			// onActivityResult can read them back.
			SharedPreferences sharedata = getSharedPreferences("data", MODE_PRIVATE);
			  		SharedPreferences.Editor sharedata_edit=sharedata.edit();
			  		sharedata_edit.putString("userName", Property.userInfo.getUserName());
			  		sharedata_edit.putString("email",  Property.userInfo.getEmail());
			  		sharedata_edit.putString("userId",  Property.userInfo.getUserForId());
			  		sharedata_edit.putString("phoneNumber", Property.userInfo.getPhoneNumber() );
			  		
			  		sharedata_edit.commit();
			 Intent  intent = new Intent(this, QDPayPluginActivity.class);  
				        //前期准备,组合字符串信息，用于提交到插件
					    String arg = "{"+      
					            "\"appSign\":\"YOUR_APP_SIGN\","+ //app的签名
					            "\"appOrderid\":\""+str[8]+"\","+  //订单号
					            "\"payMoney\":\""+str[2]+"\","+   //支付金额
					            "\"displayInfo\":[" +  //列表的详细信息
					                    "{title:\"业务类型\",content:\"游戏充值\"},"+  
					                    "{title:\"金额\",content:\""+str[2]+"\"}"+    
					            "],"+  
					            "\"addInfo\":\"附加信息\","+  
					            "\"payeeNo\":\"20000010006\","+   //收款
					            "\"payeeName\":\"游戏充值\","+  
					            "\"payeePhone\":\"payeePhone001\","+   
					            "\"payeeEmail\":\"\","+   //对手email，无则空  
					            "\"payeeSign\":\"10000\","+     //对手账户  
					            "\"payerNo\":\"payerNodemo\","+     //付款方编号  
					            "\"payerName\":\"\","+          //付款方名称  
					            "\"payerPhone\":\"payerPhone001\","+  
					            "\"payerEmail\":\""+Property.userInfo.getAccessCredentials()+"\","+  
					            "\"payerSign\":\""+Property.userInfo.getUserForId()+"\","+   //登录用户账户
					            "\"isInputMoney\":false,"+                     //是否手动输入金额(选填) 
					            "\"navBtns\":{"+                                 //导航两侧文字
					                    "\"rightBtn\":\"辅助工具\","+
					                    "\"leftBtn\":\" 账　户\""+
					            "},"+
					            "\"backUrl\":\""+str[3]+"\"," +								 	//支付完成跳出插件的跳转接口    
					            "\"paytype\":\"游戏充值\"," +    
					            "\"maxMoney\":\"10000.00\"," +        //最大充值金额  
					            "\"bankCardUnavailableMsg\":\"该银行卡不可使用\","+
					            "\"moneyTooMuchMsg\":\"金额太大\","+
					            "\"flag\":12,"+
					            "\"eqNumberUnavailableMsg\":\"该刷卡器不可使用\"," +                                 
					            "\"bussOrder\":\"20000010006\","+   
					            "\"bussName\":\"爱客多\","+      
					            "\"md5pass\":\""+Property.md5pass+"\","+      
					            "\"versionNo_Value\":\"AppStore.0.0.7\","+          
					            "\"CHANNL\":\"商户版\""+   
					          "}";      
				                      
				     
				       // The plugin receives the payment JSON wrapped as reqParam under the action
				       // "qd_pay"; request code 0 is not checked when the result comes back.
				       String requestStr = "{action:\"qd_pay\",reqParam:"+arg+"}";        
						intent.putExtra("request", requestStr);
						startActivityForResult(intent,0);
		}
		
		@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {

		// Only RESULT_OK is handled; a cancelled or failed plugin run leaves this screen
		// unchanged.
		switch (resultCode) {
		case Activity.RESULT_OK:
			//获取返回的信息
			final Bundle bunde = data.getExtras();
			final String response = bunde.getString("response");
		    // Starts at 0 so a response that fails to parse counts as not purchased.
		    int rescode = 0;
			try {
				rescode = new JSONObject(response).getInt("rescode");
			} catch (JSONException e) { 
				e.printStackTrace();
			}
		   // A rescode of 1 opens MainActivity and finishes this screen.
		   if(rescode == 1) {
				Toast.makeText(this, "购买成功", Toast.LENGTH_SHORT).show();		
				intent=new Intent(this,MainActivity.class);
				startActivity(intent);
				this.finish();
			}
		   // Runs after any OK result, whatever the rescode, refilling Property.userInfo from the
		   // values saved before launch; idCardFlag is not written here and falls back to an empty
		   // string if absent.
		   SharedPreferences sharedata = getSharedPreferences("data", MODE_PRIVATE);	
			 	
		   Property.userInfo.setPhoneNumber(sharedata.getString("phoneNumber", ""));
		   Property.userInfo.setUserName(sharedata.getString("userName",""));
		   Property.userInfo.setEmail(sharedata.getString("email", ""));
		   Property.userInfo.setUserForId(sharedata.getString("userId", ""));
		   Property.idCardFlag = sharedata.getString("idCardFlag", "");
			break;
		}
	}
	 
}
