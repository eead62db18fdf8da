/*
 * Holds one user's account state as a flat, serializable set of String values, with a plain getter
 * and setter per field and no logic between them. Flags, counts, amounts and times are all kept as
 * text, so any parsing, comparison or range checking happens in the callers that read them. Two
 * inner classes, BroughtAccount and BusinessMessage, group further values; one instance of each is
 * created along with every bean and is reached through getBroughtAccount and getBusinessMessage.
 * Fields start as "", "0" or null depending on their declaration, so a reader must handle
 * whichever applies to the field it asks for.
 */
package com.prilalix.keaiduo.bean;

import java.io.Serializable;

/**
 * Implementing Serializable means default Java serialization writes every non-transient field by
 * name and type, so renaming a field or changing its type changes the serialized form that other
 * code may read back.
 */
public class UserInfoBean implements Serializable {

	/**
	 * The "" initializer means a freshly built bean returns an empty string here, not null, until
	 * a setter runs; the setter does not check its argument and can still store null.
	 */
	private String can_automatically_carry_identification="";//"是否可以自动提现标识 0=不自动 1=自动。"
	private String real_name_authentication_marks="";//小易贷，小贷贷，畅提宝，日日提标识
	private String wealth_value_identification="";//财富值查询接口
	private String isfreezing_mark="";//标识是不是被冻结
	private String complete_identification_information="";//完善提额信息认证状态（租凭合同）
	private String registered_signature_identification = "";//signaturestatus注册在验证一次的状态(不在客户端显示)
	private String since_taking_pictures_ID = "";//complementarydata补拍资质的状态(不在客户端显示)
	private String enhance_amount_signature_identification = "";//signatureinsurancestatus提额一次保证的状态
	private String upload_photo_ID_necessary = "";//allowpickingtimes上传照片方式 0为不限制  1为本地必定不限制
	/**
	 * Unlike most fields in this block, this one starts as "0", so a bean that was never filled in
	 * reports "0" rather than an empty string.
	 */
	private String BiaoZhunPOS_ShengJiMaBiaoShi="0";//2 标准POS	3 银行app
	private String freezing_mark ="";//freeze冻结状态
	private String audit_identified="";//hometowncredit审核通过次数（不在客户端显示）
	private String payment_identification="";//withdrawstatus结算状态
	private String provincial_audit_ID="";//jinandaternum省代理审核通过次数（不在客户端显示）
	private String present_identification="";//extendcreditstatus当前市额状态
	private String sharing_credit_identification="";//enhanceamountstatus共享额度状态
	private String sharing_settlement_account_identification="";//settleaccountsawait等待结算总笔数
	private String filing_status="";//filingstatus11 备案状态
	private String extended_identification="";//needextendcreditpromptedit补需要提额标识
	private String registeredsignature_submissiontime="";//registeredsignature_submissiontime 绑定信息及上传资质提交时间
	private String registeredsignature_auditthroughtime="";//registeredsignature_auditthroughtime 绑定信息及上传信息审核通过时间
	private String agreementsigning_submissiontime="";//agreementsigning_submissiontime 提额资质补拍提交时间
	private String time_through_agreementsigning_audit="";//agreementsigning_auditthrough_time 提额资质补拍审核通过时间
	private String Sincetakingpictures_IDnumber_submissiontime="";//Sincetakingpictures_IDnumber_submissiontime 签署协议提交时间
	private String sincetakingpictures_IDnumber_auditthroughtime="";//sincetakingpictures_IDnumber_auditthroughtime 签署协议时间
	private String photograph_protocolsubmissiontime="";//photograph_protocol_submissiontime 提额信息提交时间
	private String photograph_auditthrough_timeprotocol="";//photograph_auditthrough_timeprotocol 提额信息审核通过时间
	private String reasons_failure_registrationsigned_audit="";//	reasons_failure_registrationsigned_audit绑定信息及上传资质未通过原因
	private String Reasons_failure_agreementsigning_audit="";//Reasons_failure_agreementsigning_audit提额资质补拍未通过原因
	private String sincetakingpictures_IDnumber_auditfailure="";//sincetakingpictures_IDnumber_auditfailure 签署协议审核未通过原因
	private String protocolphoto_auditfailure="";// 提额信息审核未通过原因
	private String skipthelogo="";//skipthelogo 是否标准机
	private String complete_userguidelogo="";//complete_userguidelogo是否完善资质
	private String savingscardmonthlysalesquota="";//储蓄卡月销售额度
	private String creditcardmonthlysalesquota="";//信用卡月销售额度
	private String wealthValue="";//可用财富值
	private String keyongwealthValue="";//可用财富值总值
	private String settlementPayment="";//总代结算金额
    private String PaymentExtracted="";//总提现金额
	private String JingYingXinXiTianXieBiaoShi="";//用户中心页面经营信息标识	1--未填写	2--已填写
	/**
	 * With no trailing comment, all the code shows is that this value starts as "" and is
	 * otherwise passed through unchanged by its accessors.
	 */
	private String TiaoGuoBiaoShi="";

