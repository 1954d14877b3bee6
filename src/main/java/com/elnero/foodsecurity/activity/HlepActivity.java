/*
 * Lists help questions in a pull-to-refresh list that pages in both directions and can be filtered
 * by a search keyword. Typing in the search box stores the keyword, resets pageIndex to 1 and
 * starts a refresh. Every refresh ends in getHlepsInfoList, which fetches ten items per page from
 * the server, or reads the cached list when offline. Each successful response is appended to the
 * adapter and may replace the cached copy under the key "FAQs". Tapping a question opens
 * HlepsDetailsActivity with its question and answer. aCache is set in initData and must be in
 * place before the first refresh reaches getHlepsInfoList.
 */
package com.elnero.foodsecurity.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.elnero.foodsecurity.ACache;
import com.elnero.foodsecurity.AppConfig;
import com.elnero.foodsecurity.AppManager;
import com.elnero.foodsecurity.R;
import com.elnero.foodsecurity.adapter.HlepsAdapter;
import com.elnero.foodsecurity.bean.FAQ;
import com.elnero.foodsecurity.bean.FAQs;
import com.elnero.foodsecurity.interfaces.MyRequestCallBack;
import com.elnero.foodsecurity.utils.CommonUtils;
import com.elnero.foodsecurity.utils.MyHttpUtils;
import com.elnero.foodsecurity.utils.StatusBarCompat;
import com.elnero.foodsecurity.utils.UIHelper;
import com.elnero.foodsecurity.widget.PullToRefreshFooter;
import com.elnero.foodsecurity.widget.PullToRefreshHeader;
import com.elnero.foodsecurity.widget.TitleBar;
import com.elnero.foodsecurity.widget.pulltorefresh.IPullToRefresh;
import com.elnero.foodsecurity.widget.pulltorefresh.LoadingLayout;
import com.elnero.foodsecurity.widget.pulltorefresh.PullToRefreshBase;
import com.elnero.foodsecurity.widget.pulltorefresh.PullToRefreshListView;

import java.util.Date;

import org.xutils.http.RequestParams;

/**
 * @Description:帮助页面
 */
public class HlepActivity extends BaseActivity {
    private TitleBar mTitleBar = null;
    private PullToRefreshListView mListView = null;
    /**
     * Next page to fetch, starting at 1. It is reset to 1 by a header refresh or a keyword change
     * and incremented after each successful response.
     */
    private int pageIndex = 1;
    /**
     * Stays null until the user types; it is passed as the keyWord parameter on every online
     * request.
     */
    private String keyWord;
    private EditText query;
    private ImageButton clearSearch;
    private ACache aCache;
    private HlepsAdapter mAdapter;
    private InputMethodManager inputMethodManager;

