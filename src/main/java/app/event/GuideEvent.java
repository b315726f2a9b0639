package app.event;

/** The user touched a sticker while the decorate-page guide was shown. */
public class GuideEvent {
}
