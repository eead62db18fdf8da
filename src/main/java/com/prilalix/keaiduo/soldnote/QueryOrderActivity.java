/*
 * Shows a merchant's transaction records in a paged list. Each page is fetched on a background
 * thread and each reply is handled on the main thread. init requests page 1, and reaching the
 * bottom of the list while idle raises currentPage so that loadMoreData requests the next page.
 * ThreadLoadQueryOrder posts the raw String[] reply to HandlerQueryOrder, which derives the total
 * and page counts, rebuilds the adapter over the shared orderInfos list and reacts to error codes.
 * Views, the adapter and the current instance are static, and onDestroy clears them only while
 * this instance is still current, so replies that arrive late can be detected and dropped.
 */
package com.prilalix.keaiduo.soldnote;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.prilalix.keaiduo.bean.Order;
import com.prilalix.keaiduo.login.LoginActivity;
import com.prilalix.keaiduo.net.CustomerHttpClient;
import com.prilalix.keaiduo.request.QueryOrdersRequest;
import com.prilalix.keaiduo.tools.BaseActivity;
import com.prilalix.keaiduo.tools.Property;
import com.star.clove.R;

import java.util.ArrayList;

import org.json.JSONObject;

public class QueryOrderActivity extends BaseActivity {

    Button queryOrderBackButton;
    Button paiedButton;
    Button noPayButton;
    Button orderinforButton;
    Button delMoreOrderBtn;// 批量删除交易
    HandlerQueryOrder handlerQueryOrder = new HandlerQueryOrder();
    ThreadLoadQueryOrder threadLoadQueryOrder;
    /**
     * Static so they outlive one instance; they are set in init and the handler, and nulled in
     * onDestroy only by the instance that is still current.
     */
    static CheckboxAdapter listItemAdapter;
    static EditText editText;

    static LinearLayout orderInfoLoadMore;
    public static QueryOrderActivity queryOrderActivity = null; // 当前activity

    int visibleItemCount;// 当前窗口可见项总数
    int currentPage; // 当前页

    int datasize;// 商户交易总条数

    int pageIndex; // 总页码

    static ListView orderInfoList;

    /**
     * After init this is the same list object as SoldNoteActivity.orderInfos, and the adapter is
     * built over it, so the list shows whatever it holds when a reply is handled.
     */
    public static ArrayList<Order> orderInfos = new ArrayList<Order>();

