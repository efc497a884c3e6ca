/*
 * Shows the user's wallet. The balance and points come only from the launching Intent's string
 * extras and are formatted into two text views, with no network or storage access. The header
 * shows a fixed title and a back icon.
 */
package cc.md.suqian.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cc.md.base.SectActivity;

/** 钱包 */
public class MyBalanceActivity extends SectActivity {
    private TextView mBalance;
    private TextView mIntegra;

    /**
     * Callers must put both values as String extras under these keys, because setupViews reads
     * them with getStringExtra.
     */
    public static final String EXTRA_USER_BALANCE = "user_balance";
    public static final String EXTRA_USER_INTEGRA = "user_integra";

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_mine_balance);
        setupViews();
    }

    private void setupViews() {
        mBalance = (TextView) findViewById(R.id.user_balance_value_text);
        mIntegra = (TextView) findViewById(R.id.user_balance_integral_value);

        String balance = getIntent().getStringExtra(EXTRA_USER_BALANCE);
        String integra = getIntent().getStringExtra(EXTRA_USER_INTEGRA);

        // A null or empty extra leaves that view with whatever text the layout gives it.
        if (!TextUtils.isEmpty(balance)) {
            // The raw extra string is inserted into the resource's format, so any unit or prefix
            // comes from the string resource.
            mBalance.setText(getString(R.string.user_balance, balance));
        }
        if (!TextUtils.isEmpty(integra)) {
            mIntegra.setText(getString(R.string.user_integra, integra));
        }
    }

    @Override
    public void onListener() {

    }

    @Override
    public void onLoad() {

    }

    @Override
    protected void initialHeader(Button btn_left, Button btn_title,
                                 Button btn_right) {
        super.initialHeader(btn_left, btn_title, btn_right);
        btn_title.setText("我的钱包");
        btn_left.setVisibility(View.VISIBLE);
        btn_left.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.icon_back, 0, 0, 0);
    }

}
