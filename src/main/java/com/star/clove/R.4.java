package com.star.clove;

public final class R {

    public static final class id {
        public static final int mip_re1 =2131297600;
        public static final int mip_re =2131297601;
        public static final int mipcapturedetail_img_state =2131297602;
        public static final int mipcacapturedetail_orderstate_context =2131297604;
        public static final int mipcapturedetail_img_ing =2131297603;
        public static final int mipcapturedetail_img_line =2131297605;
        public static final int mipcacapturedetail_money_context =2131297606;
        public static final int mipcacapturedetail_sure =2131297607;
        public static final int mipcacapturedetail_weixinewm_image =2131297608;
        public static final int mipcacapturedetail_weixinewm_hongbao =2131297609;
        public static final int mipcacapturedescription_back =2131297597;
        public static final int mip_merchartname_re =2131297611;
        public static final int mip_merchartphone_re =2131297615;
        public static final int mip_merchartphone_edit =2131297616;
        public static final int mip_weixingongzhonghao_re =2131297628;
        public static final int mip_weixingongzhonghao_edit =2131297629;
        public static final int modifyticketname_back =2131296817;
        public static final int modifytickenameresult_first_re =2131297634;
        public static final int modifytickenameresults_title_first =2131297637;
        public static final int modifytickenameresult_first_re_right =2131297636;
        public static final int modifytickenameresult_image =2131297635;
        public static final int modifytickenameresult_title_second =2131297638;
        public static final int modifypersonalinfor_improveline_re1 = 2131296422;
        public static final int modifypersonalinfor_improveline_re1_1 = 2131296431;
        public static final int modifypersonalinfor_improveline_re1_2 = 2131297630;
        public static final int modifypersonalinfor_improveline_re2 = 2131296429;
        public static final int modifypersonalinfor_businessname_ts = 2131297633;
        public static final int modifytickename_btn1 = 2131297639;
        public static final int modifytickename_btn2 = 2131297640;
        public static final int mpos_view_rel = 2131297734;
        public static final int mpos_image_view = 2131297735;
        public static final int mpos_text = 2131297736;
        public static final int mpos_web_back = 2131297727;
        public static final int mpos_webview = 2131297729;
        public static final int mpos_dialog_image = 2131297730;
        public static final int mpos_title = 2131297728;
        public static final int mpos_dev_rel = 2131297737;
        public static final int mpos_btn = 2131297742;
        public static final int mposfunctionlist_sale_image = 2131297531;
        public static final int mposfunctionlist_sale_image_re = 2131297530;
        public static final int mposfunctionlist_sale_re = 2131297529;
        public static final int mposfunctionlist_sale_status = 2131297532;
        public static final int mposfunctionlist_sale_icon =2131297731;
        public static final int mposfunctionlist_query_re =2131297732;
        public static final int mposfunctionlist_query_icon =2131297733;
        public static final int mposfunctionlist_query = 2131297538;
        public static final int more_userlocus_re =2131298509;
        public static final int more_userlocus_re_icon =2131298510;
        public static final int more_contactservice_re =2131298511;
        public static final int more_contactservice_re_icon =2131298512;
        public static final int more_commonquestion_re =2131298513;
        public static final int more_commonquestion_re_icon =2131298514;
        public static final int more_aboutus_re =2131298515;
        public static final int more_aboutus_re_icon =2131298516;
        public static final int more_share = 2131297564;
        public static final int more_back = 2131297641;
        public static final int more_password_re =2131297642;
        public static final int more_password_re_icon =2131297643;
        public static final int more_versionupdate_re =2131297644;
        public static final int more_versionupdate_re_icon =2131297645;
        
        public static final int payplugin_realnameauthentication_edittext1 =2131298398;
        public static final int payplugin_realnameauthentication_edittext2 =2131298400;
        public static final int payplugin_realnameauthentication_edittext3 =2131298401;
        public static final int payplugin_realnameauthentication_button1 =2131298399;
        public static final int payplugin_realnameauthentication_button2 =2131298402;
        public static final int payplugin_realnameauthenticationsucc_msg1 = 2131296357;
        public static final int payplugin_realnameauthenticationsucc_button1 = 2131296356;
        public static final int payplugin_realnameauthenticationsucc_button2 = 2131296362;

