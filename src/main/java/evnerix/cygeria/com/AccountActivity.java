package evnerix.cygeria.com;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

public class AccountActivity extends AppCompatActivity {

    @Override
    public void onPause() {
        super.onPause();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        getSupportActionBar().setTitle("Account");

        ImageView accountIcon = (ImageView) findViewById(R.id.account);
        accountIcon.setImageResource(R.drawable.aic_account_circle_black_24dp);
        ExploreActivity.buttons(this, getIntent().getStringExtra("JSON"));
    }
}