	private String YongHuYinDaoBiaoShi="";//1--很低，2-中，3-高所有引导用户升级app功能

	/**
	 * Identifiers written in Chinese characters are legal Java names, but the source must be
	 * compiled with the encoding it was saved in, or these names and their accessors will not
	 * compile.
	 */
	private String 绑定个数="";
	private String 需要提额标识="";
	private String 财富值提示语="";
	private String YanZhengPaiZhaoLeiXing="";
	/**
	 * Starts as "0" rather than "", so a caller testing for an empty value on a fresh bean will
	 * not see one here.
	 */
	private String ZhaoPianZhongJianURL="0";
	private String ChongPaiZhaoPian="";
	private String YongHuTiShi="";
	private String KeHuDuanXianShi="";
	/**
	 * Like the field at the top of the block, this defaults to "0" instead of "", so an untouched
	 * bean already holds the first of the two states its comment lists.
	 */
	private String ShengJiMaShuRu="0";//状态    0：拍照1：手动输入

	/**
	 * From here the fields have no initializer, so each is null until its setter is called; code
	 * that calls methods on these values must check for null first.
	 */
	private String XiaoJingLingLingQuBiaoShi;
	private String XiaoJingLingBangDingBiaoShi;
	private String WeiXinShouKuanJinE;
	private String DengDaiShenHeRenShu;
	private String WYZengSongShuaKaQiKaiGuan;

	private String POS升级码状态="";
	private String 注册状态="";
	private String 提额状态="";
	private String 公司性质="";
	private String 法人与注册人是否一致="";
	private String 资质拍摄状态 ="";
	private String 资质拍照提示 ="";
	private String 签字状态 ="";
	private String 资质补拍方式 ="";

	/**
	 * Returns the stored reference itself; since String is immutable, callers cannot change the
	 * bean's state through the returned value.
	 */
	public String getCan_automatically_carry_identification() {
		return can_automatically_carry_identification;
	}

	/**
	 * Stores whatever it is given, with no trimming or validation; passing null replaces the ""
	 * default with null.
	 */
	public void setCan_automatically_carry_identification(
			String can_automatically_carry_identification) {
		this.can_automatically_carry_identification = can_automatically_carry_identification;
	}

	public String getReal_name_authentication_marks() {
		return real_name_authentication_marks;
	}

	public void setReal_name_authentication_marks(
			String real_name_authentication_marks) {
		this.real_name_authentication_marks = real_name_authentication_marks;
	}

	public String getWealth_value_identification() {
		return wealth_value_identification;
	}

	public void setWealth_value_identification(String wealth_value_identification) {
		this.wealth_value_identification = wealth_value_identification;
	}

	public String getIsfreezing_mark() {
		return isfreezing_mark;
	}

	public void setIsfreezing_mark(String isfreezing_mark) {
		this.isfreezing_mark = isfreezing_mark;
	}

	public String getComplete_identification_information() {
		return complete_identification_information;
	}

	public void setComplete_identification_information(
			String complete_identification_information) {
		this.complete_identification_information = complete_identification_information;
	}

	public String getRegistered_signature_identification() {
		return registered_signature_identification;
	}

	public void setRegistered_signature_identification(
			String registered_signature_identification) {
		this.registered_signature_identification = registered_signature_identification;
	}

	public String getSince_taking_pictures_ID() {
		return since_taking_pictures_ID;
	}

	public void setSince_taking_pictures_ID(String since_taking_pictures_ID) {
		this.since_taking_pictures_ID = since_taking_pictures_ID;
	}

	public String getEnhance_amount_signature_identification() {
		return enhance_amount_signature_identification;
	}

	public void setEnhance_amount_signature_identification(
			String enhance_amount_signature_identification) {
		this.enhance_amount_signature_identification = enhance_amount_signature_identification;
	}

	public String getUpload_photo_ID_necessary() {
		return upload_photo_ID_necessary;
	}

	public void setUpload_photo_ID_necessary(String upload_photo_ID_necessary) {
		this.upload_photo_ID_necessary = upload_photo_ID_necessary;
	}

	/**
	 * Reads a separate field from the one returned by getIsfreezing_mark above; the two are never
	 * kept in step by this class.
	 */
	public String getFreezing_mark() {
		return freezing_mark;
	}

	public void setFreezing_mark(String freezing_mark) {
		this.freezing_mark = freezing_mark;
	}

	public String getAudit_identified() {
		return audit_identified;
	}

	public void setAudit_identified(String audit_identified) {
		this.audit_identified = audit_identified;
	}

	public String getPayment_identification() {
		return payment_identification;
	}

	public void setPayment_identification(String payment_identification) {
		this.payment_identification = payment_identification;
	}

	public String getProvincial_audit_ID() {
		return provincial_audit_ID;
	}

	public void setProvincial_audit_ID(String provincial_audit_ID) {
		this.provincial_audit_ID = provincial_audit_ID;
	}

