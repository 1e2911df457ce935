/*
 * Holds the request body that BaseApi posts. It carries either form items or raw bytes, with
 * signed and encrypted flags. BaseApi uses the items when the list is non-empty, otherwise the
 * bytes. encrypted selects the encrypted post path, and signed is passed to the plain byte post.
 * The item and single-byte-array constructors leave both flags false.
 */
package app.core.base;

import app.http.NameValuePair;

import java.util.List;

public class PostBody {
    public List<NameValuePair> items;
    public byte[] body;
    public boolean signed;
    public boolean encrypted;

    public PostBody(List<NameValuePair> items) {
        this.signed = false;
        this.encrypted = false;
        this.items = items;
    }

    public PostBody(byte[] body) {
        this.signed = false;
        this.encrypted = false;
        this.body = body;
    }

    public PostBody(byte[] body, boolean signed, boolean encrypted) {
        this.signed = false;
        this.encrypted = false;
        this.body = body;
        this.signed = signed;
        this.encrypted = encrypted;
    }

    public List<NameValuePair> getItems() {
        return items;
    }

    public byte[] getBody() {
        return body;
    }

    public boolean isSigned() {
        return signed;
    }

    public boolean isEncrypted() {
        return encrypted;
    }
}
