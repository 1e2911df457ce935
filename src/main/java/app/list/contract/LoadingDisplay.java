/*
 * Contract for showing, changing the message of, and hiding a loading indicator.
 */
package app.list.contract;

@Deprecated
public interface LoadingDisplay {

    void show(String message);

    void setMessage(String message);

    void hide();

}