    /**
     * One past the index of the last visible row, updated on every scroll; it equals the adapter
     * count exactly when the last row is on screen.
     */
    int lastItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.orderinfo_state);
        // Set before init so that the handler's current-instance check passes for replies to this
        // instance's own requests.
        queryOrderActivity = this;
        init();
    }

    ArrayList<CheckBox> imageViews = new ArrayList<CheckBox>();
    boolean refreshable;// 底部是否刷新

    private void init() {
        currentPage = 1;
        refreshable = false;// 底部不刷新
        orderInfos = SoldNoteActivity.orderInfos = new ArrayList<Order>();// QueryOrdersResolve fills SoldNote's list
        orderInfoList = (ListView) findViewById(R.id.orderinfolist);
        orderInfoList.setOnScrollListener(loadListener);// 添加监听事件
        queryOrderBackButton = (Button) findViewById(R.id.orderinfo_back);
        paiedButton = (Button) findViewById(R.id.paied);
        noPayButton = (Button) findViewById(R.id.nopay);
        orderinforButton = (Button) findViewById(R.id.orderinfor_middle);

        delMoreOrderBtn = (Button) findViewById(R.id.order_del_more);
        delMoreOrderBtn.setOnClickListener(checkPayStatesClickListener);

        queryOrderBackButton.setOnClickListener(checkPayStatesClickListener);
        paiedButton.setOnClickListener(checkPayStatesClickListener);
        noPayButton.setOnClickListener(checkPayStatesClickListener);
        editText = (EditText) findViewById(R.id.oderinfo_null);
        orderInfoLoadMore = (LinearLayout) findViewById(R.id.showmore);

        // Only three slots are filled: the user id, the credential and the page number as text;
        // slots 3 and 4 stay null.
        String[] strData = new String[5];
        strData[0] = Property.userInfo.getUserForId();
        strData[1] = Property.userInfo.getAccessCredentials();
        strData[2] = currentPage + "";

        threadLoadQueryOrder = new ThreadLoadQueryOrder(
                QueryOrdersRequest.queryOrdersRequest(strData));
        new Thread(threadLoadQueryOrder).start();
        // Any running Property.timer is cancelled before dingshiqi is called again; both branches
        // end in the same dingshiqi call.
        if (Property.timer != null) {
            Property.timer.cancel();
            Property.dingshiqi(this);
        } else {
            Property.dingshiqi(this);
        }

    }

    /**
     * True only between a scroll load's page increment and the handling of its reply; every
     * handled reply resets it.
     */
    boolean isCurrentPage = false;

    private void loadMoreData() {
        try {
            // Compares the rows the adapter already holds with the server's total; for example,
            // with datasize 25 and 20 rows shown, the next page is requested.
            int count = listItemAdapter.getCount();// 已经加载的items
            if (count <= datasize) {
                String[] strData = new String[5];
                strData[0] = Property.userInfo.getUserForId();
                strData[1] = Property.userInfo.getAccessCredentials();
                strData[2] = currentPage + "";
                refreshable = false;
                // The footer stays visible while the request runs, and every reply path in the
                // handler hides it again.
                orderInfoLoadMore.setVisibility(View.VISIBLE);
                threadLoadQueryOrder = new ThreadLoadQueryOrder(
                        QueryOrdersRequest.queryOrdersRequest(strData));
                new Thread(threadLoadQueryOrder).start();
                if (Property.timer != null) {
                    Property.timer.cancel();
                    Property.dingshiqi(this);
                } else {
                    Property.dingshiqi(this);
                }
            } else {
                orderInfoLoadMore.setVisibility(View.GONE);
                Toast.makeText(QueryOrderActivity.this, "已加载到最大条数",
                        Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            // Any exception is only printed, and no request thread is started in that case.
            e.printStackTrace();
        }
    }

    public View.OnClickListener checkPayStatesClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View paramView) {
            // Only the back button is handled; the other buttons that share this listener reach
            // the default branch and do nothing here.
            switch (paramView.getId()) {
            case R.id.orderinfo_back:
                QueryOrderActivity.this.finish();
                break;

            default:
                break;
            }
        }
    };

    /**
     * Created as a field while the activity is constructed on the main thread, so handleMessage
     * runs on the main thread and may touch views.
     */
    class HandlerQueryOrder extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Bundle data = msg.getData();
            // The shared progress dialog is dismissed unless refreshable is true; the flag is then
            // cleared for the next reply.
            if (!refreshable) {
                if (Property.dialog != null)
                    Property.dialog.dismiss();
            }
            refreshable = false;
            // Index 0 is the result code, 1 is the message shown on errors and 2 is the total
            // record count on success; the array is null when no result came back.
            String[] initResult = data.getStringArray("str");
            // The timer is cancelled on every reply, including stale ones, because this runs
            // before the instance check.
            if (Property.timer != null) {
                Property.timer.cancel();
            }

            // Replies that arrive after this screen is destroyed are ignored.
            if (queryOrderActivity != QueryOrderActivity.this)
                return;

            // A null result only hides the load-more footer and takes back a scroll load's page
            // step.
            if (initResult != null) {
                if (initResult[0].equals("0000")) {
                    // A total of "0" switches to the empty-state view and hides the list, the
                    // bulk-delete button and the footer.
                    if (initResult[2].equals("0")) {
                        delMoreOrderBtn.setVisibility(View.GONE);
                        editText.setVisibility(View.VISIBLE);
                        orderInfoList.setVisibility(View.GONE);
                        orderInfoLoadMore.setVisibility(View.GONE);
                        Toast.makeText(QueryOrderActivity.this, "暂无交易记录",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        editText.setVisibility(View.GONE);
                        orderInfoList.setVisibility(View.VISIBLE); // 可见
                        datasize = Integer.parseInt(initResult[2]);

                        pageIndex = datasize / 10 + 1;// 页面显示10条

                        // The page count is the ceiling of datasize over 10 rows per page: 25
                        // records give 25 % 10 = 5 > 0, so 3 pages; 20 records give 2 pages.
                        if (datasize % 10 > 0) {
                            pageIndex = datasize / 10 + 1;
                        } else {
                            pageIndex = datasize / 10;
                        }
                        // A new adapter is made on each successful reply, so setSelection puts the
                        // view back at the first row of the page just loaded; for example,
                        // currentPage 3 scrolls to position 20.
                        listItemAdapter = new CheckboxAdapter(QueryOrderActivity.this, orderInfos);
                        orderInfoList.setAdapter(listItemAdapter);
                        orderInfoList.setSelection((currentPage - 1) * 10);// 重新定位_可见项起始项

                        orderInfoLoadMore.setVisibility(View.GONE);
                    }

                } else {
                    // Code "0019" sends the user to LoginActivity and closes this screen; any
                    // other code only shows the server's message.
                    if (initResult[0].equals("0019")) {
                        Toast.makeText(QueryOrderActivity.this, initResult[1],
                                Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(QueryOrderActivity.this,
                                LoginActivity.class);
                        startActivity(intent);
                        QueryOrderActivity.this.finish();
                    } else {
                        orderInfoLoadMore.setVisibility(View.GONE);
                        Toast.makeText(QueryOrderActivity.this,
                                initResult[1], Toast.LENGTH_SHORT).show();
                    }

                }
            }
            // A missing or failed reply after a scroll load takes back that load's currentPage++,
            // so the same page is requested again next time.
            if (initResult == null || !initResult[0].equals("0000")) {
                orderInfoLoadMore.setVisibility(View.GONE);
                if (isCurrentPage)
                    currentPage--;
            }
            isCurrentPage = false;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the current instance clears the statics, so destroying an older instance leaves a
        // newer one's views in place.
        if (queryOrderActivity == this) {
            queryOrderActivity = null;
            listItemAdapter = null;
            editText = null;
            orderInfoLoadMore = null;
            orderInfoList = null;
        }
    }

    /**
     * 查询交易记录
     */
    class ThreadLoadQueryOrder implements Runnable {
        JSONObject jsonObject;

        ThreadLoadQueryOrder(JSONObject jsonObject) {
            this.jsonObject = jsonObject;
        }

        @Override
        public void run() {

            // 发送商户订单记录查询任务请求
            String[] initResult = CustomerHttpClient.getResObject(72,
                    Property.URLSTRING, jsonObject, QueryOrderActivity.this,
                    "管理_交易记录");
            Message msg = new Message();
            Bundle bundle = new Bundle();
            bundle.putStringArray("str", initResult);
            msg.setData(bundle);
            handlerQueryOrder.sendMessage(msg);
        }
    }

    // 滚动监听
    AbsListView.OnScrollListener loadListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            lastItem = firstVisibleItem + visibleItemCount;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // The last visible position and the adapter count are used as the log tag.
            Log.e(lastItem + "  " + listItemAdapter.getCount(), scrollState
                    + "  " + 0);

            // More is loaded only when scrolling has come to rest with the last row on screen.
            if (lastItem == listItemAdapter.getCount()
                    && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {

                // A further page exists only when there are at least two pages and the last one is
                // not yet requested: with pageIndex 3, pages 2 and 3 are requested, and any scroll
                // after that shows the toast.
                if ((pageIndex >= 2) && pageIndex != currentPage) {// 底部刷新
                    // This marks that currentPage was just raised, so a failed reply can lower it
                    // again.
                    isCurrentPage = true;
                    refreshable = true;
                    currentPage++;// 下一页
                    loadMoreData();// 查询
                    // Refreshes the current adapter at once; the reply later replaces it with a
                    // new one.
                    listItemAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(QueryOrderActivity.this, "已加载到最大条数",
                            Toast.LENGTH_SHORT).show();
                }

            }
        }
    };

}
