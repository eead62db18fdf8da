/*
 * Reads an audit-query response object and returns its response code, description and priority in
 * a string array. The audit details themselves are copied straight into the shared
 * Property.userInfoBean. Up to six optional result sets fill separate groups of bean fields, and
 * each set is read only from its first element. A set that is absent or JSON null calls no
 * setters, so its bean fields keep whatever an earlier call stored. The priority is stored before
 * the result sets are read, and it decides which of sets 4, 5 or 6 supplies the verification photo
 * type.
 */
package com.prilalix.keaiduo.resolve;

import com.prilalix.keaiduo.tools.Property;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryAuditResolve {

	/**
	 * Returns a 15-slot array in which only slots 0 to 2 are assigned. A missing response code or
	 * description makes getString throw JSONException before the bean is touched, and
	 * Property.userInfoBean must be non-null for the setters below.
	 */
	public static String[] queryAuditResolve(JSONObject jsob) throws JSONException {

		String[] resultRegist = new String[15];

		resultRegist[0] = jsob.getString("@请求响应码");
		resultRegist[1] = jsob.getString("@请求响应描述");
		/**
		 * 等待审核人数，缺省为0
		 */
		Property.userInfoBean
				.setDengDaiShenHeRenShu(jsob.isNull("@等待人数") ? "0" : jsob
						.getString("@等待人数"));

		String result1 = "", result2 = "", result3 = "", result4 = "", result5 = "", result6 = "";
		// Each result set's string form only tests whether the set is present; a missing or null
		// key gives "", which skips the matching block below.
		result1 = jsob.isNull("@@结果集1") ? "" : jsob.getString("@@结果集1");
		result2 = jsob.isNull("@@结果集2") ? "" : jsob.getString("@@结果集2");
		result3 = jsob.isNull("@@结果集3") ? "" : jsob.getString("@@结果集3");
		result4 = jsob.isNull("@@结果集4") ? "" : jsob.getString("@@结果集4");
		result5 = jsob.isNull("@@结果集5") ? "" : jsob.getString("@@结果集5");
		result6 = jsob.isNull("@@结果集6") ? "" : jsob.getString("@@结果集6");
		Property.userInfoBean.setChongPaiZhaoPian(jsob.isNull("@重拍类型") ? ""
				: jsob.getString("@重拍类型"));
		Property.userInfoBean.setKeHuDuanXianShi(jsob.isNull("@建议") ? "" : jsob
				.getString("@建议"));
		Property.userInfoBean.setYongHuTiShi(jsob.isNull("@用户提示") ? "" : jsob
				.getString("@用户提示"));
		// Stored before the result-set blocks because blocks 4, 5 and 6 compare it with "1", "2"
		// and "3"; when absent it becomes "", so none of them writes the photo type.
		resultRegist[2] = jsob.isNull("@优先级") ? "" : jsob.getString("@优先级");

		JSONObject result;
		// 先拍照在身份证审核结果集
		if (!result1.equals("")) {
			// Only element 0 is read; an empty array makes getJSONObject(0) throw JSONException,
			// which aborts the later sets and leaves the bean fields already written in place.
			JSONArray result1Array = jsob.getJSONArray("@@结果集1");
			result = result1Array.getJSONObject(0);

			Property.userInfoBean
					.setSince_taking_pictures_ID(result.isNull("审核状态") ? "" : result.getString("审核状态"));
			Property.userInfoBean
					.setSincetakingpictures_IDnumber_submissiontime(result
							.isNull("提交时间") ? "" : result.getString("提交时间"));
			Property.userInfoBean
					.setSincetakingpictures_IDnumber_auditthroughtime(result
							.isNull("审核时间") ? "" : result.getString("审核时间"));
			Property.userInfoBean
					.setSincetakingpictures_IDnumber_auditfailure(result
							.isNull("失败原因") ? "" : result.getString("失败原因"));

		}
		// 注册签约审核结果集
		if (!result2.equals("")) {
			JSONArray result2Array = jsob.getJSONArray("@@结果集2");
			result = result2Array.getJSONObject(0);
			Property.userInfoBean
					.setRegistered_signature_identification(result
							.isNull("审核状态") ? "" : result.getString("审核状态"));
			Property.userInfoBean
					.setRegisteredsignature_submissiontime(result
							.isNull("提交时间") ? "" : result
							.getString("提交时间"));
			Property.userInfoBean
					.setRegisteredsignature_auditthroughtime(result
							.isNull("审核时间") ? "" : result
							.getString("审核时间"));
			Property.userInfoBean
					.setReasons_failure_registrationsigned_audit(result
							.isNull("失败原因") ? "" : result.getString("失败原因"));
		}
		// 额度协议签约审核结果集
		if (!result3.equals("")) {
			JSONArray result3Array = jsob.getJSONArray("@@结果集3");
			result = result3Array.getJSONObject(0);
			Property.userInfoBean
					.setEnhance_amount_signature_identification(result
							.isNull("审核状态") ? "" : result.getString("审核状态"));
			Property.userInfoBean
					.setAgreementsigning_submissiontime(result.isNull("提交时间") ? ""
							: result.getString("提交时间"));
			Property.userInfoBean
					.setTime_through_agreementsigning_audit(result
							.isNull("审核时间") ? "" : result
							.getString("审核时间"));
			Property.userInfoBean
					.setReasons_failure_agreementsigning_audit(result
							.isNull("失败原因") ? "" : result.getString("失败原因"));
		}
		// 协议拍照审核结果集
		if (!result4.equals("")) {
			JSONArray result4Array = jsob.getJSONArray("@@结果集4");
			result = result4Array.getJSONObject(0);
			Property.userInfoBean
					.setAudit_identified(result.isNull("审核状态") ? "" : result
							.getString("审核状态"));
			// Priority "1" lets this set write the photo type; because the priority holds a single
			// value, at most one of sets 4, 5 and 6 writes it.
			if (resultRegist[2].equals("1")) {
				Property.userInfoBean
						.setYanZhengPaiZhaoLeiXing(result.isNull("审核类型") ? ""
								: result.getString("审核类型"));
			}
			// The same status value set two lines above is written to a second bean field too.
			Property.userInfoBean
					.setUpload_photo_ID_necessary(result.isNull("审核状态") ? ""
							: result.getString("审核状态"));
			Property.userInfoBean
					.setPhotograph_protocolsubmissiontime(result
							.isNull("提交时间") ? "" : result.getString("提交时间"));
			Property.userInfoBean.setPhotograph_auditthrough_timeprotocol(result
					.isNull("审核时间") ? "" : result.getString("审核时间"));

			Property.userInfoBean
					.setProtocolphoto_auditfailure(result.isNull("失败原因") ? ""
							: result.getString("失败原因"));
		}
		// 个人提额审核
		if (!result5.equals("")) {
			JSONArray result5Array = jsob.getJSONArray("@@结果集5");
			result = result5Array.getJSONObject(0);
			// Here the type comes from the personal-increase type key instead; for example,
			// priority "2" with sets 4 and 5 both present takes the type from set 5 and ignores
			// set 4's.
			if (resultRegist[2].equals("2")) {
				Property.userInfoBean
						.setYanZhengPaiZhaoLeiXing(result.isNull("个人提额审核类型") ? ""
								: result.getString("个人提额审核类型"));
			}

			Property.userInfoBean
					.setPersonalAscensionLines(result.isNull("个人提额审核状态") ? ""
							: result.getString("个人提额审核状态"));
			Property.userInfoBean
					.setPersonalAscensionLines_submissiontime(result
							.isNull("个人提额提交时间") ? "" : result
							.getString("个人提额提交时间"));

			Property.userInfoBean
					.setPersonalAscensionLines_timeprotocol(result
							.isNull("个人提额审核时间") ? "" : result
							.getString("个人提额审核时间"));

			Property.userInfoBean
					.setPersonalAscensionLines_auditfailure(result
							.isNull("个人提额失败原因") ? "" : result
							.getString("个人提额失败原因"));
			Property.userInfoBean
					.setPersonalAscensionLines_yonghutishi(result
							.isNull("个人提额_用户提示") ? "" : result
							.getString("个人提额_用户提示"));
			Property.userInfoBean
					.setPersonalAscensionLines_jianyi(result
							.isNull("个人提额_建议") ? "" : result
							.getString("个人提额_建议"));
		}
		// 代偿账户审核
		if (!result6.equals("")) {
			JSONArray result6Array = jsob.getJSONArray("@@结果集6");
			result = result6Array.getJSONObject(0);
			// Priority "3" takes the type from this set's plain type key, as set 4 does.
			if (resultRegist[2].equals("3")) {
				Property.userInfoBean
						.setYanZhengPaiZhaoLeiXing(result.isNull("审核类型") ? ""
								: result.getString("审核类型"));
			}
			// getBroughtAccount() must return a non-null object, since all seven fields of this
			// set go into it rather than into the bean directly.
			Property.userInfoBean.getBroughtAccount().setStatus(
					result.isNull("审核状态") ? "" : result.getString("审核状态"));

			Property.userInfoBean.getBroughtAccount().setSubmissiontime(
					result.isNull("提交时间") ? "" : result.getString("提交时间"));
			Property.userInfoBean.getBroughtAccount().setTimeprotocol(
					result.isNull("审核时间") ? "" : result.getString("审核时间"));
			Property.userInfoBean.getBroughtAccount().setAuditfailure(
					result.isNull("失败原因") ? "" : result.getString("失败原因"));
			Property.userInfoBean.getBroughtAccount().setYonghutishi(
					result.isNull("用户提示") ? "" : result.getString("用户提示"));
			Property.userInfoBean.getBroughtAccount().setJianyi(
					result.isNull("建议") ? "" : result.getString("建议"));
			Property.userInfoBean.getBroughtAccount().setYanzhengstatus(
					result.isNull("验证状态") ? "" : result.getString("验证状态"));
		}
		// By this point the bean already holds every field the present sets carried; the array
		// returns only the code, description and priority.
		return resultRegist;
	}

}
