/*
 * Shows one day's interview track records from a web service in a searchable list with
 * per-enterprise status counts, and lets the user change a record's status, reason, remark or
 * mobile through dialogs that post each change back to the server. onActivityCreated builds the
 * adapter and loads the status and reason labels from KeyValueCache, then onRefresh clears the
 * list and getData requests the records for the static curDateStr. The success callback fills the
 * adapter and calls setData to build the stats, while the day buttons and the date label move a
 * day offset, recompute curDateStr and call onRefresh again. Taps on row children arrive in
 * onItemChildClick, whose status dialog stores the picked index in keyVlaueItemCheck for the
 * nested reason dialogs and inputReason to read later. EventBus events reload the cached label
 * lists.
 */
package com.ixvivex.app.newjifanfei.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;

import com.baoyachi.stepview.VerticalStepView;
import com.fri.idcread.idcread;
import com.ixvivex.app.cardreader.utils.ToastUtil;
import com.ixvivex.app.newjifanfei.App;
import com.ixvivex.app.newjifanfei.R;
import com.ixvivex.app.newjifanfei.adapter.NewInterViewAdapter;
import com.ixvivex.app.newjifanfei.db.KeyValueCache;
import com.ixvivex.app.newjifanfei.entity.CountDataEntity;
import com.ixvivex.app.newjifanfei.entity.InterviewEntity;
import com.ixvivex.app.newjifanfei.entity.KeyValueEntity;
import com.ixvivex.app.newjifanfei.entity.ResultDataEntity;
import com.ixvivex.app.newjifanfei.entity.ResultEntity;
import com.ixvivex.app.newjifanfei.entity.TrackEntity;
import com.ixvivex.app.newjifanfei.model.configure.ConfigureUtil;
import com.ixvivex.app.newjifanfei.model.entity.DataEntity;
import com.ixvivex.app.newjifanfei.model.result.CommonJson4List;
import com.ixvivex.app.newjifanfei.utils.ActionCall;
import com.ixvivex.app.newjifanfei.utils.Config;
import com.ixvivex.app.newjifanfei.utils.DateUtil;
import com.ixvivex.app.newjifanfei.utils.StringUtil;
import com.ixvivex.app.newjifanfei.widget.NetView;
import com.ixvivex.app.newjifanfei.widget.RealityInterviewCustomerFramerLayout;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.qihuan.core.EasyButton;
import com.qihuan.core.EasyDialog;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.kymjs.kjframe.utils.JsonUtil;

/**
 * Registered as the adapter's child-click listener in onActivityCreated, so taps on a row's name,
 * status, reason, remark and track views all arrive in onItemChildClick.
 */
public class RealityInterViewListFragement extends BaseFragment implements BGAOnItemChildClickListener {

    /**
     * Bound to the list view only when getData receives at least one record; its filter is what
     * the search box's watcher drives.
     */
    private NewInterViewAdapter interviewAdapter;
    /**
     * Replaced by each successful getData response and read by setData; it is null when the
     * response carries no data list, which is how setData reaches its 无数据 branch.
     */
    private List<InterviewEntity> interviewList;
    @ViewInject(R.id.net_view)
    private NetView netView;
    /**
     * Wraps the list view with loading, empty and network-error states, the search box, the scan
     * button and the stats area that setData fills.
     */
    @ViewInject(R.id.framer_layout)
    protected RealityInterviewCustomerFramerLayout framer_layout;
    @ViewInject(R.id.setting)
    protected View setting;
    @ViewInject(R.id.after_day)
    protected View after_day;
    @ViewInject(R.id.prepare_date)
    protected TextView prepare_date;
    /**
     * Offset in days from today passed to DateUtil; it starts at 0 and the day buttons keep it
     * between -3 and 1.
     */
    protected int beforDay = 0;
    public static final int ADD_INVER_RESULT = 291;
    /**
     * Created on the first sync and reused for later ones.
     */
    private ProgressDialog mSyncDialog;
    /**
     * Separate client used only for the sync call, built lazily with its own timeouts and retry
     * count rather than the settings of httpUtils.
     */
    private HttpUtils mSyncHttpUtils;
    private KeyValueCache keyValueCache;
    /**
     * Label arrays parallel to reason3KeyValueList and reason4KeyValueList: index i in an array is
     * the value of entry i in its list, so a position picked in a reason dialog indexes both.
     */
    private String[] reason3KeyValueArr;
    private String[] reason4KeyValueArr;
    private List<KeyValueEntity> reason3KeyValueList = new ArrayList<>();
    private List<KeyValueEntity> reason4KeyValueList = new ArrayList<>();
    private List<KeyValueEntity> keyValueEntityList = new ArrayList<>();
    /**
     * Position chosen in the status dialog. The reason dialogs and inputReason answer later and
     * read it to fetch the status key from keyValueEntityList, so it must be set before any of
     * them opens.
     */
    private int keyVlaueItemCheck = 0;
    private boolean isLookData = true;
    /**
     * Items of the menu shown when a name is tapped; cleared and refilled each time so labels
     * never pile up.
     */
    private List<CharSequence> charSequenceList = new ArrayList<>();
    /**
     * Rebuilt by every setData call: index 0 holds the totals row, followed by one entry per
     * record OID.
     */
    List<CountDataEntity> countDataEntities;
    /**
     * This field is static, so all instances of the fragment share it. getData always requests the
     * date held here, so every date change must update it before calling onRefresh.
     */
    public static String curDateStr;
    @ViewInject(R.id.imgbtn_add)
    private ImageButton imgbtn_add;
    @ViewInject(R.id.imgbtn_rsfresh)
    private ImageButton imgbtn_rsfresh;
    private EasyDialog.Builder builder;
    /**
     * Status labels parallel to keyValueEntityList, so a position in the status dialog picks the
     * matching key.
     */
    private String[] keyValueArr;

