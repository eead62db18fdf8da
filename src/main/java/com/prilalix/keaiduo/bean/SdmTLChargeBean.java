/*
 * Holds one charge-item record as plain String properties, with a getter and setter per field and
 * a toString that prints them all. No method checks, converts or derives anything, so every value
 * is stored and returned exactly as given and stays null until its setter runs. The fields carry
 * no access modifier, so code in the same package can read and write them directly without going
 * through the setters.
 */
package com.prilalix.keaiduo.bean;

/**
 * 通联收银表充值信息
 *
 */
public class SdmTLChargeBean {

    /**
     * Every field is a String, including numeric-looking ones such as codes, lengths and flags, so
     * callers must parse them themselves; a missing value is null, not zero or false.
     */
    String  productType;//产品类型
    String  companyName;//公司名称
    String  companyCode;//公司编号
    String  companyDesc;//公司描述
    String  cityName;//地市
    String  cityCode;//地市编号
    /**
     * hasInvoice and customerNameShow are flags kept as String, so their accepted values are
     * whatever the producer sends; no mapping to boolean happens here.
     */
    String  hasInvoice;//电子发票标志
    String  customerNameShow;//是否展示客户姓名
    /**
     * filed1 to filed4 form four parallel slots: slot n keeps its value here, its label in
     * filedNDesc, its data type in filedNType and its length in filedNLength. Nothing in the class
     * ties the four together, so a caller filling one slot must set each of those matching fields
     * itself.
     */
    String  filed1;//字段1
    String  filed2;//字段2
    String  filed3;//字段3
    String  filed4;//字段4
    String  filed1Desc;//字段1描述
    String  filed2Desc;//字段2描述
    String  filed3Desc;//字段3描述
    String  filed4Desc;//字段4描述
    String  itemDesc;//项目描述
    String  itemid;//项目编号
    String  itemname;//项目名称
    String  remark;//备注
    /**
     * chargeRuleCheck is only stored and returned; no rule is applied to any field inside this
     * class.
     */
    String  chargeRuleCheck;//话费充值校验规则
    String  bustypename;//业务类型名称
    String  bustypeno;//业务类型编号
    /**
     * Type and length for each slot are both Strings; a length such as "11" is not parsed here, so
     * a caller comparing it to an input length must convert it and handle null or non-numeric
     * text.
     */
    String  filed1Type;//字段1数据类型
    String  filed1Length;//字段1数据长度
    String  filed2Type;//字段2数据类型
    String  filed2Length;//字段2数据长度
    String  filed3Type;//字段3数据类型
    String  filed3Length;//字段3数据长度
    String  filed4Type;//字段4数据类型
    String  filed4Length;//字段4数据长度
    /**
     * billKey and billKeyDesc are set independently; the class does not look one up from the
     * other.
     */
    String  billKey;//下拉框选择键
    String  billKeyDesc;//下拉框值
    /**
     * Accessors follow the JavaBean get/set pattern on the exact field names, so the property
     * names seen by reflection-based tools are spelled as the fields are, such as productType,
     * filed1 and itemid.
     */
    public String getProductType() {
        return productType;
    }
    public void setProductType(String productType) {
        this.productType = productType;
    }
    public String getCompanyName() {
        return companyName;
    }
    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }
    public String getCompanyCode() {
        return companyCode;
    }
    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }
    public String getCompanyDesc() {
        return companyDesc;
    }
    public void setCompanyDesc(String companyDesc) {
        this.companyDesc = companyDesc;
    }
    public String getCityName() {
        return cityName;
    }
    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
    public String getCityCode() {
        return cityCode;
    }
    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }
    public String getHasInvoice() {
        return hasInvoice;
    }
    public void setHasInvoice(String hasInvoice) {
        this.hasInvoice = hasInvoice;
    }
    public String getCustomerNameShow() {
        return customerNameShow;
    }
    public void setCustomerNameShow(String customerNameShow) {
        this.customerNameShow = customerNameShow;
    }
    public String getFiled1() {
        return filed1;
    }
    public void setFiled1(String filed1) {
        this.filed1 = filed1;
    }
    public String getFiled2() {
        return filed2;
    }
    public void setFiled2(String filed2) {
        this.filed2 = filed2;
    }
    public String getFiled3() {
        return filed3;
    }
    public void setFiled3(String filed3) {
        this.filed3 = filed3;
    }
    public String getFiled4() {
        return filed4;
    }
    public void setFiled4(String filed4) {
        this.filed4 = filed4;
    }
    public String getFiled1Desc() {
        return filed1Desc;
    }
    public void setFiled1Desc(String filed1Desc) {
        this.filed1Desc = filed1Desc;
    }
    public String getFiled2Desc() {
        return filed2Desc;
    }
    public void setFiled2Desc(String filed2Desc) {
        this.filed2Desc = filed2Desc;
    }
    public String getFiled3Desc() {
        return filed3Desc;
    }
    public void setFiled3Desc(String filed3Desc) {
        this.filed3Desc = filed3Desc;
    }
    public String getFiled4Desc() {
        return filed4Desc;
    }
    public void setFiled4Desc(String filed4Desc) {
        this.filed4Desc = filed4Desc;
    }
    public String getItemDesc() {
        return itemDesc;
    }
    public void setItemDesc(String itemDesc) {
        this.itemDesc = itemDesc;
    }
    public String getItemid() {
        return itemid;
    }
    public void setItemid(String itemid) {
        this.itemid = itemid;
    }
    public String getItemname() {
        return itemname;
    }
    public void setItemname(String itemname) {
        this.itemname = itemname;
    }
    public String getRemark() {
        return remark;
    }
    public void setRemark(String remark) {
        this.remark = remark;
    }
    public String getChargeRuleCheck() {
        return chargeRuleCheck;
    }
    public void setChargeRuleCheck(String chargeRuleCheck) {
        this.chargeRuleCheck = chargeRuleCheck;
    }
    public String getBustypename() {
        return bustypename;
    }
    public void setBustypename(String bustypename) {
        this.bustypename = bustypename;
    }
    public String getBustypeno() {
        return bustypeno;
    }
    public void setBustypeno(String bustypeno) {
        this.bustypeno = bustypeno;
    }
    public String getFiled1Type() {
        return filed1Type;
    }
    public void setFiled1Type(String filed1Type) {
        this.filed1Type = filed1Type;
    }
    public String getFiled1Length() {
        return filed1Length;
    }
    public void setFiled1Length(String filed1Length) {
        this.filed1Length = filed1Length;
    }
    public String getFiled2Type() {
        return filed2Type;
    }
    public void setFiled2Type(String filed2Type) {
        this.filed2Type = filed2Type;
    }
    public String getFiled2Length() {
        return filed2Length;
    }
    public void setFiled2Length(String filed2Length) {
        this.filed2Length = filed2Length;
    }
    public String getFiled3Type() {
        return filed3Type;
    }
    public void setFiled3Type(String filed3Type) {
        this.filed3Type = filed3Type;
    }
    public String getFiled3Length() {
        return filed3Length;
    }
    public void setFiled3Length(String filed3Length) {
        this.filed3Length = filed3Length;
    }
    public String getFiled4Type() {
        return filed4Type;
    }
    public void setFiled4Type(String filed4Type) {
        this.filed4Type = filed4Type;
    }
    public String getFiled4Length() {
        return filed4Length;
    }
    public void setFiled4Length(String filed4Length) {
        this.filed4Length = filed4Length;
    }
    public String getBillKey() {
        return billKey;
    }
    public void setBillKey(String billKey) {
        this.billKey = billKey;
    }
    public String getBillKeyDesc() {
        return billKeyDesc;
    }
    public void setBillKeyDesc(String billKeyDesc) {
        this.billKeyDesc = billKeyDesc;
    }

    /**
     * Lists every field in declaration order as name=value pairs inside "SdmTLChargeBean [...]". A
     * null field prints as the text null, for example cityName=null. A newly added field appears
     * here only if it is added to this concatenation by hand.
     */
    @Override
    public String toString() {
        return "SdmTLChargeBean [productType=" + productType
                + ", companyName=" + companyName + ", companyCode="
                + companyCode + ", companyDesc=" + companyDesc + ", cityName="
                + cityName + ", cityCode=" + cityCode + ", hasInvoice="
                + hasInvoice + ", customerNameShow=" + customerNameShow
                + ", filed1=" + filed1 + ", filed2=" + filed2 + ", filed3="
                + filed3 + ", filed4=" + filed4 + ", filed1Desc=" + filed1Desc
                + ", filed2Desc=" + filed2Desc + ", filed3Desc=" + filed3Desc
                + ", filed4Desc=" + filed4Desc + ", itemDesc=" + itemDesc
                + ", itemid=" + itemid + ", itemname=" + itemname + ", remark="
                + remark + ", chargeRuleCheck=" + chargeRuleCheck
                + ", bustypename=" + bustypename + ", bustypeno=" + bustypeno
                + ", filed1Type=" + filed1Type + ", filed1Length="
                + filed1Length + ", filed2Type=" + filed2Type
                + ", filed2Length=" + filed2Length + ", filed3Type="
                + filed3Type + ", filed3Length=" + filed3Length
                + ", filed4Type=" + filed4Type + ", filed4Length="
                + filed4Length + ", billKey=" + billKey + ", billKeyDesc="
                + billKeyDesc + "]";
    }

}
