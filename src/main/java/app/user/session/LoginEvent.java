package app.user.session;

/**
 * 登陆事件
 */
public class LoginEvent {
}