        public static final int payplugin_transfer_edittext1 = 2131296492;
        public static final int payplugin_transfer_checkBox1 = 2131296801;
        public static final int payplugin_transfer_edittext2 = 2131296490;
        public static final int payplugin_transfer_edittext3 = 2131298248;
        public static final int payplugin_transfer_edittext4 = 2131298249;
        public static final int payplugin_transfer_edittext5 = 2131298250;
        public static final int payplugin_transfer_edittext6 = 2131298266;
        public static final int payplugin_transfer_button2 = 2131298251;
        public static final int payplugin_transfer_button3 = 2131296491;
        public static final int payplugin_transfer_button1 = 2131298247;
        public static final int payplugin_transfer_data = 2131298268;
        public static final int payplugin_transfer_confirm_relativeLayout2 = 2131298123;
        public static final int payplugin_transfer_confirm_relativeLayout4 = 2131296359;
        public static final int payplugin_transfer_confirm_textview4 = 2131296355;
        public static final int payplugin_transfer_confirm_textview5 = 2131296361;
        
        public static final int payplugin_transfer_confirm_textview1 = 2131296348;
        public static final int payplugin_transfer_confirm_textview2 = 2131296350;
        public static final int payplugin_transfer_confirm_textview3 = 2131296352;
        public static final int payplugin_transfer_confirm_textview6 = 2131298130;
        public static final int payplugin_transfer_confirm_textview7 = 2131298132;
        public static final int payplugin_transfer_confirm_textview8 = 2131298134;
        public static final int payplugin_transfer_confirm_textview11 = 2131298128;
        public static final int payplugin_transfer_confirm_textview13 = 2131298136;
        public static final int payplugin_transfer_confirm_textview10 = 2131298126;
        
        public static final int payplugin_transfer_confirm_relativeLayout5 = 2131296358;
        public static final int payplugin_transfer_confirm_relativeLayout6 = 2131298129;
        public static final int payplugin_transfer_confirm_relativeLayout7 = 2131298131;
        public static final int payplugin_transfer_confirm_relativeLayout12 = 2131298133;
        
        public static final int payplugin_transfer_confirm_relativeLayout13 = 2131298135;
        
        public static final int payplugin_transfer_confirm_relativeLayout11 = 2131298127;
        
        public static final int payplugin_transfer_confirm_relativeLayout1 = 2131298122;
        
        public static final int payplugin_transfer_confirm_relativeLayout10 = 2131298125;
        public static final int payplugin_transfer_confirm_relativeLayout3 = 2131298124;
        public static final int payplugin_transfer_confirm_button1 = 2131298139;
        
        public static final int payplugin_transation_success_textview2 = 2131298221;
        public static final int payplugin_transation_success_imageview1 = 2131298220;
        public static final int payplugin_transation_success_relativeLayout1 = 2131298219;
        
        public static final int payplugin_transation_success_relativeLayout11 = 2131298226;
        public static final int payplugin_transation_success_relativeLayout15 = 2131298235;
        public static final int payplugin_transation_success_relativeLayout17 = 2131298241;
        
        public static final int payplugin_transation_success_relativeLayout12 = 2131298228;
        public static final int payplugin_transation_success_relativeLayout13 = 2131298230;
        public static final int payplugin_transation_success_relativeLayout14 = 2131298232;
        
        public static final int payplugin_transation_success_relativeLayout00 = 2131298222;
        public static final int payplugin_transation_success_relativeLayout10 = 2131298224;
        
        public static final int payplugin_transaction_imagetext_textView1 = 2131298242;
        public static final int payplugin_transaction_imagetext_imageView1 = 2131298244;
        public static final int payplugin_transaction_success_button2 = 2131298245;
        public static final int payplugin_transaction_success_button3 = 2131298243;

        public static final int payplugin_transactionquery_edittext1 = 2131298772;
        public static final int payplugin_transactionquery_edittext2 = 2131298774;
        public static final int payplugin_transactionquery_edittext3 = 2131298775;
        public static final int payplugin_transactionquery_edittext4 = 2131298776;
        public static final int payplugin_transactionquery_button1 = 2131298773;
        public static final int payplugin_transactionquery_button2 = 2131298777;

        public static final int payplugin_transfer_button31 = 2131296496;
        public static final int payplugin_transfer_edittext11 = 2131296497;
        public static final int payplugin_transfer_edittext21 = 2131296495;
        public static final int payplugin_transfer_confirm_textview21 = 2131298474;

        public static final int payplugin_transation_success_textView_2 = 2131298246;
        public static final int payplugin_transation_success_relativeLayout20 = 2131298238;
        
        public static final int payplugin_banklistview_button1 = 2131298217;
        
        public static final int payplugin_bankmessage_edittext1 = 2131298264;
        public static final int payplugin_bankmessage_button1 = 2131298265;

        public static final int payplugin_repayment_data = 2131298148;

        public static final int payplugin_keyboard_layout_btnok  = 2131298105;
        
