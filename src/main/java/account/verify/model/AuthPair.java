/*
 * Holds a token and a session id; the setters return the same instance so both can be filled in
 * one chain, e.g. new AuthPair().setToken(t).setSessionId(s).
 */
package account.verify.model;

public class AuthPair {
    public String token;
    public String sessionId;

    public String getToken() {
        return token;
    }

    public String getSessionId() {
        return sessionId;
    }

    public AuthPair setToken(String token) {
        this.token = token;
        return this;
    }

    public AuthPair setSessionId(String sessionId) {
        this.sessionId = sessionId;
        return this;
    }
}
