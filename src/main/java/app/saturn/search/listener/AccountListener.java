package app.saturn.search.listener;

public class AccountListener implements java.io.Serializable {
}
