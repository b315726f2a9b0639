package app.session;

/**
 * 游戏会话的父类
 */
public abstract class BaseSession {
}