        public static final int payplugin_repayment_edittext5 = 2131298149;
        public static final int payplugin_repayment_edittext4 = 2131298145;
        public static final int payplugin_repayment_edittext6 = 2131298146;
        public static final int payplugin_repayment_edittext7 = 2131298144;
        public static final int payplugin_repayment_edittext3 = 2131298143;
        public static final int payplugin_repayment_edittext2 = 2131298140;
        public static final int payplugin_repayment_edittext1 = 2131298141;
        public static final int payplugin_repayment_button1 = 2131298142;
        
        public static final int payplugin_progressbar = 2131298096;
        public static final int payplugin_imageview_imageview1 = 2131298094;
        
        public static final int payplugin_get_device_number_textview_1 = 2131298089;
        public static final int payplugin_get_device_number_textview_2 = 2131298090;
        
        public static final int payplugin_get_device_number_button1 = 2131298091;
        
        public static final int payplugin_bankmessage_relativeLayout3 = 2131298260;
        public static final int payplugin_bankmessage_relativeLayout4 = 2131298262;
        public static final int payplugin_bankmessage_relativeLayout1 = 2131298154;
        public static final int payplugin_bankmessage_relativeLayout2 = 2131298258;
        
        public static final int payplugin_bankmessage_textview4 = 2131298263;
        public static final int payplugin_bankmessage_textview1 = 2131298257;
        public static final int payplugin_bankmessage_textview2 = 2131298259;
        public static final int payplugin_bankmessage_textview3 = 2131298261;
        
        public static final int payplugin_title_textview_textview1 = 2131298200;
        
        public static final int payplugin_repayment_bankmessage_relativeLayout3 = 2131298156;
        public static final int payplugin_repayment_bankmessage_relativeLayout4 = 2131298158;
        public static final int payplugin_repayment_bankmessage_textview4 = 2131298159;
        public static final int payplugin_repayment_bankmessage_textview3 = 2131298157;
        
        public static final int payplugin_repayment_bankmessage_relativeLayout1 = 2131298151;
        public static final int payplugin_repayment_bankmessage_textview1 = 2131298152;
        public static final int payplugin_repayment_bankmessage_relativeLayout2 = 2131298153;
        public static final int payplugin_repayment_bankmessage_button1 = 2131298161;
        public static final int payplugin_repayment_bankmessage_edittext1 = 2131298160;
        public static final int payplugin_repayment_bankmessage_textview2 = 2131298155;
        
        public static final int payplugin_repayment_re = 2131298147;
        public static final int payplugin_repayment_button2 = 2131298150;
        
        public static final int payplugin_select_elf_textview3 = 2131298179;
        public static final int payplugin_select_device_number_LinearLayout1 = 2131298162;
        public static final int payplugin_select_device_number_textview1 = 2131298163;
        public static final int payplugin_select_device_number_spinner1 = 2131298164;
        public static final int payplugin_select_device_number_button1 = 2131298165;
        
        public static final int payment_linearLayout_1 = 2131298187;
        public static final int payment_linearLayout_4 = 2131298166;
        
        public static final int payment_linearLayout_2 = 2131298197;
        public static final int payment_linearLayout_3 = 2131298198;
        public static final int payment_textview_1 = 2131298195;
        public static final int payment_textview_2 = 2131298196;
        
        public static final int payment_linearLayout_4_1 = 2131298188;
        public static final int payplugin_swipe_first = 2131298190;
        public static final int payplugin_swipe_second = 2131298192;
        public static final int payplugin_swipe_third = 2131298194;
        public static final int payplugin_swipe_trangle1 = 2131298191;
        public static final int payplugin_swipe_trangle2 = 2131298193;
        public static final int payplugin_re = 2131298189;
        
        public static final int paylugin_sign_del_button = 2131298184;
        public static final int paylugin_sign_ok_button = 2131298185;
        public static final int payplugin_sign_btn = 2131298183;
        public static final int paylugin_sign_del_textview1 = 2131298182;
        
        public static final int payplugin_title_text_lin = 2131298206;
        public static final int payplugin_title_textview_layout_transaction_textView1 = 2131298209;
        public static final int payplugin_title_textview_layout_transaction_textView2 = 2131298210;
        public static final int payplugin_banklistview_linearlayout1 = 2131298211;
        public static final int payplugin_banklistview_edittext1 = 2131298212;
        public static final int payplugin_banklistview_edittext3 = 2131298213;
        public static final int payplugin_banklistview_checkBox1 = 2131298214;
        public static final int payplugin_banklistview_edittext2 = 2131298216;
        public static final int payplugin_banklistview_textView2 = 2131298215;

