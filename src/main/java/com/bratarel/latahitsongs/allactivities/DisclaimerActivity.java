/*
 * Shows the disclaimer text stored under "disclaimer" with the title "Disclaimer", colouring the
 * action bar from the stored theme when there is one. The up arrow simply finishes the screen.
 */
package com.bratarel.latahitsongs.allactivities;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.TextView;

import com.bratarel.latahitsongs.R;
import com.bratarel.latahitsongs.config.AppConstants;
import com.bratarel.latahitsongs.datamodel.ThemeConfig;
import com.bratarel.latahitsongs.utilities.AppUtils;

/**
 * Shows the disclaimer that the home screen stored from the home data.
 */
public class DisclaimerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.disclaimer_activity);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        AppUtils.setupActivity(this);
        ThemeConfig theme = AppUtils.getStoredObject(getApplicationContext(), AppConstants.blankText, "theme", ThemeConfig.class);
        // Without a stored theme the action bar keeps its default colour. Color.parseColor throws
        // on a code it cannot read.
        if (theme != null) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(theme.getColorCode())));
        }
        getSupportActionBar().setTitle("Disclaimer");

        // The text is read from the same store as the theme. A null result leaves the view empty,
        // because TextView treats null as empty text.
        String disclaimer = AppUtils.getStoredObject(this, AppConstants.blankText, "disclaimer", String.class);
        TextView disclaimerText = (TextView) findViewById(R.id.disclaimer_text);
        disclaimerText.setText(disclaimer);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
