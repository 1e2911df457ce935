/*
 * Name and value pair with an encoded flag; RequestBody keeps these as its parts and
 * RequestBuilder passes them to CallalinRequest.
 */
package app.net.request.model;

public class FormField {
    public String name;
    public String value;
    public boolean encoded;

    /**
     * This constructor always leaves encoded false; only the three-argument one can set it.
     */
    public FormField(String name, String value) {
        this.name = name;
        this.value = value;
        this.encoded = false;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public boolean isEncoded() {
        return encoded;
    }

    public FormField(String name, String value, boolean encoded) {
        this.name = name;
        this.value = value;
        this.encoded = encoded;
    }
}