    /**
     * The adapter does not exist yet when this runs, so nothing in this method may refresh or fill
     * the list.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reality_interview_list, container, false);
        // Fills the @ViewInject fields and binds the @OnClick methods; until this runs those
        // fields are null, so it has to come first.
        ViewUtils.inject(this, view);
        framer_layout.initModule();
        framer_layout.setOnclic();
        initView();
        builder = new EasyDialog.Builder(getContext());
        // Subscribes onEvent, so label changes posted elsewhere reach this fragment while its view
        // exists.
        EventBus.getDefault().register(this);
        imgbtn_add.setVisibility(View.GONE);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the register in onCreateView, so a new view registers again.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter is created here, after onCreateView. It must exist before onRefresh below, which
        // clears it, and before getData's callback fills it.
        interviewAdapter = new NewInterViewAdapter(getActivity());
        interviewAdapter.setOnItemChildClickListener(this);
        // The cache must exist before initData reads the status and reason lists from it.
        keyValueCache = new KeyValueCache(getContext());
        interviewList = new ArrayList<>();
        // Labels are loaded before the first request, so the status dialog has items as soon as
        // rows appear.
        initData();
        onRefresh();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Reloads all three label lists from the cache; onEvent calls it again when code 1 arrives.
     */
    private void initData() {
        initReason3();
        initReason4();
        initInterViewStatue();
    }

    /**
     * 初始化未通过原因
     */
    private void initReason3() {
        // Not-passed reasons are read from the enterprise list cache entry, while initReason4
        // reads the reason list cache.
        String json = keyValueCache.getEnterpriseListCache();
        reason3KeyValueList = keyValueCache.getKeyValueList(json);
        KeyValueEntity keyValueEntity = new KeyValueEntity();
        keyValueEntity.setKey("-2");
        keyValueEntity.setValue("手动输入原因");
        // Index 0 is always the manual-entry item with key -2, so every cached reason sits one
        // place later. With two cached reasons the array has three labels; picking position 2 in
        // the dialog reads list entry 2, the second cached reason, while position 0 opens
        // inputReason instead.
        reason3KeyValueList.add(0, keyValueEntity);
        reason3KeyValueArr = new String[reason3KeyValueList.size()];
        for (int i = 0; i < reason3KeyValueList.size(); i++) {
            reason3KeyValueArr[i] = reason3KeyValueList.get(i).getValue();
        }
    }

    /**
     * Same layout as initReason3, read from the reason list cache: the manual-entry item at index
     * 0, the cached give-up reasons after it.
     */
    private void initReason4() {
        reason4KeyValueList = keyValueCache.getKeyValueList(keyValueCache.getReasonListCache());
        KeyValueEntity keyValueEntity = new KeyValueEntity();
        keyValueEntity.setKey("-2");
        keyValueEntity.setValue("手动输入原因");
        reason4KeyValueList.add(0, keyValueEntity);
        reason4KeyValueArr = new String[reason4KeyValueList.size()];
        for (int i = 0; i < reason4KeyValueList.size(); i++) {
            reason4KeyValueArr[i] = reason4KeyValueList.get(i).getValue();
        }
    }

    /**
     * Builds the status labels with no extra item, so dialog positions map straight onto cached
     * entries. The status dialog treats positions 3 and 4 as the not-passed and give-up choices,
     * so the cached order decides which entries open a reason dialog.
     */
    private void initInterViewStatue() {
        String interviewCache = keyValueCache.getInterviewListCache();
        /**
         * 面试状态
         */
        keyValueEntityList = keyValueCache.getKeyValueList(interviewCache);
        keyValueArr = new String[keyValueEntityList.size()];
        for (int i = 0; i < keyValueEntityList.size(); i++) {
            keyValueArr[i] = keyValueEntityList.get(i).getValue();
        }
    }

