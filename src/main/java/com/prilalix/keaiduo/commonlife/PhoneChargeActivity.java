/*
 * Runs the mobile top-up screen, where the user supplies a phone number, a carrier and one of five
 * fixed amounts, then presses charge to request an order. jsonNext checks the inputs and builds
 * the request, ThreadPrice sends it off the main thread, and HandlerPrice handles the reply on the
 * main thread. On success HandlerPrice saves the number to a small local history and opens
 * PhoneChargeSecondActivity. On code 0019 it sends the user to login, and on any other code it
 * shows the server text. A number can be typed (with history suggestions and carrier detection by
 * prefix), picked from contacts through onActivityResult and hander, or read from shared Property
 * fields in onResume.
 */
package com.prilalix.keaiduo.commonlife;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.prilalix.keaiduo.database.User_SqliteHelper;
import com.prilalix.keaiduo.login.LoginActivity;
import com.prilalix.keaiduo.main.MainActivity;
import com.prilalix.keaiduo.net.CustomerHttpClient;
import com.prilalix.keaiduo.request.MobileGenerateOrdersRequest;
import com.prilalix.keaiduo.tools.BaseActivity;
import com.prilalix.keaiduo.tools.Property;
import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.prilalix.keaiduo.tools.EditTextPhoneNumber;
import com.star.clove.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks for the contact, back, amount and charge controls; the carrier views use
 * RadioClickListener instead.
 */
public class PhoneChargeActivity extends BaseActivity implements OnClickListener {

	/**
	 * Row count of the moblenumber history table, read in setButton. HandlerPrice checks it before
	 * scanning mobleNumbers, which stays null when the count is zero.
	 */
	int count;
	/**
	 * Up to three of the most recent history numbers, newest first, used as autocomplete
	 * suggestions and to avoid saving a duplicate.
	 */
	String[] mobleNumbers;

	    User_SqliteHelper usersql;
	    ArrayAdapter<String> adapter;

	RelativeLayout login_mobile_center, login_yys_center;

