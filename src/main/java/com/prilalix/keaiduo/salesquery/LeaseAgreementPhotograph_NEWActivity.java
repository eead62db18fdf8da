/*
 * Collects merchant photos in six groups, keeps each one as a JPEG under a per-phone folder,
 * uploads them one at a time as multipart POSTs and then submits the whole set for review.
 * onCreate reads the audit result, builds the 33 slot paths, binds their tiles and starts
 * MyAsyncTask, which shows the files already on disk and restores each tile's progress from the
 * saved flags. Tapping a tile runs goPhoto to open the camera or a viewer, and onActivityResult
 * routes the result through takePhoto to showPhotoAndThread, which marks the slot as not yet
 * uploaded. Property.zlhtlistStrings holds the known paths and Property.zlhtstate holds an upload
 * flag keyed by the same index, so every add or remove must keep the two aligned. The upload
 * button starts one TaskQueryAudit per click; each successful upload clicks the button again to
 * start the next, and once every flag is true a dialog leads to TaskImproveSale.
 */
package com.prilalix.keaiduo.salesquery;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.format.Formatter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.prilalix.keaiduo.bean.CheckAuditStatusBean;
import com.prilalix.keaiduo.encryption.DesEnryption;
import com.prilalix.keaiduo.login.LoginActivity;
import com.prilalix.keaiduo.main.MainActivity;
import com.prilalix.keaiduo.net.CustomerHttpClient;

import com.prilalix.keaiduo.net.HttpRequestAndResponse;
import com.prilalix.keaiduo.request.ImproveSaleRequest;
import com.prilalix.keaiduo.resolve.CheckAuditStatusResolve;
import com.prilalix.keaiduo.tools.BaseActivity;
import com.prilalix.keaiduo.tools.ImageLoader;
import com.prilalix.keaiduo.tools.MyProgressBar;
import com.prilalix.keaiduo.tools.Property;
import com.prilalix.keaiduo.tools.PublicImageChange;
import com.star.clove.R;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for the six photo groups; the NewApi lint suppression covers the whole class. It is its
 * own OnClickListener, so every tile, button and text link registered with
 * setOnClickListener(this) arrives in onClick and is told apart there by view id.
 */
@SuppressLint("NewApi")
public class LeaseAgreementPhotograph_NEWActivity extends BaseActivity implements OnClickListener {
    /**
     * Static handle to the most recently created instance, assigned in onCreate; TaskImproveSale
     * uses it to finish this screen after a successful submission.
     */
    public static LeaseAgreementPhotograph_NEWActivity leaseAgreementPhotographActivity;

    /**
     * Request codes: goPhoto and onActivityResult use SYSPHOTOH for the camera capture and
     * SEEPHOTO for the full-screen viewer, and onActivityResult treats any code other than
     * SEEPHOTO as a camera return.
     */
    public final int SYSPHOTOH = 0, PHOTOHRAPH = 1, SEEPHOTO = 2;


    /**
     * PHOTO_DIR is filled by createFile and must be set before the set...Button methods build slot
     * paths from it; photoFileName is set by goPhoto with a leading slash, for example
     * "/leaseAgreement_scence_2.jpg", and is reused by onActivityResult when the viewer asks for a
     * retake.
     */
    String PHOTO_DIR = "", photoFileName = "";

    /**
     * phoneType names the slot the camera is shooting for and drives takePhoto; goPhoto also
     * writes it to the "datas" preferences and onActivityResult reads it back from there. The path
     * fields are filled by the set...Button methods, and chongPaiZhaoPian holds the retake code
     * that AsyncTaskShow matches, starting at the code that clears the whole folder.
     */
    String phoneType = ""//照片类型
            , ZuLinHeTong1 = "", ZuLinHeTong2 = "", ZuLinHeTong3 = "", ZuLinHeTong4 = "", ZuLinHeTong5 = "", ZuLinHeTong6 = ""
            , JingYingChangSuo1 = "", JingYingChangSuo2 = "", JingYingChangSuo3 = "", JingYingChangSuo4 = "", JingYingChangSuo5 = "", JingYingChangSuo6 = ""
            , IJingYingChangSuo1 = "", IJingYingChangSuo2 = "", IJingYingChangSuo3 = "", IJingYingChangSuo4 = "", IJingYingChangSuo5 = "", IJingYingChangSuo6 = ""
            , JingYingDeShangPin1 = "", JingYingDeShangPin2 = "", JingYingDeShangPin3 = "", JingYingDeShangPin4 = "", JingYingDeShangPin5 = "", JingYingDeShangPin6 = ""
            , ShouQuanWeiTuoShu1 = "", ShouQuanWeiTuoShu2 = "", ShouQuanWeiTuoShu3 = "", ShouQuanWeiTuoShu4 = "", ShouQuanWeiTuoShu5 = "", ShouQuanWeiTuoShu6 = ""
            , XuKeZhengYinHangKa1 = "", XuKeZhengYinHangKa2 = "", XuKeZhengYinHangKa3 = ""
            , chongPaiZhaoPian = "全部";
    boolean isEnterPhotoUpload = false;
    /**
     * Audit type taken from the audit status, with this default when absent; only for the default
     * value does the failure-reason link show and setShowProgress reset the deletion flag, and for
     * any other value AsyncTaskShow never deletes files.
     */
    String uploadtype="提额_个人营业执照";
    CheckAuditStatusBean checkAuditStatus;
    /**
     * Identifier that ties the uploads of one session together and is sent with each upload and
     * with the final submission; onClick reuses the stored value or creates a new one, and each
     * successful upload replaces it with the value the server returns.
     */
    String photoFlag = "0";//相当于图片ID
    /**
     * Upload switch: set and cleared on the main thread and polled by TaskQueryAudit's background
     * read loop between chunks, hence volatile; clearing it mid-file makes the loop stop and
     * report the upload as paused.
     */
    volatile boolean isUPload = false;
    /**
     * Last result of getAPNType; -1 means no active network and stops the current upload.
     */
    int APNType = 1;

    /**
     * Tiles and row containers of the six groups, bound by the set...Button methods; each
     * MyProgressBar is both the image target of ImageLoader and the upload progress bar of one
     * slot.
     */
    RelativeLayout selectpicture_leaseagreement_img_re1, selectpicture_leaseagreement_img_re2;
    MyProgressBar selectpicture_leaseagreement_img1, selectpicture_leaseagreement_img2, selectpicture_leaseagreement_img3
            , selectpicture_leaseagreement_img4, selectpicture_leaseagreement_img5, selectpicture_leaseagreement_img6;
    RelativeLayout selectpicture_placebusiness_img_re1, selectpicture_placebusiness_img_re2;
    MyProgressBar selectpicture_placebusiness_img1, selectpicture_placebusiness_img2, selectpicture_placebusiness_img3
            , selectpicture_placebusiness_img4, selectpicture_placebusiness_img5, selectpicture_placebusiness_img6;
    RelativeLayout selectpicture_i_placebusiness_img_re1, selectpicture_i_placebusiness_img_re2;
    MyProgressBar selectpicture_i_placebusiness_img1, selectpicture_i_placebusiness_img2, selectpicture_i_placebusiness_img3
            , selectpicture_i_placebusiness_img4, selectpicture_i_placebusiness_img5, selectpicture_i_placebusiness_img6;
    RelativeLayout selectpicture_businessshop_img_re1, selectpicture_businessshop_img_re2;
    MyProgressBar selectpicture_businessshop_img1, selectpicture_businessshop_img2, selectpicture_businessshop_img3
            , selectpicture_businessshop_img4, selectpicture_businessshop_img5, selectpicture_businessshop_img6;
    LinearLayout selectpicture_gt_attorneybook_re;
    MyProgressBar selectpicture_gt_attorneybook_img1, selectpicture_gt_attorneybook_img2, selectpicture_gt_attorneybook_img3
            , selectpicture_gt_attorneybook_img4, selectpicture_gt_attorneybook_img5, selectpicture_gt_attorneybook_img6;
    LinearLayout selectpicture_xukezheng_yinghangka_re;
    MyProgressBar selectpicture_xukezheng_yinghangka_img1, selectpicture_xukezheng_yinghangka_img2, selectpicture_xukezheng_yinghangka_img3;
    TextView mention_the_forehead_phone
            , wz_zlht_shili1, wz_changsuo_shili2, wz_benren_shili3, wz_shangpin_shili4, wz_shangpin_shili5, yyzz_shili7
            ,shibaiyuanyin;

    Button selectpicture_back, selectpicture_sure_btn, selectpicture_checkphotoupload_btn;
    ScrollView zlht_scrollview;
    TaskImproveSale taskImproveSale;

    /**
     * Task for the file now uploading; kept so onKeyDown can cancel it.
     */
    TaskQueryAudit taskQueryAudit1;
    MyAsyncTask myAsyncTask;
    Bitmap bitmap;
    Intent intent;
    /**
     * Maps each slot path to its tile; filled by ListAdd and looked up by path in setShowProgress,
     * showPhotoAndThread, addNumber and onClick. mData wraps this single map in a list because
     * MyAsyncTask takes a list of maps.
     */
    HashMap<String, MyProgressBar> myProgressBars = new HashMap<String, MyProgressBar>();
    private List<HashMap<String, MyProgressBar>> mData = new ArrayList<HashMap<String, MyProgressBar>>();

    String photoupload_businesslicese = "";
    /**
     * Credentials mirrored from the "datas" preferences; showPhotoAndThread and TaskQueryAudit
     * reload them before use, so the stored preference values win over whatever these held before.
     */
    static String yonghubianhao;
    static String fangwenpingzheng;
    /**
     * Cleared once the first pending file of a click pass has been handed to TaskQueryAudit, so
     * each pass starts at most one upload.
     */
    boolean isContinue = true;
    /**
     * Slot paths in the order allShow registered them, from the first leaseAgreement slot to the
     * last xukezheng_yinghangka slot; the upload pass walks this list, so pending files upload in
     * slot order rather than in capture order.
     */
    List<String> myPathList = new ArrayList<String>();
    /**
     * Rows of the failure-reason dialog built by init; the first row is a header and MyAdapter
     * reads this list by position.
     */
    List<HistroyBean> histroyList = new ArrayList<HistroyBean>();
    static String phoneNumber = "";

    /**
     * Binds the six tiles of the leaseAgreement group, shows its second row, gives the first tile
     * its own background and builds the six file paths. Each path is PHOTO_DIR plus a fixed name,
     * for example PHOTO_DIR + "/leaseAgreement_leaseAgreement_3.jpg", so createFile has to run
     * first; with an empty PHOTO_DIR the paths would point at the filesystem root.
     */
    public void setZuLinHeTongButton() {

        selectpicture_leaseagreement_img_re1 = (RelativeLayout) findViewById(R.id.selectpicture_leaseagreements_img_re);
        selectpicture_leaseagreement_img1 = (MyProgressBar) findViewById(R.id.selectpicture_leaseagreement_img1);
        selectpicture_leaseagreement_img2 = (MyProgressBar) findViewById(R.id.selectpicture_leaseagreement_img2);
        selectpicture_leaseagreement_img3 = (MyProgressBar) findViewById(R.id.selectpicture_leaseagreement_img3);
        selectpicture_leaseagreement_img_re2 = (RelativeLayout) findViewById(R.id.selectpicture_leaseagreements_img_re2);
        selectpicture_leaseagreement_img4 = (MyProgressBar) findViewById(R.id.selectpicture_leaseagreement_img4);
        selectpicture_leaseagreement_img5 = (MyProgressBar) findViewById(R.id.selectpicture_leaseagreement_img5);
        selectpicture_leaseagreement_img6 = (MyProgressBar) findViewById(R.id.selectpicture_leaseagreement_img6);
        selectpicture_leaseagreement_img_re2.setVisibility(View.VISIBLE);
        selectpicture_leaseagreement_img1.setBackgroundResource(R.drawable.amount_photograph_background_onclick);
        selectpicture_leaseagreement_img1.setOnClickListener(this);
        selectpicture_leaseagreement_img2.setOnClickListener(this);
        selectpicture_leaseagreement_img3.setOnClickListener(this);
        selectpicture_leaseagreement_img4.setOnClickListener(this);
        selectpicture_leaseagreement_img5.setOnClickListener(this);
        selectpicture_leaseagreement_img6.setOnClickListener(this);

        ZuLinHeTong1 = PHOTO_DIR + "/" + "leaseAgreement_leaseAgreement_1.jpg";
        ZuLinHeTong2 = PHOTO_DIR + "/" + "leaseAgreement_leaseAgreement_2.jpg";
        ZuLinHeTong3 = PHOTO_DIR + "/" + "leaseAgreement_leaseAgreement_3.jpg";
        ZuLinHeTong4 = PHOTO_DIR + "/" + "leaseAgreement_leaseAgreement_4.jpg";
        ZuLinHeTong5 = PHOTO_DIR + "/" + "leaseAgreement_leaseAgreement_5.jpg";
        ZuLinHeTong6 = PHOTO_DIR + "/" + "leaseAgreement_leaseAgreement_6.jpg";

    }

    /**
     * Same binding for the scence group; its paths carry "leaseAgreement_scence", which onClick
     * counts toward its minimum of three and TaskQueryAudit maps to an upload type.
     */
    public void setsetMenTouButton() {

        selectpicture_placebusiness_img_re1 = (RelativeLayout) findViewById(R.id.selectpicture_placebusiness_img_re1);
        selectpicture_placebusiness_img1 = (MyProgressBar) findViewById(R.id.selectpicture_placebusiness_img1);
        selectpicture_placebusiness_img2 = (MyProgressBar) findViewById(R.id.selectpicture_placebusiness_img2);
        selectpicture_placebusiness_img3 = (MyProgressBar) findViewById(R.id.selectpicture_placebusiness_img3);
        selectpicture_placebusiness_img_re2 = (RelativeLayout) findViewById(R.id.selectpicture_placebusiness_img_re2);
        selectpicture_placebusiness_img4 = (MyProgressBar) findViewById(R.id.selectpicture_placebusiness_img4);
        selectpicture_placebusiness_img5 = (MyProgressBar) findViewById(R.id.selectpicture_placebusiness_img5);
        selectpicture_placebusiness_img6 = (MyProgressBar) findViewById(R.id.selectpicture_placebusiness_img6);

        selectpicture_placebusiness_img_re2.setVisibility(View.VISIBLE);
        selectpicture_placebusiness_img1.setBackgroundResource(R.drawable.amount_photograph_background_onclick);
        selectpicture_placebusiness_img1.setOnClickListener(this);
        selectpicture_placebusiness_img2.setOnClickListener(this);
        selectpicture_placebusiness_img3.setOnClickListener(this);
        selectpicture_placebusiness_img4.setOnClickListener(this);
        selectpicture_placebusiness_img5.setOnClickListener(this);
        selectpicture_placebusiness_img6.setOnClickListener(this);

        JingYingChangSuo1 = PHOTO_DIR + "/" + "leaseAgreement_scence_1.jpg";
        JingYingChangSuo2 = PHOTO_DIR + "/" + "leaseAgreement_scence_2.jpg";
        JingYingChangSuo3 = PHOTO_DIR + "/" + "leaseAgreement_scence_3.jpg";
        JingYingChangSuo4 = PHOTO_DIR + "/" + "leaseAgreement_scence_4.jpg";
        JingYingChangSuo5 = PHOTO_DIR + "/" + "leaseAgreement_scence_5.jpg";
        JingYingChangSuo6 = PHOTO_DIR + "/" + "leaseAgreement_scence_6.jpg";

    }