	public String getPresent_identification() {
		return present_identification;
	}

	public void setPresent_identification(String present_identification) {
		this.present_identification = present_identification;
	}

	public String getSharing_credit_identification() {
		return sharing_credit_identification;
	}

	public void setSharing_credit_identification(
			String sharing_credit_identification) {
		this.sharing_credit_identification = sharing_credit_identification;
	}

	public String getSharing_settlement_account_identification() {
		return sharing_settlement_account_identification;
	}

	public void setSharing_settlement_account_identification(
			String sharing_settlement_account_identification) {
		this.sharing_settlement_account_identification = sharing_settlement_account_identification;
	}

	public String getFiling_status() {
		return filing_status;
	}

	public void setFiling_status(String filing_status) {
		this.filing_status = filing_status;
	}

	public String getExtended_identification() {
		return extended_identification;
	}

	public void setExtended_identification(String extended_identification) {
		this.extended_identification = extended_identification;
	}

	public String getRegisteredsignature_submissiontime() {
		return registeredsignature_submissiontime;
	}

	public void setRegisteredsignature_submissiontime(
			String registeredsignature_submissiontime) {
		this.registeredsignature_submissiontime = registeredsignature_submissiontime;
	}

	public String getRegisteredsignature_auditthroughtime() {
		return registeredsignature_auditthroughtime;
	}

	public void setRegisteredsignature_auditthroughtime(
			String registeredsignature_auditthroughtime) {
		this.registeredsignature_auditthroughtime = registeredsignature_auditthroughtime;
	}

	public String getAgreementsigning_submissiontime() {
		return agreementsigning_submissiontime;
	}

	public void setAgreementsigning_submissiontime(
			String agreementsigning_submissiontime) {
		this.agreementsigning_submissiontime = agreementsigning_submissiontime;
	}

	public String getTime_through_agreementsigning_audit() {
		return time_through_agreementsigning_audit;
	}

	public void setTime_through_agreementsigning_audit(
			String time_through_agreementsigning_audit) {
		this.time_through_agreementsigning_audit = time_through_agreementsigning_audit;
	}

	/**
	 * The getter name uses a lower-case s while the field starts with an upper-case S; only the
	 * accessor names differ, the stored value is the same.
	 */
	public String getSincetakingpictures_IDnumber_submissiontime() {
		return Sincetakingpictures_IDnumber_submissiontime;
	}

	public void setSincetakingpictures_IDnumber_submissiontime(
			String sincetakingpictures_IDnumber_submissiontime) {
		// The assignment works without this. only because the parameter and field differ in the
		// case of their first letter; renaming the parameter to match the field would turn this
		// line into a self-assignment that never stores anything.
		Sincetakingpictures_IDnumber_submissiontime = sincetakingpictures_IDnumber_submissiontime;
	}

	public String getSincetakingpictures_IDnumber_auditthroughtime() {
		return sincetakingpictures_IDnumber_auditthroughtime;
	}

	public void setSincetakingpictures_IDnumber_auditthroughtime(
			String sincetakingpictures_IDnumber_auditthroughtime) {
		this.sincetakingpictures_IDnumber_auditthroughtime = sincetakingpictures_IDnumber_auditthroughtime;
	}

	public String getPhotograph_protocolsubmissiontime() {
		return photograph_protocolsubmissiontime;
	}

	public void setPhotograph_protocolsubmissiontime(
			String photograph_protocolsubmissiontime) {
		this.photograph_protocolsubmissiontime = photograph_protocolsubmissiontime;
	}

	public String getPhotograph_auditthrough_timeprotocol() {
		return photograph_auditthrough_timeprotocol;
	}

	public void setPhotograph_auditthrough_timeprotocol(
			String photograph_auditthrough_timeprotocol) {
		this.photograph_auditthrough_timeprotocol = photograph_auditthrough_timeprotocol;
	}

	public String getReasons_failure_registrationsigned_audit() {
		return reasons_failure_registrationsigned_audit;
	}

	public void setReasons_failure_registrationsigned_audit(
			String reasons_failure_registrationsigned_audit) {
		this.reasons_failure_registrationsigned_audit = reasons_failure_registrationsigned_audit;
	}

	public String getReasons_failure_agreementsigning_audit() {
		return Reasons_failure_agreementsigning_audit;
	}

	public void setReasons_failure_agreementsigning_audit(
			String reasons_failure_agreementsigning_audit) {
		// The upper-case R field and lower-case r parameter are distinct names, which is what
		// makes this bare assignment reach the field.
		Reasons_failure_agreementsigning_audit = reasons_failure_agreementsigning_audit;
	}

	public String getSincetakingpictures_IDnumber_auditfailure() {
		return sincetakingpictures_IDnumber_auditfailure;
	}

	public void setSincetakingpictures_IDnumber_auditfailure(
			String sincetakingpictures_IDnumber_auditfailure) {
		this.sincetakingpictures_IDnumber_auditfailure = sincetakingpictures_IDnumber_auditfailure;
	}

