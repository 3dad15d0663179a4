/*
 * Shows the rules screen. Its OK button opens MainActivity and finishes this activity, so Back
 * from the main screen does not return here.
 */
package ir.calleza.bonetpanel;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

public class rulesActivity extends AppCompatActivity {

    AppCompatButton okBTN;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rules);

        okBTN = findViewById(R.id.okBTN);
        okBTN.setOnClickListener(view -> {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        });
    }
}
