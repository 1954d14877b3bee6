/*
 * Covers the notices screen, whose ViewPager holds two tabs of lists: platform notices on page 0
 * and kindergarten notices on page 1, each inside a SwipeRefreshLayout. setUp logs in against a
 * local backend and opens the screen. The helpers reach into the pager adapter for a tab's list or
 * swipe layout once that page and its view exist. Tests read the note preferences, whose num entry
 * is the unread count. They also edit the server's Notices and KindergartenNotices tables to
 * produce empty, refilled and offline states. markAllRead is the common way to make both tabs load
 * again.
 */
package com.elnero.foodsecurity.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elnero.foodsecurity.R;
import com.elnero.foodsecurity.TestSupport;
import com.elnero.foodsecurity.ACache;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class NoticesTest {

    private BackendServer server;
    private NoticesActivity notices;
    /**
     * The note preferences; num is the unread count, which opening a notice lowers and marking all
     * read sets to 0.
     */
    private SharedPreferences note;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSession();
        server = TestSupport.startServer();
        TestSupport.logIn();
        notices = Robolectric.buildActivity(NoticesActivity.class).setup().get();
        note = notices.getSharedPreferences("note", 0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void bothTabsListAndATapOpensTheNoticeAndCountsItRead() throws Exception {
        final ListView platform = list(0);
        // The platform tab first shows ten rows; the paging test shows two more arrive only with
        // the next page.
        TestSupport.waitFor("the platform notices", () -> platform.getCount() == 10);
        ViewPager pager = (ViewPager) notices.findViewById(R.id.viewpager);
        // Moves to the kindergarten tab before looking up its list; list() then waits for that
        // page's view to exist.
        pager.setCurrentItem(1);
        final ListView kindergarten = list(1);
        TestSupport.waitFor("the kindergarten notices", () -> kindergarten.getCount() == 3);

        // Starts the unread count at 2 so the first opening of a notice can be seen lowering it by
        // one.
        note.edit().putInt("num", 2).commit();
        shadowOf(platform).performItemClick(0);
        Intent details = TestSupport.takeScreen(notices);
        assertEquals(NoticesDetailsActivity.class.getName(), details.getComponent().getClassName());
        NoticesDetailsActivity opened = Robolectric.buildActivity(NoticesDetailsActivity.class, details).setup().get();
        assertTrue(TestSupport.visibleTexts(opened).contains("平台通知1"));
        // Opening the first platform notice took the count from 2 to 1.
        assertEquals(1, note.getInt("num", -1));

        // Opening the same notice again leaves the count at 1; after two kindergarten notices are
        // opened it reaches 0.
        shadowOf(platform).performItemClick(0);
        assertEquals(1, note.getInt("num", -1));
        shadowOf(kindergarten).performItemClick(2);
        shadowOf(kindergarten).performItemClick(1);
        assertEquals(0, note.getInt("num", -1));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        final ListView platform = list(0);
        TestSupport.waitFor("the first page", () -> platform.getCount() == 10);
        // Reads the scroll listener from ListView's private field so the test can feed it scroll
        // events directly.
        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(platform, "mOnScrollListener");
        // Reports the end of the list twice (first visible item 5, 5 visible, 10 in total, then
        // idle); the count must reach 12 and still be 12 after the extra wait, so the second
        // report adds no rows.
        for (int reached = 0; reached < 2; reached++) {
            scroll.onScroll(platform, 5, 5, 10);
            scroll.onScrollStateChanged(platform, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        }
        TestSupport.waitFor("the second page", () -> platform.getCount() == 12);
        // Waits past the point where a second load would have arrived before asserting that the
        // count is unchanged.
        Thread.sleep(300);
        TestSupport.pass(Duration.ofMillis(100));
        assertEquals(12, platform.getCount());
    }

    @Test
    public void aFailedLoadEndsEachTabsSpinner() throws Exception {
        final ListView platform = list(0);
        final ListView kindergarten = list(1);
        TestSupport.waitFor("the notices", () -> platform.getCount() == 10 && kindergarten.getCount() == 3);
        // With the server down, a pull on either tab must fail and end that tab's spinner.
        server.stop();
        final SwipeRefreshLayout first = swipe(0);
        final SwipeRefreshLayout second = swipe(1);
        TestSupport.pull(first);
        TestSupport.pull(second);
        TestSupport.waitFor("both failures", () -> !first.isRefreshing() && !second.isRefreshing());
    }

    @Test
    public void tabsThatCameBackEmptyShowNoticesThatArriveLater() throws Exception {
        final ListView platform = list(0);
        final ListView kindergarten = list(1);
        TestSupport.waitFor("the notices", () -> platform.getCount() == 10 && kindergarten.getCount() == 3);
        // Deep copies keep the rows, because the tables are emptied in place next.
        com.google.gson.JsonArray platformRows = server.table("Notices").deepCopy();
        com.google.gson.JsonArray kindergartenRows = server.table("KindergartenNotices").deepCopy();
        // Removes the first row until none remain, so the same array objects the server reads
        // become empty.
        while (server.table("Notices").size() > 0) {
            server.table("Notices").remove(0);
        }
        while (server.table("KindergartenNotices").size() > 0) {
            server.table("KindergartenNotices").remove(0);
        }
        // Marking all read reloads both tabs; the empty results must hide each tab's swipe layout.
        markAllRead();
        TestSupport.waitFor("the empty tabs", () -> swipe(0).getVisibility() == View.GONE && swipe(1).getVisibility() == View.GONE);

        // Restores the rows and reloads again; both lists must refill and their layouts must be
        // visible again.
        server.table("Notices").addAll(platformRows);
        server.table("KindergartenNotices").addAll(kindergartenRows);
        markAllRead();
        TestSupport.waitFor("the notices shown again", () -> platform.getCount() == 10 && kindergarten.getCount() == 3
                && swipe(0).getVisibility() == View.VISIBLE && swipe(1).getVisibility() == View.VISIBLE);
    }

    @Test
    public void markAllReadClearsTheUnreadMarks() throws Exception {
        final ListView platform = list(0);
        TestSupport.waitFor("the notices", () -> platform.getCount() == 10);
        // Before marking, the first platform row shows the unread label.
        assertEquals(notices.getString(R.string.unread), unreadMark(platform, 0));
        // Seeds a nonzero count and the newnote flag so that clearing the count is visible.
        note.edit().putInt("num", 5).putBoolean("newnote", true).commit();

        markAllRead();

        assertEquals(0, note.getInt("num", -1));
        // After the reload, the first row's unread label is blank.
        TestSupport.waitFor("the reloaded notices", () -> platform.getCount() == 10 && "".equals(unreadMark(platform, 0)));
    }

    @Test
    public void offlineTheCachedNoticesShow() throws Exception {
        final ListView platform = list(0);
        TestSupport.waitFor("the notices", () -> platform.getCount() == 10);
        // Clears the active network so that a screen built from now on is offline.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);

        // The screen built offline must still show the ten platform notices, which can only come
        // from the cache now that the network is gone.
        NoticesActivity offline = Robolectric.buildActivity(NoticesActivity.class).setup().get();
        // Runs the offline screen's posted work before its list is read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView cached = (ListView) ((FragmentPagerItemAdapter) ((ViewPager) offline.findViewById(R.id.viewpager)).getAdapter())
                .getPage(0).getView().findViewById(R.id.lv_notices);
        assertEquals(10, cached.getCount());

        // With both cache entries removed, a pull on either tab has nothing to show, and its
        // spinner must be off right away with no waiting.
        ACache.get(offline).remove("Notices");
        ACache.get(offline).remove("KindergartenNotices");
        for (int tab = 0; tab < 2; tab++) {
            SwipeRefreshLayout uncached = (SwipeRefreshLayout) ((FragmentPagerItemAdapter) ((ViewPager) offline.findViewById(R.id.viewpager)).getAdapter())
                    .getPage(tab).getView().findViewById(R.id.swipe_refresh_layout);
            TestSupport.pull(uncached);
            assertFalse(uncached.isRefreshing());
        }
    }

    /** The menu's 全部设为已读. */
    private void markAllRead() {
        // The title bar's right icon opens a popup, and the latest popup window's content is the
        // menu.
        notices.findViewById(R.id.title_bar_right_icon).performClick();
        LinearLayout menu = (LinearLayout) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Checks the first item's label before clicking it, so the click lands on the intended
        // entry.
        assertEquals("全部设为已读", ((TextView) menu.getChildAt(0)).getText().toString());
        menu.getChildAt(0).performClick();
    }

    private SwipeRefreshLayout swipe(int tab) {
        return (SwipeRefreshLayout) ((FragmentPagerItemAdapter) ((ViewPager) notices.findViewById(R.id.viewpager)).getAdapter())
                .getPage(tab).getView().findViewById(R.id.swipe_refresh_layout);
    }

    private ListView list(int tab) throws Exception {
        final FragmentPagerItemAdapter adapter = (FragmentPagerItemAdapter) ((ViewPager) notices.findViewById(R.id.viewpager)).getAdapter();
        // A tab's page and its view may not exist yet when this is called, so both are polled for
        // before the list is looked up.
        TestSupport.waitFor("tab " + tab, () -> adapter.getPage(tab) != null && adapter.getPage(tab).getView() != null);
        return (ListView) adapter.getPage(tab).getView().findViewById(R.id.lv_notices);
    }

    private static String unreadMark(ListView list, int position) {
        // Builds a fresh row view from the adapter instead of reading one on screen, so the check
        // doesn't depend on which rows are laid out.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.tv_unread)).getText().toString();
    }
}
