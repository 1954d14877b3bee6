/*
 * Checks the sign-in record screens against the local backend after a login in setUp. The list
 * loads twelve records, and tapping the footer loads two more. A tap opens a record with its
 * photo, and a long press opens the day-tab pager. Other tests remove seeded rows to reach the
 * not-open notice and the face-collect button, and stopping the server checks that a failed
 * refresh still ends.
 */
package com.elnero.foodsecurity.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.elnero.foodsecurity.AppConfig;
import com.elnero.foodsecurity.R;
import com.elnero.foodsecurity.TestSupport;
import com.elnero.foodsecurity.bean.StudentSignRecordDtos;
import com.elnero.foodsecurity.widget.pulltorefresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * Started and logged into before each test, and stopped afterwards.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSession();
        server = TestSupport.startServer();
        // Login comes after the server starts because it needs the backend to answer.
        TestSupport.logIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void recordsArePagedAndOneOpensWithItsPhoto() throws Exception {
        final QdListActivity list;
        synchronized (server) {
            // The server answers once the screen is laid out, with the refresh that its layout
            // posts, as a device lays it out before the sign service's replies.
            list = Robolectric.buildActivity(QdListActivity.class).setup().get();
        }
        final PullToRefreshListView records = (PullToRefreshListView) list.findViewById(R.id.lv_listview);
        final ListView listView = records.getRefreshableView();
        // The first page holds 12 rows; clicking the footer's loading layout loads the next page,
        // bringing the adapter to 14.
        TestSupport.waitFor("the first page", () -> listView.getAdapter().getCount() == 12);
        records.getLoadingLayoutProxy(false, true).getLayouts().get(0).performClick();
        TestSupport.waitFor("the second page", () -> listView.getAdapter().getCount() == 14);

        shadowOf(listView).performItemClick(1);
        Intent detail = TestSupport.takeScreen(list);
        assertEquals(QdDetailActivity.class.getName(), detail.getComponent().getClassName());
        StudentSignRecordDtos.DataEntity record = detail.getParcelableExtra("DataEntity");
        // The opened record carries its sign image path, which the detail screen then loads into
        // image_face.
        assertEquals("sign/101/1.png", record.getSignImagePath());

        QdDetailActivity opened = Robolectric.buildActivity(QdDetailActivity.class, detail).setup().get();
        final ImageView photo = (ImageView) opened.findViewById(R.id.image_face);
        TestSupport.waitFor("the sign-in photo", () -> photo.getDrawable() != null);

        // With the server down, the refresh fails, and the wait checks that the refresh indicator
        // still ends instead of spinning.
        server.stop();
        records.setRefreshing();
        TestSupport.waitFor("the failed refresh to end", () -> TestSupport.refreshEnded(records));
    }

    @Test
    public void recordsOpenAsDayTabsInTheSignPager() throws Exception {
        // Record 9 loses its SignTime, so the pager has a tab without a date and shows 空 for it.
        server.table("SignRecords").get(9).getAsJsonObject().remove("SignTime");
        QdListActivity list = Robolectric.buildActivity(QdListActivity.class).setup().get();
        final ListView listView = ((PullToRefreshListView) list.findViewById(R.id.lv_listview)).getRefreshableView();
        TestSupport.waitFor("the records", () -> listView.getAdapter().getCount() == 12);
        // The long-press listener is called directly with a null view, at position 1.
        listView.getOnItemLongClickListener().onItemLongClick(listView, null, 1, 0);

        Intent pagerIntent = TestSupport.takeScreen(list);
        QianDaoPagerActivity pager = Robolectric.buildActivity(QianDaoPagerActivity.class, pagerIntent).setup().get();
        assertTrue(TestSupport.visibleTexts(pager).contains("2026-11-30"));
        assertTrue(TestSupport.visibleTexts(pager).contains("空"));
        final android.support.v4.view.ViewPager pages = (android.support.v4.view.ViewPager) pager.findViewById(R.id.pager);
        // Each of the ten records becomes a page. With the first page current, the ViewPager's
        // default offscreen limit of one keeps two pages built, which is why two children are
        // awaited.
        assertEquals(10, pages.getAdapter().getCount());
        TestSupport.waitFor("the pages' sign photos", () -> pages.getChildCount() == 2
                && signPhotoShown((ViewGroup) pages.getChildAt(0)) && signPhotoShown((ViewGroup) pages.getChildAt(1)));
        // Tapping the tab for 2026-11-29 moves the pager to page 1.
        TestSupport.viewWithText(pager, "2026-11-29").performClick();
        assertEquals(1, pages.getCurrentItem());
    }

    /** Whether the page shows its sign photo with its loading spinner, the last child, gone. */
    private static boolean signPhotoShown(ViewGroup page) {
        // Assumes the spinner is the page's last child and the photo view has id image_face.
        return ((ImageView) page.findViewById(R.id.image_face)).getDrawable() != null
                && page.getChildAt(page.getChildCount() - 1).getVisibility() == View.GONE;
    }

    @Test
    public void kindergartenWithoutSignInSaysSo() throws Exception {
        // Without a SignIp on the kindergarten, the list shows its not-open notice.
        server.table("Kindergartens").get(0).getAsJsonObject().remove("SignIp");
        final QdListActivity list = Robolectric.buildActivity(QdListActivity.class).setup().get();
        TestSupport.waitFor("the notice", () -> list.findViewById(R.id.ll_not_open).getVisibility() == View.VISIBLE);
    }

    @Test
    public void noCollectedFaceOffersTheCollectButton() throws Exception {
        // With the first face row removed, the screen offers the collect button, which leads to
        // face recognition.
        server.table("Faces").remove(0);
        final QdListActivity list = Robolectric.buildActivity(QdListActivity.class).setup().get();
        TestSupport.waitFor("the collect button", () -> list.findViewById(R.id.btn_sign).isShown());
        list.findViewById(R.id.btn_sign).performClick();
        assertEquals(FaceRecognitionActivity.class.getName(), TestSupport.takeNextScreen(list));
    }
}
