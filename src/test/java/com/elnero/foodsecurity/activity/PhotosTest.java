/*
 * Tests the class photo screens against a local backend that setUp seeds with photos and two small
 * pictures served for them. Owners 149 and 1001 each get three photos in the current week, and
 * owner 1001 gets one more dated by the neighbouring week index. The tests cover the expandable
 * week-by-day screen, two RecyclerView week screens with their image pagers, and the month
 * calendar that marks days with class images. The image URLs in AppConfig are pointed at the local
 * server before any screen opens. Helpers add rows to the server's Photos, Images and ClassImages
 * tables, tap the second photo of the first day, and inspect what the pagers show.
 */
package com.elnero.foodsecurity.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elnero.foodsecurity.AppConfig;
import com.elnero.foodsecurity.R;
import com.elnero.foodsecurity.TestSupport;
import com.elnero.foodsecurity.utils.TimeUtils;
import com.elnero.foodsecurity.widget.pulltorefresh.PullToRefreshListView;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class PhotosTest {

    /** Small pictures, one wide and one tall, stored under the photos' names. */
    private static final String WIDE = "iVBORw0KGgoAAAANSUhEUgAAAAQAAAACCAIAAADwyuo0AAAAEElEQVR4nGO4o6EBRwzIHAB/mglherQWOwAAAABJRU5ErkJggg==";
    private static final String TALL = "iVBORw0KGgoAAAANSUhEUgAAAAIAAAAECAIAAAArjXluAAAAEElEQVR4nGPQ0LgDRAzYKAB9vAlh+69xFgAAAABJRU5ErkJggg==";

    private BackendServer server;
    /**
     * Date part of the current week's first day; the week screen's first day group must equal it.
     */
    private String weekBegin;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSession();
        server = TestSupport.startServer();
        TestSupport.logIn();
        AppConfig.IMAGELIST = "http://127.0.0.1:8081/imagelist/";
        AppConfig.PHOTODETAIL = "http://127.0.0.1:8081/thumbimg/";
        AppConfig.PHOTOFULLDETAIL = "http://127.0.0.1:8081/fullimg/";
        // The Monday flag goes into getWeekIndexForInitial, which gives the current week's index;
        // that week's begin and end times bound the seeded photos.
        boolean monday = "MONDAY".equals(TimeUtils.getWeekByDateStr(TimeUtils.date2String(new Date())));
        weekBegin = TimeUtils.getWeekBeginTime(TimeUtils.getWeekIndexForInitial(monday, new Date())).substring(0, 10);
        // substring(0, 10) keeps only the date so a clock time can be appended; nextDay is the end
        // date of the week index one lower than the current one.
        String nextDay = TimeUtils.getWeekEndTime(TimeUtils.getWeekIndexForInitial(monday, new Date()) - 1).substring(0, 10);
        // Gives each owner two photos on the week's first day, at 9 and 10 o'clock, and one on its
        // last day, which yields two day groups holding two photos and one.
        for (String owner : new String[]{"149", "1001"}) {
            addPhoto(owner, "a.png", weekBegin + " 09:00:00");
            addPhoto(owner, "b.png", weekBegin + " 10:00:00");
            addPhoto(owner, "c.png", TimeUtils.getWeekEndTime(TimeUtils.getWeekIndexForInitial(monday, new Date())).substring(0, 10) + " 08:00:00");
        }
        addPhoto("1001", "last-week.png", nextDay + " 08:00:00");
        // Only a.png and b.png get pictures; b.png has the tall one, so a tall picture on screen
        // proves that the second photo was opened.
        addPicture("a.png", WIDE);
        addPicture("b.png", TALL);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void weekOfPhotosByDayPagesBackAndOpensTheTappedPhoto() throws Exception {
        final ClassPhotoActivity week = Robolectric.buildActivity(ClassPhotoActivity.class).setup().get();
        final ExpandableListView days = (ExpandableListView) week.findViewById(R.id.expandlist);
        final ExpandableListAdapter adapter = days.getExpandableListAdapter();
        // Two groups are expected: the week's first day and its last day.
        TestSupport.waitFor("this week's days", () -> adapter.getGroupCount() == 2);
        assertEquals(weekBegin, adapter.getGroup(0));
        // The first day's grid holds a.png and b.png, in that order.
        GridView grid = (GridView) adapter.getChildView(0, 0, false, null, days).findViewById(R.id.gv_extendslist_item);
        assertEquals(2, grid.getAdapter().getCount());
        // Calls the grid's click listener directly for position 1, the second photo.
        grid.getOnItemClickListener().onItemClick(grid, grid.getAdapter().getView(1, null, grid), 1, 1);
        Intent pager = TestSupport.takeScreen(week);
        assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
        ImagePagerActivity photo = Robolectric.buildActivity(ImagePagerActivity.class, pager).setup().get();
        // The pager opens on the tapped photo, shown as 2 of 2.
        assertEquals("2/2", ((TextView) photo.findViewById(R.id.tv_count)).getText().toString());
        // The picture loads asynchronously; only the tall one confirms that b.png is on the
        // current page.
        TestSupport.waitFor("the tapped photo's picture", () -> shownPictureIsTall(photo));

        // rl_next_week leads to the earlier week, which shows tv_nodata here; rl_lastweek returns,
        // and pressing it again in the current week only shows the toast asserted below.
        week.findViewById(R.id.rl_next_week).performClick();
        TestSupport.waitFor("the earlier week", () -> week.findViewById(R.id.tv_nodata).getVisibility() == View.VISIBLE);
        week.findViewById(R.id.rl_lastweek).performClick();
        TestSupport.waitFor("this week again", () -> adapter.getGroupCount() == 2);
        week.findViewById(R.id.rl_lastweek).performClick();
        assertEquals("当前已经是最后一周...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recyclerWeekScreensOpenTheTappedPhoto() throws Exception {
        ClassPhotoRecyActivity recy = Robolectric.buildActivity(ClassPhotoRecyActivity.class).setup().get();
        // tapSecondPhoto opens the pager on the second photo of the first day: position 1, whose
        // URL is owner 1001's b.png.
        Intent pager = tapSecondPhoto(recy);
        assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
        assertEquals(1, pager.getIntExtra("position", -1));
        assertEquals("1001/b.png", pager.getStringArrayListExtra("imgurls").get(1));

        // The Nm screen is checked through its own pager: it must open on page 1, show 2 of 2, and
        // let both created pages finish loading.
        NmClassPhotoRecyActivity nm = Robolectric.buildActivity(NmClassPhotoRecyActivity.class).setup().get();
        Intent nmPager = tapSecondPhoto(nm);
        NmImagePagerActivity photo = Robolectric.buildActivity(NmImagePagerActivity.class, nmPager).setup().get();
        final ViewPager pages = (ViewPager) photo.findViewById(R.id.pager);
        assertEquals(1, pages.getCurrentItem());
        assertEquals("2/2", ((TextView) photo.findViewById(R.id.tv_count)).getText().toString());
        TestSupport.waitFor("each page's loads to end", () -> pages.getChildCount() == 2
                && loadEnded((ViewGroup) pages.getChildAt(0)) && loadEnded((ViewGroup) pages.getChildAt(1)));
    }

    @Test
    public void calendarMarksDaysListsAMarkedDayAndOpensItsPhoto() throws Exception {
        // Images are dated in the current month so the calendar opens on them: two images on the
        // 3rd and one on the 10th.
        String month = new SimpleDateFormat("yyyy-MM").format(new Date());
        addClassImage(month + "-03", "class/11/1.png", "升旗仪式");
        addClassImage(month + "-03", "class/11/9.png", "早操");
        addClassImage(month + "-10", "class/11/1.png", "绘画");
        final LookPhotoActivity look = Robolectric.buildActivity(LookPhotoActivity.class).setup().get();
        final ListView list = ((PullToRefreshListView) look.findViewById(R.id.ptlv_listview)).getRefreshableView();
        // A day counts as marked by its cell background colour; see marked().
        TestSupport.waitFor("the marked days", () -> marked(look, "3") && marked(look, "10"));

        TestSupport.viewWithText(look, "3").performClick();
        // Day 3 must give four rows and day 4 two, the latter asserted right after the click.
        TestSupport.waitFor("the day's photos", () -> list.getAdapter().getCount() == 4);
        TestSupport.viewWithText(look, "4").performClick();
        assertEquals(2, list.getAdapter().getCount());

        // Moving to the next month must show its toast and clear the mark on day 3; moving back
        // restores the mark and day 3's rows.
        TestSupport.viewWithText(look, "›").performClick();
        TestSupport.waitFor("the month after", () -> "本月没有拍照记录...".equals(ShadowToast.getTextOfLatestToast()) && !marked(look, "3"));
        TestSupport.viewWithText(look, "‹").performClick();
        TestSupport.waitFor("this month's marks", () -> marked(look, "3"));
        TestSupport.viewWithText(look, "3").performClick();
        TestSupport.waitFor("the day's photos", () -> list.getAdapter().getCount() == 4);

        // Row 1 must open a details screen with a drawable and the remark of the first image on
        // the 3rd; row 2 must end with the toast named in the wait.
        shadowOf(list).performItemClick(1);
        final PhotoDetailInfoActivity shown = Robolectric.buildActivity(PhotoDetailInfoActivity.class, TestSupport.takeScreen(look)).setup().get();
        TestSupport.waitFor("the photo", () -> ((ImageView) shown.findViewById(R.id.image_face)).getDrawable() != null);
        assertEquals("升旗仪式", ((TextView) shown.findViewById(R.id.photolabel)).getText().toString());
        shadowOf(list).performItemClick(2);
        Robolectric.buildActivity(PhotoDetailInfoActivity.class, TestSupport.takeScreen(look)).setup();
        TestSupport.waitFor("the missing photo", () -> "照片不存在".equals(ShadowToast.getTextOfLatestToast()));

        // Stopping the server makes the next refresh fail, and the list's refresh must still end.
        server.stop();
        final PullToRefreshListView pull = (PullToRefreshListView) look.findViewById(R.id.ptlv_listview);
        pull.setRefreshing();
        TestSupport.waitFor("the failed refresh to end", () -> TestSupport.refreshEnded(pull));
    }

    private static boolean marked(LookPhotoActivity look, String day) {
        View cell = TestSupport.viewWithText(look, day);
        // Compares against the title_bar colour resource; a background that isn't a ColorDrawable
        // counts as unmarked.
        return cell.getBackground() instanceof android.graphics.drawable.ColorDrawable
                && ((android.graphics.drawable.ColorDrawable) cell.getBackground()).getColor() == look.getResources().getColor(R.color.title_bar);
    }

    /** Whether the page's small view and spinner, its last two children, are hidden again. */
    private static boolean loadEnded(ViewGroup page) {
        // Exactly three children are required, and the views at index 1 and 2 must be hidden.
        int count = page.getChildCount();
        return count == 3 && page.getChildAt(1).getVisibility() == View.GONE && page.getChildAt(2).getVisibility() == View.GONE;
    }

    private static Intent tapSecondPhoto(android.app.Activity screen) throws Exception {
        final RecyclerView days = (RecyclerView) screen.findViewById(R.id.clapho_rec);
        TestSupport.waitFor("this week's days", () -> days.getAdapter().getItemCount() == 2);
        // Creates and binds the first day's row by hand rather than relying on layout, then reads
        // its photo grid.
        RecyclerView.ViewHolder row = days.getAdapter().createViewHolder(days, 0);
        days.getAdapter().bindViewHolder(row, 0);
        GridView grid = (GridView) row.itemView.findViewById(R.id.gv_photo_item);
        assertNotNull(grid.getAdapter());
        // Position 1 is the second photo of that day.
        grid.getOnItemClickListener().onItemClick(grid, grid.getAdapter().getView(1, null, grid), 1, 1);
        return TestSupport.takeScreen(screen);
    }

    private void addPhoto(String owner, String name, String time) {
        JsonObject photo = new JsonObject();
        photo.addProperty("Owner", owner);
        photo.addProperty("Name", name);
        photo.addProperty("CreateTime", time);
        // CreateTime and ImageTime get the same value, so either field places the photo on that
        // day.
        photo.addProperty("ImageTime", time);
        server.table("Photos").add(photo);
    }

    private void addPicture(String name, String png) {
        JsonObject image = new JsonObject();
        image.addProperty("Path", name);
        image.addProperty("Base64", png);
        server.table("Images").add(image);
    }

    /** Whether the picture on the pager's current page is taller than wide. */
    private static boolean shownPictureIsTall(ImagePagerActivity photo) {
        ViewPager pager = (ViewPager) photo.findViewById(R.id.pager);
        // The page on screen is the child whose left edge equals the pager's horizontal scroll
        // offset.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            Drawable shown = ((ImageView) page.findViewById(R.id.image)).getDrawable();
            // While Glide fades a picture in, the view holds a TransitionDrawable whose layer 1 is
            // the loaded picture.
            if (shown instanceof TransitionDrawable) {
                shown = ((TransitionDrawable) shown).getDrawable(1);
            }
            // Only a Glide bitmap counts, so a placeholder on the current page keeps the wait
            // going.
            if (page.getLeft() == pager.getScrollX() && shown instanceof GlideBitmapDrawable) {
                return shown.getIntrinsicHeight() > shown.getIntrinsicWidth();
            }
        }
        return false;
    }

    private void addClassImage(String date, String path, String remark) {
        JsonObject image = new JsonObject();
        // IDs follow the table's size, so images added in order get 1, 2 and 3.
        image.addProperty("ID", server.table("ClassImages").size() + 1);
        image.addProperty("ClassID", 11);
        image.addProperty("Date", date);
        image.addProperty("UploadTime", date + " 10:00:00");
        image.addProperty("Remark", remark);
        image.addProperty("TeacherNick", "张老师");
        image.addProperty("ImagePath", path);
        image.addProperty("ImageType", "1");
        server.table("ClassImages").add(image);
    }
}