	public String getProtocolphoto_auditfailure() {
		return protocolphoto_auditfailure;
	}

	public void setProtocolphoto_auditfailure(String protocolphoto_auditfailure) {
		this.protocolphoto_auditfailure = protocolphoto_auditfailure;
	}

	public String getSkipthelogo() {
		return skipthelogo;
	}

	public void setSkipthelogo(String skipthelogo) {
		this.skipthelogo = skipthelogo;
	}

	public String getComplete_userguidelogo() {
		return complete_userguidelogo;
	}

	public void setComplete_userguidelogo(String complete_userguidelogo) {
		this.complete_userguidelogo = complete_userguidelogo;
	}

	public String getSavingscardmonthlysalesquota() {
		return savingscardmonthlysalesquota;
	}

	public void setSavingscardmonthlysalesquota(String savingscardmonthlysalesquota) {
		this.savingscardmonthlysalesquota = savingscardmonthlysalesquota;
	}

	public String getCreditcardmonthlysalesquota() {
		return creditcardmonthlysalesquota;
	}

	public void setCreditcardmonthlysalesquota(String creditcardmonthlysalesquota) {
		this.creditcardmonthlysalesquota = creditcardmonthlysalesquota;
	}

	public String getWealthValue() {
		return wealthValue;
	}

	public void setWealthValue(String wealthValue) {
		this.wealthValue = wealthValue;
	}

	public String getKeyongwealthValue() {
		return keyongwealthValue;
	}

	public void setKeyongwealthValue(String keyongwealthValue) {
		this.keyongwealthValue = keyongwealthValue;
	}

	public String getSettlementPayment() {
		return settlementPayment;
	}

	public void setSettlementPayment(String settlementPayment) {
		this.settlementPayment = settlementPayment;
	}

	public String getPaymentExtracted() {
		return PaymentExtracted;
	}

	public void setPaymentExtracted(String paymentExtracted) {
		// As in the other setters whose field starts with a capital letter, the parameter's
		// lower-case first letter keeps it distinct from the field being assigned.
		PaymentExtracted = paymentExtracted;
	}

	public String getJingYingXinXiTianXieBiaoShi() {
		return JingYingXinXiTianXieBiaoShi;
	}

	public void setJingYingXinXiTianXieBiaoShi(String jingYingXinXiTianXieBiaoShi) {
		// Same case-based distinction as above; the field is assigned directly because the
		// parameter name is not an exact match.
		JingYingXinXiTianXieBiaoShi = jingYingXinXiTianXieBiaoShi;
	}

	public String getTiaoGuoBiaoShi() {
		return TiaoGuoBiaoShi;
	}

	public void setTiaoGuoBiaoShi(String tiaoGuoBiaoShi) {
		TiaoGuoBiaoShi = tiaoGuoBiaoShi;
	}

	public String getYongHuYinDaoBiaoShi() {
		return YongHuYinDaoBiaoShi;
	}

	public void setYongHuYinDaoBiaoShi(String yongHuYinDaoBiaoShi) {
		YongHuYinDaoBiaoShi = yongHuYinDaoBiaoShi;
	}

	/**
	 * Accessor names are built by prefixing get or set to the Chinese field name, so the property
	 * name seen by any reflection-based tooling is the Chinese text itself.
	 */
	public String get绑定个数() {
		return 绑定个数;
	}

	public void set绑定个数(String 绑定个数) {
		this.绑定个数 = 绑定个数;
	}

	public String get需要提额标识() {
		return 需要提额标识;
	}

	public void set需要提额标识(String 需要提额标识) {
		this.需要提额标识 = 需要提额标识;
	}

	public String get财富值提示语() {
		return 财富值提示语;
	}

	public void set财富值提示语(String 财富值提示语) {
		this.财富值提示语 = 财富值提示语;
	}

	public String getYanZhengPaiZhaoLeiXing() {
		return YanZhengPaiZhaoLeiXing;
	}

	public void setYanZhengPaiZhaoLeiXing(String yanZhengPaiZhaoLeiXing) {
		YanZhengPaiZhaoLeiXing = yanZhengPaiZhaoLeiXing;
	}

	public String getZhaoPianZhongJianURL() {
		return ZhaoPianZhongJianURL;
	}

	public void setZhaoPianZhongJianURL(String zhaoPianZhongJianURL) {
		ZhaoPianZhongJianURL = zhaoPianZhongJianURL;
	}

	public String getChongPaiZhaoPian() {
		return ChongPaiZhaoPian;
	}

	public void setChongPaiZhaoPian(String chongPaiZhaoPian) {
		ChongPaiZhaoPian = chongPaiZhaoPian;
	}

	/**
	 * Returns null on a bean where the setter was never called, because this field has no
	 * initializer.
	 */
	public String getXiaoJingLingLingQuBiaoShi() {
		return XiaoJingLingLingQuBiaoShi;
	}

