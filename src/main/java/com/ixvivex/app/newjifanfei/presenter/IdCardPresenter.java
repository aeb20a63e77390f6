/*
 * Keeps ID card records entered on the device in a local SQLite table, shows them in an IdCardView
 * and uploads them to the server in one batch. The constructor builds the models, cache helpers
 * and KJDB database, and onCreate (through getIsLoginStatue) pushes the cached enterprise and
 * labor lists and the stored cards to the view. setCardInfo validates the input, then inserts or
 * updates a row keyed by card number and refreshes the list. checkUploadData asks the server to
 * pre-check a payload and may then call uploadData, which on success posts an EventBus event and
 * deletes every local row. setIdCardView must be called before onCreate or any other method that
 * reaches the view.
 */
package com.ixvivex.app.newjifanfei.presenter;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.ixvivex.app.newjifanfei.App;
import com.ixvivex.app.newjifanfei.entity.EnterpriseInfoEntity;
import com.ixvivex.app.newjifanfei.entity.LaborInfoEntity;
import com.ixvivex.app.newjifanfei.entity.ResultDataEntity;
import com.ixvivex.app.newjifanfei.entity.result.UserLoginResult;
import com.ixvivex.app.newjifanfei.model.EnterpriseModel;
import com.ixvivex.app.newjifanfei.model.UserModel;
import com.ixvivex.app.newjifanfei.model.cache.EnterpriseCacheHelper;
import com.ixvivex.app.newjifanfei.model.cache.UserCacheHelper;
import com.ixvivex.app.newjifanfei.model.callback.DataResultCallBack;
import com.ixvivex.app.newjifanfei.model.callback.ResultCallBack;
import com.ixvivex.app.newjifanfei.model.configure.ConfigureUtil;
import com.ixvivex.app.newjifanfei.model.entity.DataEntity;
import com.ixvivex.app.newjifanfei.model.entity.IDCardEntity;
import com.ixvivex.app.newjifanfei.model.result.CardInfoResult;
import com.ixvivex.app.newjifanfei.presenter.base.BasePresenter;
import com.ixvivex.app.newjifanfei.presenter.view.IdCardView;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.kymjs.kjframe.KJDB;
import org.kymjs.kjframe.utils.DateUtil;
import org.kymjs.kjframe.utils.JsonUtil;
import org.kymjs.kjframe.utils.StringUtils;
import org.kymjs.kjframe.utils.SystemTool;

public class IdCardPresenter extends BasePresenter {
    /**
     * Null until setIdCardView is called; nearly every public method dereferences it without a
     * check.
     */
    private IdCardView idCardView;
    public void setIdCardView(IdCardView idCardView) {
        this.idCardView = idCardView;
    }
    private EnterpriseModel enterpriseModel;
    private UserModel userModel;
    private UserCacheHelper userCacheHelper;
    private EnterpriseCacheHelper enterpriseCacheHelper;
    private KJDB kjdb;
    /**
     * Database name given to KJDB.create; the two order strings are appended after "createTime "
     * in getNaviteList.
     */
    private final String CUSTOMER_DB="new_3_db";
    private final String ORDER_DESC="DESC";
    private final String ORDER_ASC="ASC";
    private String session_key;

    public IdCardPresenter(Context context){
        super(context);
        enterpriseModel = new EnterpriseModel(context);
        userModel = new UserModel(context);
        userCacheHelper = userModel.getUserCacheHelper();
        enterpriseCacheHelper = userModel.getEnterpriseCacheHelper();
        // When a cached login exists and there is no network, the app-wide login data and notice
        // list are restored from that cache, so an offline session starts with the last login's
        // data.
        ResultDataEntity<UserLoginResult> cachedLoginResult = userCacheHelper.getLoginResult();
        if (cachedLoginResult != null && !SystemTool.checkNet(mContext)) {
            App.setUserLoginResult(cachedLoginResult.getData());
            App.setNoticeEntities(cachedLoginResult.getData().getNoticeList());
        }
         // Schema version 1 with an empty upgrade listener, so raising the version would leave the
         // existing tables untouched.
         kjdb= KJDB.create(context,CUSTOMER_DB, true, 1, new KJDB.DbUpdateListener() {
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        });
        IDCardEntity idCardEntity=new IDCardEntity();
        kjdb.save(idCardEntity);
    }

    @Override
    public void onCreate() {
        getIsLoginStatue();
    }

    @Override
    public void onDestory() {
    }

