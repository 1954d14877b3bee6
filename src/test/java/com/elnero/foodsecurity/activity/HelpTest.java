/*
 * Drives the help screen against a locally started backend. It waits for the FAQ list to fill,
 * then types into the query field to narrow the list. It taps a result and builds the answer
 * screen from the intent that tap started. Last, it stops the backend and checks that a
 * pull-to-refresh that can no longer reach the server still ends. Before each test the session is
 * reset, the server started and a user logged in; the server is stopped after each test.
 */
package com.elnero.foodsecurity.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elnero.foodsecurity.R;
import com.elnero.foodsecurity.TestSupport;
import com.elnero.foodsecurity.widget.pulltorefresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    /**
     * Started before each test and stopped after it.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Clears any session left by an earlier test, then starts the server and logs in, so the
        // help screen opens as a logged-in user.
        TestSupport.resetSession();
        server = TestSupport.startServer();
        TestSupport.logIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void faqIsSearchedAndAnAnswerOpens() throws Exception {
        HlepActivity help = Robolectric.buildActivity(HlepActivity.class).setup().get();
        final ListView list = ((PullToRefreshListView) help.findViewById(R.id.lv_help)).getRefreshableView();
        // The list fills asynchronously, so the test polls until all five FAQ entries are there
        // before searching.
        TestSupport.waitFor("the FAQ", () -> list.getCount() == 5);

        ((EditText) help.findViewById(R.id.query)).setText("密码");
        // Setting the query text alone starts the search, with no button press; the count dropping
        // from five to three shows the list now holds the search result.
        TestSupport.waitFor("the search", () -> list.getCount() == 3);
        // Builds the view of the row at position 1 through the adapter and clicks it; the question
        // and answer checked below belong to that row.
        list.getAdapter().getView(1, null, list).performClick();

        // takeScreen yields the intent the click started; the details screen is built from it so
        // it receives the same extras.
        Intent details = TestSupport.takeScreen(help);
        HlepsDetailsActivity answer = Robolectric.buildActivity(HlepsDetailsActivity.class, details).setup().get();
        assertEquals("忘记密码怎么办？", ((TextView) answer.findViewById(R.id.tv_question)).getText().toString());
        assertEquals("请联系园所老师重置密码。", ((TextView) answer.findViewById(R.id.wv_answer)).getText().toString().trim());

        // With the server stopped the refresh must fail, and the test passes once the widget
        // leaves its refreshing state.
        server.stop();
        final PullToRefreshListView pull = (PullToRefreshListView) help.findViewById(R.id.lv_help);
        pull.setRefreshing();
        TestSupport.waitFor("the failed refresh to end", () -> TestSupport.refreshEnded(pull));
    }
}