	public void setXiaoJingLingLingQuBiaoShi(String xiaoJingLingLingQuBiaoShi) {
		XiaoJingLingLingQuBiaoShi = xiaoJingLingLingQuBiaoShi;
	}

	public String getXiaoJingLingBangDingBiaoShi() {
		return XiaoJingLingBangDingBiaoShi;
	}

	public void setXiaoJingLingBangDingBiaoShi(String xiaoJingLingBangDingBiaoShi) {
		XiaoJingLingBangDingBiaoShi = xiaoJingLingBangDingBiaoShi;
	}

	public String getWeiXinShouKuanJinE() {
		return WeiXinShouKuanJinE;
	}

	public void setWeiXinShouKuanJinE(String weiXinShouKuanJinE) {
		WeiXinShouKuanJinE = weiXinShouKuanJinE;
	}

	public String getDengDaiShenHeRenShu() {
		return DengDaiShenHeRenShu;
	}

	public void setDengDaiShenHeRenShu(String dengDaiShenHeRenShu) {
		DengDaiShenHeRenShu = dengDaiShenHeRenShu;
	}

	public String getWYZengSongShuaKaQiKaiGuan() {
		return WYZengSongShuaKaQiKaiGuan;
	}

	public void setWYZengSongShuaKaQiKaiGuan(String wYZengSongShuaKaQiKaiGuan) {
		WYZengSongShuaKaQiKaiGuan = wYZengSongShuaKaQiKaiGuan;
	}

	public String getYongHuTiShi() {
		return YongHuTiShi;
	}

	public void setYongHuTiShi(String yongHuTiShi) {
		YongHuTiShi = yongHuTiShi;
	}

	public String getKeHuDuanXianShi() {
		return KeHuDuanXianShi;
	}

	public void setKeHuDuanXianShi(String keHuDuanXianShi) {
		KeHuDuanXianShi = keHuDuanXianShi;
	}

	public String getShengJiMaShuRu() {
		return ShengJiMaShuRu;
	}

	public void setShengJiMaShuRu(String shengJiMaShuRu) {
		ShengJiMaShuRu = shengJiMaShuRu;
	}



	/**
	 * This accessor pair sits far from its field's declaration near the top; Java resolves fields
	 * at class scope, so declaration order does not matter here.
	 */
	public String getBiaoZhunPOS_ShengJiMaBiaoShi() {
		return BiaoZhunPOS_ShengJiMaBiaoShi;
	}

	public void setBiaoZhunPOS_ShengJiMaBiaoShi(String biaoZhunPOS_ShengJiMaBiaoShi) {
		BiaoZhunPOS_ShengJiMaBiaoShi = biaoZhunPOS_ShengJiMaBiaoShi;
	}

	/**
	 * Both counts are held as text and start as null, so a caller doing arithmetic must parse them
	 * and handle null and non-numeric values.
	 */
	private String TaskNum; // 审核任务数量
	private String UnreadMessages; // 未读消息数量

/*** 个人提升额度部分开始 ****/
	private String PersonalAscensionLines; // 提升额度了吗
	/**
	 * This group has no initializers, so every value in it reads as null until assigned.
	 */
	private String PersonalAscensionLines_submissiontime; // 提升额度提交时间
	private String PersonalAscensionLines_timeprotocol; // 提升额度审核通过时间
	private String PersonalAscensionLines_auditfailure; // 提升额度审核未通过原因


	private String PersonalAscensionLines_yonghutishi; // 用户提示
	private String PersonalAscensionLines_jianyi; // 建议

	private String JiaJiJieSuanBiaoShi;
	//用户归属标识
	private String 用户归属标识;

	/**
	 * The space before the parenthesis is only formatting; the method is an ordinary no-argument
	 * getter.
	 */
	public String getTaskNum () {
		return TaskNum;
	}

	public void setTaskNum(String	TaskNum) {
		// The parameter has exactly the field's name and shadows it, so this. is required; without
		// it the parameter would be assigned to itself and the field would stay unchanged.
		this.TaskNum = TaskNum;
	}

	public String getUnreadMessages () {
		return UnreadMessages;
	}

	public void setUnreadMessages(String	UnreadMessages) {
		// Same shadowing as setTaskNum: the explicit this. is what makes the value reach the
		// field.
		this.UnreadMessages = UnreadMessages;
	}

	public String getPersonalAscensionLines() {
		return PersonalAscensionLines;
	}

	public void setPersonalAscensionLines(String personalAscensionLines) {
		// The parameter's lower-case first letter differs from the field's, so the bare assignment
		// targets the field.
		PersonalAscensionLines = personalAscensionLines;
	}
	public String getPersonalAscensionLines_submissiontime() {
		return PersonalAscensionLines_submissiontime;
	}

	public void setPersonalAscensionLines_submissiontime(String personalAscensionLines_submissiontime) {
		PersonalAscensionLines_submissiontime = personalAscensionLines_submissiontime;
	}

