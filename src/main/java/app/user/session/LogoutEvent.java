package app.user.session;

/**
 * 退出登陆事件
 */
public class LogoutEvent {
}