    private void initView() {
        // Reloads the current day on demand, through the same clear-and-request path as a date
        // change.
        imgbtn_rsfresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRefresh();
            }
        });
        netView.initModule();
        // Sets the request date for offset 0 here, because onCreateView runs before the first
        // onRefresh in onActivityCreated and getData reads this field.
        curDateStr = DateUtil.getBeforOrAfterDate(beforDay);
        // This first label shows the date and its weekday on two lines; later date changes replace
        // it with DateUtil.whichDay's text.
        prepare_date.setText(curDateStr + "\n" + DateUtil.getWeekForOne(DateUtil.getDate(beforDay)));

        // The watcher field is assigned when the fragment object is constructed, so it is ready by
        // the time the view is built.
        framer_layout.addTextChange(filterTextWatcher);
        framer_layout.imageButton().setVisibility(View.VISIBLE);
        // The scan button launches the card reader with request code 1; onActivityResult refreshes
        // when that code comes back.
        framer_layout.imageButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(getActivity(), idcread.class), 1);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes for request code 1 whatever the result code, so closing the reader without a
        // read also reloads the list.
        if (requestCode == 1) {
            onRefresh();
        }
    }

    /**
     * Clearing first empties the previous date's rows at once; the request is asynchronous, so
     * startLoading after the send still shows before the callback calls stopLoading.
     */
    private void onRefresh() {
        interviewAdapter.clear();
        getData();
        framer_layout.startLoading();
    }

    private void getData() {
        // Asks for the records of curDateStr with the user name and a sign built from it, so the
        // date must be set before each call.
        httpUtils.send(HttpRequest.HttpMethod.GET, Config.WEBSERVICE2 + "IDCard/GetTrackList" + "?date=" + curDateStr + "&sign=" + Config.getKey(App.getUserName())
                + "&username=" + App.getUserName(), new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                CommonJson4List<InterviewEntity> interviewEntityCommonJson4List = CommonJson4List.fromJson(responseInfo.result, InterviewEntity.class);
                RealityInterViewListFragement.this.framer_layout.stopLoading();
                // When parsing yields null the body is handled like a transport failure and the
                // network view is shown.
                if (interviewEntityCommonJson4List != null) {
                    interviewList = interviewEntityCommonJson4List.getData();
                    // The adapter is attached only when records exist; an empty list shows the
                    // empty view instead. Either way setData runs, and an empty list gives a
                    // totals row of zeros.
                    if (interviewList != null && interviewList.size() > 0) {
                        RealityInterViewListFragement.this.framer_layout.dismissEmpty();
                        RealityInterViewListFragement.this.framer_layout.getList_view().setAdapter(interviewAdapter);
                        RealityInterViewListFragement.this.interviewAdapter.setDatasFromWeb(interviewEntityCommonJson4List.getData());
                    } else {
                        RealityInterViewListFragement.this.framer_layout.showEmpty();
                    }
                    setData();
                } else {
                    RealityInterViewListFragement.this.framer_layout.stopLoading();
                    RealityInterViewListFragement.this.framer_layout.showNet();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                RealityInterViewListFragement.this.framer_layout.stopLoading();
                RealityInterViewListFragement.this.framer_layout.showNet();
            }
        });

    }

    /**
     * Code 1 reloads every label list and makes the adapter reinitialise and redraw its rows.
     * Codes 7 and 8 rebuild just one reason array, which only the dialogs in this class read, so
     * no redraw follows.
     */
    @Subscribe
    public void onEvent(DataEntity event) {
        if (event.getCode() == 1) {//面试状态刷新
            initData();//刷新面试状态、与原因
            interviewAdapter.initData();
            interviewAdapter.notifyDataSetChanged();
        } else if (event.getCode() == 7) {//放弃原因刷新
            initReason4();
        } else if (event.getCode() == 8) {//未通过原因刷新
            initReason3();
        }
    }

    /**
     * 企业分组，并计算
     */
    public void setData() {
        // Maps each record's OID to its enterprise name, one entry per OID, so records sharing an
        // enterprise appear under several keys.
        Map<String, String> map = new HashMap<>();
        // Name to stats string; keyed by name, so all records of one enterprise collapse into one
        // entry.
        Map<String, String> mapvalue = new HashMap<>();
        // Keeps the order in which enterprises are added below, which is highest total first.
        Map<String, String> mapvalue2 = new LinkedHashMap<>();
        // Name to total. The TreeMap orders names, and that order survives as the tie-break in the
        // stable sort below.
        Map<String, Integer> mapSort = new TreeMap<>();
        StringBuffer buffer = new StringBuffer();
        countDataEntities = new ArrayList<>();
        // Null only when the response carried no data list; an empty list still runs the counting
        // and ends with zero totals.
        if (interviewList != null) {
            //获取所有的企业名称
            for (InterviewEntity interviewEntity : interviewList) {
                String oid = interviewEntity.getOID();
                // A null name is kept as "", which the TreeMap below accepts and the rows show as
                // 未设置企业.
                map.put(oid, TextUtils.isEmpty(interviewEntity.getEnterpriseName()) ? "" : interviewEntity.getEnterpriseName());
            }
            // Runs once per OID and rescans every record, adding up those whose name equals this
            // OID's name, so one CountDataEntity is added per OID.
            for (String va : map.keySet()) {
                int dmsCount = 0;
                int wmsCount = 0;
                int tgCount = 0;
                int wtgCount = 0;
                int fqCount = 0;
                CountDataEntity countDataEntity = new CountDataEntity();
                for (InterviewEntity interviewEntity : interviewList) {
                    String enterpriseName = TextUtils.isEmpty(interviewEntity.getEnterpriseName()) ? "" : interviewEntity.getEnterpriseName();
                    // A null name is taken as "", as in map above, because equals is called on it.
                    if (enterpriseName.equals(map.get(va))) {
                        // parseInt throws on a non-numeric status. Statuses other than 0 to 4
                        // match no case, so they count in no bucket and in no total.
                        switch (Integer.parseInt(interviewEntity.getInterviewStatus())) {
                            case 0:
                                dmsCount++;
                                break;
                            case 1:
                                wmsCount++;
                                break;
                            case 2:
                                tgCount++;
                                break;
                            case 3:
                                wtgCount++;
                                break;
                            case 4:
                                fqCount++;
                                break;
                        }
                        // Rewritten at each matching record, so after the inner loop it holds that
                        // enterprise's full counts.
                        mapvalue.put(enterpriseName, getStatsString(dmsCount, wmsCount, tgCount, wtgCount, fqCount));
                    }

                }
                countDataEntity.setEnterpriseName(map.get(va));
                countDataEntity.setDmsCount(dmsCount);
                countDataEntity.setFqCount(fqCount);
                countDataEntity.setTgCount(tgCount);
                countDataEntity.setWmsCount(wmsCount);
                countDataEntity.setWtgCount(wtgCount);
                // Example: records of one enterprise with statuses 0, 2 and 4 give dms 1, tg 1, fq
                // 1 and a total of 3.
                int total = dmsCount + wmsCount + tgCount + wtgCount + fqCount;
                countDataEntity.setTotal(total + "");
                // Several OIDs of one enterprise write the same total under the same name, so
                // mapSort ends with one entry per name.
                mapSort.put(map.get(va), total);
                countDataEntities.add(countDataEntity);
            }

            // Collections.sort is stable, so equal totals keep the TreeMap's name order. With A=5,
            // B=2, C=5 the ascending list is B, A, C, and the reverse walk below adds C, A, B.
            List<Map.Entry<String, Integer>> list = new ArrayList<Map.Entry<String, Integer>>(mapSort.entrySet());
            Collections.sort(list, new Comparator<Map.Entry<String, Integer>>() {
                //按人数升序，下面倒序遍历
                public int compare(Map.Entry<String, Integer> o1, Map.Entry<String, Integer> o2) {
                    return o1.getValue().compareTo(o2.getValue());
                }

            });
            // Copies each enterprise's stats string into mapvalue2 in descending order of total by
            // matching the sorted names against mapvalue's keys.
            for (int i = list.size() - 1; i >= 0; i--) {
                Map.Entry<String, Integer> mapping = list.get(i);
                LogUtils.d(mapping.getKey() + ":" + mapping.getValue());
                for (String v : mapvalue.keySet()) {
                    if (v.equals(mapping.getKey())) {
                        mapvalue2.put(v, mapvalue.get(v));
                    }
                }
            }
            // Second pass over all records, regardless of enterprise, for the 合计 row that goes to
            // index 0 of countDataEntities.
            int dmsCount = 0;
            int wmsCount = 0;
            int tgCount = 0;
            int wtgCount = 0;
            int fqCount = 0;
            CountDataEntity countDataEntity = new CountDataEntity();
            for (InterviewEntity interviewEntity : interviewList) {
                switch (Integer.parseInt(interviewEntity.getInterviewStatus())) {
                    case 0:
                        dmsCount++;
                        break;
                    case 1:
                        wmsCount++;
                        break;
                    case 2:
                        tgCount++;
                        break;
                    case 3:
                        wtgCount++;
                        break;
                    case 4:
                        fqCount++;
                        break;
                }
            }
            String value = getStatsString(dmsCount, wmsCount, tgCount, wtgCount, fqCount);
            countDataEntity.setTotal("" + (dmsCount + wmsCount + tgCount + wtgCount + fqCount));
            countDataEntity.setWtgCount(wtgCount);
            countDataEntity.setWmsCount(wmsCount);
            countDataEntity.setDmsCount(dmsCount);
            countDataEntity.setTgCount(tgCount);
            countDataEntity.setFqCount(fqCount);
            countDataEntity.setEnterpriseName("合计");
            countDataEntities.add(0, countDataEntity);


            // 合计 goes in first, then the enterprises by descending total, and LinkedHashMap keeps
            // that order for setStatsList. An enterprise named 合计 would replace the totals value
            // while keeping first place, because putting an existing key keeps its position.
            LinkedHashMap<String, String> mapToShow = new LinkedHashMap<>();
            mapToShow.put("合计", value);
            mapToShow.putAll(mapvalue2);


            buffer.append("\n" + "合计" + "\b\b\b\b\b\b\b\b\b\b\b\b" + ":" + value);
            for (String va : mapvalue2.keySet()) {
                String valueEnterprise = "";
                if (!TextUtils.isEmpty(va)) {
                    if (va.length() == 1) {
                        valueEnterprise = va + "\b\b\b\b\b\b\b\b\b\b\b\b";
                    } else if (va.length() == 2) {
                        valueEnterprise = va + "\b\b\b\b\b\b\b\b\b\b";
                    } else if (va.length() == 3) {
                        valueEnterprise = va + "\b\b\b\b\b\b\b\b";
                    } else if (va.length() == 4) {
                        valueEnterprise = va + "\b\b\b\b\b\b";
                    } else if (va.length() == 5) {
                        valueEnterprise = va + "\b\b\b";
                    } else if (va.length() >= 6) {
                        valueEnterprise = va.substring(0, 6);
                    }
                } else {
                    valueEnterprise = "未设置企业" + "\b\b\b";
                }
                buffer.append("\n" + valueEnterprise + ":" + mapvalue2.get(va));
            }
            // The header uses interviewList.size(), which counts every record, including ones
            // whose status fell outside the five buckets.
            framer_layout.setText("今日面试总人数:" + interviewList.size());
            framer_layout.setStatsList(mapToShow);

        } else {
            // Reached only when getData got no data list at all.
            framer_layout.setText("无数据");
        }

    }

    /**
     * Joins the five counts in a fixed order, each padded by getFormattedCntString. Counts 2, 0,
     * 1, 0, 3 give "未处理:2   未面试:0   通过:1   未通过:0   放弃:3   ".
     */
    private String getStatsString(int dmsCnt, int wmsCnt, int tgCnt, int wtgCnt, int fqCnt) {
        return "未处理:" + getFormattedCntString(dmsCnt)
                + "未面试:" + getFormattedCntString(wmsCnt)
                + "通过:" + getFormattedCntString(tgCnt)
                + "未通过:" + getFormattedCntString(wtgCnt)
                + "放弃:" + getFormattedCntString(fqCnt);
    }


    /**
     * Left-aligns the number in a field four characters wide: 7 becomes "7   " and 12 becomes "12
     * ". Four or more digits get no padding, and a negative number keeps its sign inside the
     * width.
     */
    private String getFormattedCntString(int cnt) {
        return String.format("%-4d", cnt);
    }

    /**
     * Moves the offset one day lower, with a floor of -3. At the floor the decrement is undone and
     * the method returns without a request: from -3 a tap gives -4, which is reset to -3.
     */
    @OnClick(R.id.after_day)
    protected void afterDay(View view) {
        beforDay--;
        if (beforDay < -3) {
            beforDay = -3;
        } else {
            curDateStr = DateUtil.getBeforOrAfterDate(beforDay);
            prepare_date.setText(DateUtil.whichDay(beforDay));
            onRefresh();
        }
    }

    @OnClick(R.id.prepare_date)
    protected void backToToday(View view) {
        // Goes back to offset 0 and reloads, even when today is already shown.
        beforDay = 0;
        curDateStr = DateUtil.getBeforOrAfterDate(beforDay);
        prepare_date.setText(DateUtil.whichDay(beforDay));
        onRefresh();
    }


    /**
     * Moves the offset one day higher, with a ceiling of 1; a tap at 1 is undone without a
     * request, mirroring afterDay's floor.
     */
    @OnClick(R.id.setting)
    protected void beforDay(View view) {
        beforDay++;
        if (beforDay > 1) {
            beforDay = 1;
        } else {
            curDateStr = DateUtil.getBeforOrAfterDate(beforDay);
            prepare_date.setText(DateUtil.whichDay(beforDay));
            onRefresh();
        }
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        // Every case and every dialog callback below works on this one object, which is why it is
        // final.
        final InterviewEntity interviewEntity = interviewAdapter.getItem(position);
        // Each branch that edits a record checks getIsMy first; records with any other value go to
        // SyncNameDialog instead.
        switch (childView.getId()) {
            case R.id.prepare__interviewseeker_name://拨打电话或填写备注
                // The user's own records get both menu items. The first label says dial or fill in
                // depending on whether a mobile is present, but CallPhone checks the mobile again
                // itself.
                if (interviewEntity.getIsMy() == 1) {
                    charSequenceList.clear();
                    String mobile = interviewEntity.getUserMobile();
                    String mobileEditStr = "补填手机号";
                    if (!TextUtils.isEmpty(mobile)) {
                        mobileEditStr = "拨打号码";
                    }
                    String remarkEditStr = "填写备注";
                    charSequenceList.add(mobileEditStr);
                    charSequenceList.add(remarkEditStr);
                    new EasyDialog.Builder(getContext())
                            .title(interviewEntity.getUserName())
                            .items(charSequenceList)
                            .positiveText("取消")
                            .itemsCallback(new EasyDialog.ListCallback() {
                                @Override
                                public void onItemClick(@NonNull EasyDialog dialog, @NonNull View view, int position, @NonNull Object item) {
                                    // Positions match the two items added above: 0 is the phone
                                    // item and 1 the remark item.
                                    switch (position) {
                                        case 0://拨打号码
                                            CallPhone(interviewEntity);
                                            break;
                                        case 1://填写备注
                                            inputRemark(interviewEntity);
                                            break;
                                    }
                                }
                            }).show();
                } else {
                    SyncNameDialog(interviewEntity);
                }
                break;
            case R.id.prepare__interviewsp://面试状态
                if (interviewEntity.getIsMy() == 1) {
                    new EasyDialog.Builder(getContext()).title(interviewEntity.getUserName())
                            .items(keyValueArr)
                            .itemsCallback(new EasyDialog.ListCallback() {
                                @Override
                                public void onItemClick(@NonNull EasyDialog dialog, @NonNull View view, int position, @NonNull Object item) {
                                    // Saved before anything else, because the nested dialogs below
                                    // answer later and must still know which status was chosen.
                                    keyVlaueItemCheck = position;
                                    // Position 3 opens the not-passed reasons and 4 the give-up
                                    // reasons; any other status is posted at once with an empty
                                    // reason.
                                    if (position == 3)//未通过
                                    {
                                        new EasyDialog.Builder(getContext())
                                                .title(interviewEntity.getUserName() + "未通过原因")
                                                .items(reason3KeyValueArr)
                                                .itemsCallback(new EasyDialog.ListCallback() {
                                                    @Override
                                                    public void onItemClick(@NonNull EasyDialog dialog, @NonNull View view, int position, @NonNull Object item) {
                                                        // Position 0 is the manual-entry item, and
                                                        // inputReason sets status and reason itself once
                                                        // text is entered. Other positions set both from the
                                                        // picked list entry and post them.
                                                        if (position == 0) {
                                                            inputReason(interviewEntity, 3);
                                                        } else {
                                                            interviewEntity.setInterviewStatus(keyValueEntityList.get(keyVlaueItemCheck).getKey());
                                                            interviewEntity.setReason(reason3KeyValueList.get(position).getValue());
                                                            updateInterView(interviewEntity, reason3KeyValueList.get(position).getValue());
                                                        }
                                                    }
                                                })
                                                .positiveText("取消").show();
                                    } else if (position == 4) {//放弃
                                        new EasyDialog.Builder(getContext())
                                                .title(interviewEntity.getUserName() + "放弃原因")
                                                .items(reason4KeyValueArr)
                                                .itemsCallback(new EasyDialog.ListCallback() {
                                                    @Override
                                                    public void onItemClick(@NonNull EasyDialog dialog, @NonNull View view, int position, @NonNull Object item) {
                                                        // Here the status is set before branching, so even
                                                        // the manual-entry path has it on the entity while
                                                        // the input dialog is open.
                                                        interviewEntity.setInterviewStatus(keyValueEntityList.get(keyVlaueItemCheck).getKey());
                                                        if (position == 0) {
                                                            inputReason(interviewEntity, 4);
                                                        } else {
                                                            interviewEntity.setReason(reason4KeyValueList.get(position).getValue());
                                                            updateInterView(interviewEntity, reason4KeyValueList.get(position).getValue());
                                                        }
                                                    }

                                                })
                                                .positiveText("取消").show();
                                    } else {
                                        // Clears any older reason, so statuses that need none are
                                        // posted with an empty reason.
                                        interviewEntity.setReason("");
                                        interviewEntity.setInterviewStatus(keyValueEntityList.get(keyVlaueItemCheck).getKey());
                                        updateInterView(interviewEntity, "");
                                    }
                                }
                            }).positiveText("取消").show();

                } else {
                    SyncNameDialog(interviewEntity);
                }
                break;

            case R.id.inver_reason://原因
                // Read-only view of the stored reason.
                new EasyDialog.Builder(getActivity())
                        .title(interviewEntity.getUserName() + "的原因")
                        .content(interviewEntity.getReason())
                        .positiveText("关闭").show();
                break;
            case R.id.inver_remark://备注
                // Shows the stored remark; its edit button opens the same editor as the name
                // menu's remark item.
                new EasyDialog.Builder(getActivity())
                        .title(interviewEntity.getUserName() + "的备注")
                        .content(interviewEntity.getRemark())
                        .positiveText("编辑")
                        .negativeText("关闭")
                        .onPositive(new EasyDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull EasyDialog dialog, @NonNull EasyButton.EasyButtonType which) {
                                inputRemark(interviewEntity);
                            }
                        })
                        .show();
                break;
            case R.id.prepare_interview_service_p://查看面试的跟踪信息
                View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_step_view_strak, null);
                VerticalStepView mSetpview0 = (VerticalStepView) view.findViewById(R.id.step_view0);
                List<String> list0 = new ArrayList<>();
                // Each track entry is inserted at index 0, so list0 holds them in reverse of
                // getListTrack's order.
                for (TrackEntity trackEntity : interviewEntity.getListTrack()) {
                    String createDate = trackEntity.getCreatedDate();
                    if (!TextUtils.isEmpty(createDate)) {
                        // Keeps the part from the first space to the end, leading space included,
                        // so a date-then-time string keeps just its time. A non-empty value with
                        // no space makes indexOf return -1, and substring then throws
                        // StringIndexOutOfBoundsException.
                        createDate = createDate.substring(createDate.indexOf(" "), createDate.length());
                    }
                    list0.add(0, createDate + "-" + trackEntity.getCreatedUser());
                }
                mSetpview0.setStepsViewIndicatorComplectingPosition(list0.size())
                        .reverseDraw(true)
                        .setStepViewTexts(list0)
                        .setLinePaddingProportion(0.85f)
                        .setStepsViewIndicatorCompletedLineColor(ContextCompat.getColor(getActivity(), R.color.color_primary))
                        .setStepsViewIndicatorUnCompletedLineColor(ContextCompat.getColor(getActivity(), R.color.secondary_text))
                        .setStepViewComplectedTextColor(ContextCompat.getColor(getActivity(), R.color.color_primary))
                        .setStepViewUnComplectedTextColor(ContextCompat.getColor(getActivity(), R.color.secondary_text))
                        .setStepsViewIndicatorCompleteIcon(ContextCompat.getDrawable(getActivity(), R.drawable.complecte))
                        .setStepsViewIndicatorDefaultIcon(ContextCompat.getDrawable(getActivity(), R.drawable.default_icon))
                        .setStepsViewIndicatorAttentionIcon(ContextCompat.getDrawable(getActivity(), R.drawable.attention));

                new EasyDialog.Builder(getActivity())
                        .title(interviewEntity.getUserName())
                        .customView(view, true)
                        .positiveText("关闭")
                        .show();
                break;
        }

    }

    /**
     * 合作商录入的名单，需要同步之后方能操作.
     */
    private void SyncNameDialog(final InterviewEntity interviewEntity) {
        // Only the positive button acts: it starts syncNameListStatue for this record's OID, and a
        // successful sync reloads the whole day.
        new EasyDialog.Builder(getContext())
                .title("提示")
                .content("该名单是您的合作商录入系统的，您需要同步后才能操作，是否现在同步？")
                .positiveText("同步")
                .negativeText("取消")
                .onPositive(new EasyDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull EasyDialog dialog, @NonNull EasyButton.EasyButtonType which) {
                        syncNameListStatue(interviewEntity.getOID());

                    }
                }).show();
    }

    private void inputRemark(final InterviewEntity interviewEntity) {
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        linearLayout.setPadding(40, 20, 40, 20);
        final MaterialEditText materialEditText = new MaterialEditText(getContext());
        materialEditText.requestFocus();
        materialEditText.setMaxCharacters(50);
        materialEditText.setShowClearButton(true);
        materialEditText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Pre-fills the editor with the current remark and puts the cursor at its end; an empty
        // remark shows a hint instead.
        String remark = interviewEntity.getRemark();
        if (TextUtils.isEmpty(remark)) {
            materialEditText.setHint("输入备注");
        } else {
            materialEditText.setText(remark);
            materialEditText.setSelection(remark.length());
        }
        linearLayout.addView(materialEditText);
        // autoDismiss(false) hands closing to onAny, which dismisses after either button, so the
        // dialog does not stay open.
        new EasyDialog.Builder(getContext())
                .title(interviewEntity.getUserName())
                .customView(linearLayout, false)
                .positiveText("添加")
                .autoDismiss(false)
                .negativeText("取消")
                .onAny(new EasyDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull EasyDialog dialog, @NonNull EasyButton.EasyButtonType which) {
                        if (which == EasyButton.EasyButtonType.PositiveBtn) {
                            String remark = materialEditText.getText().toString().trim();
                            // A blank entry is sent as a single space, so clearing a remark still
                            // posts a non-empty value.
                            if (TextUtils.isEmpty(remark)) {
                                remark = " ";
                            }
                            // The entity is updated before the request; postUserRemark redraws the
                            // list only once a response parses.
                            interviewEntity.setRemark(remark);
                            postUserRemark(interviewEntity.getOID(), remark);
                        }
                        dialog.dismiss();
                    }
                }).show();
    }

    private void postUserRemark(String oid, String remark) {
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("UserName", App.getUserName());
        requestParams.addBodyParameter("OID", oid);
        requestParams.addBodyParameter("Remark", remark);
        // Signed with the user name, as getData is; a response that does not parse shows nothing.
        requestParams.addBodyParameter("sign", Config.getKey(App.getUserName()));
        httpUtils.send(HttpRequest.HttpMethod.POST, Config.WEBSERVICE2 + "IDCard/PostUserRemark",
                requestParams, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        DataEntity result = JsonUtil.fromJson(responseInfo.result, DataEntity.class);
                        if (result != null) {
                            ToastUtil.showToast(getContext(), result.getMessage());
                            interviewAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        ToastUtil.showToast(getContext(), s);
                    }
                });
    }

    /**
     * 无手机号时补填手机号，否则拨打.
     */
    private void CallPhone(final InterviewEntity interviewEntity) {
        String mobile = interviewEntity.getUserMobile();
        // With no mobile on file, the dialog collects one instead of dialing.
        if (TextUtils.isEmpty(mobile)) {
            LinearLayout linearLayout = new LinearLayout(getContext());
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            linearLayout.setPadding(40, 20, 40, 20);
            final MaterialEditText materialEditText = new MaterialEditText(getContext());
            materialEditText.requestFocus();
            materialEditText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            materialEditText.setHint("请输入手机号");
            linearLayout.addView(materialEditText);
            new EasyDialog.Builder(getContext())
                    .title(interviewEntity.getUserName())
                    .customView(linearLayout, false)
                    .positiveText("添加")
                    .autoDismiss(false)
                    .negativeText("取消")
                    .onAny(new EasyDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull EasyDialog dialog, @NonNull EasyButton.EasyButtonType which) {
                            if (which == EasyButton.EasyButtonType.PositiveBtn) {
                                String mobile = materialEditText.getText().toString().trim();
                                // Returning before dismiss keeps the dialog open, since
                                // autoDismiss is off, and shows the error on the field.
                                if (TextUtils.isEmpty(mobile)) {
                                    materialEditText.setError("请输入手机号");
                                    return;
                                }
                                interviewEntity.setUserMobile(mobile);
                                modifyUserNameMobile(interviewEntity.getOID(), mobile);
                            }
                            dialog.dismiss();
                        }
                    }).show();
        } else {
            // With a mobile present, the number goes to ActionCall without any dialog.
            ActionCall.Call(getContext(), interviewEntity.getUserMobile());
        }
    }

    private void modifyUserNameMobile(String oid, String mobile) {
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("Mobile", mobile);
        requestParams.addBodyParameter("OID", oid);
        // This request is signed with the record's OID rather than the user name, as
        // updateInterView is.
        requestParams.addBodyParameter("sign", Config.getKey(oid));
        httpUtils.send(HttpRequest.HttpMethod.POST, Config.WEBSERVICE2 + "IDCard/PutUserMobile",
                requestParams, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        DataEntity result = JsonUtil.fromJson(responseInfo.result, DataEntity.class);
                        // Success only shows the server's message; the list is not redrawn here.
                        if (result != null) {
                            ToastUtil.showToast(getContext(), result.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        ToastUtil.showToast(getContext(), s);
                    }
                });

    }

    private void inputReason(final InterviewEntity interviewEntity, int type) {
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        linearLayout.setPadding(40, 20, 40, 20);
        final MaterialEditText materialEditText = new MaterialEditText(getContext());
        materialEditText.requestFocus();
        materialEditText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        materialEditText.setHint("请输入原因");
        materialEditText.setMaxCharacters(50);
        materialEditText.setShowClearButton(true);
        linearLayout.addView(materialEditText);
        // Types 3 and 4 both post the typed reason through updateInterView; the list is redrawn
        // and the dialog closed whatever the type.
        new EasyDialog.Builder(getContext())
                .title(interviewEntity.getUserName())
                .customView(linearLayout, false)
                .autoDismiss(false)
                .positiveText("确定")
                .negativeText("取消")
                .onNegative(new EasyDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull EasyDialog dialog, @NonNull EasyButton.EasyButtonType which) {
                        dialog.dismiss();
                    }
                })
                .onPositive(new EasyDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull EasyDialog dialog, @NonNull EasyButton.EasyButtonType which) {
                        String reason = materialEditText.getText().toString().trim();
                        // An empty entry leaves the dialog open with helper text naming the
                        // person, because autoDismiss is off.
                        if (StringUtil.isEmpty(reason)) {
                            materialEditText.setHelperText(interviewEntity.getUserName() + ":请输入原因");
                        } else {
                            interviewEntity.setReason(reason);
                            // The status key comes from keyVlaueItemCheck, which was set when the
                            // status dialog was answered.
                            interviewEntity.setInterviewStatus(keyValueEntityList.get(keyVlaueItemCheck).getKey());
                            if (type == 3) {//未通过
                                updateInterView(interviewEntity, reason);
                            } else if (type == 4) {//放弃
                                updateInterView(interviewEntity, reason);
                            }
                            interviewAdapter.notifyDataSetChanged();
                            dialog.dismiss();
                        }
                    }
                })
                .show();
    }

    /**
     * 同步合作商录入的名单，成功后刷新列表
     */
    private void syncNameListStatue(final String oid) {
        // The progress dialog and the client are each created once and reused; the dialog can be
        // cancelled with back but not by touching outside it.
        if (mSyncDialog == null) {
            mSyncDialog = new ProgressDialog(getContext());
            mSyncDialog.setIndeterminate(true);
            mSyncDialog.setCancelable(true);
            mSyncDialog.setCanceledOnTouchOutside(false);
            mSyncDialog.setMessage("请稍后...");
        }
        mSyncDialog.show();
        if (mSyncHttpUtils == null) {
            mSyncHttpUtils = new HttpUtils();
            // No HTTP cache, 80000 ms socket and connect timeouts and no retries, so a failed sync
            // is reported once rather than repeated.
            mSyncHttpUtils.configHttpCacheSize(0);
            mSyncHttpUtils.configSoTimeout(80000);
            mSyncHttpUtils.configTimeout(80000);
            mSyncHttpUtils.configRequestRetryCount(0);
        }
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("UserName", App.getUserName());
        requestParams.addBodyParameter("oid", oid);
        requestParams.addBodyParameter("sign", Config.getKey(App.getUserName()));
        mSyncHttpUtils.send(HttpRequest.HttpMethod.POST, Config.WEBSERVICE2 + "IDCard/SyncTrackList",
                requestParams, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        mSyncDialog.dismiss();
                        Log.d("PutInterviewStatue", "PutInterviewStatue---" + responseInfo.result);
                        ResultDataEntity<ResultEntity> resultEntityResultDataEntity = ResultDataEntity.fromJson(responseInfo.result, ResultEntity.class);
                        // Only RESULT_OK shows the message and reloads the day; other codes just
                        // close the progress dialog.
                        if (resultEntityResultDataEntity.getCode() == ConfigureUtil.RESULT_OK) {
                            ToastUtil.showToast(getContext().getApplicationContext(), resultEntityResultDataEntity.getMessage());
                            onRefresh();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        mSyncDialog.dismiss();
                        ToastUtil.showToast(App.getContext(), s);
                    }
                });
    }

    private void updateInterView(final InterviewEntity interviewEntity, final String reason) {
        RequestParams requestParams = new RequestParams();
        // Posts the status key already set on the entity together with the given reason, signed
        // with the OID.
        requestParams.addBodyParameter("InterviewStatus", interviewEntity.getInterviewStatus());
        requestParams.addBodyParameter("oid", interviewEntity.getOID());
        requestParams.addBodyParameter("reason", reason);
        requestParams.addBodyParameter("sign", Config.getKey(interviewEntity.getOID()));
        httpUtils.send(HttpRequest.HttpMethod.POST, Config.WEBSERVICE2 + "IDCard/PutInterviewStatus",
                requestParams, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {

                        Log.d("PutInterviewStatue", "PutInterviewStatue---" + responseInfo.result);
                        ResultDataEntity<ResultEntity> resultEntityResultDataEntity = ResultDataEntity.fromJson(responseInfo.result, ResultEntity.class);
                        // The list is redrawn only on RESULT_OK, but the message, prefixed with
                        // the person's name, is shown for any code.
                        if (resultEntityResultDataEntity.getCode() == ConfigureUtil.RESULT_OK) {
                            interviewAdapter.notifyDataSetChanged();
                        }
                        ToastUtil.showToast(App.getContext(), interviewEntity.getUserName() + resultEntityResultDataEntity.getMessage());
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        Log.d("PutInterviewStatue", s);
                        ToastUtil.showToast(App.getContext(), s);
                    }
                });
    }


    /**
     * Only onTextChanged acts: every edit passes the whole current text to the adapter's filter,
     * which narrows the loaded rows.
     */
    private TextWatcher filterTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            interviewAdapter.getFilter().filter(s);

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
}
