/*
 * Drives the utility-bill lookup screen through two lists, cities and units, whose indexes must
 * always match the spinner positions. init() maps liftChargeType to btno and a label and copies
 * the city list from Lift_NEW_getsdmCityMsgResolve. Each city selection calls getUnits(), which
 * empties units and reloads them after request 77, and each unit selection calls showUnit() to
 * adapt the inputs. next() validates the inputs, sends request 78 and, on completion, forwards the
 * lookup keys and the user details to LifePaymentSecondActivity as extras.
 */
package com.prilalix.keaiduo.lifepayment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.prilalix.keaiduo.bean.LifeCityMsgBean;
import com.prilalix.keaiduo.bean.SdmTLChargeBean;
import com.prilalix.keaiduo.bean.SdmTLUserInfoBean;
import com.prilalix.keaiduo.request.GetLift_NEW_ChargeCompanyRequest;
import com.prilalix.keaiduo.request.GetLift_NEW_ChargeOrderRequest;
import com.prilalix.keaiduo.resolve.Life_New_ChargeUserInfoResolve;
import com.prilalix.keaiduo.resolve.Lift_NEW_ChargeResolve;
import com.prilalix.keaiduo.resolve.Lift_NEW_getsdmCityMsgResolve;
import com.prilalix.keaiduo.tools.BaseActivity;
import com.prilalix.keaiduo.tools.MyTask;
import com.prilalix.keaiduo.tools.Property;
import com.star.clove.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 水电煤缴费第二步：选城市（选择页已查好的城市列表）→ 查该城市的缴费单位（code 77）→
 * 输入缴费号码查用户欠费信息（code 78）→ LifePaymentSecondActivity 确认并生成订单。
 * extra liftChargeType：3 水费，4 电费，1 燃气费
 */
public class LifePaymentActivity extends BaseActivity implements View.OnClickListener {

	Button life_payment_back, life_payment_next;
	TextView life_payment_type;
	Spinner life_payment_city, life_payment_unit;
	EditText life_payment_billkey, life_payment_filed1;

