/*
 * Shows the order handed over in the intent, offers one radio button for each pay configuration
 * MyApplication has loaded, and passes the order number, total and chosen pay type to PayService
 * when the pay button is tapped. The radio buttons use the configuration's PayType as their view
 * id, so the checked id is the pay type itself. PayService's result is written to a status text.
 */
package com.elnero.foodsecurity.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elnero.foodsecurity.MyApplication;
import com.elnero.foodsecurity.R;
import com.elnero.foodsecurity.bean.PayOnlineConfigure;
import com.elnero.foodsecurity.utils.StatusBarCompat;
import com.elnero.foodsecurity.widget.TitleBar;

import billing.PayService;

/**
 * Pays an order: the order that the buy and order screens hand over, and the pay ways that the
 * loaded pay configurations name (PayType 1 Alipay, 2 WeChat Pay). The payment service's answer
 * is shown; an unpaid order stays unpaid on the server.
 */
public class PayActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shows the "no pay type" hint or the PayService result.
     */
    private TextView tvResult;
    private RadioGroup rgPayType;
    /**
     * Order number and amount from the intent; both go to PayService as they are.
     */
    private String number;
    private double total;

    @Override
    protected void initView() {
        StatusBarCompat.compat(this);
        setContentView(R.layout.activity_pay);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.pay);
        titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvResult = (TextView) findViewById(R.id.tv_pay_result);
        rgPayType = (RadioGroup) findViewById(R.id.rg_pay_type);
        findViewById(R.id.btn_pay).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        number = intent.getStringExtra("Number");
        // A missing "total" extra gives 0; the amount is shown by concatenating the double, so 12
        // shows as "12.0元".
        total = intent.getDoubleExtra("total", 0);
        // Only when this extra is present does the contact text get a line break, the family phone
        // label and the number; otherwise the contact text is shown alone.
        String family = intent.getStringExtra("familyname");
        ((TextView) findViewById(R.id.tv_buyname)).setText(intent.getStringExtra("buyname"));
        ((TextView) findViewById(R.id.tv_buynamecontext)).setText(intent.getStringExtra("buynamecontext")
                + (family == null ? "" : "\n" + getString(R.string.family_phone) + family));
        ((TextView) findViewById(R.id.tv_ordernumber)).setText(number);
        ((TextView) findViewById(R.id.tv_phone)).setText(intent.getStringExtra("phone"));
        ((TextView) findViewById(R.id.tv_total)).setText(total + "元");
        // Alipay is added before WeChat Pay, so when both are loaded Alipay starts checked; a null
        // configuration adds no button.
        addPayType(MyApplication.instance.getPayOnlineConfigure_zfb(), R.string.pay_zfb);
        addPayType(MyApplication.instance.getPayOnlineConfigure_wx(), R.string.pay_wx);
    }

    private void addPayType(PayOnlineConfigure configure, int name) {
        if (configure != null) {
            RadioButton button = new RadioButton(this);
            button.setId(configure.getPayType());
            button.setText(name);
            rgPayType.addView(button);
            // -1 means nothing is checked, so only the first button added is checked by default.
            if (rgPayType.getCheckedRadioButtonId() == -1) {
                rgPayType.check(configure.getPayType());
            }
        }
    }

    @Override
    public void onClick(View v) {
        // With no configuration loaded there are no buttons, the checked id stays -1 and the tap
        // ends here with the hint.
        if (rgPayType.getCheckedRadioButtonId() == -1) {
            tvResult.setText(R.string.pay_no_type);
            return;
        }
        // The checked id is the PayType, e.g. 2 when the WeChat Pay button is chosen.
        PayService.pay(number, total, rgPayType.getCheckedRadioButtonId(), new PayService.Callback() {
            @Override
            public void onResult(boolean paid, String message) {
                // On success the local success text is shown; otherwise PayService's message as
                // given.
                tvResult.setText(paid ? getString(R.string.pay_success) : message);
            }
        });
    }
}
