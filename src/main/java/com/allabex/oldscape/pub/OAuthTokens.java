/*
 * Contract for receiving an access token together with its refresh token.
 */
package com.allabex.oldscape.pub;

public interface OAuthTokens {
    void setOAuthTokens(String accessToken, String refreshToken);
}