	public String getPersonalAscensionLines_timeprotocol() {
		return PersonalAscensionLines_timeprotocol;
	}

	public void setPersonalAscensionLines_timeprotocol(String personalAscensionLines_timeprotocol) {
		PersonalAscensionLines_timeprotocol = personalAscensionLines_timeprotocol;
	}

	public String getPersonalAscensionLines_auditfailure() {
		return PersonalAscensionLines_auditfailure;
	}

	public void setPersonalAscensionLines_auditfailure(String personalAscensionLines_auditfailure) {
		PersonalAscensionLines_auditfailure = personalAscensionLines_auditfailure;
	}

	public String getPersonalAscensionLines_yonghutishi() {
		return PersonalAscensionLines_yonghutishi;
	}

	public void setPersonalAscensionLines_yonghutishi(String personalAscensionLines_yonghutishi) {
		PersonalAscensionLines_yonghutishi = personalAscensionLines_yonghutishi;
	}

	public String getPersonalAscensionLines_jianyi() {
		return PersonalAscensionLines_jianyi;
	}

	public void setPersonalAscensionLines_jianyi(String personalAscensionLines_jianyi) {
		PersonalAscensionLines_jianyi = personalAscensionLines_jianyi;
	}

	public String getJiaJiJieSuanBiaoShi() {
		return JiaJiJieSuanBiaoShi;
	}

	public void setJiaJiJieSuanBiaoShi(String jiaJiJieSuanBiaoShi) {
		JiaJiJieSuanBiaoShi = jiaJiJieSuanBiaoShi;
	}

	/*** 个人提升额度部分结束 ****/

	public class BroughtAccount implements Serializable {
		/**
		 * BroughtAccount is a non-static inner class, so each instance holds an implicit reference
		 * to the UserInfoBean that created it; serializing one also serializes that enclosing
		 * bean, and creating one from outside requires an existing bean instance.
		 */
		private String status;//付款状态 1、已经付款 2、未付款
		private String submissiontime;//	review_submissiontime	付款提交时间
		private String timeprotocol;//review_auditthrough_timeprotocol	付款审核通过时间
		private String auditfailure;//reasons_failure_review_audit	付款审核未通过原因
		private String yonghutishi;//用户提示
		private String jianyi;//建议
		private String yanzhengstatus;//极光验证状态
		/**
		 * The accessors of BroughtAccount store and return their values without checks, and every
		 * field here starts as null.
		 */
		public String getStatus() {
			return status;
		}
		public void setStatus(String status) {
			// The parameter shadows the field, so this. is required for the store to happen.
			this.status = status;
		}
		public String getSubmissiontime() {
			return submissiontime;
		}
		public void setSubmissiontime(String submissiontime) {
			this.submissiontime = submissiontime;
		}
		public String getTimeprotocol() {
			return timeprotocol;
		}
		public void setTimeprotocol(String timeprotocol) {
			this.timeprotocol = timeprotocol;
		}
		public String getAuditfailure() {
			return auditfailure;
		}
		public void setAuditfailure(String auditfailure) {
			this.auditfailure = auditfailure;
		}
		public String getYonghutishi() {
			return yonghutishi;
		}
		public void setYonghutishi(String yonghutishi) {
			this.yonghutishi = yonghutishi;
		}
		public String getJianyi() {
			return jianyi;
		}
		public void setJianyi(String jianyi) {
			this.jianyi = jianyi;
		}
		public String getYanzhengstatus() {
			return yanzhengstatus;
		}
		public void setYanzhengstatus(String yanzhengstatus) {
			this.yanzhengstatus = yanzhengstatus;
		}
	}

	/**
	 * Declared next to its accessors rather than with the other fields, and null by default.
	 */
	private String mposNumber;
	public String getMposNumber() {
		return mposNumber;
	}

	public void setMposNumber(String mposNumber) {
		this.mposNumber = mposNumber;
	}

	/**
	 * This getter comes before the declaration of the field it reads; that is legal because field
	 * names are visible across the whole class body.
	 */
	public String getTiEtishi() {
		return TiEtishi;
	}

	public void setTiEtishi(String tiEtishi) {
		TiEtishi = tiEtishi;
	}

	/**
	 * The prompt field for the accessor pair above; it starts as null.
	 */
	private String TiEtishi;//通过调单交易的笔数提额的提示语

	/**
	 * No initializer, so this reads as null until set.
	 */
	private String JiaJiZhuiChangTS;

	public String getJiaJiZhuiChangTS() {
		return JiaJiZhuiChangTS;
	}

	public void setJiaJiZhuiChangTS(String jiaJiZhuiChangTS) {
		JiaJiZhuiChangTS = jiaJiZhuiChangTS;
	}

	/**
	 * Like the other fields without an initializer, this is null on a new bean.
	 */
	private String 年检任务提示;

	public String get年检任务提示() {
		return 年检任务提示;
	}

	public void set年检任务提示(String 年检任务提示) {
		this.年检任务提示 = 年检任务提示;
	}

