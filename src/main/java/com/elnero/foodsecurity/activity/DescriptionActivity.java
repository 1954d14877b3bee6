/*
 * Shows a fixed help screen: a title bar whose back button closes the activity, and an expandable
 * list of setup steps held in string arrays inside an inner adapter. onCreate sets up the layout,
 * then initTitle wires the title, attaches the adapter and calls initExpandListener, which opens
 * every group so all steps show at once. The adapter maps each armTypes entry to a group header
 * and the matching row of arms to that group's child lines, inflating a fresh view for every row
 * it is asked for.
 */
package com.elnero.foodsecurity.activity;

import android.app.Activity;
import android.content.Context;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnero.foodsecurity.R;
import com.elnero.foodsecurity.utils.StatusBarCompat;
import com.elnero.foodsecurity.widget.TitleBar;

public class DescriptionActivity extends Activity{
    private ExpandableListView listView;
    private int lastClick = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.compat(this);
        setContentView(R.layout.activity_description);
        // initTitle does more than set the title: it also finds the list, attaches the adapter and
        // expands the groups, so it must run after setContentView or findViewById would return
        // null.
        initTitle();
    }

    private void initTitle() {
        TitleBar bar = (TitleBar) findViewById(R.id.title_bar_descrip);
        bar.setTitle(R.string.user_login_des);
        bar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView= (ExpandableListView) findViewById(R.id.expandlist);
        // Passing null removes the default expand/collapse arrow from the group headers.
        listView.setGroupIndicator(null);
        MyExpandableListAdapter adapter = new MyExpandableListAdapter(this);
        listView.setAdapter(adapter);
        // Must run after setAdapter: with no adapter the list count is zero and nothing would be
        // expanded.
        initExpandListener();
    }

    private void initExpandListener() {
        // Read right after setAdapter, while every group is still collapsed, so the count equals
        // the number of groups (4 here); it is read once, so the children that appear as groups
        // expand do not change the loop bound.
        int count = listView.getCount();
        for (int i = 0;i<count;i++){
            listView.expandGroup(i);
        }

    }
    /**
     * Read-only adapter over two parallel arrays: armTypes[i] is the header of group i and arms[i]
     * holds its child lines, so both arrays must keep the same length and order.
     */
    class MyExpandableListAdapter implements ExpandableListAdapter {
        int[] logos = new int[] { R.drawable.pw_show, R.drawable.pw_show,
                R.drawable.pw_show, R.drawable.pw_show };
        private String[] armTypes = new String[] { "第一步:获取设备号", "第二步:网络连接","第三步:设置成功", "备注信息:" };

        /**
         * Each inner array is one group's children, with 1, 3, 1 and 5 entries; getChildrenCount
         * reads these lengths directly.
         */
        private String[][] arms = new String[][] {{"      1.在‘添加设备’界面手动输入设备号，也可以扫一扫获取设备号."},{"      1.摄像头接通电源.", "      2.在软件中输入无线网密码，手机网络与摄像头网络保持一致.","      3.按住设备复位键，待红灯亮起后，按住配对建，点击软件‘无线添加/有线添加’."},{"      1.摄像头状态指示灯蓝灯旋转时，表示网络连接成功，并且可以在软件中看到视频画面."}, {"      红灯闪烁：设备升级中或者WiFi密码错误.", "      红灯常亮：设备开机中或者网络连接失败.", "      绿灯闪烁：网络配置模式.", "      绿灯常亮：网络连接成功.", "      蓝灯旋转：设备正常运行." }};
        private Context mContext;
        public MyExpandableListAdapter(Context context) {
            mContext = context;
        }

        /**
         * No observer is kept because the arrays never change after construction, so there is no
         * change to announce.
         */
        public void registerDataSetObserver(DataSetObserver observer) {
        }

        public void unregisterDataSetObserver(DataSetObserver observer) {
        }
        //获取组的个数
        public int getGroupCount() {
            return armTypes.length;
        }

        //获取指定组中的子元素个数
        public int getChildrenCount(int groupPosition) {
            // Indexes arms directly, so groupPosition must stay below armTypes.length or the array
            // access throws.
            return arms[groupPosition].length;
        }

        //获取指定组中的数据
        public Object getGroup(int groupPosition) {
            return armTypes[groupPosition];
        }

        //获取指定组中的指定子元素数据。
        public Object getChild(int groupPosition, int childPosition) {
            return arms[groupPosition][childPosition];
        }

        public long getGroupId(int groupPosition) {
            // Ids are the positions themselves; since the data is fixed, hasStableIds can report
            // true.
            return groupPosition;
        }

        //获取指定组中的指定子元素ID
        public long getChildId(int groupPosition, int childPosition) {
            // Unique only within one group: child 0 of every group gets id 0.
            return childPosition;
        }

        public boolean hasStableIds() {
            return true;
        }

        //获取显示指定组的视图对象
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            // convertView is not reused; the group layout is inflated anew on every call.
            LinearLayout ll = (LinearLayout) LinearLayout.inflate(mContext,
                    R.layout.expenslist_group, null);
            TextView tv = (TextView) ll
                    .findViewById(R.id.tv_extendslist);//这里拿到tv_extendslist这个标签,点进标签可以找到文件名稍微操作就可以改变整个条目的样式
            tv.setText(getGroup(groupPosition).toString());
            return ll;
        }
        //获取显示指定组中的指定子元素数据的视图
        public View getChildView(int groupPosition, int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {
            // The child layout is also inflated anew each call, and its text comes from getChild,
            // so the same bounds as arms apply.
            LinearLayout ll = (LinearLayout) LinearLayout.inflate(mContext,
                    R.layout.expenslist_item, null);
            TextView tv = (TextView) ll
                    .findViewById(R.id.tv_extendslist_item);//这里拿到tv_extendslist_item这个标签,点进标签可以找到文件名稍微操作就可以改变条目子条目的样式
            tv.setText(getChild(groupPosition, childPosition).toString());
            return tv;
        }

        //指定位置上的子元素是否可选中
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
        public boolean areAllItemsEnabled() {
            return false;
        }
        public boolean isEmpty() {
            // Fixed at false because both arrays are non-empty literals.
            return false;
        }

        //组被展开是触发
        public void onGroupExpanded(int groupPosition) {
        }
        public void onGroupCollapsed(int groupPosition) {
        }

        public long getCombinedChildId(long groupId, long childId) {
            return 0;
        }

        public long getCombinedGroupId(long groupId) {
            return 0;
        }
    }
}
