package data;

public class SignalEvent {
}
