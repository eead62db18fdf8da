/*
 * Turns a parsed JSON server reply into a String array by using an integer interface code to pick
 * the resolver class that reads that reply's layout. The one static method switches on the code,
 * passes the JSONObject unchanged to a single static resolver method, and returns the array that
 * resolver builds. If a resolver throws JSONException, the method returns a fixed seven-slot array
 * instead, with "9999" in slot 0 and a Chinese message meaning "network connection timed out" in
 * slot 1, so every parse failure has the same shape. Nothing is kept between calls, so each result
 * depends only on the arguments. A code with no matching case returns null.
 */
package com.prilalix.keaiduo.net;

import android.app.Activity;

import com.prilalix.keaiduo.resolve.AccountOverviewResolve;
import com.prilalix.keaiduo.resolve.AddBingElfResolve;
import com.prilalix.keaiduo.resolve.AddCardNumberResolve;
import com.prilalix.keaiduo.resolve.AddCashCardResolve;
import com.prilalix.keaiduo.resolve.AmountResolve;
import com.prilalix.keaiduo.resolve.BindingPosResolve;
import com.prilalix.keaiduo.resolve.BusinessLicenseRegisterQueryResolve;
import com.prilalix.keaiduo.resolve.CancelExtractionPaymentResolve;
import com.prilalix.keaiduo.resolve.CashAccountListResolve;
import com.prilalix.keaiduo.resolve.CashaccountDefaultResolve;
import com.prilalix.keaiduo.resolve.CheckAuditStatusResolve;
import com.prilalix.keaiduo.resolve.Common_CheckTransferStateResolve;
import com.prilalix.keaiduo.resolve.Common_PushVipCarResolve;
import com.prilalix.keaiduo.resolve.Common_TansferOrderResolve;
import com.prilalix.keaiduo.resolve.Common_TansferRateResolve;
import com.prilalix.keaiduo.resolve.Common_TansferRefreshResolve;
import com.prilalix.keaiduo.resolve.Common_TansferResolve;
import com.prilalix.keaiduo.resolve.Common_TansferconfirmResolve;
import com.prilalix.keaiduo.resolve.ComplementaryInformationResolve;
import com.prilalix.keaiduo.resolve.DrawBackResolve;
import com.prilalix.keaiduo.resolve.ElfSubmitDataResolve;
import com.prilalix.keaiduo.resolve.ExtractionBtnResolve;
import com.prilalix.keaiduo.resolve.ExtractionPaymentRecordsResolve;
import com.prilalix.keaiduo.resolve.ExtractionPaymentResolve;
import com.prilalix.keaiduo.resolve.FillBusinessLetterResolve;
import com.prilalix.keaiduo.resolve.FlashADResolve;
import com.prilalix.keaiduo.resolve.ForgetPwdResolve;
import com.prilalix.keaiduo.resolve.GameChargeOrdersResolve;
import com.prilalix.keaiduo.resolve.GameStrategyResolve;
import com.prilalix.keaiduo.resolve.GetDeviceInfoResolve;
import com.prilalix.keaiduo.resolve.ImmediateSettlementHongBaoListResolve;
import com.prilalix.keaiduo.resolve.ImmediateSettlementHongBaoResolve;
import com.prilalix.keaiduo.resolve.ImmediateSettlementResolve;
import com.prilalix.keaiduo.resolve.ImmediateSettlementSwitchResolve;
import com.prilalix.keaiduo.resolve.ImmediatelyMentionForeheadResolve;
import com.prilalix.keaiduo.resolve.ImproveSaleResolve;
import com.prilalix.keaiduo.resolve.ImproveTaskPhotoMessageResolve;
import com.prilalix.keaiduo.resolve.InitialiseResolve;
import com.prilalix.keaiduo.resolve.InputUpgradeCodeResolve;
import com.prilalix.keaiduo.resolve.Life_New_ChargeUserInfoResolve;
import com.prilalix.keaiduo.resolve.Lift_NEW_ChargeResolve;
import com.prilalix.keaiduo.resolve.Lift_NEW_getsdmCityMsgResolve;
import com.prilalix.keaiduo.resolve.LoginResolve;
import com.prilalix.keaiduo.resolve.MPOS_BrustCar_ValidationResolve;
import com.prilalix.keaiduo.resolve.MPOS_CollectSingleResolve;
import com.prilalix.keaiduo.resolve.MPOS_DevUpdataStatusResolve;
import com.prilalix.keaiduo.resolve.MPOS_DevUpdatarResolve;
import com.prilalix.keaiduo.resolve.MPOS_PhoneNumberReceiptsResolve;
import com.prilalix.keaiduo.resolve.MPOS_QueryBalanceResolve;
import com.prilalix.keaiduo.resolve.MainSweepRevokeResolve;
import com.prilalix.keaiduo.resolve.MainSweepStateResolve;
import com.prilalix.keaiduo.resolve.ManagerPosResolve;
import com.prilalix.keaiduo.resolve.MipcaCaptureGetQRCodeResolve;
import com.prilalix.keaiduo.resolve.MipcaCaptureResolve;
import com.prilalix.keaiduo.resolve.MipcaCaptureStateResolve;
import com.prilalix.keaiduo.resolve.ModifyTicketNameResolve;
import com.prilalix.keaiduo.resolve.ModifyTicketNameResolve2;
import com.prilalix.keaiduo.resolve.MoreResetPasswordResolve;
import com.prilalix.keaiduo.resolve.MsgCodeResolve;
import com.prilalix.keaiduo.resolve.OrdersDetailsResolve;
import com.prilalix.keaiduo.resolve.PRO_CollectSingleResolve;
import com.prilalix.keaiduo.resolve.PaymentDetailsResolve;
import com.prilalix.keaiduo.resolve.PaymentTwoResolve;
import com.prilalix.keaiduo.resolve.PhoneChargeStrategyResolve;
import com.prilalix.keaiduo.resolve.PhonePayOrdersResolve;
import com.prilalix.keaiduo.resolve.PosUserStateQueryResolve;
import com.prilalix.keaiduo.resolve.QGameStrategyResolve;
import com.prilalix.keaiduo.resolve.QueryAuditResolve;
import com.prilalix.keaiduo.resolve.QueryOrdersResolve;
import com.prilalix.keaiduo.resolve.RefreshHomePageResolve;
import com.prilalix.keaiduo.resolve.RegistResolve;
import com.prilalix.keaiduo.resolve.RemoveDeviceResolve;
import com.prilalix.keaiduo.resolve.ResetResolve;
import com.prilalix.keaiduo.resolve.SalesQueryResolve;
import com.prilalix.keaiduo.resolve.ShareBillsOrdersResolve;
import com.prilalix.keaiduo.resolve.ShareBillsStrategyResolve;
import com.prilalix.keaiduo.resolve.SingleOrderNumberResolve;
import com.prilalix.keaiduo.resolve.SkipNoviceGuideResolve;
import com.prilalix.keaiduo.resolve.SoldNoteQueryResolve;
import com.prilalix.keaiduo.resolve.SoldNoteResolve;
import com.prilalix.keaiduo.resolve.SystemMessageReadResolve;
import com.prilalix.keaiduo.resolve.SystemMessageResolve;
import com.prilalix.keaiduo.resolve.TaskCenterCloseResolve;
import com.prilalix.keaiduo.resolve.TaskCenterResolve;
import com.prilalix.keaiduo.resolve.TransactionCancelledResolve;
import com.prilalix.keaiduo.resolve.UpLoadPhotographResolve;
import com.prilalix.keaiduo.resolve.UserFeedBackResolve;
import com.prilalix.keaiduo.resolve.VerificationMsgResolve;
import com.prilalix.keaiduo.resolve.VersionUpdateResolve;
import com.prilalix.keaiduo.resolve.WealthDetailResolve;
import com.prilalix.keaiduo.resolve.WealthValueResolve;
import com.prilalix.keaiduo.resolve.WeiXinOrderStatusResolve;
import com.prilalix.keaiduo.resolve.WeiXinPayEditMercharantInforResolve;
import com.prilalix.keaiduo.resolve.WeiXinPayResolve;
import com.prilalix.keaiduo.resolve.WeiXinPay_GetCategoryListResolve;
import com.prilalix.keaiduo.resolve.WithdrawDepositResolve;
import com.prilalix.keaiduo.resolve.ZiZhiUploadResolve;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields and no instance methods, so its static method needs no instance and no setup
 * before it is called.
 */