    @Override
    public void onResume() {
    }
    /**
     * isCheck only decides whether a loading indicator is shown; checkUploadData calls this with
     * false after a clean pre-check.
     */
    public void uploadData(final boolean isCheck) {
        if(!SystemTool.checkNet(mContext)){
            idCardView.showError("离线状态，无法上传数据");
        }else {
            // This read only tests for emptiness; the payload below reads the table again, newest
            // first.
            List<IDCardEntity> idCardEntityList = getNaviteList(ORDER_DESC);
            if (idCardEntityList == null || idCardEntityList.size() == 0) {
                idCardView.showError("暂无数据可以上传");
            } else {
                if (isCheck) {
                    idCardView.showLoading();
                }
                    CardInfoResult cardInfoResult=new CardInfoResult();
                    cardInfoResult.setEquipType(idCardView.getType()+"");
                    cardInfoResult.setCreatedBy(App.getUserName());
                    cardInfoResult.setData(getNaviteList(ORDER_DESC));
                    // The request is signed with a key that ConfigureUtil derives from the current
                    // user name.
                    cardInfoResult.setSign(ConfigureUtil.getKey(App.getUserName()));
                    String idCardInfoJson = JsonUtil.toJSON(cardInfoResult);
                    enterpriseModel.addIdCardInfo(idCardInfoJson, new ResultCallBack() {
                        @Override
                        public void onSuccess(int resultCode, String infoMsg) {

                            // Local rows are deleted only on RESULT_OK, after the code-99 event is
                            // posted, so any failed or rejected upload keeps them for a retry; any
                            // other code arriving in onSuccess is reported to the view as a
                            // failure with code 500.
                            if (resultCode == ConfigureUtil.RESULT_OK) {
                                DataEntity dataEntity = new DataEntity();
                                dataEntity.setCode(99);
                                EventBus.getDefault().post(dataEntity);
                                deleteAllDataDB();
                                idCardView.onUploadList(true,resultCode,infoMsg,null);
                            } else {
                                idCardView.onUploadList(false, 500, "未知错误",null);
                            }
                        }
                        @Override
                        public void onFail(int failCode, String errorMsg) {
                            idCardView.onUploadList(false,failCode, errorMsg,null);
                        }
                        @Override
                        public void onExcetion(String msg) {
                            idCardView.onUploadList(false,500, msg,null);
                        }
                    });
            }
        }
    }
    /**
     * Sends the given JSON for a server pre-check; data[0] is read as an int, and 1 means unusual
     * records were found.
     */
    public void checkUploadData(String json){
        enterpriseModel.checkUploadData(json,new DataResultCallBack() {
            @Override
            public void onSuccess(int resultCode, String infoMsg, Object... data) {
                boolean  hasUnusual =(int)data[0]==1;
                // On RESULT_OK with unusual data the view gets success plus
                // UPLOAD_CHECK_EXCEPTION_CODE so it can decide what to do; on RESULT_OK without it
                // the upload starts at once; the exception code itself is passed through as
                // success; anything else becomes a 500 failure.
                if (resultCode == ConfigureUtil.RESULT_OK) {
                    if(hasUnusual){
                        idCardView.onUploadList(true, ConfigureUtil.UPLOAD_CHECK_EXCEPTION_CODE,infoMsg,null);
                    }else {
                        uploadData(false);
                    }
                }else if (resultCode == ConfigureUtil.UPLOAD_CHECK_EXCEPTION_CODE) {
                    idCardView.onUploadList(true,resultCode,infoMsg,null);
                }else {
                    idCardView.onUploadList(false, 500, "未知错误",null);
                }
            }
            @Override
            public void onFail(int failCode, String errorMsg) {
                idCardView.onUploadList(false, failCode, errorMsg,null);
            }
            @Override
            public void onExcetion(String msg) {
                idCardView.onUploadList(false, 500, msg,null);
            }
        });
    }
    /**
     * The card number serves as the row id, matching the findById lookup in setCardInfo, so each
     * row is deleted by it.
     */
    public void deleteAllDataDB() {
        List<IDCardEntity> idCardEntityList = getNaviteList(ORDER_DESC);
        for (IDCardEntity idCardEntity : idCardEntityList) {
            kjdb.deleteById(IDCardEntity.class, idCardEntity.getIDCardNum());
        }
        // Empties the list so the view is shown an empty list and a count of 0.
        idCardEntityList.removeAll(idCardEntityList);
        setCardListToView(idCardEntityList);
    }
    /**
     * Synchronized so two overlapping calls cannot both find no row for a card number and both
     * insert it. Only name, card number and nation are required, checked in that order; the first
     * empty one stops the call with an error, and the other fields may be empty.
     */
    public synchronized void setCardInfo(String card_mobile, String card_name, String card_nation, String gender, String card_num,
                            String address, String EnterpriseID, String enterpriseName, String FrCID, String FrCName,
                            String ToCID, String ToCName, String endTime) {
        LogUtils.d("input-enterpriseName:"+enterpriseName);
        LogUtils.d("input-IDCardNum:"+card_num);
        LogUtils.d("input-toLabor:"+ToCName);
        LogUtils.d("input-fromLabor:"+FrCName);

        if(StringUtils.isEmpty(card_name)){
            idCardView.showError("请输入姓名");
            return;
        }
        if(StringUtils.isEmpty(card_num)){
            idCardView.showError("请输入身份证号");
            return;
        }
        if(StringUtils.isEmpty(card_nation)){
            idCardView.showError("请输入民族");
            return;
        }
        idCardView.setCardBtnQueryGone();
        // Decides between insert and update. Re-entering a known card overwrites every field,
        // including createTime set to now, which moves the record to the top of the newest-first
        // list.
        IDCardEntity idCardEntityDB=kjdb.findById(card_num,IDCardEntity.class);

        IDCardEntity idCardEntity=new IDCardEntity();
        idCardEntity.setEndTime(endTime);
        idCardEntity.setCreateTime(DateUtil.getCurDateStr(DateUtil.FORMAT_YMDHMS));
        idCardEntity.setCreateUser(App.getUserName());
        idCardEntity.setEnterpriseID(EnterpriseID);
        idCardEntity.setEnterpriseName(enterpriseName);
        idCardEntity.setFromLCID(FrCID);
        idCardEntity.setFromLaborName(FrCName);
        idCardEntity.setIDCardNum(card_num);
        idCardEntity.setNation(card_nation);
        idCardEntity.setUserAddress(address);
        idCardEntity.setUserMobile(card_mobile);
        idCardEntity.setEquipType(idCardView.getType()+"");
        idCardEntity.setUserName(card_name);
        idCardEntity.setUserSex(gender);
        idCardEntity.setToLCID(ToCID);
        idCardEntity.setToLaborName(ToCName);

        if(idCardEntityDB==null){
            LogUtils.d("save-enterpriseName:"+idCardEntity.getEnterpriseName());
            LogUtils.d("save-enterpriseID:"+idCardEntity.getEnterpriseID());
            LogUtils.d("save-IDCardNum:"+idCardEntity.getIDCardNum());
            LogUtils.d("save-toLabor:"+idCardEntity.getToLaborName());
            LogUtils.d("save-fromLabor:"+idCardEntity.getFromLaborName());
            kjdb.save(idCardEntity);
        }else{
            LogUtils.d("update-enterpriseName:"+idCardEntity.getEnterpriseName());
            LogUtils.d("update-enterpriseID:"+idCardEntity.getEnterpriseID());
            LogUtils.d("update-IDCardNum:"+idCardEntity.getIDCardNum());
            LogUtils.d("update-toLabor:"+idCardEntity.getToLaborName());
            LogUtils.d("update-fromLabor:"+idCardEntity.getFromLaborName());
            kjdb.update(idCardEntity);
        }
        idCardView.clearView();
        setCardListToView(getNaviteList(ORDER_DESC));
    }
    /**
     * Sorts on the stored createTime text, so the order follows the string order of the timestamp
     * format used in setCardInfo.
     */
    public List<IDCardEntity> getNaviteList(String order) throws SQLiteException {
        return kjdb.findAll(IDCardEntity.class,"createTime "+order);
    }
    public void setCardListToView(List<IDCardEntity> idCardEntityList){
        // A null list leaves the view untouched instead of clearing it.
        if(idCardEntityList!=null){
            idCardView.setCustomerList(idCardEntityList);
            idCardView.setCustomerListNum(idCardEntityList.size());
            }
    }
    public void getLocalEnterpriseList(){
        // Comes from the local cache only; if nothing is cached the view is not updated.
        List<EnterpriseInfoEntity> enterpriseInfoEntityList = enterpriseCacheHelper.getEnterpriseList();
        if( enterpriseInfoEntityList!= null){
            idCardView.setEnterprieLocalList(enterpriseInfoEntityList);
        }
    }

