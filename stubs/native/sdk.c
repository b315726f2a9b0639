/*
 * Stand-in for the app's native libraries libsdk.so and libc++_shared.so, which can't be had.
 * com.sdk.com.ComAppEnv loads both before online config and statistics start; nothing calls its
 * native jniComCall, so the stand-in exports no symbol. Built by the pom into target/native.
 */
int comappenv_stand_in;
