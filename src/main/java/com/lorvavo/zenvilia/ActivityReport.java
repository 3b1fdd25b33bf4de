/*
 * Shows the channel given in the intent (name, quality, and an image loaded from AppCon.PATH_IMAGE
 * plus the "Image" extra) together with a form for name, email and report text. On send, the
 * fields are checked, then the network, and then a GET url built from REPORT_CHANNEL_URL, the
 * URL-encoded values and the channel id goes out in MyTaskReport. The first entry of the reply's
 * array gives a message to toast and a success flag, which is kept in AppCon.GET_SUCCESS_MSG. A
 * flag of 1 closes the screen.
 */
package com.lorvavo.zenvilia;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.zenvilia.Cotil.AppCon;
import com.zenvilia.Cotil.JsonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityReport extends AppCompatActivity {

    String Id;
    EditText edtName, edtEmail, edtReport;
    String strMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);

        // Sent back to the server as channel_id with the report.
        Id = getIntent().getStringExtra("Id");

        ImageView imgChannel = findViewById(R.id.img_channel);
        TextView txtName = findViewById(R.id.txt_channelname);
        TextView txtQuality = findViewById(R.id.txt_quality);
        edtName = findViewById(R.id.edt_name);
        edtEmail = findViewById(R.id.edt_email);
        edtReport = findViewById(R.id.edt_report);
        Button btnSend = findViewById(R.id.btn_send);

        txtName.setText(getIntent().getStringExtra("Name"));
        txtQuality.setText(getIntent().getStringExtra("Quality"));
        Picasso.with(this)
                .load(AppCon.PATH_IMAGE + getIntent().getStringExtra("Image"))
                .into(imgChannel);

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = edtName.getText().toString().trim();
                String email = edtEmail.getText().toString().trim();
                String report = edtReport.getText().toString().trim();
                // The fields were trimmed, so input made only of spaces counts as empty and
                // nothing is sent.
                if (name.isEmpty() || email.isEmpty() || report.isEmpty()) {
                    showToast(getString(R.string.report_empty));
                } else if (JsonUtils.isNetworkAvailable(ActivityReport.this)) {
                    // The name is appended with no key, so REPORT_CHANNEL_URL has to end with the
                    // name parameter's key; for example, the name "Ann Lee" is added as "Ann+Lee".
                    new MyTaskReport().execute(AppCon.REPORT_CHANNEL_URL + encode(name)
                            + "&email=" + encode(email) + "&report=" + encode(report)
                            + "&channel_id=" + encode(Id));
                } else {
                    showToast(getString(R.string.conne_msg1));
                }
            }
        });
    }

    /**
     * Encodes the text as UTF-8 form data, so "a&b c" becomes "a%26b+c" and an ampersand in a
     * report does not start a new parameter. UTF-8 is always available, so the checked exception
     * is only rewrapped.
     */
    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    private class MyTaskReport extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            return JsonUtils.getJSONString(params[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // getJSONString gives null on any failure, and an empty body is handled the same way.
            if (null == result || result.length() == 0) {
                showToast(getString(R.string.nodata));
                return;
            }
            try {
                JSONObject mainJson = new JSONObject(result);
                // Only the first array entry is read; an empty array throws JSONException and ends
                // in the catch.
                JSONArray jsonArray = mainJson.getJSONArray(AppCon.ARRAY_NAME);
                JSONObject objJson = jsonArray.getJSONObject(0);
                strMessage = objJson.getString(AppCon.MSG);
                // The flag is stored in AppCon's static field rather than in this activity, so it
                // holds the result of the latest report.
                AppCon.GET_SUCCESS_MSG = objJson.getInt(AppCon.SUCCESS);
            } catch (JSONException e) {
                e.printStackTrace();
                showToast(getString(R.string.nodata));
                return;
            }
            showToast(strMessage);
            // Only a flag of exactly 1 closes the form; any other value leaves it open with the
            // typed text still there.
            if (AppCon.GET_SUCCESS_MSG == 1) {
                finish();
            }
        }
    }
}
