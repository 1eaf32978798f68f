/*
 * Loads the book search list from the server with the stored jwt and shows it as suggestions in a
 * MaterialSearchView. initView hides the base toolbar, makes the back button finish the screen,
 * then starts the request. A successful response with a non-null book list is kept in the static
 * mSearchBookBean and passed to the view, then the view is opened and a query listener that only
 * logs is attached; any other response leaves the view as it was.
 */
package com.weldaro.lum.searchview;

import android.view.View;
import android.widget.LinearLayout;

import com.weldaro.lum.R;
import com.weldaro.lum.base.BaseActivity;
import com.weldaro.lum.bean.LzyResponse;
import com.weldaro.lum.callback.MyCallback;
import com.weldaro.lum.utils.L;
import com.weldaro.lum.utils.SPUtils;
import com.weldaro.lum.widget.MaterialSearchView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.List;

public class SearchActivity extends BaseActivity {
    private LinearLayout mDoLeft;
    private MaterialSearchView searchview;
    private String jwt;
    /**
     * Static, so the last loaded list is shared by all instances and outlives the activity; each
     * successful load replaces it.
     */
    public static List<SearchDataBean.BooksBean> mSearchBookBean;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void initView() {
        // Falls back to an empty token when none is stored, and that value is still sent as the
        // AUTHORIZATION header.
        jwt = SPUtils.getString(context,"jwt","");
        searchview = (MaterialSearchView) findViewById(R.id.search_view);
        searchview.setCursorDrawable(R.drawable.custom_cursor);
        mToolbar.setVisibility(View.GONE);
        mDoLeft = (LinearLayout) findViewById(R.id.back_left);
        //返回
        mDoLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getSearchData();
    }

    private void getSearchData() {
        // The request is tagged with this activity, letting OkGo find or cancel it by that tag.
        OkGo.<LzyResponse<SearchDataBean>>get("https://api.example/book/search/list")
                .tag(this)
                .headers("AUTHORIZATION", jwt)
                .execute(new MyCallback<LzyResponse<SearchDataBean>>(this) {
                    @Override
                    public void onSuccess(Response<LzyResponse<SearchDataBean>> response) {
                       if(response!=null&&response.body().data.books!=null){
                            mSearchBookBean=response.body().data.books;
                            searchview.setBookSuggestions(mSearchBookBean);
                            searchview.showSearch(true);
                            searchview.setSuggestions();
                            //监听搜索框
                            searchview.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
                                @Override
                                public boolean onQueryTextSubmit(String query) {
                                    L.e("QueryTextSubmit: "+query);
                                    return true;
                                }

                                @Override
                                public boolean onQueryTextChange(String newText) {
                                    // Ellipsize is switched on again at every keystroke.
                                    searchview.setEllipsize(true);
                                    L.e("QueryTextChange: "+newText);
                                    return false;
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Response<LzyResponse<SearchDataBean>> response) {
                        // No extra handling here: failures go only to MyCallback's own onError.
                        super.onError(response);
                    }
                });
    }

}