	/**
	 * Package-private and created during construction, so each bean owns its own BroughtAccount
	 * bound to that bean; there is no setter, so code outside the package can only change it
	 * through getBroughtAccount and the inner object's setters.
	 */
	BroughtAccount  broughtAccount=new BroughtAccount();

	/**
	 * Reads the field declared back in the upgrade block near the start of the class; its position
	 * there has no effect on behaviour.
	 */
	public String get用户归属标识() {
		return 用户归属标识;
	}

	public void set用户归属标识(String 用户归属标识) {
		this.用户归属标识 = 用户归属标识;
	}

	private String 提现任务标识;
	private String 调单任务提示;
	/**
	 * The three values declared here are Strings held as text, not booleans or numbers, even where
	 * a name suggests a switch.
	 */
	private String 小微商户开关;

	public String get提现任务标识() {
		return 提现任务标识;
	}

	public void set提现任务标识(String 提现任务标识) {
		this.提现任务标识 = 提现任务标识;
	}

	public String get调单任务提示() {
		return 调单任务提示;
	}

	public void set调单任务提示(String 调单任务提示) {
		this.调单任务提示 = 调单任务提示;
	}

	public String get小微商户开关() {
		return 小微商户开关;
	}

	public void set小微商户开关(String 小微商户开关) {
		this.小微商户开关 = 小微商户开关;
	}

	/**
	 * Declared well before its accessors further down, and null until set.
	 */
	private String 小微网址;


	/**
	 * Created during construction like broughtAccount, but unlike it this one can be replaced
	 * through setBusinessMessage.
	 */
	BusinessMessage businessMessage=new BusinessMessage();
	private String 商铺名称;
	private String 提额标识;


	/**
	 * Returns the live inner object rather than a copy, so setters called on the result change
	 * this bean's state directly.
	 */
	public BusinessMessage getBusinessMessage() {
		return businessMessage;
	}

	/**
	 * Replaces the whole inner object with no check; passing null makes later getBusinessMessage
	 * calls return null, and callers that chain into it would then fail.
	 */
	public void setBusinessMessage(BusinessMessage businessMessage) {
		this.businessMessage = businessMessage;
	}

	/**
	 * Returns the single instance built at construction; edits made through it persist on this
	 * bean.
	 */
	public BroughtAccount getBroughtAccount() {
		return broughtAccount;
	}



	/**
	 * BusinessMessage is also a non-static inner class, so its instances keep a reference to the
	 * enclosing bean and are serialized together with it; all five of its fields start as null.
	 */
	public class BusinessMessage implements Serializable {
		private String 店铺所在省市_营业执照提示信息;
		private String 店铺所在省市_租凭合同提示信息;
		private String 实际经营地址提示信息;
		private String 商户名称提示信息;
		private String 小票名称提示信息;

		/**
		 * Plain pass-through accessors follow; nothing here checks or normalizes the prompt text
		 * that is stored.
		 */
		public String get店铺所在省市_营业执照提示信息() {
			return 店铺所在省市_营业执照提示信息;
		}

		public void set店铺所在省市_营业执照提示信息(String 店铺所在省市_营业执照提示信息) {
			this.店铺所在省市_营业执照提示信息 = 店铺所在省市_营业执照提示信息;
		}

		public String get店铺所在省市_租凭合同提示信息() {
			return 店铺所在省市_租凭合同提示信息;
		}

		public void set店铺所在省市_租凭合同提示信息(String 店铺所在省市_租凭合同提示信息) {
			this.店铺所在省市_租凭合同提示信息 = 店铺所在省市_租凭合同提示信息;
		}

		public String get实际经营地址提示信息() {
			return 实际经营地址提示信息;
		}

		public void set实际经营地址提示信息(String 实际经营地址提示信息) {
			this.实际经营地址提示信息 = 实际经营地址提示信息;
		}

		public String get商户名称提示信息() {
			return 商户名称提示信息;
		}

		public void set商户名称提示信息(String 商户名称提示信息) {
			this.商户名称提示信息 = 商户名称提示信息;
		}

		public String get小票名称提示信息() {
			return 小票名称提示信息;
		}

		public void set小票名称提示信息(String 小票名称提示信息) {
			this.小票名称提示信息 = 小票名称提示信息;
		}
	}


	public String get小微网址() {
		return 小微网址;
	}

	public void set小微网址(String 小微网址) {
		this.小微网址 = 小微网址;
	}

	/**
	 * This getter reads a field declared a few lines below; class-scope visibility makes that
	 * legal.
	 */
	public String get财神当家会员版() {
		return 财神当家会员版;
	}

	public void set财神当家会员版(String 财神当家会员版) {
		this.财神当家会员版 = 财神当家会员版;
	}

	/**
	 * Null by default; the separately named switch field declared further down is a different
	 * value, and the code never keeps the two in step.
	 */
	private String 财神当家会员版;