    /**
     * Same binding for the i_scence group. These names also contain "scence", so the retake codes
     * in AsyncTaskShow that match "scence" delete these files together with the scence group.
     */
    public void setBenRenButton() {
        selectpicture_i_placebusiness_img_re1 = (RelativeLayout) findViewById(R.id.selectpicture_i_placebusiness_img_re1);
        selectpicture_i_placebusiness_img1 = (MyProgressBar) findViewById(R.id.selectpicture_i_placebusiness_img1);
        selectpicture_i_placebusiness_img2 = (MyProgressBar) findViewById(R.id.selectpicture_i_placebusiness_img2);
        selectpicture_i_placebusiness_img3 = (MyProgressBar) findViewById(R.id.selectpicture_i_placebusiness_img3);
        selectpicture_i_placebusiness_img_re2 = (RelativeLayout) findViewById(R.id.selectpicture_i_placebusiness_img_re2);
        selectpicture_i_placebusiness_img4 = (MyProgressBar) findViewById(R.id.selectpicture_i_placebusiness_img4);
        selectpicture_i_placebusiness_img5 = (MyProgressBar) findViewById(R.id.selectpicture_i_placebusiness_img5);
        selectpicture_i_placebusiness_img6 = (MyProgressBar) findViewById(R.id.selectpicture_i_placebusiness_img6);
        selectpicture_i_placebusiness_img_re2.setVisibility(View.VISIBLE);
        selectpicture_i_placebusiness_img1.setBackgroundResource(R.drawable.amount_photograph_background_onclick);
        selectpicture_i_placebusiness_img1.setOnClickListener(this);
        selectpicture_i_placebusiness_img2.setOnClickListener(this);
        selectpicture_i_placebusiness_img3.setOnClickListener(this);
        selectpicture_i_placebusiness_img4.setOnClickListener(this);
        selectpicture_i_placebusiness_img5.setOnClickListener(this);
        selectpicture_i_placebusiness_img6.setOnClickListener(this);

        IJingYingChangSuo1 = PHOTO_DIR + "/" + "leaseAgreement_i_scence_1.jpg";
        IJingYingChangSuo2 = PHOTO_DIR + "/" + "leaseAgreement_i_scence_2.jpg";
        IJingYingChangSuo3 = PHOTO_DIR + "/" + "leaseAgreement_i_scence_3.jpg";
        IJingYingChangSuo4 = PHOTO_DIR + "/" + "leaseAgreement_i_scence_4.jpg";
        IJingYingChangSuo5 = PHOTO_DIR + "/" + "leaseAgreement_i_scence_5.jpg";
        IJingYingChangSuo6 = PHOTO_DIR + "/" + "leaseAgreement_i_scence_6.jpg";

    }

    /**
     * Same binding for the merchandise group, whose first tile opens the example dialog with type
     * code 4 while its photo is missing.
     */
    public void setShangPinButton() {

        selectpicture_businessshop_img_re1 = (RelativeLayout) findViewById(R.id.selectpicture_businessshop_img_re1);
        selectpicture_businessshop_img1 = (MyProgressBar) findViewById(R.id.selectpicture_businessshop_img1);
        selectpicture_businessshop_img2 = (MyProgressBar) findViewById(R.id.selectpicture_businessshop_img2);
        selectpicture_businessshop_img3 = (MyProgressBar) findViewById(R.id.selectpicture_businessshop_img3);
        selectpicture_businessshop_img_re2 = (RelativeLayout) findViewById(R.id.selectpicture_businessshop_img_re2);
        selectpicture_businessshop_img4 = (MyProgressBar) findViewById(R.id.selectpicture_businessshop_img4);
        selectpicture_businessshop_img5 = (MyProgressBar) findViewById(R.id.selectpicture_businessshop_img5);
        selectpicture_businessshop_img6 = (MyProgressBar) findViewById(R.id.selectpicture_businessshop_img6);

        selectpicture_businessshop_img_re2.setVisibility(View.VISIBLE);
        selectpicture_businessshop_img1.setBackgroundResource(R.drawable.amount_photograph_background_onclick);
        selectpicture_businessshop_img1.setOnClickListener(this);
        selectpicture_businessshop_img2.setOnClickListener(this);
        selectpicture_businessshop_img3.setOnClickListener(this);
        selectpicture_businessshop_img4.setOnClickListener(this);
        selectpicture_businessshop_img5.setOnClickListener(this);
        selectpicture_businessshop_img6.setOnClickListener(this);

        JingYingDeShangPin1 = PHOTO_DIR + "/" + "leaseAgreement_merchandise_1.jpg";
        JingYingDeShangPin2 = PHOTO_DIR + "/" + "leaseAgreement_merchandise_2.jpg";
        JingYingDeShangPin3 = PHOTO_DIR + "/" + "leaseAgreement_merchandise_3.jpg";
        JingYingDeShangPin4 = PHOTO_DIR + "/" + "leaseAgreement_merchandise_4.jpg";
        JingYingDeShangPin5 = PHOTO_DIR + "/" + "leaseAgreement_merchandise_5.jpg";
        JingYingDeShangPin6 = PHOTO_DIR + "/" + "leaseAgreement_merchandise_6.jpg";

    }

    /**
     * Binds the gt_attorneybook group; unlike the other groups it leaves the container's
     * visibility as the layout sets it and gives the first tile the _xml background.
     */
    public void setWeiTuoSHuButton() {

        selectpicture_gt_attorneybook_re = (LinearLayout) findViewById(R.id.selectpicture_gt_attorneybook_re);
        selectpicture_gt_attorneybook_img1 = (MyProgressBar) findViewById(R.id.selectpicture_gt_attorneybook_img1);
        selectpicture_gt_attorneybook_img2 = (MyProgressBar) findViewById(R.id.selectpicture_gt_attorneybook_img2);
        selectpicture_gt_attorneybook_img3 = (MyProgressBar) findViewById(R.id.selectpicture_gt_attorneybook_img3);
        selectpicture_gt_attorneybook_img4 = (MyProgressBar) findViewById(R.id.selectpicture_gt_attorneybook_img4);
        selectpicture_gt_attorneybook_img5 = (MyProgressBar) findViewById(R.id.selectpicture_gt_attorneybook_img5);
        selectpicture_gt_attorneybook_img6 = (MyProgressBar) findViewById(R.id.selectpicture_gt_attorneybook_img6);
        selectpicture_gt_attorneybook_img1.setBackgroundResource(R.drawable.amount_photograph_background_onclick_xml);
        selectpicture_gt_attorneybook_img1.setOnClickListener(this);
        selectpicture_gt_attorneybook_img2.setOnClickListener(this);
        selectpicture_gt_attorneybook_img3.setOnClickListener(this);
        selectpicture_gt_attorneybook_img4.setOnClickListener(this);
        selectpicture_gt_attorneybook_img5.setOnClickListener(this);
        selectpicture_gt_attorneybook_img6.setOnClickListener(this);

        ShouQuanWeiTuoShu1 = PHOTO_DIR + "/" + "leaseAgreement_gt_attorneybook_1.jpg";
        ShouQuanWeiTuoShu2 = PHOTO_DIR + "/" + "leaseAgreement_gt_attorneybook_2.jpg";
        ShouQuanWeiTuoShu3 = PHOTO_DIR + "/" + "leaseAgreement_gt_attorneybook_3.jpg";
        ShouQuanWeiTuoShu4 = PHOTO_DIR + "/" + "leaseAgreement_gt_attorneybook_4.jpg";
        ShouQuanWeiTuoShu5 = PHOTO_DIR + "/" + "leaseAgreement_gt_attorneybook_5.jpg";
        ShouQuanWeiTuoShu6 = PHOTO_DIR + "/" + "leaseAgreement_gt_attorneybook_6.jpg";

    }

    /**
     * Binds the three tiles of the xukezheng_yinghangka group; for these slots takePhoto only
     * shows a toast when no file was captured, instead of removing the slot through addNumber.
     */
    public void setZhengKaButton() {

        selectpicture_xukezheng_yinghangka_re = (LinearLayout) findViewById(R.id.selectpicture_xukezheng_yinghangka_re);
        selectpicture_xukezheng_yinghangka_img1 = (MyProgressBar) findViewById(R.id.selectpicture_xukezheng_yinghangka_img1);
        selectpicture_xukezheng_yinghangka_img2 = (MyProgressBar) findViewById(R.id.selectpicture_xukezheng_yinghangka_img2);
        selectpicture_xukezheng_yinghangka_img3 = (MyProgressBar) findViewById(R.id.selectpicture_xukezheng_yinghangka_img3);

        selectpicture_xukezheng_yinghangka_re.setVisibility(View.VISIBLE);
        selectpicture_xukezheng_yinghangka_img1.setBackgroundResource(R.drawable.amount_photograph_background_onclick_xml);
        selectpicture_xukezheng_yinghangka_img1.setOnClickListener(this);
        selectpicture_xukezheng_yinghangka_img2.setOnClickListener(this);
        selectpicture_xukezheng_yinghangka_img3.setOnClickListener(this);
        XuKeZhengYinHangKa1 = PHOTO_DIR + "/" + "leaseAgreement_xukezheng_yinghangka_1.jpg";
        XuKeZhengYinHangKa2 = PHOTO_DIR + "/" + "leaseAgreement_xukezheng_yinghangka_2.jpg";
        XuKeZhengYinHangKa3 = PHOTO_DIR + "/" + "leaseAgreement_xukezheng_yinghangka_3.jpg";

    }

