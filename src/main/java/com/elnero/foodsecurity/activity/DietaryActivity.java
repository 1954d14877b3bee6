/*
 * Builds the weekly recipe screen: seven tab pages, each a DietaryFragment, joined to a
 * SmartTabLayout over a ViewPager, with today's page selected. initView also starts a request for
 * the kindergarten's cookbook list; the result is kept in the cookbooks field, which the pages
 * read through getCookBook and may fill themselves through setCookBook, and the whole response is
 * posted on the EventBus. A page created before the response arrives finds the field still null.
 * Without a login the screen sends the user to LoginActivity instead.
 */
package com.elnero.foodsecurity.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.elnero.foodsecurity.AppConfig;
import com.elnero.foodsecurity.AppManager;
import com.elnero.foodsecurity.MyApplication;
import com.elnero.foodsecurity.R;
import com.elnero.foodsecurity.bean.Cookbook;
import com.elnero.foodsecurity.bean.Cookbooks;
import com.elnero.foodsecurity.interfaces.MyRequestCallBack;
import com.elnero.foodsecurity.utils.MyHttpUtils;
import com.elnero.foodsecurity.utils.StatusBarCompat;
import com.elnero.foodsecurity.utils.UIHelper;
import com.elnero.foodsecurity.widget.TitleBar;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.http.RequestParams;

public class DietaryActivity extends BaseActivity {

    private TitleBar mTitleBar = null;
    private ViewPager viewPager;

    private FragmentPagerItems pages;
    private FragmentPagerItemAdapter adapter;
    private int[] tabs;

    @Override
    protected void initView() {
        StatusBarCompat.compat(this);
        setContentView(R.layout.activity_dietary);
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mTitleBar.setTitle(R.string.recipe);
        mTitleBar.addBackButton(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tabs = weekTabs();
        ViewGroup root = (ViewGroup) findViewById(R.id.tab);
        // The indicator layout is inflated with attachToRoot false and then added by hand; the tab
        // strip is looked up only afterwards, so findViewById can also reach views inside this
        // inflated layout.
        View tab1 = LayoutInflater.from(this).inflate(R.layout.demo_indicator_trick1, root, false);
        root.addView(tab1);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        SmartTabLayout viewPagerTab = (SmartTabLayout) findViewById(R.id.viewpagertab);

        pages = new FragmentPagerItems(this);
        // One page per entry of weekTabs, in array order, so page index i shows the string at
        // weekTabs()[i]; every page is a DietaryFragment, which reads its own index from the
        // arguments FragmentPagerItem supplies.
        for (int i : tabs) {
            pages.add(FragmentPagerItem.of(getString(i), DietaryFragment.class));
        }
        adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), pages);
        viewPager.setAdapter(adapter);
        viewPagerTab.setViewPager(viewPager);

        // The request is started before dayofweek selects a page; if no one is logged in it leaves
        // for the login screen after the pager is already built.
        getCookBookList();
        dayofweek();
    }

    @Override
    protected void initData() {
    }

    private List<Cookbook> cookbooks = null;

    //当前时间的日期
    private void dayofweek() {
        Calendar calendar = Calendar.getInstance();
        Date date = new Date();
        calendar.setTime(date);
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so subtracting 2 gives Monday = 0
        // through Saturday = 5 and Sunday = -1; for example Wednesday gives 4 - 2 = 2, the third
        // tab.
        int dayofweek = calendar.get(Calendar.DAY_OF_WEEK)-2;
        // 周日是最后一个标签
        if (dayofweek < 0) {
            // Only Sunday reaches here: -1 + 7 = 6, the index of the seventh page.
            dayofweek += 7;
        }
        viewPager.setCurrentItem(dayofweek);
    }

    //根据ID获取对应幼儿园食谱列表
    private void getCookBookList() {
        // Asks for page 1 with up to 10 cookbooks; only this first page is ever requested.
        RequestParams params = new RequestParams(AppConfig.SERVER + "CookbookWcfService.svc/GetByKindergartenId");
        if (AppConfig.isLogin) {
            // The id is reached through a chain of getters on the stored parent user, so that user
            // and each nested object must be present whenever isLogin is true.
            params.addQueryStringParameter("kindergartenId", "" + MyApplication.instance.getParentUser().getParentInfo().getKindergartenRoom().getKindergarten().getId());
            params.addQueryStringParameter("pageIndex", "1");
            params.addQueryStringParameter("pageSize", "10");
            MyHttpUtils.get(DietaryActivity.this, params, Cookbooks.class, true, new MyRequestCallBack<Cookbooks>() {
                @Override
                public void onSuccess(Cookbooks obj) {
                    // The list is cached first so fragments reading getCookBook afterwards see it,
                    // then the whole Cookbooks object is posted for EventBus subscribers.
                    setCookBook(obj.getCookbooks());
                    EventBus.getDefault().post(obj);
                }

                @Override
                public void onFailure(Throwable ex, String error) {
                }
            });
        } else {
            UIHelper.ToastMessage(DietaryActivity.this, "请登录");
            // The login screen is launched before the activities are closed through AppManager.
            startActivity(new Intent(this, LoginActivity.class));
            AppManager.getAppManager().finishAllActivity();
        }
    }

    protected void setCookBook(List<Cookbook> cookbooks) {
        // Also called by DietaryFragment after it fetched the list itself, so pages created later
        // reuse that result instead of requesting again.
        this.cookbooks = cookbooks;
    }

    protected List<Cookbook> getCookBook() {
        return cookbooks;
    }

    /**
     * Order matters: index i here is page i, dayofweek treats index 0 as Monday and 6 as Sunday,
     * and DietaryFragment matches page i to the cookbook whose weekInfo is i + 1.
     */
    public static int[] weekTabs() {
        return new int[]{
                R.string.week_tab_1,
                R.string.week_tab_2,
                R.string.week_tab_3,
                R.string.week_tab_4,
                R.string.week_tab_5,
                R.string.week_tab_6,
                R.string.week_tab_7
        };
    }

}
