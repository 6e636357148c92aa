package com.fenvovan.stack;

public class fenvovanUAJNI
{
  public final static native int stackStart(String paramString, int paramInt);

  public final static native int stackRestart(String paramString, int paramInt);

  public final static native void setCallbackObject(long paramLong, StackAppCallback paramStackAppCallback);

  public final static native int registerAccount(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5);

  public final static native int unRegisterAccount();

  public final static native int makeCall(String paramString1, String paramString2);

  public final static native int is_active_call();

  public final static native int hangupCall();

  public final static native void mute(boolean paramBoolean);

  public final static native void stackDestroy();

  public final static native void StackAppCallback_director_connect(StackAppCallback paramStackAppCallback, long paramLong, boolean paramBoolean1, boolean paramBoolean2);

  public final static native void StackAppCallback_change_ownership(StackAppCallback paramStackAppCallback, long paramLong, boolean paramBoolean);

  public final static native long new_StackAppCallback();

  public final static native void delete_StackAppCallback(long paramLong);

  public final static native void StackAppCallback_onCallCallback(long paramLong, StackAppCallback paramStackAppCallback, int paramInt1, int paramInt2, String paramString);

  public final static native void StackAppCallback_onCallCallbackSwigExplicitStackAppCallback(long paramLong, StackAppCallback paramStackAppCallback, int paramInt1, int paramInt2, String paramString);

  public final static native void StackAppCallback_onRegCallback(long paramLong, StackAppCallback paramStackAppCallback, int paramInt1, int paramInt2, String paramString);

  public final static native void StackAppCallback_onRegCallbackSwigExplicitStackAppCallback(long paramLong, StackAppCallback paramStackAppCallback, int paramInt1, int paramInt2, String paramString);

  public final static native void StackAppCallback_onStarted(long paramLong, StackAppCallback paramStackAppCallback, String paramString);

  public final static native void StackAppCallback_onStartedSwigExplicitStackAppCallback(long paramLong, StackAppCallback paramStackAppCallback, String paramString);

  public final static native void StackAppCallback_onStopped(long paramLong, StackAppCallback paramStackAppCallback, int paramInt);

  public final static native void StackAppCallback_onStoppedSwigExplicitStackAppCallback(long paramLong, StackAppCallback paramStackAppCallback, int paramInt);

  public final static native void StackAppCallback_stackLogging(long paramLong, StackAppCallback paramStackAppCallback, int paramInt, String paramString);

  public final static native void StackAppCallback_stackLoggingSwigExplicitStackAppCallback(long paramLong, StackAppCallback paramStackAppCallback, int paramInt, String paramString);

  private final static native void swig_module_init();

  public static void SwigDirector_StackAppCallback_onCallCallback(StackAppCallback jself, int callId, int statusCode, String reason)
  {
    jself.onCallCallback(callId, statusCode, reason);
  }

  public static void SwigDirector_StackAppCallback_onRegCallback(StackAppCallback jself, int regId, int statusCode, String reason)
  {
    jself.onRegCallback(regId, statusCode, reason);
  }

  public static void SwigDirector_StackAppCallback_onStarted(StackAppCallback jself, String reason)
  {
    jself.onStarted(reason);
  }

  public static void SwigDirector_StackAppCallback_onStopped(StackAppCallback jself, int stopped)
  {
    jself.onStopped(stopped);
  }

  public static void SwigDirector_StackAppCallback_stackLogging(StackAppCallback jself, int level, String message)
  {
    jself.stackLogging(level, message);
  }

  static
  {
    swig_module_init();
  }
}