public class HttpRequestAndResponse {

	/**
	 * Binds each number in Interfacecode to exactly one resolver call and returns that call's
	 * array. Renumbering a case, or sending the wrong code for a reply, hands the JSON to a parser
	 * built for another layout; that usually surfaces as the 9999 fallback rather than an
	 * exception. The resolvers get only datas, so anything a parse needs must already be inside
	 * that JSONObject.
	 */
	public static String[] resolveRepose(Activity activity,JSONObject datas,int Interfacecode){
		// Starts as null so that a code with no case label, such as 51, -1 or 99, drops out of the
		// switch and returns null; callers must check for null before reading result[0].
		String[] result = null;
		// Every case has the same form: a try around one resolver call, a catch that builds the
		// fallback array, then a break. New codes must follow this form, because the method
		// declares no throws clause and the resolver calls throw a checked exception.
		switch (Interfacecode) {
		// Code 0 and code 47 call the same method,
		// SingleOrderNumberResolve.singleOrderNumberResolve, so both numbers run the same parse on
		// whatever reply they are given.
		case 0:
			try {
				// On a normal return the resolver's array is passed through untouched; its length
				// and the meaning of each slot are set by that resolver, not by this method.
				result = SingleOrderNumberResolve.singleOrderNumberResolve(datas);
			} catch (JSONException e1) {
				// The stack trace goes to standard error, which Android sends to the system log;
				// the caller never sees the exception object, only the fallback array.
				e1.printStackTrace();
				// The fallback is always seven slots long, whatever length the resolver would have
				// returned. Slots 2 through 6 stay null, so code that reads them after a "9999"
				// status must handle null.
				result = new String[7];
				// Every fallback in this method has "9999" in slot 0, so comparing slot 0 with
				// that string is how a caller tells the fallback apart. Example: code 0 with a
				// reply that makes the resolver throw JSONException returns {"9999", "网络连接超时",
				// null, null, null, null, null}.
				result[0] = "9999";
				// Every case uses this same text, so it does not show which resolver or which
				// field failed; only the logged stack trace records that.
				result[1] = "网络连接超时";
				e1.printStackTrace();
			}
			// Without this break, control would fall through into case 1, and the MsgCodeResolve
			// result, or its fallback, would overwrite the order-number result.
			break;
		// This case, like every case except 73, catches only JSONException. A RuntimeException
		// thrown inside a resolver, for example a NullPointerException, is not turned into the
		// fallback and reaches the caller.
		case 1:
			try {
				result = MsgCodeResolve.resolveMsgCodeResponse(datas);
			} catch (JSONException e1) {
				e1.printStackTrace();
				result = new String[7];
				result[0] = "9999";
				result[1] = "网络连接超时";
				e1.printStackTrace();
			}
			break;
		case 2:
			try {
				result = RegistResolve.resolveRegistResponse(datas);
			} catch (JSONException e1) {
				e1.printStackTrace();
				result = new String[7];
				result[0] = "9999";
				result[1] = "网络连接超时";
				e1.printStackTrace();
			}
			break;
		case 3:
			try {
				result = AmountResolve.amountResolve(datas);
			} catch (JSONException e1) {
				e1.printStackTrace();
				result = new String[7];
				result[0] = "9999";
				result[1] = "网络连接超时";
				e1.printStackTrace();
			}
			break;
		case 4:
			try {
				result = QueryAuditResolve.queryAuditResolve(datas);
			} catch (JSONException e1) {
				e1.printStackTrace();
				result = new String[7];
				result[0] = "9999";
				result[1] = "网络连接超时";
				e1.printStackTrace();
			}
			break;
		case 5:
			try {
				// A successful login parse is returned exactly as LoginResolve built it. This
				// method adds no checks of its own on any slot, so validating the returned fields
				// is left to the resolver or the caller.
				result = LoginResolve.resolveLoginResponse(datas);
			} catch (JSONException e1) {
				e1.printStackTrace();
				result = new String[7];
				result[0] = "9999";
				result[1] = "网络连接超时";
				e1.printStackTrace();
			}
			break;
		case 6:
			try {
				// Codes 6 and 7 reach two different classes, CashAccountListResolve and
				// CashaccountDefaultResolve, whose names differ only in letters and case. Match
				// the class name exactly when changing either one.
				result = CashAccountListResolve.cashAccountListResolve(datas);
			} catch (JSONException e1) {
				e1.printStackTrace();
				result = new String[7];
				result[0] = "9999";
				result[1] = "网络连接超时";
				e1.printStackTrace();
			}
			break;
		case 7:
			try {
				result = CashaccountDefaultResolve.cashaccountDefaultResolve(datas);
			} catch (JSONException e1) {
				e1.printStackTrace();
				result = new String[7];
				result[0] = "9999";
				result[1] = "网络连接超时";
				e1.printStackTrace();
			}
			break;
		case 8:
			try {
				result = AddCardNumberResolve.addCardNumberResolve(datas);
			} catch (JSONException e1) {
				e1.printStackTrace();
				result = new String[7];
				result[0] = "9999";
				result[1] = "网络连接超时";
				e1.printStackTrace();
			}
			break;
		case 9:
			try {
				result = SoldNoteResolve.soldNoteResolve(datas);
			} catch (JSONException e1) {
				e1.printStackTrace();
				result = new String[7];
				result[0] = "9999";
				result[1] = "网络连接超时";
				e1.printStackTrace();
			}
			break;
		case 10:
			try {
				result = SalesQueryResolve.salesQueryResolve(datas);
			} catch (JSONException e1) {
				e1.printStackTrace();
				result = new String[7];
				result[0] = "9999";
				result[1] = "网络连接超时";
				e1.printStackTrace();
			}
			break;
		case 11:
			try {
				result = ExtractionPaymentResolve.extractionPaymentResolve(datas);
			} catch (JSONException e1) {
				e1.printStackTrace();
				result = new String[7];
				result[0] = "9999";
				result[1] = "网络连接超时";
				e1.printStackTrace();
			}
			break;
		case 12:
			try {
				result = WithdrawDepositResolve.withdrawDepositResolve(datas);
			} catch (JSONException e1) {
				e1.printStackTrace();
				result = new String[7];
				result[0] = "9999";
				result[1] = "网络连接超时";
				e1.printStackTrace();
			}
			break;
		case 13:
			try {
				// Several classes name their parse method cashaccountDefaultResolve:
				// CashaccountDefaultResolve at code 7, and AccountOverviewResolve,
				// UpLoadPhotographResolve, MoreResetPasswordResolve, TransactionCancelledResolve,
				// DrawBackResolve and SkipNoviceGuideResolve at codes 13, 21, 22, 24, 25 and 31.
				// The class, not the method name, decides which parser runs.
				result = AccountOverviewResolve.cashaccountDefaultResolve(datas);
			} catch (JSONException e1) {
				e1.printStackTrace();
				result = new String[7];
				result[0] = "9999";
				result[1] = "网络连接超时";
				e1.printStackTrace();
			}
			break;
		case 14:
			try {
				// Code 14 calls PaymentDetailsResolve.paymentDetailsResolve. Code 16 calls a
				// method with the same name on WealthDetailResolve, so those two codes still reach
				// different classes.
				result = PaymentDetailsResolve.paymentDetailsResolve(datas);
			} catch (JSONException e1) {
				e1.printStackTrace();
				result = new String[7];
				result[0] = "9999";
				result[1] = "网络连接超时";
				e1.printStackTrace();
			}
			break;
		case 15:
			try {
				result = ExtractionPaymentRecordsResolve.extractionPaymentRecordsResolve(datas);
			} catch (JSONException e1) {
				e1.printStackTrace();
				result = new String[7];
				result[0] = "9999";
				result[1] = "网络连接超时";
				e1.printStackTrace();
			}
			break;
		case 16:
			try {
				// Calls WealthDetailResolve through a method named paymentDetailsResolve. Only
				// this class is involved for code 16; PaymentDetailsResolve handles code 14 on its
				// own.
				result = WealthDetailResolve.paymentDetailsResolve(datas);
			} catch (JSONException e1) {
				e1.printStackTrace();
				result = new String[7];
				result[0] = "9999";
				result[1] = "网络连接超时";
				e1.printStackTrace();
			}
			break;
		case 17:
			try {
				result = WealthValueResolve.wealthValueResolve(datas);
			} catch (JSONException e1) {
				e1.printStackTrace();
				result = new String[7];
				result[0] = "9999";
				result[1] = "网络连接超时";
				e1.printStackTrace();
			}
			break;
		case 18:
			try {
				result = ForgetPwdResolve.resolveForgetPwdResponse(datas);
			} catch (JSONException e1) {
				e1.printStackTrace();
				result = new String[7];
				result[0] = "9999";
				result[1] = "网络连接超时";
				e1.printStackTrace();
			}
			break;
		case 19:
			try {
				result = ResetResolve.ResetResolveResponse(datas);
			} catch (JSONException e1) {
				e1.printStackTrace();
				result = new String[7];
				result[0] = "9999";
				result[1] = "网络连接超时";
				e1.printStackTrace();
			}
			break;
		case 20:
			try {
				result = FillBusinessLetterResolve.fillBusinessLetterResolve(datas);
			} catch (JSONException e1) {
				e1.printStackTrace();
				result = new String[7];
				result[0] = "9999";
				result[1] = "网络连接超时";
				e1.printStackTrace();
			}
			break;
		case 21:
			try {
				result = UpLoadPhotographResolve.cashaccountDefaultResolve(datas);
			} catch (JSONException e1) {
				e1.printStackTrace();
				result = new String[7];
				result[0] = "9999";
				result[1] = "网络连接超时";
				e1.printStackTrace();
			}
			break;
		case 22:
			try {
				result = MoreResetPasswordResolve.cashaccountDefaultResolve(datas);
			} catch (JSONException e1) {
				e1.printStackTrace();
				result = new String[7];
				result[0] = "9999";
				result[1] = "网络连接超时";
				e1.printStackTrace();
			}
			break;
		case 23:
			try {
				result = ImproveSaleResolve.improveSaleResolve(datas);
			} catch (JSONException e1) {
				e1.printStackTrace();
				result = new String[7];
				result[0] = "9999";
				result[1] = "网络连接超时";
				e1.printStackTrace();
			}
			break;
		case 24:
			try {
				result = TransactionCancelledResolve.cashaccountDefaultResolve(datas);
			} catch (JSONException e1) {
				e1.printStackTrace();
				result = new String[7];
				result[0] = "9999";
				result[1] = "网络连接超时";
				e1.printStackTrace();
			}
			break;
		case 25:
			try {
				result = DrawBackResolve.cashaccountDefaultResolve(datas);
			} catch (JSONException e1) {
				e1.printStackTrace();
				result = new String[7];
				result[0] = "9999";
				result[1] = "网络连接超时";
				e1.printStackTrace();
			}
			break;
		case 26:
			try {
				result = InputUpgradeCodeResolve.inputUpgradeCodeResolve(datas);
			} catch (JSONException e1) {
				e1.printStackTrace();
				result = new String[7];
				result[0] = "9999";
				result[1] = "网络连接超时";
				e1.printStackTrace();
			}
			break;
		case 27:
			try {
				result = InitialiseResolve.initialiseResolve(datas);
			} catch (JSONException e1) {
				e1.printStackTrace();
				result = new String[7];
				result[0] = "9999";
				result[1] = "网络连接超时";
				e1.printStackTrace();
			}
			break;
		case 28:
			try {
				result = SystemMessageResolve.systemMessageResolve(datas);
			} catch (JSONException e1) {
				e1.printStackTrace();
				result = new String[7];
				result[0] = "9999";
				result[1] = "网络连接超时";
				e1.printStackTrace();
			}
			break;
		case 29:
			try {
				result = VersionUpdateResolve.versionUpdateResolve(datas);
			} catch (JSONException e1) {
				e1.printStackTrace();
				result = new String[7];
				result[0] = "9999";
				result[1] = "网络连接超时";
				e1.printStackTrace();
			}
			break;
		case 30:
			try {
				// RefreshHomePageResolve's method is named resolveLoginResponse, the same name
				// LoginResolve uses at code 5. The two codes reach different classes, so a
				// home-page refresh reply is not parsed by LoginResolve.
				result = RefreshHomePageResolve.resolveLoginResponse(datas);
			} catch (JSONException e1) {
				e1.printStackTrace();
				result = new String[7];
				result[0] = "9999";
				result[1] = "网络连接超时";
				e1.printStackTrace();
			}
			break;
		case 31:
			try {
				result = SkipNoviceGuideResolve.cashaccountDefaultResolve(datas);
			} catch (JSONException e1) {
				e1.printStackTrace();
				result = new String[7];
				result[0] = "9999";
				result[1] = "网络连接超时";
				e1.printStackTrace();
			}
			break;
		case 32:
			try {
				result = ComplementaryInformationResolve.complementaryInformationResolve(datas);
			} catch (JSONException e1) {
				e1.printStackTrace();
				result = new String[7];
				result[0] = "9999";
				result[1] = "网络连接超时";
				e1.printStackTrace();
			}
			break;
		case 33:
			try {
				result = BindingPosResolve.bindingPosResolve(datas);
			} catch (JSONException e1) {
				e1.printStackTrace();
				result = new String[7];
				result[0] = "9999";
				result[1] = "网络连接超时";
				e1.printStackTrace();
			}
			break;
		case 34:
			try {
				result = ManagerPosResolve.managerPosResolve(datas);
			} catch (JSONException e1) {
				e1.printStackTrace();
				result = new String[7];
				result[0] = "9999";
				result[1] = "网络连接超时";
				e1.printStackTrace();
			}
			break;
		case 35:
			try {
				result = SystemMessageReadResolve.systemMessageReadResolve(datas);
			} catch (JSONException e1) {
				e1.printStackTrace();
				result = new String[7];
				result[0] = "9999";
				result[1] = "网络连接超时";
				e1.printStackTrace();
			}
			break;
		case 36:
			try {
				result = PaymentTwoResolve.paymentTwoResolve(datas);
			} catch (JSONException e1) {
				e1.printStackTrace();
				result = new String[7];
				result[0] = "9999";
				result[1] = "网络连接超时";
				e1.printStackTrace();
			}
			break;
		case 37:
			try {
				// Codes 37 and 38 call modifyTicketNameResolve on two separate classes,
				// ModifyTicketNameResolve and ModifyTicketNameResolve2. Each code therefore has
				// its own parser even though the call sites look almost alike.
				result = ModifyTicketNameResolve.modifyTicketNameResolve(datas);
			} catch (JSONException e1) {
				e1.printStackTrace();
				result = new String[7];
				result[0] = "9999";
				result[1] = "网络连接超时";
				e1.printStackTrace();
			}
			break;
		case 38:
			try {
				result = ModifyTicketNameResolve2.modifyTicketNameResolve(datas);
			} catch (JSONException e1) {
				e1.printStackTrace();
				result = new String[7];
				result[0] = "9999";
				result[1] = "网络连接超时";
				e1.printStackTrace();
			}
			break;
		case 39:
			// The WeiXin resolvers sit at codes 39, 40, 87 and 88, which are not contiguous.
			// Before choosing a number for a new case, check it against every existing label, not
			// only the last one; Java rejects a duplicate case label at compile time.
			try {
				result = WeiXinPayResolve.weiXinPayResolve(datas);
			} catch (JSONException e1) {
				e1.printStackTrace();
				result = new String[7];
				result[0] = "9999";
				result[1] = "网络连接超时";
				e1.printStackTrace();
			}
			break;
		case 40:
			try {
				result = WeiXinOrderStatusResolve.weiXinOrderStatusResolve(datas);
			} catch (JSONException e1) {
				e1.printStackTrace();
				result = new String[7];
				result[0] = "9999";
				result[1] = "网络连接超时";
				e1.printStackTrace();
			}
			break;
		case 41:
			try {
				result = VerificationMsgResolve.verificationMsgResolve(datas);
			} catch (JSONException e1) {
				e1.printStackTrace();
				result = new String[7];
				result[0] = "9999";
				result[1] = "网络连接超时";
				e1.printStackTrace();
			}
			break;
		case 42:
			try {
				result = ElfSubmitDataResolve.elfSubmitDataResolve(datas);
			} catch (JSONException e1) {
				e1.printStackTrace();
				result = new String[7];
				result[0] = "9999";
				result[1] = "网络连接超时";
				e1.printStackTrace();
			}
			break;
		case 43:
			try {
				// The method called for code 43 is resolvereRemoveDeviceResponse, and the one for
				// code 45 is resolvereGetDeviceInfoResponse, both spelled as shown. Any change to
				// these names in the resolver classes has to be matched here.
				result = RemoveDeviceResolve.resolvereRemoveDeviceResponse(datas);
			} catch (JSONException e1) {
				e1.printStackTrace();
				result = new String[7];
				result[0] = "9999";
				result[1] = "网络连接超时";
				e1.printStackTrace();
			}
			break;
		case 44:
			try {
				result = AddBingElfResolve.addBingElfResolve(datas);
			} catch (JSONException e1) {
				e1.printStackTrace();
				result = new String[7];
				result[0] = "9999";
				result[1] = "网络连接超时";
				e1.printStackTrace();
			}
			break;
		case 45:
			try {
				result = GetDeviceInfoResolve.resolvereGetDeviceInfoResponse(datas);
			} catch (JSONException e1) {
				e1.printStackTrace();
				result = new String[7];
				result[0] = "9999";
				result[1] = "网络连接超时";
				e1.printStackTrace();
			}
			break;
		case 46:
			try {
				result = SoldNoteQueryResolve.soldNoteQueryResolve(datas);
			} catch (JSONException e1) {
				e1.printStackTrace();
				result = new String[7];
				result[0] = "9999";
				result[1] = "网络连接超时";
				e1.printStackTrace();
			}
			break;
		case 47:
			try {
				// Same resolver call as code 0. A caller can send either number and get the same
				// parse, or the same fallback, for the same datas.
				result = SingleOrderNumberResolve.singleOrderNumberResolve(datas);
			} catch (JSONException e1) {
				e1.printStackTrace();
				result = new String[7];
				result[0] = "9999";
				result[1] = "网络连接超时";
				e1.printStackTrace();
			}
			break;	
		case 48:
			try {
				result = UserFeedBackResolve.userFeedBackResolve(datas);
			} catch (JSONException e1) {
				e1.printStackTrace();
				result = new String[7];
				result[0] = "9999";
				result[1] = "网络连接超时";
				e1.printStackTrace();
			}
			break;	
		case 49:
			try {
				// Codes 49, 58, 90 and 94 go to four different ImmediateSettlement classes. Each
				// number is bound to one of them only, so a reply for one screen must arrive with
				// its own code.
				result = ImmediateSettlementResolve.immediateSettlementResolve(datas);
			} catch (JSONException e1) {
				e1.printStackTrace();
				result = new String[7];
				result[0] = "9999";
				result[1] = "网络连接超时";
				e1.printStackTrace();
			}
			break;	
		case 50:
			try {
				result = TaskCenterResolve.taskCenterResolve(datas);
			} catch (JSONException e1) {
				e1.printStackTrace();
				result = new String[7];
				result[0] = "9999";
				result[1] = "网络连接超时";
				e1.printStackTrace();
			}
			break;	
		// There is no case 51 between 50 and this one. Interfacecode 51 therefore matches nothing
		// and returns null, not a resolver array and not the "9999" fallback.
		case 52:
			try {
				result = CancelExtractionPaymentResolve.cancelExtractionPaymentResolve(datas);
			} catch (JSONException e1) {
				e1.printStackTrace();
				result = new String[7];
				result[0] = "9999";
				result[1] = "网络连接超时";
				e1.printStackTrace();
			}
			break;
		case 53:
			try {
				result = ExtractionBtnResolve.extractionBtnResolve(datas);
			} catch (JSONException e1) {
				e1.printStackTrace();
				result = new String[7];
				result[0] = "9999";
				result[1] = "网络连接超时";
				e1.printStackTrace();
			}
			break;
		case 54:
			try {
				// Codes 54 through 57 call the MPOS_ resolvers one after another; codes 82 and 83
				// also use MPOS_ classes but are placed elsewhere. Codes are not grouped by
				// resolver family, so find a code by its case label.
				result = MPOS_BrustCar_ValidationResolve.mPOS_BrustCar_ValidationResolve(datas);
			} catch (JSONException e1) {
				e1.printStackTrace();
				result = new String[7];
				result[0] = "9999";
				result[1] = "网络连接超时";
				e1.printStackTrace();
			}
			break;
		case 55:
			try {
				result = MPOS_CollectSingleResolve.mPOS_CollectSingleResolve(datas);
			} catch (JSONException e1) {
				e1.printStackTrace();
				result = new String[7];
				result[0] = "9999";
				result[1] = "网络连接超时";
				e1.printStackTrace();
			}
			break;
		case 56:
			try {
				result = MPOS_QueryBalanceResolve.mPOS_QueryBalanceResolve(datas);
			} catch (JSONException e1) {
				e1.printStackTrace();
				result = new String[7];
				result[0] = "9999";
				result[1] = "网络连接超时";
				e1.printStackTrace();
			}
			break;
		case 57:
			try {
				result = MPOS_PhoneNumberReceiptsResolve.mPOS_PhoneNumberReceiptsResolve(datas);
			} catch (JSONException e1) {
				e1.printStackTrace();
				result = new String[7];
				result[0] = "9999";
				result[1] = "网络连接超时";
				e1.printStackTrace();
			}
			break;
		case 58:
			try {
				result = ImmediateSettlementSwitchResolve.immediateSettlementSwitchResolve(datas);
			} catch (JSONException e1) {
				e1.printStackTrace();
				result = new String[7];
				result[0] = "9999";
				result[1] = "网络连接超时";
				e1.printStackTrace();
			}
			break;
		case 59:
			try {
				result = FlashADResolve.flashADResolve(datas);
			} catch (JSONException e1) {
				e1.printStackTrace();
				result = new String[7];
				result[0] = "9999";
				result[1] = "网络连接超时";
				e1.printStackTrace();
			}
			break;
		case 60:
			try {
				// The call for code 60 is immediatelyMentionForehead and the one for code 61 is
				// checkAuditStatus; these methods do not follow the ...Resolve naming used by most
				// cases, so a search for that suffix would miss them.
				result = ImmediatelyMentionForeheadResolve.immediatelyMentionForehead(datas);
			} catch (JSONException e1) {
				e1.printStackTrace();
				result = new String[7];
				result[0] = "9999";
				result[1] = "网络连接超时";
				e1.printStackTrace();
			}
			break;
		case 61:
			try {
				result = CheckAuditStatusResolve.checkAuditStatus(datas);
			} catch (JSONException e1) {
				e1.printStackTrace();
				result = new String[7];
				result[0] = "9999";
				result[1] = "网络连接超时";
				e1.printStackTrace();
			}
			break;
		case 62:
			try {
				result = TaskCenterCloseResolve.taskCenterCloseResolve(datas);
			} catch (JSONException e1) {
				e1.printStackTrace();
				result = new String[7];
				result[0] = "9999";
				result[1] = "网络连接超时";
				e1.printStackTrace();
			}
			break;
		case 63:
			try {
				result = ImproveTaskPhotoMessageResolve.improveTaskPhotoMessageResolve(datas);
			} catch (JSONException e1) {
				e1.printStackTrace();
				result = new String[7];
				result[0] = "9999";
				result[1] = "网络连接超时";
				e1.printStackTrace();
			}
			break;
		case 64:
			try {
				// Codes 64 through 69 each call one Common_ resolver, in the order rate, order,
				// refresh, confirm, transfer, and state check. Each call gets only datas, so any
				// order or transfer identifier the parse needs must already be in the reply.
				result = Common_TansferRateResolve.tansferRateResolve(datas);
			} catch (JSONException e1) {
				e1.printStackTrace();
				result = new String[7];
				result[0] = "9999";
				result[1] = "网络连接超时";
				e1.printStackTrace();
			}
			break;
		case 65:
			try {
				result = Common_TansferOrderResolve.tansferOrderResolve(datas);
			} catch (JSONException e1) {
				e1.printStackTrace();
				result = new String[7];
				result[0] = "9999";
				result[1] = "网络连接超时";
				e1.printStackTrace();
			}
			break;
		case 66:
			try {
				result = Common_TansferRefreshResolve.tansferRefreshResolve(datas);
			} catch (JSONException e1) {
				e1.printStackTrace();
				result = new String[7];
				result[0] = "9999";
				result[1] = "网络连接超时";
				e1.printStackTrace();
			}
			break;
		case 67:
			try {
				result = Common_TansferconfirmResolve.tansferconfirmResolve(datas);
			} catch (JSONException e1) {
				e1.printStackTrace();
				result = new String[7];
				result[0] = "9999";
				result[1] = "网络连接超时";
				e1.printStackTrace();
			}
			break;
		case 68:
			try {
				result = Common_TansferResolve.tansferResolve(datas);
			} catch (JSONException e1) {
				e1.printStackTrace();
				result = new String[7];
				result[0] = "9999";
				result[1] = "网络连接超时";
				e1.printStackTrace();
			}
			break;
		case 69:
			try {
				result = Common_CheckTransferStateResolve.checkTransferState(datas);
			} catch (JSONException e1) {
				e1.printStackTrace();
				result = new String[7];
				result[0] = "9999";
				result[1] = "网络连接超时";
				e1.printStackTrace();
			}
			break;
		case 70:
			try {
				result = PhoneChargeStrategyResolve.resolvePhoneChargeStrategyResponse(datas);
			} catch (JSONException e1) {
				e1.printStackTrace();
				result = new String[7];
				result[0] = "9999";
				result[1] = "网络连接超时";
				e1.printStackTrace();
			}
			break;
		case 71:
			try {
				result = PhonePayOrdersResolve.resolvePhonePayOrdersResponse(datas);
			} catch (JSONException e1) {
				e1.printStackTrace();
				result = new String[7];
				result[0] = "9999";
				result[1] = "网络连接超时";
				e1.printStackTrace();
			}
			break;
		case 72:
			try {
				result = QueryOrdersResolve.resolveQueryOrdersResponse(datas);
			} catch (JSONException e1) {
				e1.printStackTrace();
				result = new String[7];
				result[0] = "9999";
				result[1] = "网络连接超时";
				e1.printStackTrace();
			}
			break;
		case 73:
			// Unlike every other case, this one catches Exception rather than JSONException. Any
			// failure thrown by OrdersDetailsResolve, runtime exceptions included, becomes the
			// seven-slot "9999" fallback instead of reaching the caller.
			try {
				result = OrdersDetailsResolve.resolveOrdersDetailsResponse(datas);
			} catch (Exception e1) {
				e1.printStackTrace();
				result = new String[7];
				result[0] = "9999";
				result[1] = "网络连接超时";
				e1.printStackTrace();
			}
			break;
		case 74:
			try {
				result = GameStrategyResolve.resolveGameStrategyResponse(datas);
			} catch (JSONException e1) {
				e1.printStackTrace();
				result = new String[7];
				result[0] = "9999";
				result[1] = "网络连接超时";
				e1.printStackTrace();
			}
			break;
		case 75:
			try {
				result = GameChargeOrdersResolve.resolveGameChargeOrdersResponse(datas);
			} catch (JSONException e1) {
				e1.printStackTrace();
				result = new String[7];
				result[0] = "9999";
				result[1] = "网络连接超时";
				e1.printStackTrace();
			}
			break;
		case 76:	
			try {
				// Codes 74 and 76 reach two different strategy classes, GameStrategyResolve and
				// QGameStrategyResolve, and code 75 sits between them with its order resolver.
				// Keep that pairing in mind when moving or adding game-related codes.
				result = QGameStrategyResolve.resolveQGameStrategyResponse(datas);
			} catch (JSONException e1) {
				e1.printStackTrace();
				result = new String[7];
				result[0] = "9999";
				result[1] = "网络连接超时";
				e1.printStackTrace();
			}
			break;
		case 77:
			try {
				// Codes 77 through 79 use Lift_NEW_ChargeResolve, Life_New_ChargeUserInfoResolve
				// and Lift_NEW_getsdmCityMsgResolve; their prefixes differ, Lift_NEW, Life_New and
				// Lift_NEW. Use the exact class names shown when adding or moving these cases.
				result = Lift_NEW_ChargeResolve.resolveLiftTLChargeResponse(datas);
			} catch (JSONException e1) {
				e1.printStackTrace();
				result = new String[7];
				result[0] = "9999";
				result[1] = "网络连接超时";
				e1.printStackTrace();
			}
			break;
		case 78:
			try {
				result = Life_New_ChargeUserInfoResolve.resolveLiftTLChargeUserInfoResponse(datas);
			} catch (JSONException e1) {
				e1.printStackTrace();
				result = new String[7];
				result[0] = "9999";
				result[1] = "网络连接超时";
				e1.printStackTrace();
			}
			break;
		case 79:
			try {
				result = Lift_NEW_getsdmCityMsgResolve.resolveLiftgetsdmCityMsgResolve(datas);
			} catch (JSONException e1) {
				e1.printStackTrace();
				result = new String[7];
				result[0] = "9999";
				result[1] = "网络连接超时";
				e1.printStackTrace();
			}
			break;
		case 80:
			try {
				// Codes 80 and 81 pair a ShareBills strategy resolver with a ShareBills orders
				// resolver. Like the pairs at 70 and 71 and at 74 and 75, the two parses are
				// separate calls, each failing independently into the same fallback.
				result = ShareBillsStrategyResolve.resolveShareBillsStrategy(datas);
			} catch (JSONException e1) {
				e1.printStackTrace();
				result = new String[7];
				result[0] = "9999";
				result[1] = "网络连接超时";
				e1.printStackTrace();
			}
			break;
		case 81:
			try {
				result = ShareBillsOrdersResolve.resolveShareBillsOrdersResponse(datas);
			} catch (JSONException e1) {
				e1.printStackTrace();
				result = new String[7];
				result[0] = "9999";
				result[1] = "网络连接超时";
				e1.printStackTrace();
			}
			break;
		case 82:
			try {
				result = MPOS_DevUpdatarResolve.mPOS_DevUpdatarResolve(datas);
			} catch (JSONException e1) {
				e1.printStackTrace();
				result = new String[7];
				result[0] = "9999";
				result[1] = "网络连接超时";
				e1.printStackTrace();
			}
			break;
		case 83:
			try {
				result = MPOS_DevUpdataStatusResolve.mPOS_DevUpdataStatusResolve(datas);
			} catch (JSONException e1) {
				e1.printStackTrace();
				result = new String[7];
				result[0] = "9999";
				result[1] = "网络连接超时";
				e1.printStackTrace();
			}
			break;
		case 84:
			try {
				// Codes 84, 85 and 91 all use Mipca classes, but 91 is separated from the other
				// two. A parse failure at any of them gives the identical fallback, so only the
				// logged trace shows which one failed.
				result = MipcaCaptureResolve.mipcaCaptureResolve(datas);
			} catch (JSONException e1) {
				e1.printStackTrace();
				result = new String[7];
				result[0] = "9999";
				result[1] = "网络连接超时";
				e1.printStackTrace();
			}
			break;
		case 85:
			try {
				result = MipcaCaptureStateResolve.mipcaCaptureStateResolve(datas);
			} catch (JSONException e1) {
				e1.printStackTrace();
				result = new String[7];
				result[0] = "9999";
				result[1] = "网络连接超时";
				e1.printStackTrace();
			}
			break;
		case 86:
			try {
				result = Common_PushVipCarResolve.common_PushVipCarResolve(datas);
			} catch (JSONException e1) {
				e1.printStackTrace();
				result = new String[7];
				result[0] = "9999";
				result[1] = "网络连接超时";
				e1.printStackTrace();
			}
			break;
		case 87:
			try {
				result = WeiXinPayEditMercharantInforResolve.weiXinPayEditMercharantInforResolve(datas);
			} catch (JSONException e1) {
				e1.printStackTrace();
				result = new String[7];
				result[0] = "9999";
				result[1] = "网络连接超时";
				e1.printStackTrace();
			}
			break;
		case 88:
			try {
				result = WeiXinPay_GetCategoryListResolve.weiXinPay_GetCategoryListResolve(datas);
			} catch (JSONException e1) {
				e1.printStackTrace();
				result = new String[7];
				result[0] = "9999";
				result[1] = "网络连接超时";
				e1.printStackTrace();
			}
			break;
		case 89:
			try {
				// The method for code 89 is Pro_CollectSingleResolve, with a capital P, on the
				// class PRO_CollectSingleResolve. Code 55 calls a different class,
				// MPOS_CollectSingleResolve.
				result = PRO_CollectSingleResolve.Pro_CollectSingleResolve(datas);
			} catch (JSONException e1) {
				e1.printStackTrace();
				result = new String[7];
				result[0] = "9999";
				result[1] = "网络连接超时";
				e1.printStackTrace();
			}
			break;
		case 90:
			try {
				result = ImmediateSettlementHongBaoListResolve.immediateSettlementHongBaoListResolve(datas);
			} catch (JSONException e1) {
				e1.printStackTrace();
				result = new String[7];
				result[0] = "9999";
				result[1] = "网络连接超时";
				e1.printStackTrace();
			}
			break;
		case 91:
			try {
				result = MipcaCaptureGetQRCodeResolve.mipcaCaptureGetQRCodeResolve(datas);
			} catch (JSONException e1) {
				e1.printStackTrace();
				result = new String[7];
				result[0] = "9999";
				result[1] = "网络连接超时";
				e1.printStackTrace();
			}
			break;			
		case 92:
			try {
				// Codes 92 and 93 call MainSweepRevokeResolve and MainSweepStateResolve as
				// independent requests. This method keeps nothing from one call to the next, so
				// any link between the two replies must be carried by the caller.
				result = MainSweepRevokeResolve.mainSweepRevokeResolve(datas);
			} catch (JSONException e1) {
				e1.printStackTrace();
				result = new String[7];
				result[0] = "9999";
				result[1] = "网络连接超时";
				e1.printStackTrace();
			}
			break;				
		case 93:
			try {
				result = MainSweepStateResolve.mainSweepStateResolve(datas);
			} catch (JSONException e1) {
				e1.printStackTrace();
				result = new String[7];
				result[0] = "9999";
				result[1] = "网络连接超时";
				e1.printStackTrace();
			}
			break;	
		case 94:
			try {
				result = ImmediateSettlementHongBaoResolve.immediateSettlementHongBaoResolve(datas);
			} catch (JSONException e1) {
				e1.printStackTrace();
				result = new String[7];
				result[0] = "9999";
				result[1] = "网络连接超时";
				e1.printStackTrace();
			}
			break;	
		case 95:
			try {
				// Codes 95 through 98 each call one resolver with the same try, catch and break
				// form. Nothing here checks that datas fits the chosen resolver; a mismatch shows
				// up only as whatever the resolver does with it.
				result = PosUserStateQueryResolve.posUserStateQueryResolve(datas);
			} catch (JSONException e1) {
				e1.printStackTrace();
				result = new String[7];
				result[0] = "9999";
				result[1] = "网络连接超时";
				e1.printStackTrace();
			}
			break;
		case 96:
			try {
				result = BusinessLicenseRegisterQueryResolve.businessLicenseRegisterQueryResolve(datas);
			} catch (JSONException e1) {
				e1.printStackTrace();
				result = new String[7];
				result[0] = "9999";
				result[1] = "网络连接超时";
				e1.printStackTrace();
			}
			break;
		case 97:
			try {
				result = AddCashCardResolve.addCashCardResolve(datas);
			} catch (JSONException e1) {
				e1.printStackTrace();
				result = new String[7];
				result[0] = "9999";
				result[1] = "网络连接超时";
				e1.printStackTrace();
			}
			break;
		case 98:
			try {
				// Code 98 is the highest label in the switch. Any larger Interfacecode passes
				// through with result still null.
				result = ZiZhiUploadResolve.ziZhiUploadResolve(datas);
			} catch (JSONException e1) {
				e1.printStackTrace();
				result = new String[7];
				result[0] = "9999";
				result[1] = "网络连接超时";
				e1.printStackTrace();
			}
			break;
		}
		// Returns one of three things: the resolver's own array, which may be null if the resolver
		// returns null; the seven-slot "9999" fallback after a JSONException, or after any
		// Exception for code 73; or null when no case label matched. Exceptions not caught above
		// leave the method without reaching this line.
		return result;
	};
}
