/*
 * Robolectric tests of the weekly menu screen and the radar chart screen. Each test runs against a
 * local backend that is started and stopped around it, with a fresh session that is logged in. The
 * menu test checks that the seven-page pager opens on today's weekday. It then visits each page,
 * waits for that page's load to finish and compares its lunch text.
 */
package com.elnero.foodsecurity.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.elnero.foodsecurity.R;
import com.elnero.foodsecurity.TestSupport;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;

import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class DietaryTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSession();
        server = TestSupport.startServer();
        TestSupport.logIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void weekOpensOnTodayAndEachDayShowsItsMeals() throws Exception {
        DietaryActivity dietary = Robolectric.buildActivity(DietaryActivity.class).setup().get();
        final ViewPager pager = (ViewPager) dietary.findViewById(R.id.viewpager);
        final FragmentPagerItemAdapter adapter = (FragmentPagerItemAdapter) pager.getAdapter();
        assertEquals(7, adapter.getCount());
        assertEquals("星期一", adapter.getPageTitle(0).toString());
        // Calendar numbers Sunday 1 through Saturday 7, and adding 5 mod 7 matches the
        // Monday-first tabs: Monday (2) gives 7 % 7 = 0, and Sunday (1) gives 6.
        int today = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;
        assertEquals(today, pager.getCurrentItem());

        // One expected lunch per page, Monday first; the last page expects an empty lunch text.
        String[] lunches = {"米饭\n番茄炒蛋\n青菜", "米饭\n红烧鸡块\n西兰花", "米饭\n清蒸鱼\n冬瓜汤", "米饭\n土豆牛肉\n菠菜", "饺子", "炒饭", ""};
        for (int day = 0; day < 7; day++) {
            pager.setCurrentItem(day);
            // Runs pending main-thread work so the fragment for the newly selected page gets
            // created.
            shadowOf(Looper.getMainLooper()).idle();
            final int page = day;
            // A page counts as loaded only once its fragment and view exist and its progress bar
            // is no longer visible; reading the lunch sooner could race the load.
            TestSupport.waitFor("day " + day, () -> adapter.getPage(page) != null && adapter.getPage(page).getView() != null
                    && adapter.getPage(page).getView().findViewById(R.id.progressBar).getVisibility() != android.view.View.VISIBLE);
            TextView lunch = (TextView) adapter.getPage(day).getView().findViewById(R.id.tv_lunch);
            assertEquals(lunches[day], lunch.getText().toString());
        }
    }

    @Test
    public void radarChartOpensWithItsTitleAndGoesBack() {
        RadarChartActivitry chart = Robolectric.buildActivity(RadarChartActivitry.class).setup().get();
        assertTrue(TestSupport.visibleTexts(chart).contains(chart.getString(R.string.raderchart)));
        // The title bar's back button must finish the chart screen.
        chart.findViewById(R.id.title_bar_back).performClick();
        assertTrue(chart.isFinishing());
    }
}
