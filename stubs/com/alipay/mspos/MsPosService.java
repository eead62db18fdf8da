/*
 * Stand-in for the Alipay MsPos face-to-face (FastCash) service SDK (no Maven registry serves it).
 * No Alipay app, device or buyer is behind it and no money moves. It checks each request and
 * answers on its own thread in the SDK's reply shape
 * {"serviceType","actionType","params":"{resultCode,resultInfo[,resultData]}"}:
 *  - activate/checkactivate: SUCCESS (the stand-in counts as activated once bound);
 *  - trade/create: FAIL at once for a missing outTradeNo, a duplicate one or an amount that is not
 *    > 0 with at most 2 decimals; otherwise the trade waits for a buyer, and since none can pay here
 *    it closes after params.tradeExpired minutes (default 3) with FAIL;
 *  - trade/cancel: SUCCESS for a waiting trade (it is dropped, no create reply follows), else FAIL;
 *  - anything else: FAIL "不支持的操作".
 * Before bindService, msPosServiceRequest throws NullPointerException (callers treat that as
 * "service not installed").
 */
package com.alipay.mspos;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class MsPosService {
	private static final MsPosService instance = new MsPosService();
	private final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor();
	/** outTradeNo → 等待付款的交易的超时任务 */
	private final Map<String, ScheduledFuture<?>> waiting = new HashMap<String, ScheduledFuture<?>>();
	private boolean bound;

	public static MsPosService getInstance() {
		return instance;
	}

	public void bindService(Context context) {
		bound = true;
	}

	public void msPosServiceRequest(final String request, final IMsPosServiceCallBack callBack) {
		if (!bound) {
			throw new NullPointerException("MsPos service not bound");
		}
		worker.execute(new Runnable() {
			@Override
			public void run() {
				handle(request, callBack);
			}
		});
	}

	private synchronized void handle(String request, final IMsPosServiceCallBack callBack) {
		String service = "", action = "";
		try {
			JSONObject req = new JSONObject(request);
			service = req.optString("serviceType");
			action = req.optString("actionType");
			JSONObject params = req.optJSONObject("params");
			if (params == null) {
				params = new JSONObject();
			}
			final String outTradeNo = params.optString("outTradeNo");
			if ("activate".equals(service) && "checkactivate".equals(action)) {
				reply(callBack, service, action, "SUCCESS", "设备已激活", null);
			} else if ("trade".equals(service) && "create".equals(action)) {
				String amount = params.optString("amount");
				if (outTradeNo.length() == 0 || waiting.containsKey(outTradeNo)) {
					reply(callBack, service, action, "FAIL", "商户订单号为空或重复", null);
				} else if (!validAmount(amount)) {
					reply(callBack, service, action, "FAIL", "金额有误:" + amount, null);
				} else {
					long minutes = params.optLong("tradeExpired", 3);
					waiting.put(outTradeNo, worker.schedule(new Runnable() {
						@Override
						public void run() {
							synchronized (MsPosService.this) {
								if (waiting.remove(outTradeNo) != null) {
									reply(callBack, "trade", "create", "FAIL", "交易超时关闭，无买家付款", null);
								}
							}
						}
					}, minutes, TimeUnit.MINUTES));
				}
			} else if ("trade".equals(service) && "cancel".equals(action)) {
				ScheduledFuture<?> f = waiting.remove(outTradeNo);
				if (f != null) {
					f.cancel(false);
					reply(callBack, service, action, "SUCCESS", "交易已取消", new JSONObject().put("outTradeNo", outTradeNo));
				} else {
					reply(callBack, service, action, "FAIL", "交易不存在:" + outTradeNo, null);
				}
			} else {
				reply(callBack, service, action, "FAIL", "不支持的操作", null);
			}
		} catch (JSONException e) {
			reply(callBack, service, action, "FAIL", "请求格式错误", null);
		}
	}

	private static boolean validAmount(String amount) {
		try {
			BigDecimal a = new BigDecimal(amount);
			return a.signum() > 0 && a.scale() <= 2;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	private static void reply(IMsPosServiceCallBack callBack, String service, String action, String code,
			String info, JSONObject data) {
		try {
			JSONObject params = new JSONObject().put("resultCode", code).put("resultInfo", info);
			if (data != null) {
				params.put("resultData", data.toString());
			}
			callBack.resCallBack(new JSONObject().put("serviceType", service).put("actionType", action)
					.put("params", params.toString()).toString());
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