    /**
     * Binds every group, then the navigation buttons and example links, and calls allShow last:
     * allShow registers the tile fields and path strings set above, so running it earlier would
     * register null tiles and empty paths.
     */
    public void setButton() {
        setZuLinHeTongButton();
        setsetMenTouButton();
        setBenRenButton();
        setShangPinButton();
        setWeiTuoSHuButton();
        setZhengKaButton();

        zlht_scrollview = (ScrollView) findViewById(R.id.zlht_scrollview);
        selectpicture_back = (Button) findViewById(R.id.selectpicture_back);
        selectpicture_sure_btn = (Button) findViewById(R.id.selectpicture_sure_btn);
        selectpicture_checkphotoupload_btn = (Button) findViewById(R.id.selectpicture_checkphotoupload_btn);
        wz_zlht_shili1 = (TextView) findViewById(R.id.wz_zlht_shili1);
        wz_changsuo_shili2 = (TextView) findViewById(R.id.wz_changsuo_shili2);
        wz_benren_shili3 = (TextView) findViewById(R.id.wz_benren_shili3);
        wz_shangpin_shili4 = (TextView) findViewById(R.id.wz_shangpin_shili4);
        wz_shangpin_shili5 = (TextView) findViewById(R.id.wz_shangpin_shili5);
        yyzz_shili7 = (TextView) findViewById(R.id.yyzz_shili7);

        selectpicture_back.setOnClickListener(this);
        selectpicture_sure_btn.setOnClickListener(this);
        selectpicture_checkphotoupload_btn.setOnClickListener(this);
        wz_zlht_shili1.setOnClickListener(this);
        wz_changsuo_shili2.setOnClickListener(this);
        wz_benren_shili3.setOnClickListener(this);
        wz_shangpin_shili4.setOnClickListener(this);
        wz_shangpin_shili5.setOnClickListener(this);
        yyzz_shili7.setOnClickListener(this);
        mention_the_forehead_phone = (TextView) findViewById(R.id.mention_the_forehead_phone);
        // The hint text is produced by formatPhone from the string resource; tapping it opens
        // myCallDialog through onClick.
        mention_the_forehead_phone.setText(formatPhone(this,R.string.mention_the_forehead_phone));
        mention_the_forehead_phone.setOnClickListener(this);
        allShow();
    }
    /**
     * Creates the photo folder, then derives uploadtype, chongPaiZhaoPian and the failure-reason
     * rows from the audit status. createFile must run here because setButton, called after init in
     * onCreate, builds every slot path from PHOTO_DIR.
     */
    public void  init(){
        createFile();
        shibaiyuanyin=(TextView)findViewById(R.id.shibaiyuanyin);
        shibaiyuanyin.setOnClickListener(this);

        // A null checkAuditStatus throws here; the catch keeps the default uploadtype, and the
        // null check below covers a status that carries no type.
        try {
            uploadtype = checkAuditStatus.get审核类型();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        if(uploadtype==null){
            uploadtype="提额_个人营业执照";
        }
        // Any exception in this block, such as a null status or a missing field, hides the
        // failure-reason link and leaves histroyList with whatever rows were added before it.
        try {
            chongPaiZhaoPian = checkAuditStatus.get重拍类型();
            // Header row, added before any reason row so it is the first entry showListDialog
            // displays.
            HistroyBean histroyBean = new HistroyBean();
            histroyBean.setWhy("          失败原因");
            histroyBean.setAdvice("          拍摄建议");
            histroyList.add(histroyBean);
            // Both texts have the marker "占位符" replaced by a space before they are compared and
            // split.
            String kehuduanxianshi = checkAuditStatus.get客户端显示().toString().replace("占位符", " ");
            String auditfailure = checkAuditStatus.get失败原因().replace("占位符", " ");
            boolean isNUll = false;
            // Reasons without advice set isNUll, so the split branch below leaves the advice of
            // every reason row null; when both texts are empty the link is hidden, and the
            // visibility check further down hides it as well.
            if (!auditfailure.equals("") && kehuduanxianshi.equals("")) {
                kehuduanxianshi = "";
                isNUll = true;
            } else if (auditfailure.equals("") && kehuduanxianshi.equals("")) {
                shibaiyuanyin.setVisibility(View.GONE);
            }
            // Without a '|' in either text one row pairs the whole reason with the whole advice.
            // Otherwise both are split on '|', first swapped for "@#" because split takes a
            // regular expression in which "@#" has no special meaning. Reasons set the row count
            // and missing advice becomes empty: reasons "A|B" with advice "x" give rows A/x and
            // B/"".
            if(!kehuduanxianshi.contains("|")&&!auditfailure.contains("|")){
                HistroyBean histroyBean1 = new HistroyBean();
                histroyBean1.setWhy("        " + auditfailure);
                histroyBean1.setAdvice("        " + kehuduanxianshi);
                histroyList.add(histroyBean1);
            }else{
                String yonghutishis[] = auditfailure.replace("|", "@#").split("@#");
                String kehuduanxianshis[] =  kehuduanxianshi.replace("|", "@#").split("@#");
                for (int i = 0; i < yonghutishis.length; i++) {
                    HistroyBean histroyBean1 = new HistroyBean();
                    histroyBean1.setWhy("        " + yonghutishis[i]);
                    if (!isNUll) {
                        histroyBean1.setAdvice("        " + (i < kehuduanxianshis.length ? kehuduanxianshis[i] : ""));
                    }
                    histroyList.add(histroyBean1);
                }
            }
            // The link is shown only for the default audit type with a non-empty failure text;
            // every other case hides it.
            if (uploadtype != null
                    && uploadtype.equals("提额_个人营业执照")
                    && (!auditfailure.equals("")||!auditfailure.equals(""))) {
                shibaiyuanyin.setVisibility(View.VISIBLE);
            } else {
                shibaiyuanyin.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            shibaiyuanyin.setVisibility(View.GONE);
        }
    }
    /**
     * Sets up the window and layout, publishes this instance, reads the parsed audit status from
     * CheckAuditStatusResolve, then runs init before setButton. The audit status has to be stored
     * before this screen opens; when it is null init falls back to the defaults.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.leaseagreementphotograph_new);
        leaseAgreementPhotographActivity = this;

        // Resets the per-slot registries so allShow starts from empty collections before
        // registering the slots.
        myPathList.clear();
        mData.clear();
        myProgressBars.clear();
        checkAuditStatus = CheckAuditStatusResolve.checkAuditStatus;
        init();
        setButton();

    }

    /**
     * Builds PHOTO_DIR from the phone number stored in the "datas" preferences, publishes it as
     * Property.PHOTO_DIR and creates the folder. With phone number P the folder is <external files
     * dir>/DCIM/Camera/.P/20000010006/upgrade_improve_address; the leading dot hides the folder by
     * the usual Unix naming rule. AsyncTaskShow deletes Property.PHOTO_DIR for whole-set retakes,
     * so it has to point here.
     */
    public void createFile() {

        SharedPreferences sharedatas = getSharedPreferences("datas",
                MODE_PRIVATE);
        phoneNumber = sharedatas.getString("phoneNumber", "");
        // Only an empty stored number is written to Property.userInfo here; showPhotoAndThread
        // copies the stored number over later.
        if (phoneNumber.equals("")) {
            Property.userInfo.setPhoneNumber(phoneNumber);
        }
        PHOTO_DIR = getExternalFilesDir(null)
                + "/DCIM/Camera/." + phoneNumber
                + "/20000010006/upgrade_improve_address";
        Property.PHOTO_DIR = PHOTO_DIR;
        // mkdirs creates any missing parent folders; a failure is only logged, and every later
        // existence check then finds no photo.
        try {
            File path1 = new File(PHOTO_DIR);
            if (!path1.exists()) {
                path1.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Reloads the saved path list into Property.zlhtlistStrings, registers all 33 slots (five
     * groups of six plus three) in both myProgressBars and myPathList, and starts MyAsyncTask to
     * show them. MyAsyncTask walks the HashMap, so slots are visited in hash order, while
     * myPathList keeps this order for uploads.
     */
    public void allShow() {
        Property.zlhtlistStrings = readList_NEWStrings("租凭合同");
        ListAdd(ZuLinHeTong1, selectpicture_leaseagreement_img1);
        ListAdd(ZuLinHeTong2, selectpicture_leaseagreement_img2);
        ListAdd(ZuLinHeTong3, selectpicture_leaseagreement_img3);
        ListAdd(ZuLinHeTong4, selectpicture_leaseagreement_img4);
        ListAdd(ZuLinHeTong5, selectpicture_leaseagreement_img5);
        ListAdd(ZuLinHeTong6, selectpicture_leaseagreement_img6);

        ListAdd(JingYingChangSuo1, selectpicture_placebusiness_img1);
        ListAdd(JingYingChangSuo2, selectpicture_placebusiness_img2);
        ListAdd(JingYingChangSuo3, selectpicture_placebusiness_img3);
        ListAdd(JingYingChangSuo4, selectpicture_placebusiness_img4);
        ListAdd(JingYingChangSuo5, selectpicture_placebusiness_img5);
        ListAdd(JingYingChangSuo6, selectpicture_placebusiness_img6);

        ListAdd(IJingYingChangSuo1, selectpicture_i_placebusiness_img1);
        ListAdd(IJingYingChangSuo2, selectpicture_i_placebusiness_img2);
        ListAdd(IJingYingChangSuo3, selectpicture_i_placebusiness_img3);
        ListAdd(IJingYingChangSuo4, selectpicture_i_placebusiness_img4);
        ListAdd(IJingYingChangSuo5, selectpicture_i_placebusiness_img5);
        ListAdd(IJingYingChangSuo6, selectpicture_i_placebusiness_img6);

        ListAdd(JingYingDeShangPin1, selectpicture_businessshop_img1);
        ListAdd(JingYingDeShangPin2, selectpicture_businessshop_img2);
        ListAdd(JingYingDeShangPin3, selectpicture_businessshop_img3);
        ListAdd(JingYingDeShangPin4, selectpicture_businessshop_img4);
        ListAdd(JingYingDeShangPin5, selectpicture_businessshop_img5);
        ListAdd(JingYingDeShangPin6, selectpicture_businessshop_img6);

        ListAdd(ShouQuanWeiTuoShu1, selectpicture_gt_attorneybook_img1);
        ListAdd(ShouQuanWeiTuoShu2, selectpicture_gt_attorneybook_img2);
        ListAdd(ShouQuanWeiTuoShu3, selectpicture_gt_attorneybook_img3);
        ListAdd(ShouQuanWeiTuoShu4, selectpicture_gt_attorneybook_img4);
        ListAdd(ShouQuanWeiTuoShu5, selectpicture_gt_attorneybook_img5);
        ListAdd(ShouQuanWeiTuoShu6, selectpicture_gt_attorneybook_img6);

        ListAdd(XuKeZhengYinHangKa1, selectpicture_xukezheng_yinghangka_img1);
        ListAdd(XuKeZhengYinHangKa2, selectpicture_xukezheng_yinghangka_img2);
        ListAdd(XuKeZhengYinHangKa3, selectpicture_xukezheng_yinghangka_img3);

        mData.add(myProgressBars);
        myAsyncTask = new MyAsyncTask(mData);
        myAsyncTask.execute();


    }

    /**
     * Registers one slot in both registries; a repeated path would replace the tile in the map but
     * appear twice in the list.
     */
    public void ListAdd(String pathString, MyProgressBar myProgressBar) {
        myProgressBars.put(pathString, myProgressBar);
        myPathList.add(pathString);
    }

    /**
     * Runs after MyAsyncTask has shown the photos: for the default audit type it clears the
     * deletion flag so the next start does not delete again, then restores each tile's bar from
     * Property.zlhtstate by index. A missing or null flag counts as not uploaded and zeroes the
     * bar, while true sets it to 100.
     */
    public void setShowProgress() {
        if(uploadtype!=null&&uploadtype.equals("提额_个人营业执照")) {
            SharedPreferences.Editor sharedata = getSharedPreferences("data",
                    MODE_PRIVATE).edit();
            sharedata.putString("删除未通过上传照片组", "0");
            sharedata.commit();
        }
        // createFile recomputes PHOTO_DIR and Property.PHOTO_DIR from the stored phone number
        // before the files are checked.
        createFile();
        for (int j = 0; j < Property.zlhtlistStrings.size(); j++) {
            String str = Property.zlhtlistStrings.get(j);
            // The walk stops at the first listed file that no longer exists, so the bars of later
            // entries keep whatever they showed.
            if (!fileIsExists(str)) {
                return;
            }
            if (Property.zlhtstate.get(j) == null) Property.zlhtstate.put(j, false);
            if (!Property.zlhtstate.get(j)) {
                Property.zlhtstate.put(j, false);
                myProgressBars.get(str).setProgress(0);
                myProgressBars.get(str).setLength(0);
            } else if (Property.zlhtstate.get(j)) {
                myProgressBars.get(str).setProgress(100);
            }
        }

    }

    /**
     * Shows one slot at start-up. If the "删除未通过上传照片组" value in the "data" preferences is "1"
     * (honoured only for the default audit type), files named by the retake code are deleted
     * first; a file that survives is added to the shared list if absent and loaded into its tile
     * after a 50 ms pause. MyAsyncTask calls this from a runnable on the main thread.
     */
    public void AsyncTaskShow(String imgPath, MyProgressBar imageView) {
        if (fileIsExists(imgPath)) {

            SharedPreferences sharedatas = getSharedPreferences("data",
                    MODE_PRIVATE);

            String shiFouShanChu = sharedatas.getString("删除未通过上传照片组", "");
            if(uploadtype!=null&&!uploadtype.equals("提额_个人营业执照")){
                shiFouShanChu = "0";
            }
            String chongPaiZhaoPian = this.chongPaiZhaoPian;
            Log.e("chongPaiZhaoPian " + this.chongPaiZhaoPian, "删除未通过上传照片组:"+shiFouShanChu);
            // Retake codes: "全部", "012" and "312" delete the whole photo folder; single digits
            // pick one name part, 0 for businessLicence_businessLicence, 1 for scence, 2 for
            // merchandise, 3 for leaseAgreement_leaseAgreement, each also accepted in a word form,
            // and 01, 02, 12, 31 and 32 combine two parts. Example: code "31" deletes this path
            // when it contains leaseAgreement_leaseAgreement or scence. Apart from the folder
            // case, one call deletes at most this one file.
            if (shiFouShanChu.equals("1")) {
                if (chongPaiZhaoPian.equals("全部")||chongPaiZhaoPian.equals("012")||chongPaiZhaoPian.equals("312")) {
                    Property.deleteFolder(Property.PHOTO_DIR);
                }else if (chongPaiZhaoPian.equals("营业执照")||chongPaiZhaoPian.equals("0")) {
                    if (imgPath.contains("businessLicence_businessLicence")) delFile(imgPath);
                } else if (chongPaiZhaoPian.equals("合同")||chongPaiZhaoPian.equals("3")) {
                    if (imgPath.contains("leaseAgreement_leaseAgreement"))delFile(imgPath);
                } else if (chongPaiZhaoPian.equals("场所")||chongPaiZhaoPian.equals("1")) {
                    if (imgPath.contains("scence")) delFile(imgPath);
                } else if (chongPaiZhaoPian.equals("商品")||chongPaiZhaoPian.equals("2")) {
                    if (imgPath.contains("merchandise")) delFile(imgPath);
                } else if (chongPaiZhaoPian.equals("01")) {
                    if (imgPath.contains("businessLicence_businessLicence")||imgPath.contains("scence"))delFile(imgPath);
                }else if (chongPaiZhaoPian.equals("02")) {
                    if (imgPath.contains("businessLicence_businessLicence")||imgPath.contains("merchandise"))delFile(imgPath);
                }else if (chongPaiZhaoPian.equals("12")) {
                    if ( imgPath.contains("scence")||imgPath.contains("merchandise"))delFile(imgPath);
                }else if (chongPaiZhaoPian.equals("31")) {
                    if (imgPath.contains("leaseAgreement_leaseAgreement")||imgPath.contains("scence"))delFile(imgPath);
                }else if (chongPaiZhaoPian.equals("32")) {
                    if (imgPath.contains("leaseAgreement_leaseAgreement")||imgPath.contains("merchandise"))delFile(imgPath);
                }
            }
            // Checked again because the block above may just have deleted the file; a deleted slot
            // is neither listed nor displayed.
            if (fileIsExists(imgPath)) {
                boolean isHave = false;
                // Only unknown paths are appended; an equal entry stays at its index so its flag
                // in Property.zlhtstate stays aligned.
                for (int j = 0; j < Property.zlhtlistStrings.size(); j++) {
                    if (Property.zlhtlistStrings.get(j).equals(imgPath)) {
                        Property.zlhtlistStrings.set(j, imgPath);
                        isHave = true;
                    }
                }
                if (!isHave) {
                    Property.zlhtlistStrings.add(imgPath);
                }
                try {

                    Thread.sleep(50);
                    ImageLoader il = new ImageLoader(
                            LeaseAgreementPhotograph_NEWActivity.this,
                            R.drawable.amount_photograph_background_onclick_xml);
                    il.DisplayImage(imgPath, imageView);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    Property.printToast(LeaseAgreementPhotograph_NEWActivity.this, "由于手机内存不足，未做处理", 5 * 1000);
                }
            }
        }
    }

    /**
     * Clears an ImageView back to the empty-slot background by dropping its bitmap.
     */
    public void noShowPhoto(ImageView imageView) {
        imageView.setImageBitmap(null);
        imageView.setBackgroundResource(R.drawable.amount_photograph_background1);
    }

    /**
     * The upload button is handled first and in every state; while isUPload is true every other
     * click only shows a wait toast, so no capture can change files during an upload.
     */
    @Override
    public void onClick(View v) {
        if (R.id.selectpicture_checkphotoupload_btn == v.getId()) {
            // One counter per group, counting listed files that still exist; isDone stays true
            // only if each such file has a true flag in Property.zlhtstate, and a missing flag is
            // stored as false.
            int zlhtUploadedType = 0
                    , jycsUploadedType = 0,brjycsUploadedType = 0
                    , jydspUploadedType = 0,sqwtsUploadedType = 0
                    ,zhengkaUploadedType = 0;
            boolean isDone = true;

            for (int j = 0; j < Property.zlhtlistStrings.size(); j++) {
                String str = Property.zlhtlistStrings.get(j);
                if (fileIsExists(str)) {
                    if (str.contains("leaseAgreement_leaseAgreement")) {
                        zlhtUploadedType++;
                    } else if (str.contains("leaseAgreement_scence")) {
                        jycsUploadedType++;
                    } else if (str.contains("leaseAgreement_i_scence")) {
                        brjycsUploadedType++;
                    } else if (str.contains("leaseAgreement_merchandise")) {
                        jydspUploadedType++;
                    } else if (str.contains("leaseAgreement_gt_attorneybook")) {
                        sqwtsUploadedType++;
                    }else if (str.contains("leaseAgreement_xukezheng_yinghangka")) {
                        zhengkaUploadedType++;
                    }
                    if (Property.zlhtstate.get(j) == null) Property.zlhtstate.put(j, false);
                    if (!Property.zlhtstate.get(j)) {
                        isDone = false;
                    }
                }
            }
            Log.e("提交",

                    "租赁合同yyzzUploadedType" + zlhtUploadedType
                            + "\n门头照或摊位照片jycsType" + jycsUploadedType
                            + "\n本人在店内照片BRjycsType" + brjycsUploadedType
                            + "\n经营商品照片jydspUploadedType" + jydspUploadedType
            );
            // Minimum photos per group, checked in this order: 4, 3, 3, 1, 3 and 2. The first
            // shortfall shows a toast, scrolls toward that group and ends the click. Scroll
            // targets come from the screen height, so with Property.screenHeight 1920 the second
            // group scrolls to 960 and the third to 1970; the next two use the scroll content's
            // measured height.
            if (zlhtUploadedType < 4) {
                Property.printToast(LeaseAgreementPhotograph_NEWActivity.this, "请拍摄至少4张原件照片", 5000);
                zlht_scrollview.smoothScrollTo(0, 0);
                return;
            }
            if (jycsUploadedType < 3) {
                Property.printToast(LeaseAgreementPhotograph_NEWActivity.this, "请拍摄至少3张门头照或摊位照片", 5000);
                zlht_scrollview.smoothScrollTo(0, Property.screenHeight / 2);
                return;
            }
            if (brjycsUploadedType < 3) {
                Property.printToast(LeaseAgreementPhotograph_NEWActivity.this, "请拍摄至少3张商户本人在收银台照片", 5000);
                zlht_scrollview.smoothScrollTo(0, Property.screenHeight + 50);
                return;
            }
            if (jydspUploadedType < 1) {
                Property.printToast(LeaseAgreementPhotograph_NEWActivity.this, "请拍摄至少1张经营场所照片", 5000);
                zlht_scrollview.smoothScrollTo(0, zlht_scrollview.getChildAt(0).getMeasuredHeight() - Property.screenHeight);
                return;
            }
            if (sqwtsUploadedType < 3) {
                Property.printToast(LeaseAgreementPhotograph_NEWActivity.this, "请拍摄至少3张拍摄特约商户POS服务协议等照片", 5000);
                zlht_scrollview.smoothScrollTo(0, zlht_scrollview.getChildAt(0).getMeasuredHeight());
                return;
            }
            if (zhengkaUploadedType < 2) {
                Property.printToast(LeaseAgreementPhotograph_NEWActivity.this, "请拍摄至少2张提现银行卡正、反面照片", 5000);
                return;
            }
            // Every listed file is uploaded: stop uploading and offer submission through
            // callDialog, whose confirm button runs toSubmit.
            if (isDone) {
                isUPload = false;
                selectpicture_checkphotoupload_btn.setText("提交审核");
                callDialog("上传完成，点击“确定”提交审核。点击“取消”可补拍或重新拍摄。");
                return;
            }
            // Otherwise the click toggles between uploading and paused. TaskQueryAudit clears
            // isUPload before clicking this button again after each success, so that automatic
            // click lands here and sets it back to true for the next file.
            if (!isUPload) {
                isUPload = true;
                selectpicture_checkphotoupload_btn.setText("暂停上传");
            } else {
                isUPload = false;
                selectpicture_checkphotoupload_btn.setText("继续上传");
            }

            isContinue = true;
            // The identifier stored by setZhaoPianZhongJianURL is reused unless it is null, empty
            // or "0", the value written after a successful submission; otherwise a new one is
            // built from the date, a slash and the current epoch milliseconds, and stored so later
            // uploads share it.
            if (getZhaoPianZhongJianURL() != null
                    && !getZhaoPianZhongJianURL().equals("0")
                    && !getZhaoPianZhongJianURL().equals("")) {
                photoFlag = getZhaoPianZhongJianURL();
            } else {
                StringBuffer sb = new StringBuffer();
                Date dt = new Date();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                sb.append(sdf.format(dt) + "/");
                sb.append(Calendar.getInstance().getTimeInMillis());
                photoFlag = sb.toString();
                setZhaoPianZhongJianURL(photoFlag);
            }
            // For each slot in registration order the shared list is scanned for the same path.
            // The first match whose flag is not true starts a TaskQueryAudit and clears
            // isContinue, so at most one file uploads per click. Any listed file that has vanished
            // ends the pass at once, and while paused every comparison takes the else branch.
            for (int i = 0; i < myPathList.size(); i++) {
                String mystr = myPathList.get(i);
                for (int j = 0; j < Property.zlhtlistStrings.size(); j++) {
                    String str = Property.zlhtlistStrings.get(j);
                    if (!fileIsExists(str)) return;
                    if (isUPload && mystr.equals(str)) {
                        if (Property.zlhtstate.get(j) == null) Property.zlhtstate.put(j, false);
                        if (isContinue && !Property.zlhtstate.get(j)) {
                            isContinue = false;
                            taskQueryAudit1 = new TaskQueryAudit(this, str, j, myProgressBars.get(str));
                            taskQueryAudit1.execute();
                            isDone = false;
                        }
                    } else {
                        isDone = false;
                    }
                }
                if (isDone) {
                    isUPload = false;
                    callDialog("上传完成，点击“确定”提交审核。点击“取消”可补拍或重新拍摄。");
                }
            }
            return;

        }
        if (isUPload) {
            Property.printToast(LeaseAgreementPhotograph_NEWActivity.this, "正在上传，请稍候。", 1000);
        } else {
            // Each tile maps to a phoneType label and a file stem; goPhoto turns the stem into
            // "/<stem>.jpg" under PHOTO_DIR and opens the viewer when that file exists or the
            // camera when it does not.
            switch (v.getId()) {
                case R.id.selectpicture_back://返回
                    finish();
                    break;

                case R.id.selectpicture_placebusiness_img1:

                    // The first tile of a group opens the example dialog, with its capture button
                    // shown, while its photo is missing; showAskDialog's type code, 2 here, then
                    // starts the same capture. Once the file exists the tile opens the viewer like
                    // the others.
                    if (!fileIsExists(JingYingChangSuo1)) {
                        showAskDialog(R.string.zlht_mentou, R.string.zlht_mentou1, R.drawable.shili_mentouzhao, 0, 2, true);

                        return;
                    }
                    phoneType = "经营场所1";
                    goPhoto("leaseAgreement_scence_1");
                    break;
                case R.id.selectpicture_placebusiness_img2:
                    phoneType = "经营场所2";
                    goPhoto("leaseAgreement_scence_2");
                    break;
                case R.id.selectpicture_placebusiness_img3:
                    phoneType = "经营场所3";
                    goPhoto("leaseAgreement_scence_3");
                    break;
                case R.id.selectpicture_placebusiness_img4:
                    phoneType = "经营场所4";
                    goPhoto("leaseAgreement_scence_4");
                    break;
                case R.id.selectpicture_placebusiness_img5:
                    phoneType = "经营场所5";
                    goPhoto("leaseAgreement_scence_5");
                    break;
                case R.id.selectpicture_placebusiness_img6:
                    phoneType = "经营场所6";
                    goPhoto("leaseAgreement_scence_6");
                    break;

                case R.id.selectpicture_businessshop_img1:

                    if (!fileIsExists(JingYingDeShangPin1)) {
                        showAskDialog(R.string.zlht_shangpin, R.string.zlht_shangpin1, R.drawable.shili_dianneizhao, 0, 4, true);
                        return;
                    }
                    phoneType = "经营的商品1";
                    goPhoto("leaseAgreement_merchandise_1");
                    break;
                case R.id.selectpicture_businessshop_img2:
                    phoneType = "经营的商品2";
                    goPhoto("leaseAgreement_merchandise_2");
                    break;
                case R.id.selectpicture_businessshop_img3:
                    phoneType = "经营的商品3";
                    goPhoto("leaseAgreement_merchandise_3");
                    break;
                case R.id.selectpicture_businessshop_img4:
                    phoneType = "经营的商品4";
                    goPhoto("leaseAgreement_merchandise_4");
                    break;
                case R.id.selectpicture_businessshop_img5:
                    phoneType = "经营的商品5";
                    goPhoto("leaseAgreement_merchandise_5");
                    break;
                case R.id.selectpicture_businessshop_img6:
                    phoneType = "经营的商品6";
                    goPhoto("leaseAgreement_merchandise_6");
                    break;
                // Opens myCallDialog with an empty argument.
                case R.id.mention_the_forehead_phone:
                    myCallDialog(LeaseAgreementPhotograph_NEWActivity.this, "");
                    break;
                // Shows the failure reasons and advice rows that init collected.
                case R.id.shibaiyuanyin:
                    showListDialog();
                    break;
                case R.id.selectpicture_i_placebusiness_img1:

                    if (!fileIsExists(IJingYingChangSuo1)) {
                        showAskDialog(R.string.zlht_benren, R.string.zlht_benren1, R.drawable.shili_renzaishouyin, 0, 3, true);
                        return;
                    }
                    phoneType = "本人在店内1";
                    goPhoto("leaseAgreement_i_scence_1");
                    break;
                case R.id.selectpicture_i_placebusiness_img2:
                    phoneType = "本人在店内2";
                    goPhoto("leaseAgreement_i_scence_2");
                    break;
                case R.id.selectpicture_i_placebusiness_img3:
                    phoneType = "本人在店内3";
                    goPhoto("leaseAgreement_i_scence_3");
                    break;

                case R.id.selectpicture_leaseagreement_img1:

                    if (!fileIsExists(ZuLinHeTong1)) {
                        showAskDialog(R.string.zlht, R.string.zlht1, R.drawable.shili_yingyezhizhao, 0, 1, true);
                        return;
                    }
                    phoneType = "租赁合同1";
                    goPhoto("leaseAgreement_leaseAgreement_1");
                    break;
                case R.id.selectpicture_leaseagreement_img2:
                    phoneType = "租赁合同2";
                    goPhoto("leaseAgreement_leaseAgreement_2");
                    break;
                case R.id.selectpicture_leaseagreement_img3:
                    phoneType = "租赁合同3";
                    goPhoto("leaseAgreement_leaseAgreement_3");
                    break;
                case R.id.selectpicture_leaseagreement_img4:
                    phoneType = "租赁合同4";
                    goPhoto("leaseAgreement_leaseAgreement_4");
                    break;
                case R.id.selectpicture_leaseagreement_img5:
                    phoneType = "租赁合同5";
                    goPhoto("leaseAgreement_leaseAgreement_5");
                    break;
                case R.id.selectpicture_leaseagreement_img6:
                    phoneType = "租赁合同6";
                    goPhoto("leaseAgreement_leaseAgreement_6");
                    break;
                // The example text links open the same dialog as the first tiles but without the
                // capture button.
                case R.id.wz_zlht_shili1:
                    showAskDialog(R.string.zlht, R.string.zlht1, R.drawable.shili_yingyezhizhao, 0, 1, false);
                    break;
                case R.id.selectpicture_leaseagreement_img7:
                    phoneType = "租赁合同7";
                    goPhoto("leaseAgreement_leaseAgreement_7");
                    break;
                case R.id.selectpicture_leaseagreement_img8:
                    phoneType = "租赁合同8";
                    goPhoto("leaseAgreement_leaseAgreement_8");
                    break;
                case R.id.selectpicture_leaseagreement_img9:
                    phoneType = "租赁合同9";
                    goPhoto("leaseAgreement_leaseAgreement_9");
                    break;

                case R.id.wz_changsuo_shili2:
                    showAskDialog(R.string.zlht_mentou, R.string.zlht_mentou1, R.drawable.shili_mentouzhao, 0, 2, false);
                    break;
                case R.id.selectpicture_placebusiness_img7:
                    phoneType = "经营场所7";
                    goPhoto("leaseAgreement_scence_7");
                    break;
                case R.id.selectpicture_placebusiness_img8:
                    phoneType = "经营场所8";
                    goPhoto("leaseAgreement_scence_8");
                    break;
                case R.id.selectpicture_placebusiness_img9:
                    phoneType = "经营场所9";
                    goPhoto("leaseAgreement_scence_9");
                    break;

                case R.id.wz_benren_shili3:
                    showAskDialog(R.string.zlht_benren, R.string.zlht_benren1, R.drawable.shili_renzaishouyin, 0, 3, false);
                    break;
                case R.id.selectpicture_i_placebusiness_img4:
                    phoneType = "本人在店内4";
                    goPhoto("leaseAgreement_i_scence_4");
                    break;
                case R.id.selectpicture_i_placebusiness_img5:
                    phoneType = "本人在店内5";
                    goPhoto("leaseAgreement_i_scence_5");
                    break;
                case R.id.selectpicture_i_placebusiness_img6:
                    phoneType = "本人在店内6";
                    goPhoto("leaseAgreement_i_scence_6");
                    break;
                case R.id.selectpicture_i_placebusiness_img7:
                    phoneType = "本人在店内7";
                    goPhoto("leaseAgreement_i_scence_7");
                    break;
                case R.id.selectpicture_i_placebusiness_img8:
                    phoneType = "本人在店内8";
                    goPhoto("leaseAgreement_i_scence_8");
                    break;
                case R.id.selectpicture_i_placebusiness_img9:
                    phoneType = "本人在店内9";
                    goPhoto("leaseAgreement_i_scence_9");
                    break;

                case R.id.wz_shangpin_shili4:
                    showAskDialog(R.string.zlht_shangpin, R.string.zlht_shangpin1, R.drawable.shili_dianneizhao, 0, 4, false);
                    break;
                case R.id.selectpicture_businessshop_img7:
                    phoneType = "经营的商品7";
                    goPhoto("leaseAgreement_merchandise_7");
                    break;
                case R.id.selectpicture_businessshop_img8:
                    phoneType = "经营的商品8";
                    goPhoto("leaseAgreement_merchandise_8");
                    break;
                case R.id.selectpicture_businessshop_img9:
                    phoneType = "经营的商品9";
                    goPhoto("leaseAgreement_merchandise_9");
                    break;
                case R.id.wz_shangpin_shili5:
                    // The gt_attorneybook and xukezheng_yinghangka example dialogs pass 0 for both
                    // pictures, which removes the two picture backgrounds in showAskDialog.
                    showAskDialog(R.string.zlht_tysh, R.string.zlht_tysh1, 0, 0, 5, false);
                    break;
                case R.id.selectpicture_gt_attorneybook_img1:
                    if (!fileIsExists(ShouQuanWeiTuoShu1)) {
                        showAskDialog(R.string.zlht_tysh, R.string.zlht_tysh1, 0, 0, 5, true);
                        return;
                    }
                    phoneType = "授权委托书照片1";
                    goPhoto("leaseAgreement_gt_attorneybook_1");
                    break;
                case R.id.selectpicture_gt_attorneybook_img2:
                    phoneType = "授权委托书照片2";
                    goPhoto("leaseAgreement_gt_attorneybook_2");
                    break;
                case R.id.selectpicture_gt_attorneybook_img3:
                    phoneType = "授权委托书照片3";
                    goPhoto("leaseAgreement_gt_attorneybook_3");
                    break;
                case R.id.selectpicture_gt_attorneybook_img4:
                    phoneType = "授权委托书照片4";
                    goPhoto("leaseAgreement_gt_attorneybook_4");
                    break;
                case R.id.selectpicture_gt_attorneybook_img5:
                    phoneType = "授权委托书照片5";
                    goPhoto("leaseAgreement_gt_attorneybook_5");
                    break;
                case R.id.selectpicture_gt_attorneybook_img6:
                    phoneType = "授权委托书照片6";
                    goPhoto("leaseAgreement_gt_attorneybook_6");
                    break;


                case R.id.yyzz_shili7:
                    showAskDialog(R.string.yyzz_zhengka, R.string.yyzz_zhengka1, 0, 0, 7, false);
                    break;
                case R.id.selectpicture_xukezheng_yinghangka_img1:
                    if (!fileIsExists(XuKeZhengYinHangKa1)) {
                        showAskDialog(R.string.yyzz_zhengka, R.string.yyzz_zhengka1, 0, 0, 7, true);
                        return;
                    }
                    phoneType = "开户银行许可证或结算银行卡1";
                    goPhoto("leaseAgreement_xukezheng_yinghangka_1");
                    break;
                case R.id.selectpicture_xukezheng_yinghangka_img2:
                    phoneType = "开户银行许可证或结算银行卡2";
                    goPhoto("leaseAgreement_xukezheng_yinghangka_2");
                    break;
                case R.id.selectpicture_xukezheng_yinghangka_img3:
                    phoneType = "开户银行许可证或结算银行卡3";
                    goPhoto("leaseAgreement_xukezheng_yinghangka_3");
                    break;

            }
        }
    }

    /**
     * Shows a non-cancellable two-button dialog with str as its text. Only the exact completion
     * message makes the first button call toSubmit; any other text just closes it, and the second
     * button only closes.
     */
    public void callDialog(final String str) {
        View v = LayoutInflater.from(this).inflate(R.layout.alert_dialog,
                null);
        final Dialog dialog = new Dialog(this, R.style.dialog);
        dialog.setContentView(v);
        dialog.show();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        TextView textView2 = (TextView) v.findViewById(R.id.textView2);
        Button button1 = (Button) v.findViewById(R.id.button1);
        Button button2 = (Button) v.findViewById(R.id.button2);

        textView2.setText("        " + str);
        button1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                if (str.equals("上传完成，点击“确定”提交审核。点击“取消”可补拍或重新拍摄。")) {
                    toSubmit();
                }
            }
        });
        button2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
    }

    /**
     * Reloads photoFlag from storage unless the stored value is null, empty or "0", so the
     * submission carries the identifier saved by the last successful upload, then starts the
     * submission.
     */
    public void toSubmit() {
        if (getZhaoPianZhongJianURL() != null
                && !getZhaoPianZhongJianURL().equals("0")
                && !getZhaoPianZhongJianURL().equals("")) {
            photoFlag = getZhaoPianZhongJianURL();
        }
        taskImproveSale();
    }

    /**
     * Reads the credentials from the "datas" preferences, copies them into Property.userInfo and
     * starts TaskImproveSale with a 10-slot array: user number, credential, the fixed audit type,
     * photoFlag, the value stored as businesslicenseregistrationnumber, province and city joined
     * by '|', and an empty string, with slots 7 to 9 left null. Province A and city B give "A|B".
     */
    public void taskImproveSale() {
        SharedPreferences sharedatas = getSharedPreferences("datas",
                MODE_PRIVATE);
        String fangwenpingzheng = sharedatas.getString("fangwenpingzheng", "");
        String yonghubianhao = sharedatas.getString("yonghubianhao", "");
        Property.userInfo.setUserForId(yonghubianhao);
        Property.userInfo.setAccessCredentials(fangwenpingzheng);
        Log.d("yonghubianhao", yonghubianhao);

        String str[] = new String[10];
        str[0] = yonghubianhao;//用户编号
        str[1] = fangwenpingzheng;//访问凭证
        str[2] = "提额_个人营业执照";
        str[3] = photoFlag;//照片ID
        str[4] = getSharedData("businesslicenseregistrationnumber");//工商注册码
        str[5] = getSharedData("province") + "|" + getSharedData("city");//地址
        str[6] = "";

        taskImproveSale = new TaskImproveSale();
        taskImproveSale.execute(str);
    }

    /**
     * Starts a capture or a view for one slot after a free-memory check. getAvailMemory returns a
     * formatted size; a "GB" suffix is scaled by 1000, any other two-letter suffix is taken as is,
     * and a comma decimal separator becomes a dot. "1,5 GB" gives 1500 and "812 MB" gives 812, and
     * below 30 the capture is refused. Double.parseDouble ignores the space left before the unit,
     * and any parse failure is caught, so the tap then does nothing.
     */
    public void goPhoto(String phototype) {
        try {
            String str = getAvailMemory();
            double num = 0;
            Log.e("qqqqqqqqqqq", "qqqqqqqqqqqq " + str);
            if (str.substring(
                    getAvailMemory().length() - 2,
                    getAvailMemory().length()).equals("GB")) {
                num = Double.parseDouble(getAvailMemory().substring(0,
                        getAvailMemory().length() - 2).replace(',', '.')) * 1000;
                Log.e("如果是GB", "如果是GB" + num);
            } else {
                num = Double.parseDouble(getAvailMemory().substring(0,
                        getAvailMemory().length() - 2).replace(',', '.'));
                Log.e("如果不是GB", "如果不是GB" + num);
            }
            if (num < 30) {
                Property.printToast(LeaseAgreementPhotograph_NEWActivity.this, "手机内存不足，无法拍摄更多照片，请更换手机拍摄照片", 5000);
            } else {

                // phoneType is written to preferences before leaving the screen because
                // onActivityResult reads it back from there, and the path list is saved under the
                // key allShow reloads.
                SharedPreferences.Editor sharedata = getSharedPreferences("datas",
                        MODE_PRIVATE).edit();
                sharedata.putString("phoneType", phoneType);
                sharedata.commit();
                saveList_NEWStrings(Property.zlhtlistStrings, "租凭合同");
                isEnterPhotoUpload = false;
                photoFileName = "/" + phototype + ".jpg";
                // An existing file opens DragImageViewActivity with its path, and that screen's
                // result may ask for a retake. A missing file opens the system camera with
                // EXTRA_OUTPUT pointing at the slot file, so the camera writes straight to the
                // path takePhoto checks.
                if (fileIsExists(PHOTO_DIR + photoFileName)) {
                    try {
                        Intent intent = new Intent(LeaseAgreementPhotograph_NEWActivity.this, DragImageViewActivity.class);
                        intent.putExtra("url", PHOTO_DIR + photoFileName);
                        startActivityForResult(intent, SEEPHOTO);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {

                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    File out = new File(PHOTO_DIR, photoFileName);
                    Uri uri = Uri.fromFile(out);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    startActivityForResult(intent, SYSPHOTOH);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Storage is checked first, and when it is not mounted the result is dropped with a toast.
        // A viewer result whose extra type is "1" relaunches the camera for the same
        // photoFileName. Any other request code is treated as a camera return: phoneType is
        // restored from preferences, RESULT_OK (-1) passes 1 to takePhoto and anything else passes
        // 0.
        if (!Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
            Property.printToast(LeaseAgreementPhotograph_NEWActivity.this, "检测到SD卡不可用", 5000);
        } else if (requestCode == SEEPHOTO) {
            if (data != null) {
                String type = data.getExtras().getString("type");
                if (type != null && type.equals("1")) {
                    //执行重新编辑
                    //跳直接拍照
                    Intent intent = new Intent(
                            "android.media.action.IMAGE_CAPTURE");
                    File out = new File(PHOTO_DIR, photoFileName);
                    Uri uri = Uri.fromFile(out);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    startActivityForResult(intent, SYSPHOTOH);
                }
            }
        } else {
            SharedPreferences sharedatas = getSharedPreferences("datas",
                    MODE_PRIVATE);
            phoneType = sharedatas.getString("phoneType", "");
            if (resultCode == -1) {
                Log.d("555555555555555", phoneType);
                takePhoto(1);
            } else {
                takePhoto(0);
            }
        }

    }

    /**
     * Finishes a capture for the slot named by phoneType. When no file exists, for example after
     * the camera was cancelled, the slot is removed from the shared list and its tile shows the
     * empty background; when the file exists showPhotoAndThread registers it for upload. The group
     * blocks are separate ifs, but at most one label can match.
     */
    public void takePhoto(int i) {
        if (phoneType.equals("租赁合同1")) {
            if (!fileIsExists(ZuLinHeTong1)) {
                // Type 2 is the only kind addNumber acts on.
                addNumber(ZuLinHeTong1, 2);
                ImageLoader il = new ImageLoader(LeaseAgreementPhotograph_NEWActivity.this,
                        R.drawable.amount_photograph_background1);
                il.DisplayImage(ZuLinHeTong1, selectpicture_leaseagreement_img1);
                selectpicture_leaseagreement_img1.setEnabled(true);
            } else {
                showPhotoAndThread(ZuLinHeTong1, selectpicture_leaseagreement_img1);
            }
        } else if (phoneType.equals("租赁合同2")) {
            if (!fileIsExists(ZuLinHeTong2)) {
                addNumber(ZuLinHeTong2, 2);
                ImageLoader il = new ImageLoader(LeaseAgreementPhotograph_NEWActivity.this,
                        R.drawable.amount_photograph_background1);
                il.DisplayImage(ZuLinHeTong2, selectpicture_leaseagreement_img2);
                selectpicture_leaseagreement_img2.setEnabled(true);
            } else {
                showPhotoAndThread(ZuLinHeTong2, selectpicture_leaseagreement_img2);
            }
        } else if (phoneType.equals("租赁合同3")) {
            if (!fileIsExists(ZuLinHeTong3)) {
                addNumber(ZuLinHeTong3, 2);
                ImageLoader il = new ImageLoader(LeaseAgreementPhotograph_NEWActivity.this,
                        R.drawable.amount_photograph_background1);
                il.DisplayImage(ZuLinHeTong3, selectpicture_leaseagreement_img3);
                selectpicture_leaseagreement_img3.setEnabled(true);
            } else {
                showPhotoAndThread(ZuLinHeTong3, selectpicture_leaseagreement_img3);
            }
        } else if (phoneType.equals("租赁合同4")) {
            if (!fileIsExists(ZuLinHeTong4)) {
                addNumber(ZuLinHeTong4, 2);
                ImageLoader il = new ImageLoader(LeaseAgreementPhotograph_NEWActivity.this,
                        R.drawable.amount_photograph_background1);
                il.DisplayImage(ZuLinHeTong4, selectpicture_leaseagreement_img4);
                selectpicture_leaseagreement_img4.setEnabled(true);
            } else {
                showPhotoAndThread(ZuLinHeTong4, selectpicture_leaseagreement_img4);
            }
        } else if (phoneType.equals("租赁合同5")) {
            if (!fileIsExists(ZuLinHeTong5)) {
                addNumber(ZuLinHeTong5, 2);
                ImageLoader il = new ImageLoader(LeaseAgreementPhotograph_NEWActivity.this,
                        R.drawable.amount_photograph_background1);
                il.DisplayImage(ZuLinHeTong5, selectpicture_leaseagreement_img5);
                selectpicture_leaseagreement_img5.setEnabled(true);
            } else {
                showPhotoAndThread(ZuLinHeTong5, selectpicture_leaseagreement_img5);
            }
        } else if (phoneType.equals("租赁合同6")) {
            if (!fileIsExists(ZuLinHeTong6)) {
                addNumber(ZuLinHeTong6, 2);
                ImageLoader il = new ImageLoader(LeaseAgreementPhotograph_NEWActivity.this,
                        R.drawable.amount_photograph_background1);
                il.DisplayImage(ZuLinHeTong6, selectpicture_leaseagreement_img6);
                selectpicture_leaseagreement_img6.setEnabled(true);
            } else {
                showPhotoAndThread(ZuLinHeTong6, selectpicture_leaseagreement_img6);
            }
        }
        if (phoneType.equals("经营场所1")) {
            if (!fileIsExists(JingYingChangSuo1)) {
                addNumber(JingYingChangSuo1, 2);
                ImageLoader il = new ImageLoader(LeaseAgreementPhotograph_NEWActivity.this,
                        R.drawable.amount_photograph_background1);
                il.DisplayImage(JingYingChangSuo1, selectpicture_placebusiness_img1);
                selectpicture_placebusiness_img1.setEnabled(true);
            } else {
                showPhotoAndThread(JingYingChangSuo1, selectpicture_placebusiness_img1);
            }
        } else if (phoneType.equals("经营场所2")) {
            if (!fileIsExists(JingYingChangSuo2)) {
                addNumber(JingYingChangSuo2, 2);
                ImageLoader il = new ImageLoader(LeaseAgreementPhotograph_NEWActivity.this,
                        R.drawable.amount_photograph_background1);
                il.DisplayImage(JingYingChangSuo2, selectpicture_placebusiness_img2);
                selectpicture_placebusiness_img2.setEnabled(true);
            } else {
                showPhotoAndThread(JingYingChangSuo2, selectpicture_placebusiness_img2);
            }
        } else if (phoneType.equals("经营场所3")) {
            if (!fileIsExists(JingYingChangSuo3)) {
                addNumber(JingYingChangSuo3, 2);
                ImageLoader il = new ImageLoader(LeaseAgreementPhotograph_NEWActivity.this,
                        R.drawable.amount_photograph_background1);
                il.DisplayImage(JingYingChangSuo3, selectpicture_placebusiness_img3);
                selectpicture_placebusiness_img3.setEnabled(true);
            } else {
                showPhotoAndThread(JingYingChangSuo3, selectpicture_placebusiness_img3);
            }
        } else if (phoneType.equals("经营场所4")) {
            if (!fileIsExists(JingYingChangSuo4)) {
                addNumber(JingYingChangSuo4, 2);
                ImageLoader il = new ImageLoader(LeaseAgreementPhotograph_NEWActivity.this,
                        R.drawable.amount_photograph_background1);
                il.DisplayImage(JingYingChangSuo4, selectpicture_placebusiness_img4);
                selectpicture_placebusiness_img4.setEnabled(true);
            } else {
                showPhotoAndThread(JingYingChangSuo4, selectpicture_placebusiness_img4);
            }
        } else if (phoneType.equals("经营场所5")) {
            if (!fileIsExists(JingYingChangSuo5)) {
                addNumber(JingYingChangSuo5, 2);
                ImageLoader il = new ImageLoader(LeaseAgreementPhotograph_NEWActivity.this,
                        R.drawable.amount_photograph_background1);
                il.DisplayImage(JingYingChangSuo5, selectpicture_placebusiness_img5);
                selectpicture_placebusiness_img5.setEnabled(true);
            } else {
                showPhotoAndThread(JingYingChangSuo5, selectpicture_placebusiness_img5);
            }
        } else if (phoneType.equals("经营场所6")) {
            if (!fileIsExists(JingYingChangSuo6)) {
                addNumber(JingYingChangSuo6, 2);
                ImageLoader il = new ImageLoader(LeaseAgreementPhotograph_NEWActivity.this,
                        R.drawable.amount_photograph_background1);
                il.DisplayImage(JingYingChangSuo6, selectpicture_placebusiness_img6);
                selectpicture_placebusiness_img6.setEnabled(true);
            } else {
                showPhotoAndThread(JingYingChangSuo6, selectpicture_placebusiness_img6);
            }
        }
        if (phoneType.equals("本人在店内1")) {
            if (!fileIsExists(IJingYingChangSuo1)) {
                addNumber(IJingYingChangSuo1, 2);
                ImageLoader il = new ImageLoader(LeaseAgreementPhotograph_NEWActivity.this,
                        R.drawable.amount_photograph_background1);
                il.DisplayImage(IJingYingChangSuo1, selectpicture_i_placebusiness_img1);
                selectpicture_i_placebusiness_img1.setEnabled(true);
            } else {
                showPhotoAndThread(IJingYingChangSuo1, selectpicture_i_placebusiness_img1);
            }
        } else if (phoneType.equals("本人在店内2")) {
            if (!fileIsExists(IJingYingChangSuo2)) {
                addNumber(IJingYingChangSuo2, 2);
                ImageLoader il = new ImageLoader(LeaseAgreementPhotograph_NEWActivity.this,
                        R.drawable.amount_photograph_background1);
                il.DisplayImage(IJingYingChangSuo2, selectpicture_i_placebusiness_img2);
                selectpicture_i_placebusiness_img2.setEnabled(true);
            } else {
                showPhotoAndThread(IJingYingChangSuo2, selectpicture_i_placebusiness_img2);
            }
        } else if (phoneType.equals("本人在店内3")) {
            if (!fileIsExists(IJingYingChangSuo3)) {
                addNumber(IJingYingChangSuo3, 2);
                ImageLoader il = new ImageLoader(LeaseAgreementPhotograph_NEWActivity.this,
                        R.drawable.amount_photograph_background1);
                il.DisplayImage(IJingYingChangSuo3, selectpicture_i_placebusiness_img3);
                selectpicture_i_placebusiness_img3.setEnabled(true);
            } else {
                showPhotoAndThread(IJingYingChangSuo3, selectpicture_i_placebusiness_img3);
            }
        } else if (phoneType.equals("本人在店内4")) {
            if (!fileIsExists(IJingYingChangSuo4)) {
                addNumber(IJingYingChangSuo4, 2);
                ImageLoader il = new ImageLoader(LeaseAgreementPhotograph_NEWActivity.this,
                        R.drawable.amount_photograph_background1);
                il.DisplayImage(IJingYingChangSuo4, selectpicture_i_placebusiness_img4);
                selectpicture_i_placebusiness_img4.setEnabled(true);
            } else {
                showPhotoAndThread(IJingYingChangSuo4, selectpicture_i_placebusiness_img4);
            }
        } else if (phoneType.equals("本人在店内5")) {
            if (!fileIsExists(IJingYingChangSuo5)) {
                addNumber(IJingYingChangSuo5, 2);
                ImageLoader il = new ImageLoader(LeaseAgreementPhotograph_NEWActivity.this,
                        R.drawable.amount_photograph_background1);
                il.DisplayImage(IJingYingChangSuo5, selectpicture_i_placebusiness_img5);
                selectpicture_i_placebusiness_img5.setEnabled(true);
            } else {
                showPhotoAndThread(IJingYingChangSuo5, selectpicture_i_placebusiness_img5);
            }
        } else if (phoneType.equals("本人在店内6")) {
            if (!fileIsExists(IJingYingChangSuo6)) {
                addNumber(IJingYingChangSuo6, 2);
                ImageLoader il = new ImageLoader(LeaseAgreementPhotograph_NEWActivity.this,
                        R.drawable.amount_photograph_background1);
                il.DisplayImage(IJingYingChangSuo6, selectpicture_i_placebusiness_img6);
                selectpicture_i_placebusiness_img6.setEnabled(true);
            } else {
                showPhotoAndThread(IJingYingChangSuo6, selectpicture_i_placebusiness_img6);
            }
        }
        if (phoneType.equals("经营的商品1")) {
            if (!fileIsExists(JingYingDeShangPin1)) {
                addNumber(JingYingDeShangPin1, 2);
                ImageLoader il = new ImageLoader(LeaseAgreementPhotograph_NEWActivity.this,
                        R.drawable.amount_photograph_background1);
                il.DisplayImage(JingYingDeShangPin1, selectpicture_businessshop_img1);
                selectpicture_businessshop_img1.setEnabled(true);
            } else {
                showPhotoAndThread(JingYingDeShangPin1, selectpicture_businessshop_img1);
            }
        } else if (phoneType.equals("经营的商品2")) {
            if (!fileIsExists(JingYingDeShangPin2)) {
                addNumber(JingYingDeShangPin2, 2);
                ImageLoader il = new ImageLoader(LeaseAgreementPhotograph_NEWActivity.this,
                        R.drawable.amount_photograph_background1);
                il.DisplayImage(JingYingDeShangPin2, selectpicture_businessshop_img2);
                selectpicture_businessshop_img2.setEnabled(true);
            } else {
                showPhotoAndThread(JingYingDeShangPin2, selectpicture_businessshop_img2);
            }
        } else if (phoneType.equals("经营的商品3")) {
            if (!fileIsExists(JingYingDeShangPin3)) {
                addNumber(JingYingDeShangPin3, 2);
                ImageLoader il = new ImageLoader(LeaseAgreementPhotograph_NEWActivity.this,
                        R.drawable.amount_photograph_background1);
                il.DisplayImage(JingYingDeShangPin3, selectpicture_businessshop_img3);
                selectpicture_businessshop_img3.setEnabled(true);
            } else {
                showPhotoAndThread(JingYingDeShangPin3, selectpicture_businessshop_img3);
            }
        } else if (phoneType.equals("经营的商品4")) {
            if (!fileIsExists(JingYingDeShangPin4)) {
                addNumber(JingYingDeShangPin4, 2);
                ImageLoader il = new ImageLoader(LeaseAgreementPhotograph_NEWActivity.this,
                        R.drawable.amount_photograph_background1);
                il.DisplayImage(JingYingDeShangPin4, selectpicture_businessshop_img4);
                selectpicture_businessshop_img4.setEnabled(true);
            } else {
                showPhotoAndThread(JingYingDeShangPin4, selectpicture_businessshop_img4);
            }
        } else if (phoneType.equals("经营的商品5")) {
            if (!fileIsExists(JingYingDeShangPin5)) {
                addNumber(JingYingDeShangPin5, 2);
                ImageLoader il = new ImageLoader(LeaseAgreementPhotograph_NEWActivity.this,
                        R.drawable.amount_photograph_background1);
                il.DisplayImage(JingYingDeShangPin5, selectpicture_businessshop_img5);
                selectpicture_businessshop_img5.setEnabled(true);
            } else {
                showPhotoAndThread(JingYingDeShangPin5, selectpicture_businessshop_img5);
            }
        } else if (phoneType.equals("经营的商品6")) {
            if (!fileIsExists(JingYingDeShangPin6)) {
                addNumber(JingYingDeShangPin6, 2);
                ImageLoader il = new ImageLoader(LeaseAgreementPhotograph_NEWActivity.this,
                        R.drawable.amount_photograph_background1);
                il.DisplayImage(JingYingDeShangPin6, selectpicture_businessshop_img6);
                selectpicture_businessshop_img6.setEnabled(true);
            } else {
                showPhotoAndThread(JingYingDeShangPin6, selectpicture_businessshop_img6);
            }
        }

        if (phoneType.equals("授权委托书照片1")) {
            if (!fileIsExists(ShouQuanWeiTuoShu1)) {
                addNumber(ShouQuanWeiTuoShu1, 2);
                ImageLoader il = new ImageLoader(LeaseAgreementPhotograph_NEWActivity.this,
                        R.drawable.amount_photograph_background1);
                il.DisplayImage(ShouQuanWeiTuoShu1, selectpicture_gt_attorneybook_img1);
                selectpicture_gt_attorneybook_img1.setEnabled(true);
            } else {
                showPhotoAndThread(ShouQuanWeiTuoShu1, selectpicture_gt_attorneybook_img1);
            }
        } else if (phoneType.equals("授权委托书照片2")) {
            if (!fileIsExists(ShouQuanWeiTuoShu2)) {
                addNumber(ShouQuanWeiTuoShu2, 2);
                ImageLoader il = new ImageLoader(LeaseAgreementPhotograph_NEWActivity.this,
                        R.drawable.amount_photograph_background1);
                il.DisplayImage(ShouQuanWeiTuoShu2, selectpicture_gt_attorneybook_img2);
                selectpicture_gt_attorneybook_img2.setEnabled(true);
            } else {
                showPhotoAndThread(ShouQuanWeiTuoShu2, selectpicture_gt_attorneybook_img2);
            }
        } else if (phoneType.equals("授权委托书照片3")) {
            if (!fileIsExists(ShouQuanWeiTuoShu3)) {
                addNumber(ShouQuanWeiTuoShu3, 2);
                ImageLoader il = new ImageLoader(LeaseAgreementPhotograph_NEWActivity.this,
                        R.drawable.amount_photograph_background1);
                il.DisplayImage(ShouQuanWeiTuoShu3, selectpicture_gt_attorneybook_img3);
                selectpicture_gt_attorneybook_img3.setEnabled(true);
            } else {
                showPhotoAndThread(ShouQuanWeiTuoShu3, selectpicture_gt_attorneybook_img3);
            }
        }
        if (phoneType.equals("授权委托书照片4")) {
            if (!fileIsExists(ShouQuanWeiTuoShu4)) {
                addNumber(ShouQuanWeiTuoShu4, 2);
                ImageLoader il = new ImageLoader(LeaseAgreementPhotograph_NEWActivity.this,
                        R.drawable.amount_photograph_background1);
                il.DisplayImage(ShouQuanWeiTuoShu4, selectpicture_gt_attorneybook_img4);
                selectpicture_gt_attorneybook_img4.setEnabled(true);
            } else {
                showPhotoAndThread(ShouQuanWeiTuoShu4, selectpicture_gt_attorneybook_img4);
            }
        } else if (phoneType.equals("授权委托书照片5")) {
            if (!fileIsExists(ShouQuanWeiTuoShu5)) {
                addNumber(ShouQuanWeiTuoShu5, 2);
                ImageLoader il = new ImageLoader(LeaseAgreementPhotograph_NEWActivity.this,
                        R.drawable.amount_photograph_background1);
                il.DisplayImage(ShouQuanWeiTuoShu5, selectpicture_gt_attorneybook_img5);
                selectpicture_gt_attorneybook_img5.setEnabled(true);
            } else {
                showPhotoAndThread(ShouQuanWeiTuoShu5, selectpicture_gt_attorneybook_img5);
            }
        } else if (phoneType.equals("授权委托书照片6")) {
            if (!fileIsExists(ShouQuanWeiTuoShu6)) {
                addNumber(ShouQuanWeiTuoShu6, 2);
                ImageLoader il = new ImageLoader(LeaseAgreementPhotograph_NEWActivity.this,
                        R.drawable.amount_photograph_background1);
                il.DisplayImage(ShouQuanWeiTuoShu6, selectpicture_gt_attorneybook_img6);
                selectpicture_gt_attorneybook_img6.setEnabled(true);
            } else {
                showPhotoAndThread(ShouQuanWeiTuoShu6, selectpicture_gt_attorneybook_img6);
            }
        }
        // For the xukezheng_yinghangka slots a missing file only shows a toast; the slot stays in
        // the shared list.
        if (phoneType.equals("开户银行许可证或结算银行卡1")) {
            if (!fileIsExists(XuKeZhengYinHangKa1)) {
                Property.printToast(LeaseAgreementPhotograph_NEWActivity.this, "请拍摄开户银行许可证或结算银行卡照片1", 5000);
            } else {
                showPhotoAndThread(XuKeZhengYinHangKa1, selectpicture_xukezheng_yinghangka_img1);
            }
        } else if (phoneType.equals("开户银行许可证或结算银行卡2")) {
            if (!fileIsExists(XuKeZhengYinHangKa2)) {
                Property.printToast(LeaseAgreementPhotograph_NEWActivity.this, "请拍摄开户银行许可证或结算银行卡照片1", 5000);
            } else {
                showPhotoAndThread(XuKeZhengYinHangKa2, selectpicture_xukezheng_yinghangka_img2);
            }
        } else if (phoneType.equals("开户银行许可证或结算银行卡3")) {
            if (!fileIsExists(XuKeZhengYinHangKa3)) {
                Property.printToast(LeaseAgreementPhotograph_NEWActivity.this, "请拍摄开户银行许可证或结算银行卡照片1", 5000);
            } else {
                showPhotoAndThread(XuKeZhengYinHangKa3, selectpicture_xukezheng_yinghangka_img3);
            }
        }

    }

    /**
     * Registers a newly captured or retaken file. PublicImageChange is given the path under the
     * shared progress dialog, and its callback dismisses the dialog, resets the upload button
     * text, clears the deletion flag and reloads the tile. Here the path's flag is set to false
     * with a zeroed bar, or the path is appended and its new index flagged false, then the list is
     * saved and the credentials reloaded.
     */
    public void showPhotoAndThread(final String imgPath, final MyProgressBar imageView) {

        Log.e("showPhotoAndThread", "showPhoto" + imgPath);
        Property.Dialog(LeaseAgreementPhotograph_NEWActivity.this);
        PublicImageChange publicImageChange = new PublicImageChange(imgPath);
        publicImageChange.setOnBackLocation(new PublicImageChange.BitmapManage() {

            @Override
            public void onComplete(int i) {
                Property.dialog.dismiss();
                Log.e("onComplete", "i:" + i);
                try {

                    // A new photo makes the set incomplete again, so the button returns to its
                    // upload label, and the deletion flag is cleared so the next start does not
                    // delete this photo.
                    selectpicture_checkphotoupload_btn.setText("上传照片");
                    SharedPreferences.Editor sharedata = getSharedPreferences("data", MODE_PRIVATE).edit();
                    sharedata.putString("删除未通过上传照片组", "0");
                    sharedata.commit();

                    ImageLoader il = new ImageLoader(
                            LeaseAgreementPhotograph_NEWActivity.this,
                            R.drawable.amount_photograph_background1);
                    il.DisplayImage(imgPath, imageView);
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    Property.printToast(LeaseAgreementPhotograph_NEWActivity.this, "由于手机内存不足，未做处理", 5 * 1000);
                }
            }
        });

        // An existing entry keeps its index and is reset to not uploaded, so the next upload pass
        // sends it again.
        boolean isHave = false;
        for (int j = 0; j < Property.zlhtlistStrings.size(); j++) {
            if (Property.zlhtlistStrings.get(j).equals(imgPath)) {
                Property.zlhtlistStrings.set(j, imgPath);
                Property.zlhtstate.put(j, false);
                myProgressBars.get(imgPath).setProgress(0);
                myProgressBars.get(imgPath).setLength(0);
                isHave = true;
            }
        }
        Log.e("showPhotoAndThread", "isHave " + isHave);
        // A new entry is appended, and the scan flags its index, the last one, as not uploaded so
        // Property.zlhtstate stays aligned with the list.
        if (!isHave) {
            Property.zlhtlistStrings.add(imgPath);
            for (int j = 0; j < Property.zlhtlistStrings.size(); j++) {
                if (Property.zlhtlistStrings.get(j).equals(imgPath)) {
                    Property.zlhtstate.put(j, false);
                }
            }
        }
        // Saved under the same key allShow reads, so the list carries over to the next start of
        // this screen.
        saveList_NEWStrings(Property.zlhtlistStrings, "租凭合同");

        System.gc();


        // Credentials and phone number are refreshed from the "datas" preferences into the statics
        // and Property.userInfo before uploads read them.
        SharedPreferences sharedatas = getSharedPreferences("datas",
                MODE_PRIVATE);
        fangwenpingzheng = sharedatas.getString("fangwenpingzheng", "");
        yonghubianhao = sharedatas.getString("yonghubianhao", "");
        phoneNumber = sharedatas.getString("phoneNumber", "");
        Property.userInfo.setUserForId(yonghubianhao);
        Property.userInfo.setAccessCredentials(fangwenpingzheng);
        Property.userInfo.setPhoneNumber(phoneNumber);
    }

    /**
     * A slot counts as present only if the path contains "leaseAgreement" and the file exists; a
     * path such as ".../businessLicence_businessLicence_1.jpg" returns false even when the file is
     * on disk, so such photos never enter this screen's counts or uploads. data must not be null,
     * since the File constructor throws on null.
     */
    public static boolean fileIsExists(String data) {
        File f = new File(data);
        if (!f.exists() || !data.contains("leaseAgreement")) {
            return false;
        }
        return true;
    }

    /**
     * Deletes one file if it exists, logging its absolute path first.
     */
    public void delFile(String data) {
        File delFile = new File(data);
        if (delFile.exists()) {
            Log.i("PATH", delFile.getAbsolutePath());
            delFile.delete();
        }
    }

    /**
     * Reads free system memory from ActivityManager and formats it with Formatter.formatFileSize
     * into a locale-formatted size such as "812 MB"; goPhoto parses this text, so its format
     * matters there.
     */
    private String getAvailMemory() {// 获取android当前可用内存大小

        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);

        return Formatter.formatFileSize(getBaseContext(), mi.availMem);// 将获取的内存大小规格化
    }

    /**
     * Builds the form fields for one upload. The JSON in req names the query type, schema, photo
     * and upload types, user number, photoFlag, coordinates and two placeholder fields;
     * encryptData is the MD5 of the same JSON text plus Property.md5pass, so both must come from
     * the identical string. org.json writes '/' as "\/", and removing every backslash restores
     * plain slashes in a photoFlag such as date/millis in both places.
     */
    public Map<String, String> stringTOMap(String strType) {

        Map<String, String> params = new HashMap<String, String>();

        String queryType = "上传照片";// 查询类别
        Log.e("请求", "请求的photoType=" + strType);
        JSONObject json = new JSONObject();
        try {
            json.put("type", queryType);
            json.put("schema", "miaoshua");
            json.put("@photoType", "提额_个人营业执照");
            json.put("@uploadType", strType);
            String yonghubianhao = getSharedPreferences("datas", MODE_PRIVATE).getString("yonghubianhao", "");
            Log.d("yonghubianhao", yonghubianhao);
            json.put("@userNo", yonghubianhao);
            json.put("@photoFlag", photoFlag.replace("\\", ""));
            json.put("@经度", Property.lon);
            json.put("@纬度", Property.lat);
            json.put("@请求响应码", "?");
            json.put("@请求响应描述", "?");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        Log.e("请求", "req" + json.toString());
        // trim only strips outer whitespace, which JSONObject.toString does not produce, so req
        // and the hashed text stay equal.
        params.put("req", json.toString().trim().replace("\\", ""));
        params.put("encryptData", DesEnryption
                .getMD5(json.toString().replace("\\", "") + Property.md5pass));
        params.put("queryType", queryType);// 查询类别
        // The merchant number sent here matches the number embedded in PHOTO_DIR.
        params.put("merchantNo", "20000010006");
        params.put("appNO", Property.phoneNumber);// 应用编号
        params.put("appType", "Android");// 应用类别
        params.put("appSystemNO", Property.TERMINALSYSTEM);
        params.put("appImei", Property.IMEI);
        params.put("IP", Property.IP);
        params.put("appVersion", "AppStore.0.0.7");
        return params;
    }

    /**
     * When type is 2 the group name part of the path picks a branch, the path is removed from its
     * list, Property.removeState drops its flag so later indexes stay aligned, and its tile's bar
     * is zeroed. In every case the lease list is saved afterwards.
     */
    public void addNumber(String pathsString, int type) {
        Log.e("type" + type, "pathsString" + pathsString);

        if (type == 2) {
            if (pathsString.contains("leaseAgreement_leaseAgreement")) {
                for (int j = 0; j < Property.zlhtlistStrings.size(); j++) {
                    if (Property.zlhtlistStrings.get(j).equals(pathsString)) {
                        Property.zlhtlistStrings.remove(j);
                        Property.removeState(Property.zlhtstate, Property.zlhtlistStrings, j);
                        myProgressBars.get(pathsString).setProgress(0);
                        myProgressBars.get(pathsString).setLength(0);
                    }
                }
            } else if (pathsString.contains("leaseAgreement_scence")) {
                for (int j = 0; j < Property.zlhtlistStrings.size(); j++) {
                    if (Property.zlhtlistStrings.get(j).equals(pathsString)) {
                        Property.zlhtlistStrings.remove(j);
                        Property.removeState(Property.zlhtstate, Property.zlhtlistStrings, j);
                        myProgressBars.get(pathsString).setProgress(0);
                        myProgressBars.get(pathsString).setLength(0);
                    }
                }
            } else if (pathsString.contains("leaseAgreement_i_scence")) {
                for (int j = 0; j < Property.zlhtlistStrings.size(); j++) {
                    if (Property.zlhtlistStrings.get(j).equals(pathsString)) {
                        Property.zlhtlistStrings.remove(j);
                        Property.removeState(Property.zlhtstate, Property.zlhtlistStrings, j);
                        myProgressBars.get(pathsString).setProgress(0);
                        myProgressBars.get(pathsString).setLength(0);
                    }
                }
            } else if (pathsString.contains("leaseAgreement_merchandise")) {
                for (int j = 0; j < Property.zlhtlistStrings.size(); j++) {
                    if (Property.zlhtlistStrings.get(j).equals(pathsString)) {
                        Property.zlhtlistStrings.remove(j);
                        Property.removeState(Property.zlhtstate, Property.zlhtlistStrings, j);
                        myProgressBars.get(pathsString).setProgress(0);
                        myProgressBars.get(pathsString).setLength(0);
                    }
                }
            } else if (pathsString.contains("leaseAgreement_gt_attorneybook")) {
                for (int j = 0; j < Property.zlhtlistStrings.size(); j++) {
                    if (Property.zlhtlistStrings.get(j).equals(pathsString)) {
                        Property.zlhtlistStrings.remove(j);
                        Property.removeState(Property.zlhtstate, Property.zlhtlistStrings, j);
                        myProgressBars.get(pathsString).setProgress(0);
                        myProgressBars.get(pathsString).setLength(0);
                    }
                }
            } else if (pathsString.contains("businessLicence_xukezheng_yinghangka")) {
                for (int j = 0; j < Property.yyzzlistStrings.size(); j++) {
                    if (Property.yyzzlistStrings.get(j).equals(pathsString)) {
                        Property.yyzzlistStrings.remove(j);
                        Property.removeState(Property.yyzzstate, Property.yyzzlistStrings, j);
                        myProgressBars.get(pathsString).setProgress(0);
                        myProgressBars.get(pathsString).setLength(0);
                    }
                }
            }
        }

        saveList_NEWStrings(Property.zlhtlistStrings, "租凭合同");

    }

    /**
     * Classifies the active network: -1 when there is none, 1 for Wi-Fi, 3 for mobile whose extra
     * info is "cmnet" ignoring case, 2 for any other mobile. Other network types such as Ethernet
     * also give -1, which the upload treats as offline.
     */
    public static int getAPNType(Context context) {
        int netType = -1;
        // 结果返回值
        int WIFI = 1, CMWAP = 2, CMNET = 3;
        ConnectivityManager connMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo == null) {
            return netType;
        }
        int nType = networkInfo.getType();

        if (nType == ConnectivityManager.TYPE_MOBILE) {
            if (networkInfo.getExtraInfo() != null && networkInfo.getExtraInfo().toLowerCase().equals("cmnet")) {
                netType = CMNET;
            } else {
                netType = CMWAP;
            }
        } else if (nType == ConnectivityManager.TYPE_WIFI) {
            netType = WIFI;
        }
        return netType;
    }

    /**
     * Shows an example dialog with a title, text and two picture backgrounds; a picture id of 0
     * removes that background, and tapping the backdrop or root view closes it. The capture
     * button, shown when isShowOkBtn is true, maps type 1, 2, 3, 4, 5 and 7 to the first slot of a
     * group and starts goPhoto; other codes only close the dialog.
     */
    public void showAskDialog(
            int title, int text, int pic1, int pic2,
            final int type, boolean isShowOkBtn) {
        View v1 = LayoutInflater.from(this).inflate(R.layout.ask_alert_dialogs,
                null);
        TextView ask_title = (TextView) v1.findViewById(R.id.ask_title);
        ask_title.setText(title);
        TextView ask_text = (TextView) v1.findViewById(R.id.ask_text);
        ask_text.setText(text);
        Button ask_btn = (Button) v1.findViewById(R.id.ask_btn);
        LinearLayout bg = (LinearLayout) v1.findViewById(R.id.bg);
        LinearLayout linearLayout1 = (LinearLayout) v1.findViewById(R.id.linearLayout1);
        linearLayout1.setBackgroundResource(pic1);
        LinearLayout linearLayout2 = (LinearLayout) v1.findViewById(R.id.linearLayout2);
        linearLayout2.setBackgroundResource(pic2);

        final Dialog dialog = new Dialog(this, R.style.dialog);
        dialog.setContentView(v1);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        if (isShowOkBtn) {
            ask_btn.setVisibility(View.VISIBLE);
        } else ask_btn.setVisibility(View.GONE);
        bg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        ask_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                if (type == 1) {
                    phoneType = "租赁合同1";
                    goPhoto("leaseAgreement_leaseAgreement_1");
                } else if (type == 2) {
                    phoneType = "经营场所1";
                    goPhoto("leaseAgreement_scence_1");
                } else if (type == 3) {
                    phoneType = "本人在店内1";
                    goPhoto("leaseAgreement_i_scence_1");
                } else if (type == 4) {
                    phoneType = "经营的商品1";
                    goPhoto("leaseAgreement_merchandise_1");
                } else if (type == 5) {
                    phoneType = "授权委托书照片1";
                    goPhoto("leaseAgreement_gt_attorneybook_1");
                } else if (type == 7) {
                    phoneType = "开户银行许可证或结算银行卡1";
                    goPhoto("leaseAgreement_xukezheng_yinghangka_1");
                }
            }
        });
        v1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Lists histroyList through MyAdapter in a dialog that closes on a tap outside it or on its
     * root view.
     */
    public void showListDialog() {
        View v1 = LayoutInflater.from(this).inflate(R.layout.alert_dialog_list,
                null);
        ListView alert_dialog_list = (ListView) v1.findViewById(R.id.alert_dialog_list);
        MyAdapter myAdapter = new MyAdapter();
        alert_dialog_list.setAdapter(myAdapter);
        final Dialog dialog = new Dialog(this, R.style.dialog);
        dialog.setContentView(v1);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        v1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Back is swallowed with a toast while uploading. Otherwise a pending upload task is cancelled
     * without interrupting its thread, so its onPostExecute is skipped, before the normal handling
     * closes the screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 上传中拦截返回键
        if (keyCode == KeyEvent.KEYCODE_BACK && isUPload) {
            Toast.makeText(this, "正在上传，请稍候。", Toast.LENGTH_LONG).show();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && taskQueryAudit1 != null) {
            taskQueryAudit1.cancel(false);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * One row of the failure dialog: a reason and an advice text, either of which may be null.
     */
    class HistroyBean {
        private String why;
        private String advice;

        public String getWhy() {
            return why;
        }

        public void setWhy(String why) {
            this.why = why;
        }

        public String getAdvice() {
            return advice;
        }

        public void setAdvice(String advice) {
            this.advice = advice;
        }
    }

    /**
     * Adapter over histroyList; getView inflates a new row on each call and fills both texts by
     * position.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return histroyList.size();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(final int arg0, View arg1, ViewGroup arg2) {
            View v = getLayoutInflater().inflate(R.layout.auditresults_item, null);
            TextView auditresults_item_text_why = (TextView) v.findViewById(R.id.auditresults_item_text_why);
            TextView auditresults_item_text_advice = (TextView) v.findViewById(R.id.auditresults_item_text_advice);
            auditresults_item_text_why.setText(histroyList.get(arg0).getWhy());
            auditresults_item_text_advice.setText(histroyList.get(arg0).getAdvice());
            return v;
        }

    }

    /**
     * Shows the slots registered by allShow. doInBackground only posts the loop to the main thread
     * with runOnUiThread, so file checks, deletions and image loads run there; the post happens
     * before the task's result is delivered, so setShowProgress in onPostExecute runs after the
     * loop.
     */
    class MyAsyncTask extends AsyncTask<Void, Void, Void> {

        List<HashMap<String, MyProgressBar>> mData = new ArrayList<HashMap<String, MyProgressBar>>();

        public MyAsyncTask(List<HashMap<String, MyProgressBar>> mData) {

            this.mData = mData;
        }

        @Override
        protected void onPreExecute() {

            // Opens the shared Property.dialog, which onPostExecute dismisses.
            Property.Dialog(LeaseAgreementPhotograph_NEWActivity.this);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    for (int i = 0; i < mData.size(); i++) {
                        HashMap<String, MyProgressBar> hm = mData.get(i);
                        Iterator<Map.Entry<String, MyProgressBar>> it = hm.entrySet()
                                .iterator();
                        while (it.hasNext()) {
                            Map.Entry<String, MyProgressBar> entry = (Map.Entry<String, MyProgressBar>) it
                                    .next();
                            String Key = entry.getKey();
                            MyProgressBar Value = entry.getValue();

                            AsyncTaskShow(Key, Value);
                        }
                    }
                }
            });
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            setShowProgress();
            Property.dialog.dismiss();
        }

    }

    /**
     * Submits the photo set. doInBackground sends the request built by ImproveSaleRequest with
     * request code 23 and keeps the returned array in initResult; a null result only closes the
     * progress dialog.
     */
    class TaskImproveSale extends AsyncTask<String, Integer, String> {
        String[] initResult;
        @Override
        protected void onPreExecute() {
            Property.Dialog(LeaseAgreementPhotograph_NEWActivity.this);
        }

        @Override
        protected String doInBackground(String... str) {

            initResult = CustomerHttpClient.getResObject(
                    23, Property.URLSTRING, ImproveSaleRequest
                            .improveSaleRequest(str), LeaseAgreementPhotograph_NEWActivity.this,
                    "拍照");
            return "1";
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPostExecute(String result) {
            Property.dialog.dismiss();
            if (initResult != null) {
                // "0000" is success: it finishes this and the related screens, resets the stored
                // identifier and both photo lists, deletes the saved lists and opens the detail
                // screen. "0019" sends the user to login and closes MainActivity, and any other
                // code shows initResult[1] in a dialog.
                if (initResult[0].equals("0000")) {

                    if(LeaseAgreementPhotograph_NEWActivity.leaseAgreementPhotographActivity!=null){
                        LeaseAgreementPhotograph_NEWActivity.leaseAgreementPhotographActivity.finish();
                    }

                    if(AmountPhotograph_NEWActivity.amountPhotographActivity!=null){
                        AmountPhotograph_NEWActivity.amountPhotographActivity.finish();
                    }
                    if(SelectPictureActivity.selectPictureActivity!=null){
                        SelectPictureActivity.selectPictureActivity.finish();
                    }
                    if (IncreaseAmountListActivity.increaseAmountListActivity != null) {
                        IncreaseAmountListActivity.increaseAmountListActivity.finish();
                    }
                    if (CertificateInformationActivity.certificateInformationActivity != null) {
                        CertificateInformationActivity.certificateInformationActivity.finish();
                    }
                    // Storing "0" makes onClick and toSubmit treat the identifier as absent, so
                    // the next photo set gets a fresh photoFlag.
                    setZhaoPianZhongJianURL("0");
                    Property.yyzzlistStrings.clear();
                    Property.yyzzstate.clear();
                    Property.zlhtlistStrings.clear();
                    Property.zlhtstate.clear();
                    // The lists are cleared first, then delListStrings removes their saved copies
                    // under the two keys.
                    delListStrings(Property.zlhtlistStrings, "租凭合同");
                    delListStrings(Property.yyzzlistStrings, "营业执照");

                    intent = new Intent(LeaseAgreementPhotograph_NEWActivity.this,
                            IncreaseAmountDetail_NEWActivity.class);
                    // CLEAR_TOP removes screens above an existing detail screen in the task; the
                    // extras carry the audit type and the photoFlag of this submission.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("type", 0);
                    intent.putExtra("auditType", "提额_个人营业执照");
                    intent.putExtra("photoFlag", photoFlag);
                    startActivity(intent);
                    finish();
                } else if (initResult[0].equals("0019")) {
                    Property
                            .printToast(LeaseAgreementPhotograph_NEWActivity.this,
                                    initResult[1], 5 * 1000);
                    Intent intent = new Intent(LeaseAgreementPhotograph_NEWActivity.this,
                            LoginActivity.class);
                    startActivity(intent);
                    if (MainActivity.mainActivity != null) {
                        MainActivity.mainActivity.finish();
                    }
                    finish();
                } else {
                    Property.Dialogs(
                            LeaseAgreementPhotograph_NEWActivity.this,
                            initResult[1]);
                }
            }

        }

        /**
         * Closes the progress dialog when the task is cancelled.
         */
        @Override
        protected void onCancelled() {
            Property.dialog.dismiss();
        }

    }

    /**
     * Uploads one file as a multipart/form-data POST to Property.URLSTRING and reports the parsed
     * server reply. position is the file's index in Property.zlhtstate and progressBar is its
     * tile, which onProgressUpdate fills during the upload.
     */
    class TaskQueryAudit extends AsyncTask<String, Integer, String[]> {
        String[] initResult;
        String pathsString;
        int position;
        Activity activity;
        MyProgressBar progressBar;

        /**
         * Stores the arguments and refreshes the credential statics; doInBackground checks again
         * that the file exists before sending it.
         */
        public TaskQueryAudit(Activity activity, String pathsString, int position, MyProgressBar progressBar) {
            this.activity = activity;
            this.pathsString = pathsString;
            this.position = position;
            this.progressBar = progressBar;

            SharedPreferences sharedatas = getSharedPreferences("datas",
                    MODE_PRIVATE);
            fangwenpingzheng = sharedatas.getString("fangwenpingzheng", "");
            yonghubianhao = sharedatas.getString("yonghubianhao", "");
            Log.e("TaskQueryAudit " + fileIsExists(pathsString), "pathsString=" + pathsString + " position=" + position);
            if (!fileIsExists(pathsString)) {
                return;
            }

        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String[] doInBackground(String... arg0) {
            HttpURLConnection conn = null;
            DataOutputStream outStream = null;
            InputStream is = null;
            BufferedReader in = null;
            try {
                // On SDK levels above 9 StrictMode is set to allow everything for the current
                // thread, which here is the task's worker thread.
                if (Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                            .permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }
                SharedPreferences sharedatas = getSharedPreferences("datas",
                        MODE_PRIVATE);
                fangwenpingzheng = sharedatas.getString("fangwenpingzheng", "");
                yonghubianhao = sharedatas.getString("yonghubianhao", "");
                Log.d("yonghubianhao", yonghubianhao);
                // A random UUID is the part boundary; each part starts with "--" plus the
                // boundary, and the body ends with the boundary followed by "--".
                String BOUNDARY = UUID.randomUUID().toString();
                String PREFIX = "--";
                String LINEND = "\r\n";
                String MULTIPART_FROM_DATA = "multipart/form-data";
                String CHARSET = "UTF-8";
                URL uri = new URL(Property.URLSTRING);

                conn = (HttpURLConnection) uri.openConnection();
                // Only a 30 s read timeout is set; "Connection: close" asks the server to close
                // the connection after this request.
                conn.setReadTimeout(30 * 1000); // 读取超时
                conn.setDoInput(true);// 允许输入
                conn.setDoOutput(true);// 允许输出
                conn.setUseCaches(false); // 不允许使用缓存
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Connection", "close");
                conn.setRequestProperty("Charsert", "UTF-8");
                conn.setRequestProperty("Content-Type", MULTIPART_FROM_DATA + ";"
                        + "boundary=" + BOUNDARY);

                outStream = new DataOutputStream(
                        conn.getOutputStream());

                // Maps the group name part of the path to the upload type sent as @uploadType; a
                // path matching no group sends an empty type.
                String strType = "";
                if (pathsString.contains("leaseAgreement_leaseAgreement")) {
                    strType = "提额_个人证件照";
                } else if (pathsString.contains("leaseAgreement_scence")) {
                    strType = "提额_个人门头照";
                } else if (pathsString.contains("leaseAgreement_i_scence")) {
                    strType = "提额_个人本人收银台照";
                } else if (pathsString.contains("leaseAgreement_merchandise")) {
                    strType = "提额_个人经营场所照";
                } else if (pathsString.contains("leaseAgreement_gt_attorneybook")) {
                    strType = "提额_个人协议照";
                } else if (pathsString.contains("leaseAgreement_xukezheng_yinghangka")) {
                    strType = "提额_用户提现卡";
                }

                // Each field from stringTOMap becomes its own form-data part, written in the
                // HashMap's iteration order.
                Map<String, String> param = stringTOMap(strType);
                if (param != null && param.size() > 0) {
                    Iterator<String> it = param.keySet().iterator();
                    while (it.hasNext()) {
                        StringBuffer sb = new StringBuffer();
                        String key = it.next();
                        String value = param.get(key);
                        sb.append(PREFIX);
                        sb.append(BOUNDARY);
                        sb.append(LINEND);
                        sb.append("Content-Disposition: form-data; name=\"").append(key)
                                .append("\"").append(LINEND).append(LINEND);
                        sb.append(value).append(LINEND);
                        outStream.write(sb.toString().getBytes());
                        Log.i("param--", key + "=" + value);
                    }
                }
                // Checked after the field parts are written; a missing file returns the 9999
                // result, and the finally block closes the open connection.
                if (!fileIsExists(pathsString)) {
                    initResult = new String[7];
                    initResult[0] = "9999";
                    initResult[1] = "上传照片不存在，请重新拍照";
                    return initResult;
                }
                File file = new File(pathsString);
                StringBuilder sb6 = new StringBuilder();
                sb6.append(PREFIX);
                sb6.append(BOUNDARY);
                sb6.append(LINEND);
                // The file part is named "photo" and carries the file's own name, for example
                // leaseAgreement_scence_2.jpg.
                sb6.append("Content-Disposition: form-data; name=\"photo\"; filename=\""
                        + file.getName() + "\"" + LINEND);
                sb6.append("Content-Type: application/octet-stream; charset="
                        + CHARSET + LINEND);
                sb6.append(LINEND);
                System.out.println(sb6.toString());
                outStream.write(sb6.toString().getBytes());

                is = new FileInputStream(file);

                // available() on a FileInputStream that has not been read yet gives the bytes
                // left, which here is the file size used for the percentage.
                long total = is.available();
                String totalstr = String.valueOf(total);
                Log.d("文件大小", totalstr);

                // Sends the file in 5 KB chunks while isUPload is true, pausing 10 ms per chunk
                // and checking the network before each write. Percent is length/total×100
                // truncated: 50 chunks of 5120 bytes of a 500000-byte file give 256000 and 51. An
                // empty file ends at the first read and publishes nothing.
                byte[] buffer = new byte[5 * 1024];
                int length = 0;

                while (isUPload) {

                    int count = is.read(buffer);
                    if (count == -1) {
                        break;
                    }
                    // isUPload may change between the loop test and here; a pause after the read
                    // closes everything and returns the paused result without sending the chunk.
                    if (!isUPload) {
                        outStream.flush();
                        outStream.close();
                        is.close();
                        conn.disconnect();
                        initResult = new String[7];
                        initResult[0] = "9999";
                        initResult[1] = "已暂停";
                        return initResult;
                    }
                    APNType = getAPNType(activity);
                    if (APNType != -1) {
                        Thread.sleep(10);
                        outStream.write(buffer, 0, count);
                        length += count;
                        publishProgress(length, (int) total,
                                (int) (((float) length / total) * 100));
                    } else {
                        // Clearing isUPload here also ends the upload chain, since onPostExecute
                        // then sees an error code.
                        isUPload = false;
                        outStream.flush();
                        initResult = new String[7];
                        initResult[0] = "9999";
                        initResult[1] = "上传中网络突然中断，检查网络";
                        return initResult;
                    }
                }
                // If the loop ended because isUPload turned false before a read, the closing
                // boundary is still written, but the response check below then returns the paused
                // result.
                is.close();
                outStream.write(LINEND.getBytes());
                byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINEND)
                        .getBytes();
                outStream.write(end_data);
                outStream.flush();
                if (Build.VERSION.SDK_INT < 8) {
                    System.setProperty("http.keepAlive", "false");
                }
                in = new BufferedReader(
                        new InputStreamReader(conn.getInputStream(), "UTF-8"), 10 * 1024);
                if (isUPload && conn.getResponseCode() == 200) {
                    String line = null;
                    line = in.readLine();
                    Log.e("line", "line " + line);
                    while (line != null) {
                        conn.disconnect();
                        if (line != null && line.startsWith("\uFEFF")) {
                            line = line.substring(1);

                        }
                        try {
                            JSONObject json = new JSONObject(line);
                            initResult = HttpRequestAndResponse.resolveRepose(
                                    activity, json, 21);
                            Log.e("line", "initResult " + initResult);
                            return initResult;
                        } catch (JSONException e) {
                            e.printStackTrace();
                            initResult = new String[7];
                            initResult[0] = "9999";
                            initResult[1] = "网络连接超时";
                            return initResult;
                        } finally {
                            outStream.flush();
                            outStream.close();
                            in.close();
                        }
                    }
                } else {

                    initResult = new String[7];
                    initResult[0] = "9999";
                    initResult[1] = "已暂停";
                    return initResult;
                }
                return initResult;
            } catch (Exception e) {
                initResult = new String[7];
                initResult[0] = "9999";
                initResult[1] = "网络连接超时";
                e.printStackTrace();
                return initResult;
            } finally {
                try {
                    if (is != null) is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (outStream != null) outStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (in != null) in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (conn != null) conn.disconnect();
            }
        }

        /**
         * values[2] is the percentage; the network is checked again on the main thread, and losing
         * it clears isUPload so the worker loop stops at its next test.
         */
        @Override
        protected void onProgressUpdate(Integer... values) {
            progressBar.setProgress(values[2]);
            APNType = getAPNType(LeaseAgreementPhotograph_NEWActivity.this);
            if (APNType == -1) {
                Log.e("onProgressUpdate", "APNType:" + APNType);
                isUPload = false;
            }

        }

        /**
         * Uses the initResult field, which holds the same array doInBackground returned. On "0000"
         * initResult[3] becomes photoFlag with backslashes removed and is stored raw, and the
         * file's flag is set true. isUPload is then cleared and the upload button is clicked in
         * code: onClick sets isUPload again and starts the next pending file, or opens the submit
         * dialog once every flag is true.
         */
        @Override
        protected void onPostExecute(String[] result) {
            if (initResult != null) {
                if (initResult[0].equals("0000")) {

                    progressBar.setEnabled(true);
                    photoFlag = initResult[3].replace("\\", "");
                    setZhaoPianZhongJianURL(initResult[3]);
                    for (int j = 0; j < Property.zlhtlistStrings.size(); j++) {
                        if (Property.zlhtlistStrings.get(j).equals(pathsString))
                            Property.zlhtstate.put(j, true);
                    }
                    boolean isComplate = true;
                    // Scans indexes 0 to size-1 of Property.zlhtstate, filling null entries with
                    // false; the result only changes the button label, since onClick decides what
                    // happens next.
                    for (int j = 0; j < Property.zlhtstate.size(); j++) {
                        if (Property.zlhtstate.get(j) == null) Property.zlhtstate.put(j, false);
                        if (!Property.zlhtstate.get(j)) {
                            isComplate = false;
                        }
                    }
                    Log.e("onPostExecute", "isComplate" + isComplate);
                    if (isUPload && isComplate) {
                        selectpicture_checkphotoupload_btn.setText("提交审核");
                    }
                    isUPload = false;
                    selectpicture_checkphotoupload_btn.performClick();
                    Log.e("onPostExecute " + Property.zlhtlistStrings.size(), "position " + position + " isComplate "
                            + isComplate);
                } else {
                    // Any other code marks the file not uploaded, ends the chain, sets the button
                    // to its resume label and zeroes the bar. The toast is skipped when
                    // Property.isFastDoubleClick(5000) returns true.
                    for (int j = 0; j < Property.zlhtlistStrings.size(); j++) {
                        if (Property.zlhtlistStrings.get(j).equals(pathsString))
                            Property.zlhtstate.put(j, false);
                    }
                    isUPload = false;
                    progressBar.setEnabled(true);
                    selectpicture_checkphotoupload_btn.setText("继续上传");
                    progressBar.setProgress(0);
                    progressBar.setLength(0);
                    if (!Property.isFastDoubleClick(5000)) {
                        Toast.makeText(
                                LeaseAgreementPhotograph_NEWActivity.this,
                                initResult[1] + "，请重新上传。",
                                Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }
}