        public static final int payplugin_title_textview_autocompletetextview1 = 2131298203;
        public static final int payplugin_title_textview_textview2 = 2131298201;
        public static final int payplugin_title_textview_relativeLayout = 2131298202;
        
        public static final int payplugin_get_device_number_LinearLayout1 = 2131298086;
        public static final int payplugin_get_device_number_linearLayout_1 = 2131298087;
        public static final int payplugin_get_device_number_linearLayout_2 = 2131298088;
        
        public static final int pay_turn_notice2 = 2131298208;
        public static final int payplugin_title_text_lin_zhuanzhangxuzhi = 2131298207;
        
        public static final int paymentdetail_title = 2131298042;
        public static final int paymentdetails_back = 2131298041;
        public static final int paymentdetails_refresh = 2131298043;
        public static final int paymentdetails_re = 2131298044;
        public static final int paymentdetails_all = 2131298045;
        public static final int paymentdetails_in = 2131298046;
        public static final int paymentdetails_out = 2131298047;
        public static final int paymentdetails_text = 2131298048;
        public static final int paymentdetails_gridview = 2131298049;
        public static final int paymentdetails_gridview_gridview_re = 2131298050;
        public static final int paymentdetails_gridview_gridview_re1 = 2131298051;
        public static final int paymentdetails_gridview_gridview_text_re1 = 2131298052;
        public static final int paymentdetails_gridview_gridview_text_re2 = 2131298678;
        public static final int paymentdetails_gridview_text1 = 2131298053;
        public static final int paymentdetails_gridview_text2 = 2131298054;
        public static final int paymentdetails_gridview_text3 = 2131298055;
        
        public static final int paymenttwo_back = 2131298056;
        public static final int paymenttwo_title = 2131298057;
        public static final int paymenttwo_refresh = 2131298058;
        public static final int paymenttwo_Re = 2131298059;
        public static final int paymenttwo_text = 2131298060;
        public static final int paymenttwo_context = 2131298061;
        public static final int paymenttwo_Re1 = 2131298062;
        public static final int paymenttwo_text1 = 2131298063;
        public static final int paymenttwo_context1 = 2131298064;
        public static final int paymenttwo_Re2 = 2131298065;
        public static final int paymenttwo_text2 = 2131298066;
        public static final int paymenttwo_context2 = 2131298067;
        public static final int paymenttwo_Re3 = 2131298068;
        public static final int paymenttwo_text3 = 2131298069;
        public static final int paymenttwo_context3 = 2131298070;
        public static final int paymenttwo_Re4 = 2131298071;
        public static final int paymenttwo_text4 = 2131298072;
        public static final int paymenttwo_context4 = 2131298073;
        public static final int paymenttwo_Re5 = 2131298074;
        public static final int paymenttwo_text5 = 2131298075;
        public static final int paymenttwo_context5 = 2131298076;
        public static final int paymenttwo_Re6 = 2131298077;
        public static final int paymenttwo_text6 = 2131298078;
        public static final int paymenttwo_context6 = 2131298079;
        public static final int paymenttwo_Re7 = 2131298080;
        public static final int paymenttwo_text7 = 2131298081;
        public static final int paymenttwo_context7 = 2131298082;
        
        public static final int orderpay_paycard_value = 2131297911;
        public static final int orderpay_paycard_text = 2131297910;
        public static final int orderpay_paycard = 2131297909;
        public static final int orderpay_othermoney_text = 2131297907;
        public static final int orderpay_number = 2131297896;
        
        public static final int orderpay_othermoney = 2131297906;
        public static final int orderpay_paybank = 2131297913;
        
        public static final int orderpay_othermoney_value = 2131297908;
        
        public static final int orderpay_paybank_text = 2131297914;
        public static final int orderpay_dottedline9 = 2131297912;
        
        public static final int orderpay_paybank_value = 2131297915;
        public static final int orderpay_dottedline10 = 2131297916;
        public static final int orderpay_state_value = 2131297897;
        
