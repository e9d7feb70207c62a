// Stand-in for the sign-in service's Auth entry point (Google sign-in can't be had here): the
// sign-in screen is asked for by an Intent, and its result Intent carries the chosen account.
package com.google.android.gms.auth.api;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;

public final class Auth {
    public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API = new Api<>();
    public static final SignInApi GoogleSignInApi = new SignInApi();

    public static final class SignInApi {
        public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

        public Intent getSignInIntent(GoogleApiClient client) {
            return new Intent(ACTION_SIGN_IN);
        }

        // The screen returns the account in the extras email, givenName, familyName, displayName,
        // id and photoUrl; no Intent or no email means the user cancelled.
        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            if (data == null || data.getStringExtra("email") == null) {
                return new GoogleSignInResult(null, new Status(Status.CANCELED));
            }
            String photo = data.getStringExtra("photoUrl");
            GoogleSignInAccount account = new GoogleSignInAccount(data.getStringExtra("id"),
                    data.getStringExtra("email"), data.getStringExtra("displayName"),
                    data.getStringExtra("givenName"), data.getStringExtra("familyName"),
                    photo == null ? null : Uri.parse(photo));
            return new GoogleSignInResult(account, new Status(Status.SUCCESS));
        }
    }
}
