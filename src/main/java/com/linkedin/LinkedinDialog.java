package com.linkedin;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.code.linkedinapi.client.LinkedInApiClientFactory;
import com.google.code.linkedinapi.client.oauth.LinkedInOAuthService;
import com.google.code.linkedinapi.client.oauth.LinkedInOAuthServiceFactory;
import com.google.code.linkedinapi.client.oauth.LinkedInRequestToken;

/**
 * Shows LinkedIn's authorisation page in a WebView. When the page redirects to the callback
 * host (LinkedinProcess.OAUTH_CALLBACK_HOST) the dialog closes and hands the oauth_verifier to
 * the OnVerifyListener. The service, the request token and the client factory are static, so
 * LinkedinProcess can trade the verifier for an access token.
 */
public class LinkedinDialog extends Dialog {

    public static final String OAUTH_CALLBACK_SCHEME = "x-oauthflow-linkedin";
    public static final String OAUTH_CALLBACK_URL = OAUTH_CALLBACK_SCHEME + "://" + LinkedinProcess.OAUTH_CALLBACK_HOST;

    public static final LinkedInOAuthService oAuthService = LinkedInOAuthServiceFactory.getInstance().createLinkedInOAuthService(Config.LINKEDIN_CONSUMER_KEY, Config.LINKEDIN_CONSUMER_SECRET);
    public static final LinkedInApiClientFactory factory = LinkedInApiClientFactory.newInstance(Config.LINKEDIN_CONSUMER_KEY, Config.LINKEDIN_CONSUMER_SECRET);
    public static LinkedInRequestToken liToken;

    private ProgressDialog progressDialog = null;
    private OnVerifyListener listener;

    public LinkedinDialog(Context context, ProgressDialog progressDialog) {
        super(context);
        this.progressDialog = progressDialog;
    }

    /**
     * Asks for a new request token and loads its authorisation page. A failure closes the dialog
     * and the progress dialog.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        WebView webView = new WebView(getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new LinkedinWebViewClient());
        setContentView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        try {
            liToken = oAuthService.getOAuthRequestToken(OAUTH_CALLBACK_URL);
            webView.loadUrl(liToken.getAuthorizationUrl());
        } catch (Exception e) {
            Log.i("LinkedinSample", "error to get request token");
            e.printStackTrace();
            hideProgress();
            dismiss();
        }
    }

    public void setVerifierListener(OnVerifyListener listener) {
        this.listener = listener;
    }

    private void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    class LinkedinWebViewClient extends WebViewClient {

        /**
         * Catches the redirect to the callback. A redirect without a verifier (access refused)
         * only closes the dialog.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Uri uri = Uri.parse(url);
            if (LinkedinProcess.OAUTH_CALLBACK_HOST.equals(uri.getHost())) {
                String verifier = uri.getQueryParameter("oauth_verifier");
                hideProgress();
                dismiss();
                if (verifier != null && listener != null)
                    listener.onVerify(verifier);
                return true;
            }
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            hideProgress();
        }
    }

    public interface OnVerifyListener {
        void onVerify(String verifier);
    }
}
