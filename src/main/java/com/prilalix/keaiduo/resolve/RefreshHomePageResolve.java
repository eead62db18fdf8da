/*
 * Reads one JSON response object and returns its response code, response description and four
 * remark strings, while writing most other fields into static beans held on Property. Four
 * optional nested arrays are processed in turn: only the first record of sets 1 and 2 is used,
 * every record of set 3 becomes a device entry in mposDeviceDatas, and each record of set 4 is
 * copied over the shared client switch bean. Every value is read with an isNull check, so a
 * missing or null key becomes "" for text and "0" for flags and counts. Callers should read the
 * beans only after this method has returned.
 */
package com.prilalix.keaiduo.resolve;

import com.prilalix.keaiduo.bean.ClientSwitchBean;
import com.prilalix.keaiduo.bean.ManagerPosBean;
import com.prilalix.keaiduo.tools.Property;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析登录接口返回参数
 * 
 */

public class RefreshHomePageResolve {

	/**
	 * Static list shared across calls. It is cleared and refilled on every call that gets past the
	 * earlier reads, so readers see only the devices from the latest response.
	 */
	public static ArrayList<ManagerPosBean> mposDeviceDatas = new ArrayList<ManagerPosBean>();

	/**
	 * Throws JSONException when a required key is missing, when a present result set is not an
	 * array, or when set 1 or set 2 is an empty array. Bean fields written before the throw keep
	 * their new values, so a failure leaves a partial update.
	 */
	public static String[] resolveLoginResponse(JSONObject jsons)
			throws JSONException {
		// Only slots 0 to 5 are filled. Slots 6 to 9 stay null, so callers must not read them as
		// strings.
		String[] resultLogin = new String[10];

		// Unlike the remark fields below, the code and description have no isNull default. A
		// missing key throws before any bean is touched.
		resultLogin[0] = jsons.getString("@请求响应码");
		resultLogin[1] = jsons.getString("@请求响应描述");
		// isNull is true both for an absent key and for an explicit JSON null. Either case gives
		// "" here.
		resultLogin[2] = jsons.isNull("@返回备注1") ? "" : jsons.getString("@返回备注1");
		resultLogin[3] = jsons.isNull("@返回备注2") ? "" : jsons.getString("@返回备注2");
		resultLogin[4] = jsons.isNull("@返回备注3") ? "" : jsons.getString("@返回备注3");
		resultLogin[5] = jsons.isNull("@返回备注4") ? "" : jsons.getString("@返回备注4");
		// The card count goes into Property.userInfo, not userInfoBean, and defaults to "0" like
		// the other numeric fields.
		Property.userInfo.setCardNumber(jsons.isNull("@银行卡数量") ? "0" : jsons
				.getString("@银行卡数量"));
		// This read has no isNull guard. A response without this key throws after the card count
		// has already been written.
		Property.userInfoBean.setWealth_value_identification(jsons
				.getString("@财富值开关"));
		Property.userInfoBean.setKeyongwealthValue(jsons.isNull("@财富值") ? "0"
				: jsons.getString("@财富值"));
		Property.userInfoBean
				.setSettlementPayment(jsons.isNull("@未结算货款") ? "0" : jsons
						.getString("@未结算货款"));
		Property.userInfoBean
				.setPaymentExtracted(jsons.isNull("@可提取货款") ? "0" : jsons
						.getString("@可提取货款"));
		Property.userInfoBean
				.setEnhance_amount_signature_identification(jsons.isNull("@提额签字标识") ? ""
						: jsons.getString("@提额签字标识"));
		Property.userInfoBean
				.setRegistered_signature_identification(jsons.isNull("@注册签字标识") ? ""
						: jsons.getString("@注册签字标识"));
		Property.userInfoBean
				.setSince_taking_pictures_ID(jsons.isNull("@注册身份证自拍照标识") ? ""
						: jsons.getString("@注册身份证自拍照标识"));
		Property.userInfoBean
				.setUpload_photo_ID_necessary(jsons.isNull("@上传必要照片标识") ? ""
						: jsons.getString("@上传必要照片标识"));
		Property.userInfoBean
				.setAudit_identified(jsons.isNull("@审核标识") ? "" : jsons
						.getString("@审核标识"));
		Property.userInfoBean.setJingYingXinXiTianXieBiaoShi(jsons
				.isNull("@经营信息标识") ? "" : jsons.getString("@经营信息标识"));
		Property.userInfoBean.setShengJiMaShuRu(jsons.isNull("@升级码标识") ? ""
				: jsons.getString("@升级码标识"));
		Property.userInfoBean
				.setBiaoZhunPOS_ShengJiMaBiaoShi(jsons.isNull("@标准POS升级码标识") ? ""
						: jsons.getString("@标准POS升级码标识"));
		Property.userInfoBean.setTaskNum(jsons.isNull("@任务个数") ? "0" : jsons
				.getString("@任务个数"));
		Property.userInfoBean.setJiaJiJieSuanBiaoShi(jsons.isNull("@加急结算标识") ? "0"
				: jsons.getString("@加急结算标识"));
		Property.userInfoBean
				.setUnreadMessages(jsons.isNull("@系统未读消息个数") ? "0" : jsons
						.getString("@系统未读消息个数"));
		Property.userInfoBean
				.setPersonalAscensionLines(jsons.isNull("@个人提升额度标识") ? ""
						: jsons.getString("@个人提升额度标识"));
		// This value is overwritten later when result set 3 is present and non-null.
		Property.userInfoBean.setMposNumber(jsons.isNull("@MPOS编号") ? ""
				: jsons.getString("@MPOS编号"));
		Property.userInfoBean.setTiEtishi(jsons.isNull("@提额提示") ? "" : jsons
				.getString("@提额提示"));
		Property.userInfoBean.set提现任务标识(jsons.isNull("@提现任务标识") ? "" : jsons
				.getString("@提现任务标识"));
		Property.userInfoBean.set用户归属标识(jsons.isNull("@用户归属标识") ? "" : jsons
				.getString("@用户归属标识"));

		// This string is used only as a presence test. An absent, null or empty-string value skips
		// the block, which leaves the previous call's values for these fields in the bean.
		String resultSet1 = jsons.isNull("@@结果集1") ? "" : jsons
				.getString("@@结果集1");

		if (!resultSet1.equals("")) {
			// getJSONArray throws if the value is not an array. An empty array also throws at the
			// getJSONObject(0) that follows, because index 0 does not exist.
			JSONArray jsonArray1 = jsons.getJSONArray("@@结果集1");
			// 只取结果集的第一条记录
			JSONObject jsonObject = jsonArray1.getJSONObject(0);

			Property.userInfoBean.setJiaJiZhuiChangTS(jsonObject
					.isNull("加急追偿提示") ? "" : jsonObject
					.getString("加急追偿提示"));
			Property.userInfoBean.set年检任务提示(jsonObject.isNull("年检任务提示") ? ""
					: jsonObject.getString("年检任务提示"));
			// Like the card count, this field goes into Property.userInfo rather than
			// userInfoBean.
			Property.userInfo.setTaskPhoto(jsonObject
					.isNull("转账还款拍照提示") ? "" : jsonObject
					.getString("转账还款拍照提示"));
			Property.userInfoBean.set调单任务提示(jsonObject.isNull("调单任务提示") ? ""
					: jsonObject.getString("调单任务提示"));
			// The switch and flag fields in this block default to "0". The text fields default to
			// "".
			Property.userInfoBean.set小微商户开关(jsonObject.isNull("小微商户开关") ? "0"
					: jsonObject.getString("小微商户开关"));
			Property.userInfoBean.set小微网址(jsonObject.isNull("小微网址") ? ""
					: jsonObject.getString("小微网址"));
			Property.userInfoBean.set财神当家会员版(jsonObject
					.isNull("财神当家会员版") ? "" : jsonObject
					.getString("财神当家会员版"));
			Property.userInfoBean.set商铺名称(jsonObject.isNull("商铺名称") ? "" : jsonObject
					.getString("商铺名称"));
			Property.userInfoBean.set提额标识(jsonObject.isNull("提额标识") ? "0"
					: jsonObject.getString("提额标识"));
			Property.userInfoBean.set微信商户信息填写标识(jsonObject.isNull("微信商户信息填写标识") ? ""
					: jsonObject.getString("微信商户信息填写标识"));
			Property.userInfoBean.set微信交易未开通提示语(jsonObject.isNull("微信交易未开通提示语") ? ""
					: jsonObject.getString("微信交易未开通提示语"));
			Property.userInfoBean.set微信商户信息提交时间(jsonObject.isNull("微信商户信息提交时间") ? ""
					: jsonObject.getString("微信商户信息提交时间"));
			Property.userInfoBean.set微信商户审核时间(jsonObject.isNull("微信商户审核时间") ? ""
					: jsonObject.getString("微信商户审核时间"));
			Property.userInfoBean.set流水贷标识(jsonObject
					.isNull("流水贷标识") ? "0" : jsonObject
					.getString("流水贷标识"));
		}

		// Set 2 follows the same pattern as set 1: a presence check, then only the first record.
		// Its message fields go into the business message object nested inside userInfoBean.
		String resultSet2 = jsons.isNull("@@结果集2") ? "" : jsons
				.getString("@@结果集2");

		if (!resultSet2.equals("")) {
			JSONArray jsonArray = jsons.getJSONArray("@@结果集2");
			// 只取结果集的第一条记录
			JSONObject jsonObject = jsonArray.getJSONObject(0);

			Property.userInfoBean.getBusinessMessage().set商户名称提示信息(
					jsonObject.isNull("商户名称提示信息") ? "" : jsonObject
							.getString("商户名称提示信息"));
			Property.userInfoBean.getBusinessMessage().set实际经营地址提示信息(
					jsonObject.isNull("实际经营地址提示信息") ? "" : jsonObject
							.getString("实际经营地址提示信息"));
			Property.userInfoBean.getBusinessMessage().set小票名称提示信息(
					jsonObject.isNull("小票名称提示信息") ? "" : jsonObject
							.getString("小票名称提示信息"));
			Property.userInfoBean.getBusinessMessage()
					.set店铺所在省市_营业执照提示信息(jsonObject
							.isNull("店铺所在省市_营业执照提示信息") ? ""
							: jsonObject
									.getString("店铺所在省市_营业执照提示信息"));
			Property.userInfoBean.getBusinessMessage()
					.set店铺所在省市_租凭合同提示信息(jsonObject
							.isNull("店铺所在省市_租凭合同提示信息") ? ""
							: jsonObject.getString("店铺所在省市_租凭合同提示信息"));
			// Flags in this block default to "0". The prompt texts above default to "".
			Property.userInfoBean
					.setXiaoJingLingBangDingBiaoShi(jsonObject
							.isNull("小精灵绑定标识") ? "0" : jsonObject
							.getString("小精灵绑定标识"));
			Property.userInfoBean
					.set财神当家会员版开关(jsonObject.isNull("财神当家会员版开关") ? "0"
							: jsonObject.getString("财神当家会员版开关"));
			Property.userInfoBean.set微信商户开关(jsonObject.isNull("微信商户开关") ? "0"
					: jsonObject.getString("微信商户开关"));
			Property.userInfoBean.set微支付升级码标识(jsonObject.isNull("微支付升级码标识") ? "0"
					: jsonObject.getString("微支付升级码标识"));
		}

		String resultSet3 = jsons.isNull("@@结果集3") ? "" : jsons
				.getString("@@结果集3");
		// Clearing happens before the presence check. This way a response without set 3 leaves the
		// list empty instead of holding the previous call's devices.
		mposDeviceDatas.clear();
		if (!resultSet3.equals("")) {
			JSONArray jsonArray = jsons.getJSONArray("@@结果集3");
			// Collects device numbers, each followed by a comma, including the last one. For
			// example, devices "A" and "B" give "A,B,", and a null device number adds only ",".
			StringBuffer number = new StringBuffer();

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);

				ManagerPosBean posBean = new ManagerPosBean();
				posBean.setDevicenumber(jsonObject.isNull("设备编号") ? ""
						: jsonObject.getString("设备编号"));
				posBean.setDeviceMac(jsonObject.isNull("设备MAC") ? "" : jsonObject
						.getString("设备MAC"));
				number.append(jsonObject.isNull("设备编号") ? "" : jsonObject
						.getString("设备编号")).append(",");
				// Devices are added in array order, so index i in the list matches record i of set
				// 3.
				mposDeviceDatas.add(posBean);
			}
			// This replaces the MPOS number read from the top-level key earlier. An empty set-3
			// array sets it to "".
			Property.userInfoBean.setMposNumber(number.toString());
		}
		
		// Unlike set 3, nothing is reset when set 4 is absent. The shared switch bean then keeps
		// its values from the previous call.
		String resultSet4 = jsons.isNull("@@结果集4") ? "" : jsons.getString("@@结果集4");

		if (!resultSet4.equals("")) {
			JSONArray jsonArray1 = jsons.getJSONArray("@@结果集4");

			// Every record overwrites every field of the shared switch bean. After the loop it
			// holds only the last record's values. For example, 转账 values "1" then "0" leave "0".
			for (int i = 0; i < jsonArray1.length(); i++) {
				JSONObject jsonObject = jsonArray1.getJSONObject(i);
				// This local bean only stages the values with their defaults applied. It is
				// discarded after its fields are copied.
				ClientSwitchBean clientSwitchBean = new ClientSwitchBean();
				clientSwitchBean.setMpos收款(jsonObject.isNull("mpos收款") ? "0"
						: jsonObject.getString("mpos收款"));
				clientSwitchBean.setPos绑定(jsonObject.isNull("pos绑定") ? "0"
						: jsonObject.getString("pos绑定"));
				clientSwitchBean.set任务中心(jsonObject.isNull("任务中心") ? "0"
						: jsonObject.getString("任务中心"));
				clientSwitchBean.set会员管理(jsonObject.isNull("会员管理") ? "0"
						: jsonObject.getString("会员管理"));
				clientSwitchBean.set刷卡器收款(jsonObject.isNull("刷卡器收款") ? "0"
						: jsonObject.getString("刷卡器收款"));
				clientSwitchBean.set刷卡器绑定(jsonObject.isNull("刷卡器绑定") ? "0"
						: jsonObject.getString("刷卡器绑定"));
				clientSwitchBean.set加急红包(jsonObject.isNull("加急红包") ? "0"
						: jsonObject.getString("加急红包"));
				clientSwitchBean.set小店(jsonObject.isNull("小店") ? "0"
						: jsonObject.getString("小店"));
				clientSwitchBean.set微信收款(jsonObject.isNull("微信收款") ? "0"
						: jsonObject.getString("微信收款"));
				clientSwitchBean.set手机充值(jsonObject.isNull("手机充值") ? "0"
						: jsonObject.getString("手机充值"));
				clientSwitchBean.set新老用户标识(jsonObject.isNull("新老用户标识") ? "0"
						: jsonObject.getString("新老用户标识"));
				clientSwitchBean.set查询余额(jsonObject.isNull("查询余额") ? "0"
						: jsonObject.getString("查询余额"));
				clientSwitchBean.set水电煤(jsonObject.isNull("水电煤") ? "0"
						: jsonObject.getString("水电煤"));
				clientSwitchBean.set游戏点卡(jsonObject.isNull("游戏点卡") ? "0"
						: jsonObject.getString("游戏点卡"));
				clientSwitchBean.set转账(jsonObject.isNull("转账") ? "0"
						: jsonObject.getString("转账"));
				clientSwitchBean.set还款(jsonObject.isNull("还款") ? "0"
						: jsonObject.getString("还款"));
				clientSwitchBean.set钱生钱(jsonObject.isNull("钱生钱") ? "0"
						: jsonObject.getString("钱生钱"));
				clientSwitchBean.set钱袋宝流水贷(jsonObject.isNull("钱袋宝流水贷") ? "0"
						: jsonObject.getString("钱袋宝流水贷"));
				// The two text-like fields default to "" instead of "0".
				clientSwitchBean.set提示语(jsonObject.isNull("提示语") ? ""
						: jsonObject.getString("提示语"));
				clientSwitchBean.set京东主扫(jsonObject.isNull("京东主扫") ? ""
						: jsonObject.getString("京东主扫"));
				
				// The copy into Property.arrayClientSwitchBean is what makes the switches visible
				// to other code. The local bean itself is never stored.
				Property.arrayClientSwitchBean.setMpos收款(clientSwitchBean.getMpos收款());
				Property.arrayClientSwitchBean.setPos绑定(clientSwitchBean.getPos绑定());
				Property.arrayClientSwitchBean.set任务中心(clientSwitchBean.get任务中心());
				Property.arrayClientSwitchBean.set会员管理(clientSwitchBean.get会员管理());
				Property.arrayClientSwitchBean.set刷卡器收款(clientSwitchBean.get刷卡器收款());
				Property.arrayClientSwitchBean.set刷卡器绑定(clientSwitchBean.get刷卡器绑定());
				Property.arrayClientSwitchBean.set加急红包(clientSwitchBean.get加急红包());
				Property.arrayClientSwitchBean.set小店(clientSwitchBean.get小店());
				Property.arrayClientSwitchBean.set微信收款(clientSwitchBean.get微信收款());
				Property.arrayClientSwitchBean.set手机充值(clientSwitchBean.get手机充值());
				Property.arrayClientSwitchBean.set新老用户标识(clientSwitchBean.get新老用户标识());
				Property.arrayClientSwitchBean.set查询余额(clientSwitchBean.get查询余额());
				Property.arrayClientSwitchBean.set水电煤(clientSwitchBean.get水电煤());
				Property.arrayClientSwitchBean.set游戏点卡(clientSwitchBean.get游戏点卡());
				Property.arrayClientSwitchBean.set转账(clientSwitchBean.get转账());
				Property.arrayClientSwitchBean.set还款(clientSwitchBean.get还款());
				Property.arrayClientSwitchBean.set钱生钱(clientSwitchBean.get钱生钱());
				Property.arrayClientSwitchBean.set钱袋宝流水贷(clientSwitchBean.get钱袋宝流水贷());
				Property.arrayClientSwitchBean.set提示语(clientSwitchBean.get提示语());
				Property.arrayClientSwitchBean.set京东主扫(clientSwitchBean.get京东主扫());
			}
		}
		// The returned array carries only the response code, description and remarks. Everything
		// else reaches callers through the static beans and mposDeviceDatas.
		return resultLogin;
	}
}
