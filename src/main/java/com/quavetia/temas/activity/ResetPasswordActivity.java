/*
 * Requests a password reset for a typed username and reports the server's answer in a toast. A
 * button click builds the request URL and starts the inner ResetPassAsync task. Its onPreExecute
 * shows the pDialog field on the UI thread. doInBackground fetches the response through
 * JSONGet.GET off that thread. onPostExecute dismisses the dialog and maps the integer resultId to
 * a message.
 */
package com.quavetia.temas.activity;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.quavetia.temas.R;
import com.quavetia.temas.util.Constants;
import com.quavetia.temas.util.JSONGet;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordActivity extends AppCompatActivity {

    /**
     * Shared by the activity and the inner task. Each run replaces it with a new dialog before
     * showing it.
     */
    private ProgressDialog pDialog;

    private Button resetPasswordButton;
    private EditText resetPasswordEditText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.reset_password);
        this.resetPasswordEditText = findViewById(R.id.kullaniciAdiEditText);
        this.resetPasswordButton = findViewById(R.id.resetPassButton);

        this.resetPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the login form, the username is not trimmed, so surrounding spaces are
                // sent encoded.
                String kullaniciAdi = ResetPasswordActivity.this.resetPasswordEditText.getText().toString();

                String URL = Constants.URL_IP_ADDRESS + "/Temas-mobile-secure-ws/json/mobile/resetPasswordRequest?kullaniciAdi=";
                // Percent-encodes the username, so "ali veli" is sent as "ali%20veli".
                URL += Uri.encode(kullaniciAdi);

                // A new task on every click, because an AsyncTask instance can only be executed
                // once.
                ResetPassAsync resetPassAsync = new ResetPassAsync();
                resetPassAsync.execute(URL);
            }
        });
    }

    private class ResetPassAsync extends AsyncTask<String, Void, String> {

        /*
         * Her şey hazır olduktan sonra AsyncTask yöntemleri yürütüldüğünde,
         * doInBackground() öncesinde onPreExecute() yöntemi çağrılır.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(ResetPasswordActivity.this);
            pDialog.setMessage("Kontrol Ediliyor");
            if (!pDialog.isShowing())
                pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // params[0] is the URL given to execute(). The returned string, or null, is handed to
            // onPostExecute.
            return JSONGet.GET(params[0], "test", "test");
        }

        /*
         * doInBackground yöntemi tamamlandıktan sonra onPostExecute yöntemi
         * çağrılır ve onun döndürdüğü değeri alır.
         */
        @Override
        protected void onPostExecute(String result) {
            if (pDialog.isShowing())
                pDialog.dismiss();

            if (result == null) // no answer: shown as the error below
                result = "";
            try {
                JSONObject jsonObject = new JSONObject(result);
                // getInt throws JSONException if resultId is missing or not a number. That also
                // ends in the generic error toast.
                int status = jsonObject.getInt("resultId");

                System.out.println(status);

                // 1 means the password was mailed, 2 means no mail address was found, and 0 means
                // no person was found. Any other value, such as 3, shows the generic error.
                if(status == 1) {
                    Toast.makeText(getBaseContext(), "Şifre mail adresinize gönderildi !", Toast.LENGTH_LONG).show();
                } else if (status == 2) {
                    Toast.makeText(getBaseContext(), "Kişiye ait mail adresi bulunamadı !", Toast.LENGTH_LONG).show();
                } else if(status == 0) {
                    Toast.makeText(getBaseContext(), "Kişi bulunamadı !", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getBaseContext(), "Hata oluştu. Lütfen daha sonra tekrar deneyin !", Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(getBaseContext(), "Hata oluştu. Lütfen daha sonra tekrar deneyin !", Toast.LENGTH_LONG).show();
            }
        }
    }
}