	public String get商铺名称() {
		return 商铺名称;
	}

	public void set商铺名称(String 商铺名称) {
		this.商铺名称 = 商铺名称;
	}





	public String get提额标识() {
		return 提额标识;
	}

	public void set提额标识(String 提额标识) {
		this.提额标识 = 提额标识;
	}
	private String 微信商户信息填写标识;
	private String 微信交易未开通提示语;
	private String 微信商户信息提交时间;
	/**
	 * Stored as text with no check, so a value other than the two listed in its comment is
	 * accepted and kept as given.
	 */
	private String 财神当家会员版开关;//0为关1为开

	public String get微信商户信息填写标识() {
		return 微信商户信息填写标识;
	}

	public void set微信商户信息填写标识(String 微信商户信息填写标识) {
		this.微信商户信息填写标识 = 微信商户信息填写标识;
	}

	public String get微信交易未开通提示语() {
		return 微信交易未开通提示语;
	}

	public void set微信交易未开通提示语(String 微信交易未开通提示语) {
		this.微信交易未开通提示语 = 微信交易未开通提示语;
	}

	public String get微信商户信息提交时间() {
		return 微信商户信息提交时间;
	}

	public void set微信商户信息提交时间(String 微信商户信息提交时间) {
		this.微信商户信息提交时间 = 微信商户信息提交时间;
	}

	public String get财神当家会员版开关() {
		return 财神当家会员版开关;
	}

	public void set财神当家会员版开关(String 财神当家会员版开关) {
		this.财神当家会员版开关 = 财神当家会员版开关;
	}

	/**
	 * The field this returns is declared later, near the end of the Wei-prefixed group.
	 */
	public String get微信商户开关() {
		return 微信商户开关;
	}

	public void set微信商户开关(String 微信商户开关) {
		this.微信商户开关 = 微信商户开关;
	}

	public String get微支付升级码标识() {
		return 微支付升级码标识;
	}

	public void set微支付升级码标识(String 微支付升级码标识) {
		this.微支付升级码标识 = 微支付升级码标识;
	}

	public String get微信商户审核时间() {
		return 微信商户审核时间;
	}

	public void set微信商户审核时间(String 微信商户审核时间) {
		this.微信商户审核时间 = 微信商户审核时间;
	}

	/**
	 * Holds text with no enforcement of the values in its comment; like its neighbours it starts
	 * as null.
	 */
	private String 微信商户开关;//0为关1为开
	private String 微支付升级码标识;
	private String 微信商户审核时间;



	/**
	 * One more null-by-default text field, accessed only through the pair below.
	 */
	private String 流水贷标识;

	public String get流水贷标识() {
		return 流水贷标识;
	}

	public void set流水贷标识(String 流水贷标识) {
		this.流水贷标识 = 流水贷标识;
	}




	/**
	 * The getter keeps the field's upper-case POS prefix in its name, so the derived property name
	 * starts with POS as written.
	 */
	public String getPOS升级码状态() {
		return POS升级码状态;
	}

	public void setPOS升级码状态(String pOS升级码状态) {
		// The parameter pOS升级码状态 differs from the field POS升级码状态 in case, so this bare assignment
		// reaches the field.
		POS升级码状态 = pOS升级码状态;
	}

	/**
	 * These accessors read fields declared at the top of the class that start as "", so a fresh
	 * bean returns an empty string here, not null.
	 */
	public String get注册状态() {
		return 注册状态;
	}

	public void set注册状态(String 注册状态) {
		this.注册状态 = 注册状态;
	}

	public String get提额状态() {
		return 提额状态;
	}

	public void set提额状态(String 提额状态) {
		this.提额状态 = 提额状态;
	}

	public String get公司性质() {
		return 公司性质;
	}

	public void set公司性质(String 公司性质) {
		this.公司性质 = 公司性质;
	}

	public String get法人与注册人是否一致() {
		return 法人与注册人是否一致;
	}

	public void set法人与注册人是否一致(String 法人与注册人是否一致) {
		this.法人与注册人是否一致 = 法人与注册人是否一致;
	}

	public String get资质拍摄状态() {
		return 资质拍摄状态;
	}

	public void set资质拍摄状态(String 资质拍摄状态) {
		this.资质拍摄状态 = 资质拍摄状态;
	}

	public String get资质拍照提示() {
		return 资质拍照提示;
	}

	public void set资质拍照提示(String 资质拍照提示) {
		this.资质拍照提示 = 资质拍照提示;
	}

	public String get签字状态() {
		return 签字状态;
	}

	public void set签字状态(String 签字状态) {
		this.签字状态 = 签字状态;
	}

	/**
	 * Last accessor pair; like the rest, it passes the stored String through unchanged.
	 */
	public String get资质补拍方式() {
		return 资质补拍方式;
	}

	public void set资质补拍方式(String 资质补拍方式) {
		// Assigns through this. because the parameter shadows the field name exactly.
		this.资质补拍方式 = 资质补拍方式;
	}

}
