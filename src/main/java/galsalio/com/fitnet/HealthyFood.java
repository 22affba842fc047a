/*
 * Shows the static healthy-food layout; the activity has no logic beyond inflating it.
 */
package galsalio.com.fitnet;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class HealthyFood extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_healthy_food);
    }
}