    @Override
    protected void initView() {
        StatusBarCompat.compat( HlepActivity.this);
        setContentView(R.layout.activity_hlep);

        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mTitleBar.setTitle(R.string.hlep);
        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mListView = (PullToRefreshListView) findViewById(R.id.lv_help);
        query = (EditText) findViewById(R.id.query);
        query.setHint(getResources().getString(R.string.hlepinfo));
        clearSearch = (ImageButton) findViewById(R.id.search_clear);
        query.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                keyWord = s.toString();
                pageIndex = 1;//每次执行搜索方法 需要把页码重置
                mListView.setRefreshing();
                // The clear button shows only while the box holds text.
                if (s.length() > 0) {
                    clearSearch.setVisibility(View.VISIBLE);
                } else {
                    clearSearch.setVisibility(View.INVISIBLE);
                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }
            public void afterTextChanged(Editable s) {

            }
        });
        clearSearch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Clearing the text fires onTextChanged again, so the keyword becomes empty and
                // the list refreshes from page 1.
                query.getText().clear();
                hideSoftKeyboard();
            }
        });
        mListView.setLoadingLayoutCreator(new PullToRefreshBase.LoadingLayoutCreator() {
            @Override
            public LoadingLayout create(Context context, boolean headerOrFooter, PullToRefreshBase.Orientation orientation) {
                // The top header shows the last refresh time set in onSuccess; the bottom footer
                // uses the MORE style for loading further pages.
                if (headerOrFooter) {
                    return new PullToRefreshHeader(context);
                }
                return new PullToRefreshFooter(context, PullToRefreshFooter.Style.MORE);
            }
        });
        mListView.setOnRefreshListener(new IPullToRefresh.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView, boolean headerOrFooter) {
                //判断是下拉或是上拉
                getHlepsInfoList(headerOrFooter);
            }
        });
        mAdapter = new HlepsAdapter(this);
        mAdapter.setOnQuestionClickListener(new HlepsAdapter.OnQuestionClickListener() {
            @Override
            public void onQuestionClick(BaseAdapter adapter, View v, int position) {
                // The position indexes the adapter's own list. The keys Question and Answer are
                // the ones HlepsDetailsActivity reads.
                FAQ faq = mAdapter.getList().get(position);
                Intent intent = new Intent( HlepActivity.this,HlepsDetailsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("Question",faq.getQuestion());
                bundle.putString("Answer",faq.getAnswer());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        mListView.setAdapter(mAdapter);
        // BOTH allows pulling down to reload from page 1 and pulling up to load the next page.
        mListView.setMode(IPullToRefresh.Mode.BOTH);
        mListView.setRefreshing();
    }
    /**
     * 加载帮助下载数据
     */
    private void getHlepsInfoList(final boolean headerOrFooter) {
        // A refresh can still arrive while the activity is closing; returning early skips the
        // request.
        if (this.isFinishing()) {
            return;
        }
        if (headerOrFooter) {
            pageIndex = 1;
        }
        RequestParams params = new RequestParams(AppConfig.SERVER + "FAQWcfService.svc/GetByAppType");
        // Without a login no request is made. A toast is shown, the login screen is started, and
        // then AppManager is asked to finish all activities.
        if(AppConfig.isLogin){
            params.addQueryStringParameter("appType", "1");
            // Offline, the last cached FAQs replace the list and the keyword and page are ignored.
            // With no cache, nothing changes and the refresh ends.
            if (!CommonUtils.isNetWorkConnected(this)) {
                FAQs fAQs = (FAQs) aCache.getAsObject("FAQs");
                if (fAQs == null) {
                    mListView.onRefreshComplete();
                    return;
                }
                mAdapter.clearItem();
                mAdapter.addList(fAQs.getFAQs());
                mListView.onRefreshComplete();
                return;
            }
            params.addQueryStringParameter("keyWord", keyWord);
            params.addQueryStringParameter("pageIndex", pageIndex + "");
            // Page size is fixed at 10; onSuccess compares the returned count with this to decide
            // whether another page exists.
            params.addQueryStringParameter("pageSize", "10");
            MyHttpUtils.get(this, params, FAQs.class, false , new MyRequestCallBack<FAQs>() {
                @Override
                public void onSuccess(FAQs result) {
                    mListView.onRefreshComplete();
                    // A header refresh stamps each header layout with the current time and empties
                    // the adapter, so page 1 replaces the old items instead of being appended
                    // after them.
                    if (headerOrFooter) {
                        CharSequence charSequence = DateFormat
                                .format("yyyy-MM-dd kk:mm:ss", new Date());
                        for (LoadingLayout layout : mListView
                                .getLoadingLayoutProxy(true, false).getLayouts()) {
                            ((PullToRefreshHeader) layout).setLastRefreshTime(":"+charSequence);
                        }
                        mAdapter.clearItem();
                    }
                    // The empty view is attached only when nothing is shown and the new page is
                    // also empty, so an empty later page keeps the existing items.
                    if (mAdapter.getCount() == 0 && result.getFAQs().size() == 0) {
                        TextView emptyView = (TextView) findViewById(R.id.tv_nodata);
                        mListView.setEmptyView(emptyView);
                    } else {
                        // A short page means the end was reached. With 23 matches, pages 1 and 2
                        // return 10 each and page 3 returns 3, so footer loading is turned off. A
                        // later header refresh that returns a full page turns it back on.
                        if (result.getFAQs().size() < 10) {
                            mListView.setFooterRefreshEnabled(false);
                        } else if (headerOrFooter) {
                            mListView.setFooterRefreshEnabled(true);
                        }
                    }
                    FAQs fAQs = (FAQs) aCache.getAsObject("FAQs");
                    // The cache is rewritten only when it is empty or the server's total count
                    // differs. It therefore holds whichever response first reported that total,
                    // which may be a later page or a keyword search.
                    if ((fAQs == null) || (fAQs.getTotalCount() != result.getTotalCount())) {
                        aCache.remove("FAQs");
                        aCache.put("FAQs", result);
                    }
                    // Incremented only after the request succeeds, so a failed load asks for the
                    // same page on the next pull.
                    pageIndex++;
                    mAdapter.addList(result.getFAQs());
                }

                @Override
                public void onFailure(Throwable ex, String strMsg) {
                    mListView.onRefreshComplete();
                }
            });
        }else{
            UIHelper.ToastMessage(HlepActivity.this, "请登录");
            startActivity(new Intent( HlepActivity.this, LoginActivity.class));
            AppManager.getAppManager().finishAllActivity();
        }
    }
    //隐藏虚拟键盘
    private void hideSoftKeyboard() {
        // The hide call runs only when some view has focus, since its window token is needed.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    @Override
    protected void initData() {
        // The cache is opened here for use by getHlepsInfoList in both the offline path and the
        // success path.
        aCache = ACache.get(HlepActivity.this);
    }

}