    /**
     * 将本地缓存的labor信息按upDown拆分后交给视图
     */
    private void getLocalLaborList() {
        List<LaborInfoEntity> laborInfoBeanList = enterpriseCacheHelper.getLaborInfoList();
        List<LaborInfoEntity> laborLocalList = new ArrayList<>();
        List<LaborInfoEntity> updownLaborLocalList = new ArrayList<>();
        if (laborInfoBeanList != null) {
            // add(0, …) reverses the cache order. upDown 0 goes to the first list and any other
            // value to the second; for example, a cache of A(0), B(1), C(0) gives [C, A] and [B].
            // Both lists are always sent to the view, even when empty.
            for (LaborInfoEntity laborInfoEntity : laborInfoBeanList) {
                if(laborInfoEntity.getUpDown()==0){
                    laborLocalList.add(0,laborInfoEntity);
                }else {
                    updownLaborLocalList.add(0,laborInfoEntity);
                }
            }
        }
        idCardView.setLaborLocalList(laborLocalList);
        idCardView.setUpdownLaborLocalList(updownLaborLocalList);
    }
    public void getEnterpiseAndLaborList(){
        getLocalEnterpriseList();
        getLocalLaborList();
        // Offline, the lists just shown came from the cache, so the view is told it is showing
        // offline data.
        if(!SystemTool.checkNet(mContext)){
            idCardView.showSuccess("离线数据");
        }
    }

    /**
     * Runs from onCreate: loads the enterprise and labor lists, then the stored cards newest
     * first.
     */
    public void getIsLoginStatue(){
        getEnterpiseAndLaborList();
        setCardListToView(getNaviteList(ORDER_DESC));
    }

}
