/*
 * Hosts the notices screen: a title bar with a back button, an overflow menu, and a pager of two
 * tabs built with SmartTabLayout, Noticefragment and Noticefragment2. Each time the screen
 * resumes, and when the menu's only item is picked, it clears the unread counter in the "note"
 * preferences and posts "MarkRead" on EventBus. Fragments registered on EventBus at that moment
 * mark their loaded notices read and reload their lists.
 */
package com.elnero.foodsecurity.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.elnero.foodsecurity.R;
import com.elnero.foodsecurity.utils.StatusBarCompat;
import com.elnero.foodsecurity.utils.UIHelper;
import com.elnero.foodsecurity.widget.DropDownMenu;
import com.elnero.foodsecurity.widget.TitleBar;

import org.greenrobot.eventbus.EventBus;

public class NoticesActivity extends BaseActivity {
    private TitleBar mTitleBar = null;
    private ViewPager viewPager;
    private int[] tabs;
    private FragmentPagerItemAdapter adapter;
    private FragmentPagerItems pages;

    private DropDownMenu mDropDownMenu;
    private SharedPreferences notePrefs;

    @Override
    protected void initView() {
        StatusBarCompat.compat(NoticesActivity.this);
        setContentView(R.layout.activity_notice);
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);

        mTitleBar.setTitle(R.string.notice);
        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleBar.setRightIcon(R.drawable.common_title_more_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu is built on the first tap and then reused for later taps.
                if (mDropDownMenu == null) {
                    initDropDownMenu();
                }
                // The menu is 150 dp wide, converted to pixels for the current screen density.
                int width = UIHelper.dip2px(NoticesActivity.this, 150);
                mDropDownMenu.setWidthwithAnchor(width);
                mDropDownMenu.showMenuAsAnchor(v);
            }
        });

        // Tab titles are taken by index, so the order of noticeTabs must match the order of the
        // pages added below.
        tabs = noticeTabs();
        ViewGroup tab = (ViewGroup) findViewById(R.id.tab);

        // The indicator layout is inflated into the tab container before the SmartTabLayout inside
        // it is looked up.
        tab.addView(LayoutInflater.from(this).inflate(R.layout.demo_indicator_trick2, tab, false));

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        SmartTabLayout smartTabLayout = (SmartTabLayout) findViewById(R.id.viewpagertab);

        pages = new FragmentPagerItems(this);
        pages.add(FragmentPagerItem.of(getString(tabs[0]), Noticefragment.class));
        pages.add(FragmentPagerItem.of(getString(tabs[1]), Noticefragment2.class));

        adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), pages);
        viewPager.setAdapter(adapter);
        smartTabLayout.setViewPager(viewPager);
    }

    /**
     * Index 0 titles the Noticefragment tab and index 1 titles the Noticefragment2 tab.
     */
    public static int[] noticeTabs() {
        return new int[]
                {
                        R.string.notice,
                        R.string.kdnotice,

                };
    }

    @SuppressLint("ResourceAsColor")
    protected void initDropDownMenu() {
        mDropDownMenu = new DropDownMenu(NoticesActivity.this);
        mDropDownMenu.setOnDropDownMenuItemListener(new DropDownMenu.OnDropDownMenuItemListener() {
            @Override
            public void onDropDownMenuItemSelected(DropDownMenu.Menu item) {
                // Item id 0 is the single "mark all read" item added below. Any other id only
                // closes the menu.
                if (item.itemId == 0) {
                    SharedPreferences.Editor editor = notePrefs.edit();
                    editor.putBoolean("newnote", false);
                    editor.putInt("num", 0);
                    editor.commit();
                    // The preferences are committed before the post, so the counter is already
                    // zero when the subscribers reload.
                    EventBus.getDefault().post("MarkRead");
                }
                mDropDownMenu.dismiss();
            }
        });
        mDropDownMenu.addItem("全部设为已读", R.drawable.ic_assignment_turned_in_white_18dp, 0);
        mDropDownMenu.setBackgroundColor(Color.parseColor("#6CA0E7"));
        mDropDownMenu.setTextColor(Color.WHITE);
    }

    @Override
    protected void initData() {
        // notePrefs is set here. onResume and the menu handler use it, so initData must run before
        // onResume.
        notePrefs = getSharedPreferences("note", Context.MODE_PRIVATE);
    }


    @Override
    protected void onResume() {
        super.onResume();

        // This runs on every resume, including a return from a notice's detail screen. All notices
        // then count as read, and every registered fragment reloads.
        SharedPreferences.Editor editor = notePrefs.edit();
        editor.putBoolean("newnote", false);
        editor.putInt("num", 0);
        editor.commit();
        EventBus.getDefault().post("MarkRead");

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