	/**
	 * btno and chargeStyle are fixed once in init() from liftChargeType and are reused by both
	 * requests and by the extras.
	 */
	String liftChargeType, btno, chargeStyle;
	/**
	 * Copy of the city list whose order matches the city spinner, so spinner positions index it
	 * directly.
	 */
	List<LifeCityMsgBean> cities = new ArrayList<LifeCityMsgBean>();
	/**
	 * Units of the selected city in spinner order; emptied whenever a new city is chosen.
	 */
	List<SdmTLChargeBean> units = new ArrayList<SdmTLChargeBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.life_new_payment);
		// The views must be bound before init() sets texts, adapters and listeners on them.
		setButton();
		init();
	}

	public void setButton() {
		life_payment_back = (Button) findViewById(R.id.life_payment_back);
		life_payment_next = (Button) findViewById(R.id.life_payment_next);
		life_payment_type = (TextView) findViewById(R.id.life_payment_type);
		life_payment_city = (Spinner) findViewById(R.id.life_payment_city);
		life_payment_unit = (Spinner) findViewById(R.id.life_payment_unit);
		life_payment_billkey = (EditText) findViewById(R.id.life_payment_billkey);
		life_payment_filed1 = (EditText) findViewById(R.id.life_payment_filed1);
		life_payment_back.setOnClickListener(this);
		life_payment_next.setOnClickListener(this);
	}

	public void init() {
		// 与选择页和 LifePaymentSecondActivity 相同的对应关系
		liftChargeType = getIntent().getStringExtra("liftChargeType");
		// Anything but "3" or "4", including a missing extra, is treated as gas and liftChargeType
		// becomes "1", so the next screen always receives one of three values.
		if ("3".equals(liftChargeType)) {
			btno = "000101";
			chargeStyle = "水费";
		} else if ("4".equals(liftChargeType)) {
			btno = "000102";
			chargeStyle = "电费";
		} else {
			liftChargeType = "1";
			btno = "000103";
			chargeStyle = "燃气费";
		}
		life_payment_type.setText(chargeStyle);

		// The list is copied rather than shared, so a later change to the resolver's static list
		// cannot shift entries under the spinner.
		if (Lift_NEW_getsdmCityMsgResolve.lifeCityMsgBeanList != null) {
			cities.addAll(Lift_NEW_getsdmCityMsgResolve.lifeCityMsgBeanList);
		}
		// With no cities both spinners stay empty, and next() stops at the unit check.
		if (cities.isEmpty()) {
			Property.printToast(this, "暂无可缴费的城市", 2000);
		}
		List<String> names = new ArrayList<String>();
		for (LifeCityMsgBean city : cities) {
			names.add(city.getCityName());
		}
		life_payment_city.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, names));
		// 选中城市（包括首次显示时的默认城市）即查询缴费单位
		life_payment_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				getUnits(cities.get(position).getCityCode());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		life_payment_unit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Setting a new unit adapter selects position 0, so the hints follow the first
				// unit without a tap.
				showUnit(units.get(position));
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	/** 缴费单位：0 接口类型 1 业务逻辑编码 2 城市代号 3 用户编号 4 访问凭证 */
	public void getUnits(String cityCode) {
		// Emptied before the request so that a unit of the previous city cannot pass next()'s
		// range check while the request runs.
		units.clear();
		life_payment_unit.setAdapter(null);
		String[] str = { "水电煤缴费_缴费单位", btno, cityCode,
				Property.userInfo.getUserForId(), Property.userInfo.getAccessCredentials() };
		new MyTask(this, 77, "水电煤缴费_缴费单位", GetLift_NEW_ChargeCompanyRequest.getLiftChargeCompanyRequest(str))
				.setMyTaskResult(new MyTask.MyTaskResult() {
					@Override
					public void onComplete(String[] result) {
						// Cleared again so the list holds exactly the last reply rather than
						// appending to it. The names are built in the same order, so a spinner
						// position equals a list index.
						units.clear();
						// The units are read from the static
						// Lift_NEW_ChargeResolve.liftTLChargeDetail, not from result.
						units.addAll(Lift_NEW_ChargeResolve.liftTLChargeDetail);
						List<String> names = new ArrayList<String>();
						for (SdmTLChargeBean unit : units) {
							names.add(unit.getCompanyName());
						}
						life_payment_unit.setAdapter(new ArrayAdapter<String>(LifePaymentActivity.this,
								android.R.layout.simple_spinner_item, names));
					}
				});
	}

	/** 缴费号码的提示取单位的说明；单位要求扩展字段1时显示其输入框 */
	void showUnit(SdmTLChargeBean unit) {
		// An empty description falls back to the default hint. The field-1 text is wiped on every
		// unit change, so a value typed for another unit is never sent.
		life_payment_billkey.setHint(unit.getBillKeyDesc().equals("") ? "请输入缴费号码" : unit.getBillKeyDesc());
		life_payment_filed1.setText("");
		life_payment_filed1.setHint(unit.getFiled1Desc());
		life_payment_filed1.setVisibility(unit.getFiled1Desc().equals("") ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.life_payment_back:
			finish();
			break;
		case R.id.life_payment_next:
			next();
			break;
		default:
			break;
		}
	}

	/**
	 * 查询用户信息：0 接口类型 1 缴费业务编号 2 机表号 3-6 备用字段1-4 7 用户编号 8 访问凭证
	 * 9 城市代号 10 项目编号 11 产品编号
	 */
	public void next() {
		int unitPos = life_payment_unit.getSelectedItemPosition();
		final String billKey = life_payment_billkey.getText().toString().trim();
		// Covers no selection (-1) and a list emptied by a pending city change.
		if (unitPos < 0 || unitPos >= units.size()) {
			Property.printToast(this, "请选择缴费单位", 2000);
			return;
		}
		final SdmTLChargeBean unit = units.get(unitPos);
		final boolean isFiled1Desc = !unit.getFiled1Desc().equals("");
		final String filed1Value = life_payment_filed1.getText().toString().trim();
		if (billKey.equals("")) {
			Property.printToast(this, "请输入缴费号码", 2000);
			return;
		}
		// When the unit asks for field 1, an empty value stops here, and the unit's own
		// description is shown as the prompt.
		if (isFiled1Desc && filed1Value.equals("")) {
			Property.printToast(this, unit.getFiled1Desc(), 2000);
			return;
		}
		// A unit can only exist after a city was selected, so the city position is valid here.
		final LifeCityMsgBean city = cities.get(life_payment_city.getSelectedItemPosition());
		// Field 1 is the typed value when the unit describes it, otherwise the unit's preset
		// filed1; for example, a unit with an empty Filed1Desc sends getFiled1().
		final String filed1 = isFiled1Desc ? filed1Value : unit.getFiled1();
		String[] str = { "水电煤缴费_查询用户信息", btno, billKey, filed1, unit.getFiled2(), unit.getFiled3(),
				unit.getFiled4(), Property.userInfo.getUserForId(), Property.userInfo.getAccessCredentials(),
				city.getCityCode(), unit.getItemid(), unit.getProductType() };
		new MyTask(this, 78, "水电煤缴费_查询用户信息", GetLift_NEW_ChargeOrderRequest.getLiftChargeOrderRequest(str))
				.setMyTaskResult(new MyTask.MyTaskResult() {
					@Override
					public void onComplete(String[] result) {
						// result：4 查询日期 5 查询流水 6 查询时间 8 产品编号 9/10 签名与时间戳（留空）
						SdmTLUserInfoBean info = Life_New_ChargeUserInfoResolve.sdmTLUserInfo;
						// The user details come from the static
						// Life_New_ChargeUserInfoResolve.sdmTLUserInfo, not from result; billKey,
						// the city code and filed1 are the same values the query sent.
						Intent intent = new Intent(LifePaymentActivity.this, LifePaymentSecondActivity.class);
						intent.putExtra("chargestyle", chargeStyle);
						intent.putExtra("city", city.getCityName());
						intent.putExtra("unit", unit.getCompanyName());
						intent.putExtra("contractNo", info.getContractNo());
						intent.putExtra("customerName", info.getCustomerName());
						intent.putExtra("balance", info.getBalance());
						intent.putExtra("payAmount", info.getPayAmount());
						intent.putExtra("beginDate", info.getBeginDate());
						intent.putExtra("endDate", info.getEndDate());
						intent.putExtra("productId", result[8]);
						intent.putExtra("ressign", result[9]);
						intent.putExtra("restimestamp", result[10]);
						intent.putExtra("billKey", billKey);
						intent.putExtra("cityCode", city.getCityCode());
						intent.putExtra("remark", unit.getRemark());
						intent.putExtra("filed1", filed1);
						intent.putExtra("filed2", unit.getFiled2());
						intent.putExtra("filed4", unit.getFiled4());
						intent.putExtra("gasCompanyCode", unit.getCompanyCode());
						intent.putExtra("gasCompanyName", unit.getCompanyName());
						intent.putExtra("liftChargeType", liftChargeType);
						intent.putExtra("isFiled1Desc", isFiled1Desc);
						intent.putExtra("file_edit1", unit.getFiled1Desc());
						intent.putExtra("file_edit1_value", filed1Value);
						// The whole reply array also travels as group, next to slots 8 to 10,
						// which are sent separately above.
						intent.putExtra("group", result);
						startActivity(intent);
					}
				});
	}
}
