/*
 * Moves highlight data between the local table and a remote HTTP service using OkGo.
 * syncDataToServer sends the rows HighLightTable reports as not synced as one JSON form parameter
 * and, once a response arrives, marks every local row synced. syncDataFromServer downloads rows,
 * rebuilds them as synced updates and hands them to syncToSqlite, which deletes all local rows,
 * including any not yet uploaded, before inserting the new ones. Both requests are tagged with the
 * activity and send the auth string as an authorization header.
 */
package com.gallelio.sqlite;

import android.app.Activity;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.gallelio.add_api.BatchGetBean;
import com.gallelio.add_api.DialogCallback;
import com.gallelio.add_api.LzyResponse;
import com.gallelio.add_api.MyCallback;
import com.gallelio.model.Highlight;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 *  数据同步接口需要做在一起
 *
 */

public class RemoteServer {


    /**
     * 同步数据　本地数据 post 到服务器
     * @param mActivity
     * @param auth
     */
    public static void syncDataToServer(Activity mActivity, String auth){

        try{
            ArrayList<Highlight> arrayList = HighLightTable.getNotSyncData();
            // Dates use the same pattern as the local date column, so both sides share one text
            // format.
            String jsonString = JSON.toJSONStringWithDateFormat(arrayList,"yyyy-MM-dd HH:mm:ss");
            Log.e("json", "\njsonString--->" + jsonString);
            String url = "https://sync.example/highlight/batchsave";
            try {
                // execute is asynchronous, so this catch handles only errors raised while building
                // and queuing the request, not errors in the callback.
                OkGo.<LzyResponse>post(url)
                        .tag(mActivity)
                        .headers("AUTHORIZATION", auth)
                        .params("rows", jsonString)
                        .execute(new MyCallback<LzyResponse>(mActivity) {
                            @Override
                            public void onSuccess(Response<LzyResponse> response) {
                                // Any non-null response counts as success, and the body is not
                                // inspected here.
                                if (response != null) {
                                    // Marks every local row synced, not just the rows that were in
                                    // this upload.
                                    HighLightTable.syncFinish();
                                }
                            }
                        });
            }catch (Exception e){
                Log.e("exception",e.getMessage());
            }
        }catch (Exception e){
            Log.e("exception",e.getMessage());
        }

    }

    /**
     * 同步数据　服务器到　sqlite 回调结果，用于覆盖数据
     * @param mActivity
     * @param auth
     */
    public static void syncDataFromServer(Activity mActivity,String auth, String uid) {

        String url = "https://sync.example/highlight/batchget";
        // HTTP header names are case-insensitive, so this header matches the one the upload sends.
        OkGo.<LzyResponse<BatchGetBean>>get(url)
                .tag(mActivity)
                .headers("Authorization", auth)
                .execute(new DialogCallback<LzyResponse<BatchGetBean>>(mActivity) {

                    @Override
                    public void onSuccess(Response<LzyResponse<BatchGetBean>> response) {
                        if (response != null) {
                            ArrayList<Highlight> highlightArrayList = new ArrayList<Highlight>();
                            Log.e("Data", "response.body()");

                            SimpleDateFormat formatter= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            for (int i=0;i< response.body().data.rows.size();i++){
                                BatchGetBean.RowsBean rowsBean = response.body().data.rows.get(i);
                                Highlight highlight = new Highlight();
                                highlight.setBookId(rowsBean.bookId);
                                highlight.setChapter(rowsBean.chapter);
                                highlight.setContent(rowsBean.content);
                                // Parsing with a ParsePosition returns null instead of throwing,
                                // so an unreadable date becomes a null date and is stored as null.
                                highlight.setDate(formatter.parse(rowsBean.date,new ParsePosition(0)));
                                highlight.setHighlightId(rowsBean.highlightId);
                                highlight.setNote(rowsBean.note);
                                // Rows are marked Sync so getNotSyncData does not send them back,
                                // and Upd so later edits keep them as updates.
                                highlight.setSync(Highlight.HighlightSync.Sync);
                                highlight.setSyncType(Highlight.HighlightSyncType.Upd);
                                highlightArrayList.add(highlight);
                            }

                            // Replaces the whole local table with exactly the rows just built.
                            HighLightTable.syncToSqlite(highlightArrayList);
                        }
                    }

                    @Override
                    public void onError(Response<LzyResponse<BatchGetBean>> response) {
                        super.onError(response);
                    }
                });

    }
}
