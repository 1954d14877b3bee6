/*
 * Searches kindergartens by name on the server and lists up to 50 results, asking again on every
 * change of the search text; a tap returns the chosen kindergarten to the caller as a result. Each
 * reply clears and refills kindergartens and the adapter together, so a list position points at
 * the same kindergarten in both.
 */
package com.elnero.foodsecurity.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.elnero.foodsecurity.AppConfig;
import com.elnero.foodsecurity.R;
import com.elnero.foodsecurity.bean.Kindergarten;
import com.elnero.foodsecurity.bean.Kindergartens;
import com.elnero.foodsecurity.interfaces.MyRequestCallBack;
import com.elnero.foodsecurity.utils.MyHttpUtils;
import com.elnero.foodsecurity.utils.StatusBarCompat;
import com.elnero.foodsecurity.widget.TitleBar;

import org.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * The kindergartens of the chosen city whose names hold what is typed; the chosen one goes back
 * as "name" and "Id".
 */
public class SchoolSelectActivity extends BaseNoLoginActivity {

    /**
     * Same order as the adapter's labels.
     */
    private final List<Kindergarten> kindergartens = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void initView() {
        StatusBarCompat.compat(this);
        setContentView(R.layout.activity_school_select);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.school_select);
        titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView list = (ListView) findViewById(R.id.lv_select);
        adapter = new ArrayAdapter<>(this, R.layout.item_select);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Returns RESULT_OK with "name" and "Id" and closes; Back leaves the default
                // cancelled result.
                Intent data = new Intent();
                data.putExtra("name", kindergartens.get(position).getName());
                data.putExtra("Id", kindergartens.get(position).getId());
                setResult(RESULT_OK, data);
                finish();
            }
        });
        ((EditText) findViewById(R.id.et_search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change sends a new request with the trimmed text, so spaces alone search
                // the same as an empty field.
                search(s.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void initData() {
        // The empty name fills the list before anything is typed.
        search("");
    }

    private void search(String name) {
        RequestParams params = new RequestParams(AppConfig.SERVER + AppConfig.QUERYSCHOOL_URL);
        params.addQueryStringParameter("name", name);
        // Asks for page 1 with up to 50 matches.
        params.addQueryStringParameter("pageIndex", "1");
        params.addQueryStringParameter("pageSize", "50");
        MyHttpUtils.get(this, params, Kindergartens.class, false, new MyRequestCallBack<Kindergartens>() {
            @Override
            public void onSuccess(Kindergartens result) {
                // Both are cleared before refilling so old matches don't stay and positions stay
                // in step.
                kindergartens.clear();
                adapter.clear();
                for (Kindergarten kindergarten : result.getKindergartens()) {
                    kindergartens.add(kindergarten);
                    adapter.add(kindergarten.getName());
                }
            }

            // A failed search leaves the previous results shown.
            @Override
            public void onFailure(Throwable ex, String errorMsg) {
            }
        });
    }
}