	Intent intent;
	Button phonecharge_back, phonecharge_choiceprice_left, phonecharge_choiceprice_center_one,
			phonecharge_choiceprice_center_two, phonecharge_choiceprice_center_three,
			phonecharge_choiceprice_right, phonecharge_charge;
	ImageView phonecharge_mail, phonecharge_yys_xiala;
	// 输入的号码
	AutoCompleteTextView phonecharge_mail_text;
	// 运营商
	EditText phonecharge_yys;
	// 充值金额
	String price = "100";
	ThreadPrice threadPrice;
	/**
	 * Created with the activity, so its messages run on the main thread where views may be
	 * changed.
	 */
	HandlerPrice handlerPrice = new HandlerPrice();
	/**
	 * Carrier names in a fixed order; prefix detection and the carrier dialog both pick by index
	 * 0, 1 or 2, so reordering changes both.
	 */
	String[] yys = new String[] { "中国联通", "中国移动", "中国电信" };
	/**
	 * Remembers the last carrier choice so the dialog reopens with it checked; starts on the first
	 * entry.
	 */
	private RadioOnClick radioOnClick = new RadioOnClick(0);
	String yys_i = "0";
	int isgo = 0;
	private String name = "";
	private String phoneno = "";
	private String[] phoneNumber = null;
	/**
	 * Remembers the chosen row of the contact-number dialog, shown when a picked contact has
	 * several numbers.
	 */
	private RadioOnClickGame radioOnClickGame = new RadioOnClickGame(0);
	private String contactId;
	/**
	 * Starts true and is cleared after the first insert or a history match, so one activity
	 * instance saves at most one new number.
	 */
	boolean isSave = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.phonecharge);
		// setButton must run before init, because init adds a watcher to the number field that
		// setButton looks up.
		setButton();
		init();

	}

	public void onResume() {
		super.onResume();
		// Priority order: Property.phoneNumber if set, else the user's own number when no contact
		// was picked, else the contact number without +86, e.g. +8613812345678 becomes
		// 13812345678.
		if (!Property.phoneNumber.equals("")) {
			phonecharge_mail_text.setText(Property.phoneNumber);
		} else {
			if (Property.ContactsPhoneNumber.equals("")) {
				phonecharge_mail_text.setText(Property.userInfo.getPhoneNumber());
			} else {
				phonecharge_mail_text.setText(Property.ContactsPhoneNumber.replace("+86", ""));
			}
		}
	}

	/**
	 * Looks up the views, loads number history into suggestions, and wires every click listener.
	 */
	public void setButton() {
		phonecharge_back = (Button) findViewById(R.id.phonecharge_back);
		// 输入的手机号码
		phonecharge_mail_text = (AutoCompleteTextView) findViewById(R.id.phonecharge_mail_text);
		  try {
	            // Any failure in this block, including the query, lands in the catch, which
	            // empties the history table.
	            usersql = new User_SqliteHelper(this,"shanghuban".trim(), null, 2);
	            Cursor cursor = usersql.query("moblenumber");
	            count = cursor.getCount();
	            Log.e("count", count+"");
	            // With zero rows, mobleNumbers and adapter stay null, so no suggestions are
	            // offered.
	            if(count>0){
	                if(count==1){
	                    mobleNumbers = new String[count];
	                    // One row: the only entry is the last row.
	                    cursor.moveToPosition(count-1);
	                    mobleNumbers[0] = cursor.getString(0);
	                }else if(count==2){
	                    // Two rows: newest first, so index 0 reads row 1 and index 1 reads row 0.
	                    mobleNumbers = new String[count];
	                    cursor.moveToPosition(count-1);
	                    mobleNumbers[0] = cursor.getString(0);
	                    cursor.moveToPosition(count-2);
	                    mobleNumbers[1] = cursor.getString(0);
	                }else{
	                    // Three or more rows: only the last three are kept, newest first; with
	                    // count 5 the loop reads rows 4, 3 and 2.
	                    mobleNumbers = new String[3];
	                    for(int i=0;i<3;i++){
	                        cursor.moveToPosition(count-i-1);
	                        mobleNumbers[i] = cursor.getString(0);
	                        Log.e("qqNumberList", "a"+mobleNumbers[i]);
	                    }
	                }
	              adapter = new ArrayAdapter<String>(PhoneChargeActivity.this, android.R.layout.simple_spinner_item,mobleNumbers);
	            }
	            phonecharge_mail_text.addTextChangedListener(new  TextWatcher() {
	                
	                @Override
	                public void onTextChanged(CharSequence s, int start, int before, int count) {
	                }
	                
	                @Override
	                public void beforeTextChanged(CharSequence s, int start, int count,
	                        int after) {

	                }
	                
	                @Override
	                public void afterTextChanged(Editable s) {
	                    // Suggestions are attached only while fewer than 11 characters are typed;
	                    // nothing here removes the adapter afterwards.
	                    if(phonecharge_mail_text.getText().toString().length()<11){
	                        phonecharge_mail_text.setAdapter(adapter);
	                    }
	                }
	            });
	         cursor.close();
	         usersql.close();
	        } catch (Exception e) {
	            e.printStackTrace();
	            // A broken history read is handled by wiping the table so later reads start empty.
	            String str0 = "delete from moblenumber";
	            usersql.delete(str0);
	        }
		// Tapping the number field clears it so a new number can be typed or a suggestion chosen.
		phonecharge_mail_text.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				phonecharge_mail_text.setText("");
			}
		});
		phonecharge_mail = (ImageView) findViewById(R.id.phonecharge_mail);
		// 显示运营商下拉框
		phonecharge_yys = (EditText) findViewById(R.id.phonecharge_yys);
		phonecharge_yys_xiala = (ImageView) findViewById(R.id.phonecharge_yys_xiala);
		// 选择金额
		phonecharge_choiceprice_left = (Button) findViewById(R.id.phonecharge_choiceprice_left);
		phonecharge_choiceprice_center_one = (Button) findViewById(R.id.phonecharge_choiceprice_center_one);
		phonecharge_choiceprice_center_two = (Button) findViewById(R.id.phonecharge_choiceprice_center_two);
		phonecharge_choiceprice_center_three = (Button) findViewById(R.id.phonecharge_choiceprice_center_three);
		phonecharge_choiceprice_right = (Button) findViewById(R.id.phonecharge_choiceprice_right);
		phonecharge_charge = (Button) findViewById(R.id.phonecharge_charge);

		login_yys_center = (RelativeLayout) findViewById(R.id.login_yys_center);
		login_mobile_center = (RelativeLayout) findViewById(R.id.login_mobile_center);

		// All three carrier views open the same single-choice dialog.
		login_yys_center.setOnClickListener(new RadioClickListener());
		phonecharge_back.setOnClickListener(this);
		phonecharge_mail.setOnClickListener(this);
		phonecharge_yys_xiala.setOnClickListener(new RadioClickListener());
		phonecharge_yys.setOnClickListener(new RadioClickListener());
		phonecharge_choiceprice_left.setOnClickListener(this);
		phonecharge_choiceprice_center_one.setOnClickListener(this);
		phonecharge_choiceprice_center_two.setOnClickListener(this);
		phonecharge_choiceprice_center_three.setOnClickListener(this);
		phonecharge_choiceprice_right.setOnClickListener(this);
		phonecharge_charge.setOnClickListener(this);
		login_mobile_center.setOnClickListener(this);
		// Formatting for the field is set up by EditTextPhoneNumber; jsonNext and HandlerPrice
		// slice the text at fixed positions 0–3, 4–8 and 9–13, so they depend on the layout it
		// produces.
		EditTextPhoneNumber.phoneNumber(phonecharge_mail_text);
	}

	public void init() {
		// Clearing the shared contact number here makes onResume fall back to the user's own
		// number unless Property.phoneNumber is set.
		Property.inputPhoneNumber = "";
		Property.ContactsPhoneNumber = "";
		phonecharge_mail_text.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// 按号段自动识别运营商
				if (phonecharge_mail_text.getText().toString().trim().length() == 11) {
					String mobilestr = phonecharge_mail_text.getText().toString().trim().substring(0, 3);
					if (mobilestr.equals("130") || mobilestr.equals("131") || mobilestr.equals("156")
							|| mobilestr.equals("132") || mobilestr.equals("155") || mobilestr.equals("185")
							|| mobilestr.equals("186")) {
						phonecharge_yys.setText(yys[0]);
					} else if (mobilestr.equals("134") || mobilestr.equals("135") || mobilestr.equals("136")
							|| mobilestr.equals("137") || mobilestr.equals("138") || mobilestr.equals("139")
							|| mobilestr.equals("147") || mobilestr.equals("150") || mobilestr.equals("151")
							|| mobilestr.equals("152") || mobilestr.equals("157") || mobilestr.equals("158")
							|| mobilestr.equals("159") || mobilestr.equals("182") || mobilestr.equals("187")
							|| mobilestr.equals("188")) {
						phonecharge_yys.setText(yys[1]);
					} else if (mobilestr.equals("133") || mobilestr.equals("180") || mobilestr.equals("153")
							|| mobilestr.equals("189")) {
						phonecharge_yys.setText(yys[2]);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * Dispatches by view id; ids with no case are ignored.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		// The contact row and the contact icon both open the contacts picker.
		case R.id.login_mobile_center:
			gotoContacts();
			break;
		case R.id.phonecharge_back:
			finish();
			break;
		case R.id.phonecharge_mail:
			gotoContacts();
			break;
		case R.id.phonecharge_choiceprice_left:
			// Each amount button sets its own _down background, resets the other four, and sets
			// price. The five amounts are 50, 100, 200, 300 and 500, with 100 as the default.
			phonecharge_choiceprice_left.setBackgroundResource(R.drawable.tel_charge_left_down);
			phonecharge_choiceprice_center_one.setBackgroundResource(R.drawable.tel_charge_center);
			phonecharge_choiceprice_center_two.setBackgroundResource(R.drawable.tel_charge_center);
			phonecharge_choiceprice_center_three.setBackgroundResource(R.drawable.tel_charge_center);
			phonecharge_choiceprice_right.setBackgroundResource(R.drawable.tel_charge_right);
			price = "50";
			break;
		case R.id.phonecharge_choiceprice_center_one:
			phonecharge_choiceprice_left.setBackgroundResource(R.drawable.tel_charge_left);
			phonecharge_choiceprice_center_one.setBackgroundResource(R.drawable.tel_charge_center_down);
			phonecharge_choiceprice_center_two.setBackgroundResource(R.drawable.tel_charge_center);
			phonecharge_choiceprice_center_three.setBackgroundResource(R.drawable.tel_charge_center);
			phonecharge_choiceprice_right.setBackgroundResource(R.drawable.tel_charge_right);
			price = "100";
			break;
		case R.id.phonecharge_choiceprice_center_two:
			phonecharge_choiceprice_left.setBackgroundResource(R.drawable.tel_charge_left);
			phonecharge_choiceprice_center_one.setBackgroundResource(R.drawable.tel_charge_center);
			phonecharge_choiceprice_center_two.setBackgroundResource(R.drawable.tel_charge_center_down);
			phonecharge_choiceprice_center_three.setBackgroundResource(R.drawable.tel_charge_center);
			phonecharge_choiceprice_right.setBackgroundResource(R.drawable.tel_charge_right);
			price = "200";
			break;
		case R.id.phonecharge_choiceprice_center_three:
			phonecharge_choiceprice_left.setBackgroundResource(R.drawable.tel_charge_left);
			phonecharge_choiceprice_center_one.setBackgroundResource(R.drawable.tel_charge_center);
			phonecharge_choiceprice_center_two.setBackgroundResource(R.drawable.tel_charge_center);
			phonecharge_choiceprice_center_three.setBackgroundResource(R.drawable.tel_charge_center_down);
			phonecharge_choiceprice_right.setBackgroundResource(R.drawable.tel_charge_right);
			price = "300";
			break;
		case R.id.phonecharge_choiceprice_right:
			phonecharge_choiceprice_left.setBackgroundResource(R.drawable.tel_charge_left);
			phonecharge_choiceprice_center_one.setBackgroundResource(R.drawable.tel_charge_center);
			phonecharge_choiceprice_center_two.setBackgroundResource(R.drawable.tel_charge_center);
			phonecharge_choiceprice_center_three.setBackgroundResource(R.drawable.tel_charge_center);
			phonecharge_choiceprice_right.setBackgroundResource(R.drawable.tel_charge_right_down);
			price = "500";
			break;
		case R.id.phonecharge_charge:
			// Pressing charge only validates and sends; the next screen opens later from
			// HandlerPrice.
			jsonNext();
			break;
		}
	}

	// 联系人
	public void gotoContacts() {
		// Request code 5 routes the picked contact to the matching branch in onActivityResult.
		intent = new Intent(Intent.ACTION_PICK);
		intent.setData(Uri.parse("content://com.android.contacts/contacts"));
		startActivityForResult(intent, 5);

	}

	/**
	 * Checks run in order (empty number, empty carrier, wrong length), and only the first failure
	 * is shown as a toast.
	 */
	public void jsonNext() {
		if (phonecharge_mail_text.getText().toString().trim() == null
				|| phonecharge_mail_text.getText().toString().trim().equals("")) {
			Toast.makeText(PhoneChargeActivity.this, "手机号码不能为空，请填写后再进行操作。", Toast.LENGTH_SHORT).show();
		} else {
			if (phonecharge_yys.getText().toString().trim() == null
					|| phonecharge_yys.getText().toString().trim().equals("")) {
				Toast.makeText(PhoneChargeActivity.this, "运营商不能为空", Toast.LENGTH_SHORT).show();
			} else {
				// Dashes are stripped before the length test, so 138-1234-5678 counts as 11
				// digits.
				if (phonecharge_mail_text.getText().toString().replace("-", "").length() != 11) {
					Toast.makeText(PhoneChargeActivity.this, "您输入的手机号码格式有误，请确认后再次输入", Toast.LENGTH_SHORT)
							.show();
				} else {
					// Takes characters 0–3, 4–8 and 9–13, skipping indices 3 and 8. For
					// 138-1234-5678 this gives 13812345678. A shorter string throws here.
					String phoneString = phonecharge_mail_text.getText().toString().substring(0, 3)
							+ phonecharge_mail_text.getText().toString().substring(4, 8)
							+ phonecharge_mail_text.getText().toString().substring(9, 13);
					Property.inputPhoneNumber = phoneString;

					// 进等待页
					Property.Dialog(PhoneChargeActivity.this);

					// 生成手机充值订单
					String[] group = new String[5];
					// Only slots 0 to 3 are filled; slot 4 stays null when passed to the request
					// builder.
					group[0] = Property.userInfo.getUserForId();
					group[1] = Property.userInfo.getAccessCredentials();
					group[2] = phoneString;
					group[3] = price;
					// The request JSON is built on the main thread; only the network call runs on
					// the new thread.
					threadPrice = new ThreadPrice(MobileGenerateOrdersRequest.mobileGenerateOrdersRequest(group));
					new Thread(threadPrice).start();
					// Both branches start a fresh timer through dingshiqi, cancelling any running
					// one first. HandlerPrice cancels it when the reply arrives.
					if (Property.timer != null) {
						Property.timer.cancel();
						Property.dingshiqi(PhoneChargeActivity.this);
					} else {
						Property.dingshiqi(PhoneChargeActivity.this);
					}
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.e("requestCode " + requestCode, "resultCode " + resultCode);
		try {
			if (resultCode == Activity.RESULT_OK) {
				// Only request code 0 has its response parsed, and rescode 1 means the payment
				// succeeded. Other codes get rescode 0, so this branch is skipped.
				int rescode = requestCode == 0 ? new JSONObject(data.getStringExtra("response")).optInt("rescode") : 0;
				if (rescode == 1) {
					try {
						String response = data.getExtras().getString("response");
						JSONObject jsonObject = new JSONObject(response);
						jsonObject.getInt("rescode");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					Toast.makeText(PhoneChargeActivity.this, "充值成功", Toast.LENGTH_SHORT).show();
					intent = new Intent(PhoneChargeActivity.this, MainActivity.class);
					startActivity(intent);
					// After success this screen closes and the main screen is shown.
					finish();
				}
				if (requestCode == 5) {
					Uri contentUri = data.getData();
					Cursor c = getContentResolver().query(contentUri, null, null, null, null);
					if (c != null && c.moveToFirst()) {
						// The picked contact row supplies the display name and the id used to look
						// up its numbers.
						name = c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
						contactId = c.getString(c.getColumnIndex(ContactsContract.Contacts._ID));
						// An empty id stops here without closing the cursor or updating the field.
						if ("".equals(contactId)) {
							return;
						}
						// Selects every phone row belonging to the picked contact id.
						Cursor phones = getContentResolver().query(Phone.CONTENT_URI, null,
								Phone.CONTACT_ID + " = " + contactId, null, null);
						// With several numbers, each row is copied into phoneNumber and a dialog
						// lets the user pick one; RadioOnClickGame then writes the choice into the
						// field.
						if (phones.getCount() > 1) {
							phoneNumber = new String[phones.getCount()];
							for (int i = 0; i < phones.getCount(); i++) {
								phones.moveToNext();
								phoneNumber[i] = phones.getString(phones.getColumnIndex(Phone.NUMBER));
							}
							AlertDialog ad = new AlertDialog.Builder(PhoneChargeActivity.this).setTitle("请选择手机号")
									.setSingleChoiceItems(phoneNumber, radioOnClickGame.getIndex(), radioOnClickGame)
									.create();
							ad.show();
						}
						// moveToFirst rewinds after the loop above, so phoneno is the first
						// number. With several numbers, the dialog's choice later replaces the
						// field text.
						if (phones != null && phones.moveToFirst()) {
							phoneno = phones.getString(phones.getColumnIndex(Phone.NUMBER));
						}
						if (phones != null) {
							phones.close();
						}
					}
					if (c != null) {
						c.close();
					}
					// The field is updated through hander even when no contact row was read; in
					// that case phoneno keeps its previous value.
					hander.sendEmptyMessage(0);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Bound to the main looper. Message 0 stores the contact number in Property and shows it with
	 * spaces removed.
	 */
	private Handler hander = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Property.ContactsPhoneNumber = phoneno;
				phonecharge_mail_text.setText(phoneno.replace(" ", ""));
				break;
			}
		};
	};

	/**
	 * Opens the payment plugin screen with a JSON request; its result returns to onActivityResult
	 * with request code 0.
	 */
	public void QDPayPlugin(String[] group) {
		Intent intent = new Intent(PhoneChargeActivity.this, QDPayPluginActivity.class);
		// From group, index 4 is the order id, index 2 is both the charged amount and the
		// displayed amount, and index 8 is the back URL. The payer email and sign fields carry the
		// user's access credential and id.
		String str = "{\"appSign\":\"YOUR_APP_SIGN\"," + "\"appOrderid\":\"" + group[4] + "\","
				+ "\"payMoney\":\"" + group[2] + "\","
				+ "\"displayInfo\":[{title:\"业务类型\",content:\"手机充值\"},{title:\"金额\",content:\"" + group[2] + "\"}],"
				+ "\"addInfo\":\"附加信息\"," + "\"payeeNo\":\"20000010006\"," + "\"payeeName\":\"手机充值\","
				+ "\"payeePhone\":\"payeePhone001\"," + "\"payeeEmail\":\"\"," + "\"payeeSign\":\"10000\","
				+ "\"payerNo\":\"payerNodemo\"," + "\"payerName\":\"\"," + "\"payerPhone\":\"payerPhone001\","
				+ "\"payerEmail\":\"" + Property.userInfo.getAccessCredentials() + "\"," + "\"payerSign\":\""
				+ Property.userInfo.getUserForId() + "\"," + "\"isInputMoney\":false," + "\"navBtns\":{"
				+ "\"rightBtn\":\"辅助工具\"," + "\"leftBtn\":\" 账　户\"" + "}," + "\"backUrl\":\"" + group[8] + "\","
				+ "\"paytype\":\"手机充值\"," + "\"maxMoney\":\"10000.00\"," + "\"bankCardUnavailableMsg\":\"该银行卡不可使用\","
				+ "\"moneyTooMuchMsg\":\"金额太大\"," + "\"flag\":12," + "\"eqNumberUnavailableMsg\":\"该刷卡器不可使用\","
				+ "\"bussOrder\":\"20000010006\"," + "\"bussName\":\"爱客多\"," + "\"md5pass\":\"" + Property.md5pass + "\","
				+ "\"versionNo_Value\":\"AppStore.0.0.7\"," + "\"CHANNL\":\"商户版\"" + "}";

		// Wraps the parameters under reqParam with action qd_pay, the form the plugin reads from
		// the request extra.
		String requestStr = "{action:\"qd_pay\"," + "reqParam:" + str + "}";
		intent.putExtra("request", requestStr);
		startActivityForResult(intent, 0);
	}

	/**
	 * Handles the order reply on the main thread, choosing the next step from the result code in
	 * group[0].
	 */
	class HandlerPrice extends Handler {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle b = msg.getData();
			// The wait dialog and timer are stopped before the null check, so a missing result
			// ends the wait with no message.
			Property.dialog.dismiss();
			String[] group = b.getStringArray("str");
			if (Property.timer != null) {
				Property.timer.cancel();
			}
			if (group == null) {
				return;
			}
			if (group[0].equals("0000")) {
				// Rebuilds the 11-digit number from the current field text, slicing it the same
				// way as jsonNext.
				String phoneString = phonecharge_mail_text.getText().toString().substring(0, 3)
						+ phonecharge_mail_text.getText().toString().substring(4, 8)
						+ phonecharge_mail_text.getText().toString().substring(9, 13);

				// 判断历史输入是否需要存储
				try {
					// A number already in the loaded history is not saved again.
					if (count > 0) {
						for (int i = 0; i < mobleNumbers.length; i++) {
							if (phoneString.equals(mobleNumbers[i])) {
								isSave = false;
							}
						}
					}
					Log.e("isSave", isSave+"");
					if (isSave) {
						isSave = false;
						// Single quotes are doubled before the number goes into the SQL literal.
						String inputUserName = phoneString.replace("'", "''");
					    String insertUserNameSql="insert into moblenumber values('"+ inputUserName +"')";
					    usersql.insert(insertUserNameSql);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// A failed history write empties the table, matching the read path in
					// setButton.
					String str = "delete from moblenumber";
					usersql.delete(str);
				}
				// Passes the number, carrier, amount and the whole reply array to the second
				// charge screen.
				Intent intent = new Intent(PhoneChargeActivity.this, PhoneChargeSecondActivity.class);
				intent.putExtra("mobile", phoneString);
				intent.putExtra("yys", phonecharge_yys.getText().toString().trim());
				intent.putExtra("payMoney", price);
				intent.putExtra("group", group);
				startActivity(intent);
			} else if (group[0].equals("0019")) {
				Toast.makeText(PhoneChargeActivity.this, group[1], Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(PhoneChargeActivity.this, LoginActivity.class);
				startActivity(intent);
				finish();
			} else {
				Toast.makeText(PhoneChargeActivity.this, group[1], Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Sends the prepared order JSON on a background thread and posts the reply to handlerPrice.
	 */
	class ThreadPrice implements Runnable {
		JSONObject jsonObject;

		public ThreadPrice(JSONObject jsonObject) {
			this.jsonObject = jsonObject;
		}

		public void run() {
			// Blocking network call; its String array is put in the message under key str, and
			// HandlerPrice treats a null array as no result.
			String[] initResult = CustomerHttpClient.getResObject(70, Property.URLSTRING, jsonObject,
					PhoneChargeActivity.this, "手机充值_生成订单");
			Message msg = new Message();
			Bundle b = new Bundle();
			b.putStringArray("str", initResult);
			msg.setData(b);
			handlerPrice.sendMessage(msg);
		}
	}

	/**
	 * Shows the carrier dialog with the last choice pre-checked.
	 */
	class RadioClickListener implements OnClickListener {
		public void onClick(View v) {
			AlertDialog ad = new AlertDialog.Builder(PhoneChargeActivity.this).setTitle("选择运营商")
					.setSingleChoiceItems(yys, radioOnClick.getIndex(), radioOnClick).create();
			ad.show();
		}
	}

	class RadioOnClick implements DialogInterface.OnClickListener {
		private int index;

		public RadioOnClick(int index) {
			this.index = index;
		}

		public void setIndex(int index) {
			this.index = index;
		}

		public int getIndex() {
			return index;
		}

		/**
		 * whichButton is the tapped row index; it is stored for the next dialog and used to fill
		 * the carrier field.
		 */
		public void onClick(DialogInterface dialog, int whichButton) {
			setIndex(whichButton);
			phonecharge_yys.setText(yys[index]);
			dialog.dismiss();
		}
	}

	/**
	 * Tracks the chosen number in the multi-number contact dialog.
	 */
	class RadioOnClickGame implements DialogInterface.OnClickListener {
		private int index;

		public RadioOnClickGame(int index) {
			this.index = index;
		}

		public void setIndex(int index) {
			this.index = index;
		}

		public int getIndex() {
			return index;
		}

		/**
		 * Puts the chosen number into the field as stored in contacts; unlike hander, spaces are
		 * not removed and Property is not updated.
		 */
		public void onClick(DialogInterface dialog, int whichButton) {
			setIndex(whichButton);
			phonecharge_mail_text.setText(phoneNumber[index]);
			dialog.dismiss();
		}
	}
}
