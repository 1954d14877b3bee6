/*
 * Shows one day of the weekly recipe: breakfast, morning snack, lunch, afternoon snack and dinner.
 * onViewCreated takes the page index from the fragment arguments and looks for the cookbook whose
 * weekInfo equals index + 1, first in the list cached on the hosting DietaryActivity. If that
 * cache is still null it shows a progress bar, sends the same cookbook request itself, stores the
 * result back on the activity for the other pages, and fills the fields when the answer arrives.
 * Without a login it redirects to LoginActivity the same way the activity does.
 */
package com.elnero.foodsecurity.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.elnero.foodsecurity.AppConfig;
import com.elnero.foodsecurity.AppManager;
import com.elnero.foodsecurity.MyApplication;
import com.elnero.foodsecurity.R;
import com.elnero.foodsecurity.bean.Cookbook;
import com.elnero.foodsecurity.bean.Cookbooks;
import com.elnero.foodsecurity.interfaces.MyRequestCallBack;
import com.elnero.foodsecurity.utils.MyHttpUtils;
import com.elnero.foodsecurity.utils.StringUtils;
import com.elnero.foodsecurity.utils.UIHelper;

import java.util.List;

import org.xutils.http.RequestParams;

public class DietaryFragment extends Fragment {

    private TextView breakfast;
    private TextView breakfast_add;
    private TextView lunch;
    private TextView lunch_add;
    private  TextView dinner;
    private ProgressBar pb;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates here; the views are looked up and filled in onViewCreated.
        return inflater.inflate(R.layout.fragment_dietary,container,false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Index 0 to 6 within the pager built by DietaryActivity, where page 0 is the first entry
        // of weekTabs.
        final int position = FragmentPagerItem.getPosition(getArguments());
        // The cast requires the host to be DietaryActivity; this fragment both reads and writes
        // that activity's cached cookbook list.
        final DietaryActivity activity = (DietaryActivity) getActivity();

        breakfast = (TextView) view.findViewById(R.id.tv_breakfast);
        breakfast_add = (TextView) view.findViewById(R.id.tv_breakfast_add);
        lunch = (TextView) view.findViewById(R.id.tv_lunch);
        lunch_add = (TextView) view.findViewById(R.id.tv_lunch_add);
        dinner = (TextView) view.findViewById(R.id.tv_dinner);
        pb = (ProgressBar) view.findViewById(R.id.progressBar);

        List<Cookbook> cookbooks = activity.getCookBook();
        if(cookbooks!=null){
            Cookbook dayCookbook = null;
            try
            {
                // There is no break, so if several cookbooks share this weekInfo the last one
                // wins; on page 2, for example, the match is weekInfo == 3.
                for (Cookbook cookbook : cookbooks) {
                    if (cookbook.getWeekInfo() == (position+1)){
                        dayCookbook = cookbook;
                    }

                }
            }catch (Exception e){
                e.printStackTrace();
            }
            // With no match the five text views keep the text given in the layout.
            if(dayCookbook!=null){
                breakfast.setText(StringUtils.parseToNeatString(dayCookbook.getBreakfast()));//早点
                breakfast_add.setText(StringUtils.parseToNeatString(dayCookbook.getAddBreakfast()));//上午点心
                lunch.setText(StringUtils.parseToNeatString(dayCookbook.getLunch()));//中餐
                lunch_add.setText(StringUtils.parseToNeatString(dayCookbook.getAddLunch()));//下午点心
                dinner.setText(StringUtils.parseToNeatString(dayCookbook.getDinner()));//晚餐
            }
        }else {
            // The cache is empty, so this page fetches the list itself and shows the progress bar
            // until the callback hides it again.
            pb.setVisibility(View.VISIBLE);
            RequestParams params = new RequestParams(AppConfig.SERVER + "CookbookWcfService.svc/GetByKindergartenId");
            if (AppConfig.isLogin) {
                params.addQueryStringParameter("kindergartenId", "" + MyApplication.instance.getParentUser().getParentInfo().getKindergartenRoom().getKindergarten().getId());
                params.addQueryStringParameter("pageIndex", "1");
                params.addQueryStringParameter("pageSize", "10");
                MyHttpUtils.get(getActivity(), params, Cookbooks.class, false, new MyRequestCallBack<Cookbooks>() {
                    @Override
                    public void onSuccess(Cookbooks obj) {
                        Cookbook dayCookbook = null;
                        for (Cookbook cookbook : obj.getCookbooks()) {
                            if (cookbook.getWeekInfo() == (position+1)){
                                dayCookbook = cookbook;
                            }
                        }
                        // Caching on the activity lets pages whose views are created later skip
                        // their own request; pages already waiting still finish their own.
                        activity.setCookBook(obj.getCookbooks());
                        if(dayCookbook!=null){
                            breakfast.setText(StringUtils.parseToNeatString(dayCookbook.getBreakfast()));//早点
                            breakfast_add.setText(StringUtils.parseToNeatString(dayCookbook.getAddBreakfast()));//上午点心
                            lunch.setText(StringUtils.parseToNeatString(dayCookbook.getLunch()));//中餐
                            lunch_add.setText(StringUtils.parseToNeatString(dayCookbook.getAddLunch()));//下午点心
                            dinner.setText(StringUtils.parseToNeatString(dayCookbook.getDinner()));//晚餐
                        }
                        // Hidden only after the fields are filled; the failure branch hides it as
                        // well.
                        pb.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(Throwable ex, String error) {
                        // On failure the fields keep their layout text and nothing is cached, so
                        // the next page created will request again.
                        pb.setVisibility(View.GONE);
                    }
                });
            } else {
                UIHelper.ToastMessage(getActivity(), "请登录");
                // Same redirect as DietaryActivity: the login screen is launched before the
                // activities are closed through AppManager.
                startActivity(new Intent(getActivity(), LoginActivity.class));
                AppManager.getAppManager().finishAllActivity();
            }
        }
    }
}
