/*
 * Checks the suggestion screens against the local backend after a login in setUp. One test opens a
 * listed suggestion and its reply, then stops the server so that refreshes in both screens must
 * fail and still end. The other walks the add form through its empty-title and empty-content
 * refusals. It then sends the suggestion and checks that the server stored it and that the list
 * shows it after resuming.
 */
package com.elnero.foodsecurity.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.elnero.foodsecurity.R;
import com.elnero.foodsecurity.TestSupport;
import com.elnero.foodsecurity.widget.pulltorefresh.PullToRefreshListView;
import com.elnero.foodsecurity.widget.pulltorefresh.PullToRefreshScrollView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SuggestionsTest {

    /**
     * Started and logged into before each test, and stopped afterwards.
     */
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
    public void suggestionOpensWithItsReplies() throws Exception {
        SuggestionsActivity suggestions = Robolectric.buildActivity(SuggestionsActivity.class).setup().get();
        final ListView list = ((PullToRefreshListView) suggestions.findViewById(R.id.lv_listview)).getRefreshableView();
        // Three suggestions are seeded; tapping position 1 opens one of them.
        TestSupport.waitFor("the suggestions", () -> list.getCount() == 3);
        shadowOf(list).performItemClick(1);

        Intent details = TestSupport.takeScreen(suggestions);
        final SuggestionsDetailsActivity opened = Robolectric.buildActivity(SuggestionsDetailsActivity.class, details).setup().get();
        // The details load asynchronously, so the wait holds until both the suggestion's text and
        // the reply appear.
        TestSupport.waitFor("the suggestion and its reply", () -> TestSupport.visibleTexts(opened).contains("已通知厨房调整，感谢反馈。")
                && TestSupport.visibleTexts(opened).contains("午餐太咸"));
        assertTrue(TestSupport.visibleTexts(opened).contains("食品安全"));

        // With the server stopped, the reply refresh and then the list refresh both fail; each
        // wait checks that the indicator ends.
        server.stop();
        final PullToRefreshScrollView replies = (PullToRefreshScrollView) opened.findViewById(R.id.sc_suggestion);
        replies.setRefreshing();
        TestSupport.waitFor("the failed reply refresh to end", () -> TestSupport.refreshEnded(replies));
        final PullToRefreshListView pull = (PullToRefreshListView) suggestions.findViewById(R.id.lv_listview);
        pull.setRefreshing();
        TestSupport.waitFor("the failed list refresh to end", () -> TestSupport.refreshEnded(pull));
    }

    @Test
    public void newSuggestionIsCheckedSentAndListed() throws Exception {
        // The controller is kept so the list screen can be paused and resumed after the form
        // closes.
        ActivityController<SuggestionsActivity> controller = Robolectric.buildActivity(SuggestionsActivity.class).setup();
        final ListView list = ((PullToRefreshListView) controller.get().findViewById(R.id.lv_listview)).getRefreshableView();
        TestSupport.waitFor("the suggestions", () -> list.getCount() == 3);
        controller.get().findViewById(R.id.ll_addsuggest).performClick();
        Intent add = TestSupport.takeScreen(controller.get());
        final AddSuggestionActivity form = Robolectric.buildActivity(AddSuggestionActivity.class, add).setup().get();

        ((EditText) form.findViewById(R.id.et_content)).setText("希望增加水果");
        form.findViewById(R.id.btn_submit).performClick();
        // The title is checked first, so content alone is refused.
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_title)).setText("水果");
        ((EditText) form.findViewById(R.id.et_content)).setText("");
        form.findViewById(R.id.btn_submit).performClick();
        // With a title but empty content, the form now refuses on the content instead.
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.et_content)).setText("希望增加水果");
        form.findViewById(R.id.btn_submit).performClick();
        // The form finishes once the send succeeds; Complaints then holds two rows.
        TestSupport.waitFor("the sent suggestion", form::isFinishing);
        assertEquals(2, server.table("Complaints").size());

        // Pausing and resuming the list screen reloads it, which brings in the fourth suggestion
        // titled 水果.
        controller.pause().resume();
        TestSupport.waitFor("the new suggestion listed", () -> list.getCount() == 4);
        assertTrue(TestSupport.visibleTexts(controller.get()).contains("水果"));
    }
}