        public static final int orderpay_paymoney_value = 2131297905;
        public static final int orderpay_paymoney = 2131297904;
        public static final int orderpay_orderno_value = 2131297900;
        public static final int orderpay_state = 2131297895;
        public static final int orderpay_time_value = 2131297903;
        public static final int orderpay_orderno = 2131297898;
        public static final int orderpay_position = 2131297899;
        public static final int orderpay = 2131297894;
        public static final int orderpay_data = 2131297902;
        public static final int orderpay_charge1_value = 2131297919;
        public static final int orderpay_charge1 = 2131297917;
        public static final int orderpay_time = 2131297901;
        public static final int ordername = 2131297751;
        public static final int order_del = 2131297747;
        public static final int order_del_more = 2131298038;
        public static final int order_logo = 2131297749;
        public static final int order_jiantou = 2131297753;
        public static final int ordertime = 2131297752;
        public static final int ordertaskphoto = 2131297756;
        public static final int ordermoney = 2131297754;
        public static final int ordermontycount = 2131297755;
        public static final int orderpay_charge_count = 2131297918;
        public static final int orders = 2131297748;
        public static final int orderinfo = 2131297750;
        public static final int orderinfolist = 2131298036;
        public static final int oderinfo_null = 2131298037;
        public static final int paied =2131298033;
        public static final int paired_text = 2131297738;
        public static final int pairedlistView = 2131297739;
        public static final int nopay = 2131298035;
        public static final int notsettled_paymoney_text = 2131296682;
        public static final int notsettled_paymoney_context = 2131296683;
        public static final int notsettled_paymoney_Re = 2131296681;
        public static final int more_loginxiugai =2131297647;
        
        public static final int new_text = 2131297740;
        public static final int newlistView = 2131297741;
        public static final int nav_linearlayout1 = 2131296417;
        public static final int nav_linearlayout2 = 2131296458;
        public static final int nav_linearlayout3 = 2131296462;
        public static final int nav_btn_back = 2131296459;
        public static final int nav_r = 2131296461;
        public static final int navigation_title = 2131296460;
        public static final int monitored_switch = 2131298818;
        
        public static final int moreresetpassword_back = 2131297714;
        public static final int moreresetpassword_oldpassword_center_re = 2131297717;
        public static final int moreresetpassword_oldpassword_edit = 2131297718;
        public static final int moreresetpassword_oldpassword_text = 2131297716;
        public static final int moreresetpassword_oldpassword_center =2131297715;
        public static final int moreresetpassword_password_edit =2131297721;
        public static final int moreresetpassword_password_text = 2131297719;
        public static final int moreresetpassword_password_center = 2131297720;
        public static final int moreresetpassword_surepassword_edit = 2131297725;
        public static final int moreresetpassword_surepassword_text = 2131297723;
        public static final int moreresetpassword_surepassword_re = 2131297724;
        public static final int moreresetpassword_next =2131297726;
        public static final int pad_rel = 2131298180;
        public static final int pad = 2131298181;
        public static final int orderinfo_detail_gamepwslist = 2131298028;
        public static final int more_management_cash_account = 2131297554;
        public static final int more_button1 = 2131297557;
        public static final int more_button2 = 2131297558;
        public static final int more_button3 = 2131297559;
        public static final int more_other_one = 2131297088;
        public static final int more_button6 = 2131297560;
        public static final int more_button7 = 2131297561;
        public static final int more_button8 = 2131297562;
        public static final int more_button9 = 2131297563;
        public static final int more_button4 = 2131297555;
        public static final int more_button5 = 2131297556;
        public static final int orderinfo_detail_btn = 2131298029;
        public static final int orderinfo_back = 2131298030;
        public static final int order_edit = 2131298031;
        public static final int orderinfor_middle = 2131298034;
        public static final int more_xwsh_webview =2131297669;
        public static final int more_weixinpay_subject =2131297665;
        public static final int more_weixinpay_status =2131297668;
        public static final int more_weixinpay_money =2131297666;
        public static final int more_weixinpay_image =2131297667;
        public static final int more_xwsh_re =2131297660;
        public static final int more_xwsh_re_icon =2131297661;
        public static final int more_caishendangjia_re =2131297662;
        public static final int more_caishendangjia_re_icon =2131297663;
        public static final int more_set_re =2131297658;
        public static final int more_set_re_icon =2131297659;
        public static final int more_modifytickename_re =2131297656;
        public static final int more_modifytickename_re_icon =2131297657;
        public static final int more_device_re =2131297654;
        public static final int more_device_re_icon =2131297655;
        public static final int more_manager_re =2131297652;
        public static final int more_manager_re_icon =2131297653;
        public static final int more_accountdetail_re =2131297650;
        public static final int more_accountdetail_re_icon =2131297651;
        public static final int more_loginout =2131297646;
        public static final int more_immediatesettlement_hongbao_re = 2131297648;
        public static final int more_immediatesettlement_hongbao_re_icon = 2131297649;
        
        public static final int more_locus_text1 = 2131297486;
        public static final int more_locus_set = 2131297485;
        public static final int more_locus_text = 2131297484;
        public static final int more_locus_one = 2131297483;
        public static final int more_locus_back = 2131297482; 
        public static final int more_locus = 2131297481;
        public static final int more_locus_two = 2131297487; 
    }
}
