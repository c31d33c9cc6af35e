/*
 * Fetches the top-bar column list for the stored user and the given areas, caches it in
 * AppApplication and then notifies a listener. LoadTopClientColumnData must be called first, since
 * it stores the listener, resets the completion flags and starts the request.
 * ClientColumnBySiteHandler receives the result and calls finishLoad(0). When every flag is set,
 * allFinishLoad caches the list and fires the callback.
 */
package com.brisaza.HZDInHand.Gen.DefaultFragments;

import android.os.Handler;
import android.os.Message;

import com.brisaza.HZDInHand.AppApplication;
import com.brisaza.HZDInHand.Gen.BaseGen;
import com.brisaza.HZDInHand.R;

import sense.support.v1.DataProvider.ClientColumn.ClientColumnCollections;
import sense.support.v1.DataProvider.ClientColumn.ClientColumnData;
import sense.support.v1.DataProvider.ClientColumn.ClientColumnDataOperateType;
import sense.support.v1.DataProvider.Site.Site;
import sense.support.v1.DataProvider.User.User;
import sense.support.v1.DataProvider.User.UserData;
import sense.support.v1.Tools.HttpClientStatus;
import sense.support.v1.Tools.StringUtils;

public class NewsTopNavFactory {

    private BaseGen _context;

    private ClientColumnCollections clientColumnCollections;

    private String _nowAreaAddress = "";

    private String _forceAreaAddress = "";

    /**
     * One flag per request; the only request here uses index 0.
     */
    public Boolean[] loadColumnCompleteFlagArr;

    private OnCompleteLoadColumnListener _listener;

    public NewsTopNavFactory(BaseGen context,String nowAreaAddress,String forceAreaAddress) {
        this._context = context;
        this._nowAreaAddress = nowAreaAddress;
        this._forceAreaAddress = forceAreaAddress;
    }

    public void LoadTopClientColumnData(boolean isLoadClientColumn, OnCompleteLoadColumnListener listener){
        this._listener = listener;
        // When isLoadClientColumn is true, the column data cache is cleared before the request is
        // sent.
        loadColumnCompleteFlagArr = new Boolean[]{false};
        ClientColumnData clientColumnData;
        if (isLoadClientColumn){
            clientColumnData = new ClientColumnData(null);
            clientColumnData.clearDirCache();
        }
        LoadClientColumnData();
    }

    private void LoadClientColumnData() {
        String siteUrl = _context.getString(R.string.config_site_url);
        Site curSite = new Site();
        curSite.setSiteId(Integer.parseInt(_context.getString(R.string.config_site_id)));
        curSite.setSiteUrl(siteUrl);
        UserData userData = new UserData(null);
        // The request type combines the user's subscriptions with the area, so the stored user and
        // both area strings are set before it is sent.
        User curUser = userData.GetUserFromSharedPreferences(_context);
        ClientColumnBySiteHandler clientColumnBySiteHandler = new ClientColumnBySiteHandler();
        ClientColumnData clientColumnData = new ClientColumnData(clientColumnBySiteHandler);
        clientColumnData.setSite(curSite);
        clientColumnData.setUser(curUser);
        // Both areas are URL-encoded as UTF-8 before they are set on the request.
        clientColumnData.setCurrentAreaAddress(StringUtils.urlEncoder(_nowAreaAddress,"utf-8"));
        clientColumnData.setForceAreaAddress(StringUtils.urlEncoder(_forceAreaAddress,"utf-8"));
        clientColumnData.GetDataFromHttp(
                ClientColumnDataOperateType.GetListWithUserSubscribeAndAreaAddress,
                false);
    }

    /**
     * Marks one request as done and calls allFinishLoad only when every flag is true. An index
     * outside the array throws, and a call made before LoadTopClientColumnData finds a null array.
     */
    public void finishLoad(int index){
        loadColumnCompleteFlagArr[index] = true;

        boolean isAllFinishLoad = true;
        for (int i=0;i<loadColumnCompleteFlagArr.length;i++){
            if (!loadColumnCompleteFlagArr[i]){
                isAllFinishLoad = false;
            }
        }
        if (isAllFinishLoad){
            allFinishLoad();
        }
    }

    public void allFinishLoad(){
        // With no listener set, nothing is cached and no callback is made.
        if(this._listener != null){
            ((AppApplication)_context.getApplicationContext()).setTopBarClientColumnCollections(clientColumnCollections);
            this._listener.onCompleteLoadColumn();
        }
    }

    public void setOnCompleteLoadColumnListener(OnCompleteLoadColumnListener listener){
        this._listener = listener;
    }

    private class ClientColumnBySiteHandler extends Handler {
        @Override
        public void dispatchMessage(Message msg) {
            // msg.what is used as an HttpClientStatus ordinal. Only FINISH_GET advances; START_GET
            // and ERROR_GET leave the flag false, so the listener is not called.
            HttpClientStatus httpClientStatus = HttpClientStatus.values()[msg.what];
            switch (httpClientStatus){
                case START_GET:
                    break;
                case ERROR_GET:
                    break;
                case FINISH_GET:
                    clientColumnCollections = (ClientColumnCollections)msg.obj;
                    finishLoad(0);
                    break;
                default:
                    System.out.println("nothing to do");
                    break;
            }
        }
    }

    /**
     * 加载顶部栏上的频道信息监听器
     */
    public interface OnCompleteLoadColumnListener{
        void onCompleteLoadColumn();
    }


}
